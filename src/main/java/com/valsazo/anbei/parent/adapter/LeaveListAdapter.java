/*
 * Lists leave applications in item_leave_apply rows and lets the user delete one. A row's delete
 * button asks for confirmation, and only the positive button calls delete. delete shows a progress
 * dialog, posts a JSON LeaveUpdateRequest with the current user id and the leave id, and dismisses
 * the dialog in both callbacks. It shows the server's message and drops the item from the list
 * only when result_code equals Api.SUCCEED.
 */
package com.valsazo.anbei.parent.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.LeaveApplyInfo;
import com.valsazo.anbei.parent.network.request.LeaveUpdateRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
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

/**
 * @描述 请假申请
 */

public class LeaveListAdapter extends CommonAdapter<LeaveApplyInfo> {

    public LeaveListAdapter(Context context, List<LeaveApplyInfo> data) {
        super(context, data, R.layout.item_leave_apply);
    }

    @Override
    public void convert(ViewHolder holder, final LeaveApplyInfo item, int position) {
        holder.setText(R.id.tvItemName, item.student_name);
        holder.setText(R.id.tvItemClass, item.class_name);

        holder.setText(R.id.tvItemType, item.leave_type);
        holder.setText(R.id.tvItemDate, DateUtil.getTime(item.start_time, 0) + "-" + DateUtil.getTime(item.end_time, 0));
        holder.setText(R.id.tvItemRemarks, item.remarks);
        // The listener captures this row's item, which is why the parameter is final; a fresh
        // listener is attached on every bind.
        holder.getView(R.id.btnItemDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("是否确定删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(item);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Requires mContext to be able to host the progress dialog. Runs the request asynchronously
     * through xUtils HttpUtils, so the item stays in the list until a successful response arrives.
     */
    public void delete(final LeaveApplyInfo item) {
        ProgressDialogUtil.showProgressDlg(mContext, "删除中");
        LeaveUpdateRequest req = new LeaveUpdateRequest();
        req.user_id = UserInfoManager.getUserId(mContext);
        req.leave_id = item.id;
        RequestParams params = new RequestParams();
        try {
            // StringEntity wraps the JSON text produced by the request's toJson as the POST body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LEAVE_DELETE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The progress dialog is dismissed first so that a failed request does not leave
                // it on screen.
                ProgressDialogUtil.dismissProgressDlg();
                com.valsazo.anbei.parent.util.T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                // The response body is parsed with Gson into BaseResponse; its result_desc is
                // shown whether or not the deletion succeeded.
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                com.valsazo.anbei.parent.util.T.showShort(bean.result_desc);
                // Only on the success code is the item removed and the list redrawn, so a refused
                // deletion leaves the row in place.
                if (Api.SUCCEED == bean.result_code) {
                    remove(item);
                    notifyDataSetChanged();
                }
            }
        });
    }

}
