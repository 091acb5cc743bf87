/*
 * Searches the school's contacts by the trimmed text of edSearch when the search button is tapped.
 * The name is posted with the user and school ids to CONTACT_LIST, and rvData is filled with a
 * ContactListAdapter over the returned list. A progress dialog covers each request and is
 * dismissed in both callbacks. Every successful search builds a fresh adapter, so results replace
 * the previous ones.
 */
package com.valsazo.anbei.parent.ui.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.ContactListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.ContactListRequest;
import com.valsazo.anbei.parent.network.response.ContactListResponse;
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
 * The contact search: finds the school's contacts by name; tapping one opens the chat (ContactListAdapter).
 */
public class ContactSearchActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText edSearch;
    private RecyclerView rvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        init();
    }

    public void init() {
        initTopBar("搜索联系人");
        edSearch = getView(R.id.edSearch);
        rvData = getView(R.id.rvData);
        // The RecyclerView needs a layout manager to lay out any rows the adapter supplies.
        rvData.setLayoutManager(new LinearLayoutManager(this));
        getView(R.id.btnSearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Trimming removes surrounding spaces only; an empty name is still sent as a
                // search.
                search(edSearch.getText().toString().trim());
                break;
        }
    }

    public void search(String name) {
        ProgressDialogUtil.showProgressDlg(this, "搜索中");
        ContactListRequest req = new ContactListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        req.search_name = name;

        // The name is free text, so the body goes as utf-8.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.CONTACT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is dismissed first in each callback, so it goes away whatever the
                // outcome.
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                ContactListResponse bean = new Gson().fromJson(resp.result, ContactListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // The notice is only extra: the adapter below is set even for an empty or null
                    // list, so earlier results are replaced.
                    if (bean.data == null || bean.data.size() == 0) {
                        T.showShort("暂无数据");
                    }
                    rvData.setAdapter(new ContactListAdapter(ContactSearchActivity.this, bean.data));
                } else {
                    // Any other code shows the server's description and leaves the previous
                    // results in place.
                    T.showShort(bean.result_desc);
                }
            }
        });
    }
}
