/*
 * Lists the accounts linked to the current user and caps new additions at three. onCreate builds
 * the view and loads the list straight away. Each successful load replaces the adapter with a new
 * AccountListAdapter over the returned data. The top-right add button opens AccountAddActivity for
 * a result under REQ_UPDATE_ACCOUNT, and a RESULT_OK reply triggers another load, so a newly added
 * account appears without a manual refresh.
 */
package com.valsazo.anbei.parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.AccountListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.UpdateUserInfoRequest;
import com.valsazo.anbei.parent.network.response.AccountListResponse;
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

public class AccountListActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * This request code is matched only in onActivityResult, to decide whether to reload.
     */
    public static final int REQ_UPDATE_ACCOUNT = 0x0100;

    private RecyclerView rvData;
    private AccountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        init();
        getAccountList();
    }

    public void init() {
        initTopBar("账号管理");
        btnTopRight1.setText("添加");
        btnTopRight1.setVisibility(View.VISIBLE);
        btnTopRight1.setOnClickListener(new OnLoginClickListener(this, this));

        rvData = (RecyclerView) getView(R.id.rvData);
        rvData.setLayoutManager(new FullyLinearLayoutManager(this));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    public void getAccountList() {

        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        UpdateUserInfoRequest req = new UpdateUserInfoRequest();
        // The list is requested by parent_id, which is the current user's id. The body uses
        // StringEntity's default charset.
        req.parent_id = UserInfoManager.getUserId(this);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.ACCOUNT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                AccountListResponse bean = new Gson().fromJson(resp.result, AccountListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // A fresh adapter is set on each successful load rather than updating the old
                    // one, so a reload after adding replaces the whole list.
                    adapter = new AccountListAdapter(AccountListActivity.this, bean.data);
                    rvData.setAdapter(adapter);
                } else T.showShort(bean.result_desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTopRight1:
                // The limit counts the loaded items: a list of 3 shows the limit toast, while a
                // list of 2 opens the add screen. While adapter is null (the load is still pending
                // or has failed), the check is skipped and the add screen opens.
                if (adapter != null && adapter.getItemCount() >= 3)
                    T.showShort("已达到账号上限");
                else startActivityForResult(new Intent(this, AccountAddActivity.class), REQ_UPDATE_ACCOUNT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case REQ_UPDATE_ACCOUNT:
                // Only RESULT_OK, which AccountAddActivity sets after a successful add, triggers a
                // reload; a cancelled add leaves the list unchanged.
                if (resCode == RESULT_OK)
                    getAccountList();
                break;
        }
    }
}
