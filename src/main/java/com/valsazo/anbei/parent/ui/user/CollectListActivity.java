/*
 * Lists the user's saved items and lets them be deleted in batches. loadData posts one request for
 * the first page and, on success, builds a new CollectListAdapter that replaces any earlier one.
 * Clicking an item opens NewsDetailActivity for a result. The top-right button switches the
 * adapter's mode field between normal and edit, and shows the delete bar only in edit mode. delete
 * sends the adapter's checked ids. Returning from the detail screen, and a successful delete, both
 * set the button back to "编辑", hide the delete bar and reload the list.
 */
package com.valsazo.anbei.parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.BaseRecyclerAdapter;
import com.valsazo.anbei.parent.adapter.recycler.CollectListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.divider.DividerItemDecoration;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.network.request.CollectDeleteRequest;
import com.valsazo.anbei.parent.network.request.CollectListRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.GrowUpInfoListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.ui.home.NewsDetailActivity;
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

/**我的收藏*/
public class CollectListActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the return from the detail screen. 0x0100
     * is 256.
     */
    private static final int REQ_TO_DETAIL = 0x0100;

    private RecyclerView rvData;
    /**
     * Null until the first successful load, then replaced on every successful load. The mode and
     * the checked items live in it.
     */
    private CollectListAdapter adapter;

    /**
     * Delete bar, made visible only while the adapter is in edit mode.
     */
    private Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        init();
        // Starts the load straight after init, because the success callback sets its adapter on
        // rvData.
        loadData();
    }

    public void init() {
        initTopBar("我的收藏");

        btnTopRight1.setVisibility(View.VISIBLE);
        btnTopRight1.setText("编辑");
        btnTopRight1.setOnClickListener(this);

        rvData = (RecyclerView) getView(R.id.rvData);
        rvData.setLayoutManager(new FullyLinearLayoutManager(this));
        rvData.setItemAnimator(new DefaultItemAnimator());
        // Draws a divider between rows of the vertical list.
        rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        btnDelete = (Button) getView(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");

        CollectListRequest req = new CollectListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        // Only page 1 is requested with a page size of 100, so at most 100 saved items are
        // fetched.
        req.page_no = "1";
        req.page_size = "100";
        // Unlike the avatar update, the params and entity here use their default encodings.
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.COLLECT_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                GrowUpInfoListResponse bean = new Gson().fromJson(resp.result, GrowUpInfoListResponse.class);
                // On a success code the list is rebuilt from the returned data. Otherwise the
                // server's description is shown and the old adapter, if any, stays.
                if (Api.SUCCEED == bean.result_code) {
                    adapter = new CollectListAdapter(CollectListActivity.this, bean.data);
                    rvData.setAdapter(adapter);
                    adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {

                        @Override
                        public void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position) {
                            // The item is read from the adapter's own data at the clicked position
                            // and passed to the detail screen under the "data" key.
                            GrowUpInfo item = (GrowUpInfo) adapter.getmData().get(position);
                            Intent it = new Intent(CollectListActivity.this, NewsDetailActivity.class);
                            it.putExtra("data", item);
                            // Started for a result so that coming back from the detail screen
                            // triggers the reload in onActivityResult.
                            startActivityForResult(it, REQ_TO_DETAIL);
                        }
                    });
                }
                else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQ_TO_DETAIL is handled. The result code and data are ignored, so every return
        // from the detail screen resets the edit controls and reloads.
        switch (requestCode) {
            case REQ_TO_DETAIL:
                btnTopRight1.setText("编辑");
                btnDelete.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                // The adapter joins the checked ids into one string, and an empty string means
                // nothing is checked. In that case the user is asked to pick items and no request
                // is sent.
                String ids = adapter.getCheckedIds();
                if (TextUtils.isEmpty(ids)) {
                    T.showShort("请选择删除项");
                }
                else {
                    delete(ids);
                }
                break;
            case R.id.btnTopRight1:
                // Before the first successful load there is no adapter, so the button does
                // nothing.
                if (adapter != null) {
                    if (adapter.mode == CollectListAdapter.MODE_EDIT) {
                        adapter.mode = CollectListAdapter.MODE_NORMAL;
                        btnTopRight1.setText("编辑");
                        btnDelete.setVisibility(View.GONE);
                    }
                    else {
                        adapter.mode = CollectListAdapter.MODE_EDIT;
                        btnTopRight1.setText("完成");
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                    // Rebinds every row so that each one redraws in the new mode.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Ids are sent as the single string the adapter builds. On success the list is reloaded and a
     * fresh adapter is created, in normal mode.
     */
    public void delete(String ids) {
        // Shown before the request; both callbacks dismiss it.
        ProgressDialogUtil.showProgressDlg(this, "删除中");

        CollectDeleteRequest req = new CollectDeleteRequest();
        req.user_id = UserInfoManager.getUserId(this);
        // The joined id string from the adapter is sent as it is in a single field.
        req.user_collect_id = ids;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.COLLECT_DELETE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's description is shown whatever the result code is.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    // The new adapter starts in normal mode; the header and delete bar follow it.
                    btnTopRight1.setText("编辑");
                    btnDelete.setVisibility(View.GONE);
                    // Reloading replaces the adapter, so the deleted items disappear and the old
                    // checked state is dropped.
                    loadData();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
        });
    }
}
