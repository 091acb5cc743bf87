/*
 * Shows activity entries in item_activ rows and lets the user sign up for one. convert fills each
 * row and wires two clicks: the join button calls join, and the row itself opens
 * ActivDetailActivity. join POSTs the current user id and the activity id as JSON to
 * Api.ACTIV_JOIN behind a progress dialog. On a successful result code it posts an EventBus event,
 * and it never changes the item or the button itself.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ActivInfo;
import com.valsazo.anbei.parent.network.request.ActivDetailRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.home.ActivDetailActivity;
import com.valsazo.anbei.parent.util.DateUtil;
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
import org.greenrobot.eventbus.EventBus;

/**
 * 活动列表
 */
public class ActivListAdapter extends CommonAdapter<ActivInfo> {
    /**
     * Labels indexed by ActivInfo.status, so status must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in convert.
     */
    private String[] statusStr = {"未开始", "进行中", "结束"};

    public ActivListAdapter(Context context, List<ActivInfo> data) {
        super(context, data, R.layout.item_activ);
    }

    @Override
    public void convert(ViewHolder holder, final ActivInfo item, int position) {
        holder.setImageByURL(R.id.ivActivPic, item.active_photo);
        holder.setText(R.id.tvActivTitle, item.title);
        // The start time and the status label share one view, separated by a space, e.g. a status
        // of 1 appends "进行中".
        holder.setText(R.id.tvActivStatus, DateUtil.getTime(item.start_time, 2) + " " + statusStr[item.status]);
        holder.setText(R.id.tvActivCount, "报名人数：" + item.join_count);
        holder.setText(R.id.tvActivAddr, item.address);
        Button btnJoin = (Button) holder.getView(R.id.btnActivJoin);
        // Both branches set the text and enabled state because rows are recycled; without the else
        // branch, a row reused from a joined entry would stay disabled.
        if (item.is_join == 1) {
            btnJoin.setText("已报名");
            btnJoin.setEnabled(false);
        } else {
            btnJoin.setText("立即报名");
            btnJoin.setEnabled(true);
        }
        // The click is wrapped in OnLoginClickListener, which gets the context and an inner
        // listener whose only job is to call join for this row's item.
        btnJoin.setOnClickListener(new OnLoginClickListener(mContext, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                join(item);
            }
        }));

        // The listener is set on every bind so a recycled row opens the item it shows now.
        // ActivInfo must be Serializable or Parcelable for the "data" extra to compile.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(mContext, ActivDetailActivity.class);
                it.putExtra("data", item);
                mContext.startActivity(it);
            }
        });
    }

    /**
     * Called from the join button. The request carries the stored user id and this activity's id,
     * serialised with toJson as the POST body.
     */
    public void join(ActivInfo item) {
        ProgressDialogUtil.showProgressDlg(mContext, "报名中");
        ActivDetailRequest req = new ActivDetailRequest();
        req.user_id = UserInfoManager.getUserId(mContext);
        req.active_id = item.id;
        final RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.ACTIV_JOIN, params, new RequestCallBack<String>() {
            // Both callbacks dismiss the dialog shown at the start of join, so it closes whether
            // or not the request succeeds.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // 失败回调
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtil.dismissProgressDlg();
                Gson gson = new Gson();
                BaseResponse bean = gson.fromJson(responseInfo.result, BaseResponse.class);
                // The server's result_desc is shown for any response that parses, success or not.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    // Only a result_code equal to Api.SUCCEED posts MessageEvent 259. The row
                    // keeps its button state until the data behind the adapter is refreshed.
                    EventBus.getDefault().post(new MessageEvent(259, 0, null));
                }
            }
        });
    }
}
