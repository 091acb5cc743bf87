/*
 * Shows parent accounts. Role 1 marks the main account; every other role marks a secondary
 * account, and the role decides whether a row offers an edit or a delete action. Editing hands the
 * account to AccountEditActivity, and its result goes to the hosting activity under
 * AccountListActivity.REQ_UPDATE_ACCOUNT. Deleting asks for confirmation, then delete posts the
 * account id to the server and removes the row only after the server reports success. mContext
 * must be an Activity for the edit path, because it is cast to start that screen for a result.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.UserInfo;
import com.valsazo.anbei.parent.network.request.StudentListRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.user.AccountEditActivity;
import com.valsazo.anbei.parent.ui.user.AccountListActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class AccountListAdapter extends BaseRecyclerAdapter<UserInfo> {

    public AccountListAdapter(Context context, List<UserInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_account);
    }

    @Override
    public void onBind(final ViewHolder holder, final UserInfo item, final int position) {
        holder.setImageByURL(R.id.civAccountAvatar, item.photo);
        holder.setText(R.id.tvAccountName, item.parent_name + "(" + item.relation + ")");
        holder.setText(R.id.tvAccountPersonNo, "身份证号：" + item.person_no);
        holder.setText(R.id.tvAccountMobile, "联系电话：" + item.account);

        ImageView ivEdit = (ImageView) holder.getView(R.id.ivAccountEdit);
        final ImageView ivDelete = (ImageView) holder.getView(R.id.ivAccountDelete);
        // Role 1 gets the main-account icon and only an edit button. Every other role gets the
        // secondary icon and only a delete button. Both visibilities are set in each branch
        // because a recycled row may have shown the other role.
        if (item.role == 1) {
            holder.setImageResource(R.id.ivAccountRole, R.drawable.market_main);
            ivDelete.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, AccountEditActivity.class);
                    it.putExtra("data", item);
                    ((Activity)mContext).startActivityForResult(it, AccountListActivity.REQ_UPDATE_ACCOUNT);
                }
            });
        } else {
            holder.setImageResource(R.id.ivAccountRole, R.drawable.market_vice);
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted until the user confirms. The negative button has no
                    // listener, so cancelling only closes the dialog.
                    new AlertDialog.Builder(mContext).setMessage("您确定要删除该副号吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row's current position: earlier deletions move it up.
                                    delete(holder.getAdapterPosition());
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * The item is looked up before the request, so the callback removes that exact object even if
     * the list changes while the request is pending. notifyItemRemoved still uses the position as
     * it was when the request was sent.
     */
    public void delete(final int position) {
        final UserInfo item = mData.get(position);

        // Both callbacks dismiss this dialog, so it closes whether the request fails or returns.
        ProgressDialogUtil.showProgressDlg(mContext, "删除中");
        StudentListRequest req = new StudentListRequest();
        // The account's id travels in the parent_id field of the JSON body.
        req.parent_id = item.id;
        RequestParams params = new RequestParams();
        try {
            // If encoding the body throws, the stack trace is printed and the request is still
            // sent without this body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.ACCOUNT_DELETE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's message is shown whether or not the deletion succeeded.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    // The row is dropped only when result_code equals Api.SUCCEED.
                    remove(item);
                    notifyItemRemoved(position);
                }
            }
        });
    }
}
