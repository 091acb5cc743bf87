/*
 * Lists messages in item_msg rows with title, time and an unread marker. Tapping a row's detail
 * area marks it read in memory and refreshes the list. It then opens WebLoadActivity on a detail
 * page whose URL is built from the logged-in user's data and the message id. The delete button
 * opens a confirmation dialog.
 */
package com.valsazo.anbei.parent.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.MsgInfo;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.util.DateUtil;

import java.util.List;

/**
 * @描述 消息列表
 */
public class MsgListAdapter extends CommonAdapter<MsgInfo> {
    public MsgListAdapter(Context context, List<MsgInfo> data) {
        super(context, data, R.layout.item_msg);
    }

    @Override
    public void convert(ViewHolder holder, final MsgInfo item, int position) {
        holder.setText(R.id.tvMsgTitle, item.title);
        holder.setText(R.id.tvMsgDate, DateUtil.getTime(item.create_time, 0));
        // Status 1 means read and hides the marker; any other value shows it. INVISIBLE keeps the
        // marker's space so the row layout does not shift.
        holder.getView(R.id.tvMsgUnread).setVisibility(item.status == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.llMsgDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking read changes only the in-memory item; notifyDataSetChanged makes the
                // marker disappear before the detail screen opens.
                item.status = 1;
                notifyDataSetChanged();
                Intent it = new Intent(mContext, WebLoadActivity.class);
                it.putExtra("params_title", "详情");
                // For school 5, user 9 and message 42 the URL becomes WAP_NOTICE_DETAIL plus
                // "?school_id=5&user_id=9&user_type=1&notice_id=42"; user_type is fixed at "1".
                StringBuffer sb = new StringBuffer(Api.WAP_NOTICE_DETAIL);
                sb.append("?school_id=").append(UserInfoManager.getUserInfo(mContext).school_id)
                        .append("&user_id=").append(UserInfoManager.getUserId(mContext))
                        .append("&user_type=").append("1")
                        .append("&notice_id=").append(item.id);
                it.putExtra("params_url", sb.toString());
                mContext.startActivity(it);
            }
        });
        // Opens a confirmation dialog with cancel and delete buttons.
        holder.getView(R.id.btnMsgtemDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage("确定删除该消息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }
}
