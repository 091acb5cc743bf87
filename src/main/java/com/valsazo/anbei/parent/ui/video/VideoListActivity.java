/*
 * Shows a paged list of cameras fetched by POST from Api.VIDEO_LIST, with pull-down refresh and
 * pull-up load-more. onCreate sets up the list and loads page 1. Both refresh gestures call
 * loadData, which builds a JSON body from the user, the school and the paging fields. On success,
 * updateView either installs a new adapter (page 1) or appends to the existing one, then advances
 * pageNo, the paging cursor shared by all these methods.
 */
package com.valsazo.anbei.parent.ui.video;

import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.VideoListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CameraInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.CameraListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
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

/**
 * 视频列表
 */
public class VideoListActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView lvData;
    private VideoListAdapter adapter;
    /**
     * Next page to request: starts at 1, is reset by pull-down, and is incremented only after a
     * non-empty page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        init();
        loadData();
    }

    public void init() {
        initTopBar("宝宝在线");
        lvData = (PullToRefreshListView) getView(R.id.lvData);
        // BOTH enables both gestures, which are routed to the OnRefreshListener2 callbacks below.
        lvData.setMode(PullToRefreshBase.Mode.BOTH);
        lvData.setOnRefreshListener(this);
    }

    public void loadData() {
        InforListRequest req = new InforListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        // Paging values are sent as strings, e.g. page 2 with size 10 becomes "2" and "10".
        req.page_no = pageNo + "";
        req.page_size = pageSize + "";
        RequestParams params = new RequestParams();
        try {
            // If encoding fails, the exception is only printed and the request is sent without a
            // body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.VIDEO_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Both callbacks end the refresh animation first, so the spinner stops whether the
                // call succeeds or fails.
                lvData.onRefreshComplete();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                lvData.onRefreshComplete();
                CameraListResponse bean = new Gson().fromJson(resp.result, CameraListResponse.class);
                // data.tip and data.list are read only when result_code equals Api.SUCCEED;
                // otherwise result_desc is shown.
                if (Api.SUCCEED==bean.result_code){
                	setText(R.id.tvVideoTip, "视频开放时间："+bean.data.tip);
                    updateView(bean.data.list); 
                }else{
                    T.showShort(bean.result_desc);
                }
            }
        });
    }
    
    public void updateView(List<CameraInfo> data) {
        // On an empty page pageNo stays unchanged, so the next pull-up asks for the same page
        // again.
        if (data.size() == 0) {
            T.showShort("暂无数据");
        } else {
            // Page 1 replaces the adapter and discards earlier rows; later pages append to the
            // list held by the adapter created for page 1.
            if (pageNo == 1) {
                adapter = new VideoListAdapter(this, data);
                lvData.setAdapter(adapter);
            } else {
                adapter.getmData().addAll(data);
                adapter.notifyDataSetChanged();
            }
            // Example: after page 1 arrives, pageNo becomes 2, so the next pull-up requests page
            // 2.
            pageNo++;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset happens before loadData so that the response rebuilds the adapter from
        // scratch.
        pageNo = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }
}
