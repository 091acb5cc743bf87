/*
 * Lists activities page by page in a pull-to-refresh list. Pulling down resets pageNo to 1 and
 * reloads; pulling up asks for the next page. Both go through loadData, and the "type" argument
 * picks ACTIV_MY_LIST or ACTIV_ALL_LIST. updateView rebuilds the adapter for page 1 or appends to
 * it for later pages, then advances pageNo. The fragment stays registered with EventBus from
 * onCreate to onDestroy, so an event of type 259 can restart the list from page 1.
 */
package com.valsazo.anbei.parent.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.ActivListAdapter;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ActivInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.ActivListResponse;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity list: argument "type" 1 lists the user's activities (我的活动), anything else
 * all activities. Paged by pulling; reloads after a sign-up (MessageEvent 259).
 */
public class ActivFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * The "type" argument that lists only the user's activities.
     */
    public static final int TYPE_MY = 1;

    private PullToRefreshListView lvData;
    private ActivListAdapter adapter;
    /**
     * Stays 0 when no arguments are given, which selects the full list.
     */
    private int type;

    /**
     * The next page to request; starts at 1 and is set back to 1 by every pull-down.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page, sent as a string.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Registered in onCreate, before the view exists, so the event handler must check lvData
        // before using it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activ;
    }

    @Override
    protected void init(View rootView) {
        lvData = (PullToRefreshListView) getView(R.id.lvData);
        // BOTH enables both pull-down (reload) and pull-up (next page).
        lvData.setMode(PullToRefreshBase.Mode.BOTH);
        lvData.setOnRefreshListener(this);
        // The first load goes through the same path as a manual pull-down, so it also starts from
        // page 1.
        onPullDownToRefresh(lvData);
    }

    public void loadData() {
        InforListRequest req = new InforListRequest();
        req.user_id = UserInfoManager.getUserId(activity);
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;
        // Example: after two pages with rows, pageNo is 3, and this sends page_no "3" with
        // page_size "10".
        req.page_no = String.valueOf(pageNo);
        req.page_size = String.valueOf(pageSize);

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = type == TYPE_MY ? Api.ACTIV_MY_LIST : Api.ACTIV_ALL_LIST;
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The pull indicator is closed in both callbacks. pageNo is unchanged on failure,
                // so the next pull-up asks for the same page again.
                lvData.onRefreshComplete();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                lvData.onRefreshComplete();
                ActivListResponse bean = new Gson().fromJson(resp.result, ActivListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    updateView(bean.data);
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    /**
     * Page 1 replaces the adapter, later pages are appended; pageNo moves on after a page with rows.
     */
    protected void updateView(List<ActivInfo> data) {
        // Example: the first load returns 10 rows, so the adapter is built and pageNo becomes 2. A
        // pull-up then returns 4 rows, which are appended, and pageNo becomes 3.
        if (pageNo == 1) {
            adapter = new ActivListAdapter(activity, data);
            lvData.setAdapter(adapter);
        } else {
            // Appending needs an adapter built by an earlier page-1 reply. The new rows go into
            // the adapter's own list through getmData before it is told to redraw.
            adapter.getmData().addAll(data);
            adapter.notifyDataSetChanged();
        }
        // An empty page leaves pageNo where it is, so pulling up again asks for that same page.
        if (!data.isEmpty()) {
            pageNo++;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    /**
     * A sign-up (here or on the detail page) changes the rows, so the list loads again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Other event types are ignored. The lvData check skips an event that arrives before init
        // has bound the list.
        if (event.type == 259 && lvData != null) {
            onPullDownToRefresh(lvData);
        }
    }
}
