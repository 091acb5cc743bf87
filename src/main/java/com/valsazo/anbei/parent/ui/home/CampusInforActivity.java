/*
 * Campus news screen: a rolling banner of school photos above a paged pull-to-refresh news list.
 * loadData fires the photo request and the first-page list request independently, and neither
 * waits for the other. pageNo is shared state: pull-down resets it to 1, pull-up reuses its
 * current value, and updateView advances it after each successful page. Banner rolling follows
 * onStart and onStop, and it is also started once the photos arrive.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.CampusInforAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CampusInforInfo;
import com.valsazo.anbei.parent.network.bean.PhotoInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.request.SchoolPhotoListRequest;
import com.valsazo.anbei.parent.network.response.InforListResponse;
import com.valsazo.anbei.parent.network.response.PhotoListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.BannerViewPager;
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

/*
 * 校园资讯
 *
 */
public class CampusInforActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * When a screen launched under this request code returns RESULT_OK, onActivityResult reloads
     * the list from page 1.
     */
    public final static int REQ_DETAIL = 0x0100;

    private BannerViewPager<PhotoInfo> banner;
    private PullToRefreshListView lvData;
    protected CampusInforAdapter adapter;

    /**
     * The next page to request, not the last one loaded; it starts at 1 and only updateView
     * increments it.
     */
    protected int pageNo = 1;

    protected int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_infor);
        init();
        loadData();
    }

    public void init() {
        initTopBar("校园动态");
        banner = (BannerViewPager)getView(R.id.bannerPhoto);
        lvData = (PullToRefreshListView)getView(R.id.lvData);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        lvData.setMode(PullToRefreshBase.Mode.BOTH);
        lvData.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart runs before the banner has any photos; loadSchoolPhotos therefore
        // calls startRoll again after creating the views.
        banner.startRoll();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopRoll();
    }

    public void loadData() {
        loadSchoolPhotos();
        onPullDownToRefresh(lvData);
    }

    public void loadSchoolPhotos() {
        SchoolPhotoListRequest req = new SchoolPhotoListRequest();
        req.school_id = UserInfoManager.getUserInfo(this).school_id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SCHOOL_PHOTO_LIST, params, new RequestCallBack<String>() {

            // A failed photo request is ignored silently, and the banner stays empty.
            @Override
            public void onFailure(HttpException exception, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                PhotoListResponse bean = new Gson().fromJson(resp.result, PhotoListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    for (PhotoInfo item : bean.data) {
                        // The banner displays banner_imgurl, so each item's photo URL is copied
                        // into that field before the views are created.
                        item.banner_imgurl = item.photo;
                    }
                    banner.createView(bean.data);
                    banner.setLayoutWidthHeight(0.4);
                    banner.startRoll();
                }
            }
        });
    }

    public void loadInforList() {
        InforListRequest req = new InforListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        // Paging values are sent as strings; with pageSize 10, page 3 asks for items 21–30.
        req.page_no = String.valueOf(pageNo);
        req.page_size = String.valueOf(pageSize);

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SCHOOL_INFOR_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // onRefreshComplete is called in every callback path so the pull indicator never
                // stays spinning.
                lvData.onRefreshComplete();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                lvData.onRefreshComplete();
                InforListResponse bean = new Gson().fromJson(resp.result, InforListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    updateView(bean.data);
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    protected void updateView(List<CampusInforInfo> data) {
        // Page 1 replaces the adapter, which drops old items after a pull-down; later pages append
        // to it. For example, after the first load pageNo is 2, a pull-up appends page 2 and sets
        // it to 3, and a pull-down resets it to 1 and rebuilds the list.
        if (1 == pageNo) {
            adapter = new CampusInforAdapter(this, data);
            lvData.setAdapter(adapter);
        } else if (pageNo > 1) {
            adapter.getmData().addAll(data);
            adapter.notifyDataSetChanged();
        }
        // The page number advances even when data is empty, so further pull-ups past the end
        // request ever higher page numbers.
        pageNo++;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset must come before loadInforList, because that method reads pageNo when it
        // builds the request.
        pageNo = 1;
        loadInforList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadInforList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return under REQ_DETAIL triggers a refresh; other results leave the
        // list and paging state unchanged.
        if (REQ_DETAIL == requestCode && RESULT_OK == resultCode) {
            onPullDownToRefresh(lvData);
        }
    }

}
