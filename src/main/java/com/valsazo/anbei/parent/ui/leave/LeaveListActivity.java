/*
 * Fetches the user's leave records in one request and shows them through a LeaveListAdapter. The
 * top-right button starts LeaveAddActivity for a result; when that returns RESULT_OK, the list is
 * fetched again so the new request appears without leaving the screen. Each load shows a progress
 * dialog that both callbacks dismiss.
 */
package com.valsazo.anbei.parent.ui.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.LeaveListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.LeaveListRequest;
import com.valsazo.anbei.parent.network.response.LeaveListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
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

import org.apache.http.entity.StringEntity;

/**
 * The leave list: the user's leave requests; the top-right button opens the form for a new one.
 */
public class LeaveListActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Request code used only for this screen's own startActivityForResult call; results carrying
     * any other code are ignored.
     */
    private static final int REQ_ADD = 0x0100;

    private ListView lvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        init();
        loadData();
    }

    public void init() {
        initTopBar("请假记录");
        // The shared bar's right button is made visible and relabelled for this screen only.
        btnTopRight1.setVisibility(View.VISIBLE);
        btnTopRight1.setText("请假");
        btnTopRight1.setOnClickListener(this);
        lvData = (ListView) getView(R.id.lvData);
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载中");
        LeaveListRequest req = new LeaveListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        // Paging is fixed to a single page of 100 rows, so at most the first 100 records are
        // listed.
        req.page_no = "1";
        req.page_size = "100";

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LEAVE_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                LeaveListResponse bean = new Gson().fromJson(resp.result, LeaveListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // A fresh adapter replaces the list on each load, so a reload after adding
                    // shows the whole list again rather than appending to it.
                    lvData.setAdapter(new LeaveListAdapter(LeaveListActivity.this, bean.data));
                } else {
                    // A failed reply leaves the rows from the previous load on screen.
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTopRight1:
                startActivityForResult(new Intent(this, LeaveAddActivity.class), REQ_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sent request comes back as RESULT_OK; the list then shows it.
        if (REQ_ADD == requestCode && RESULT_OK == resultCode) {
            loadData();
        }
    }
}
