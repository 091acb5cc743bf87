/*
 * Shows the photos of one album in a three-column grid and opens a full-screen pager when a photo
 * is tapped. The album id and title come from the intent extras "id" and "title". loadData posts
 * them with the user id. On success it builds photoUrls in the same order as the list handed to
 * the adapter, so a tapped grid position picks the same photo in the pager.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.BaseRecyclerAdapter;
import com.valsazo.anbei.parent.adapter.recycler.PhotoGridAdapter;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyGridLayoutManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.PhotoInfo;
import com.valsazo.anbei.parent.network.request.AlbumPhotosRequest;
import com.valsazo.anbei.parent.network.response.PhotoListResponse;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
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
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

/**
 * 相册中的照片
 *
 */
public class AlbumPhotoActivity extends BaseTopActivity implements BaseRecyclerAdapter.OnRecyclerItemClickListener {

    private RecyclerView rvData;

    private String albumId;

    /**
     * Parallel to the adapter's data: index i holds the photo URL of grid item i. It stays null
     * until a load succeeds.
     */
    private ArrayList<String> photoUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo);
        init();
        loadData();
    }

    public void init() {
        albumId = getIntent().getStringExtra("id");
        initTopBar(getIntent().getStringExtra("title"));
        rvData = (RecyclerView)getView(R.id.rvData);
        // FullyGridLayoutManager lays the grid out with 3 columns.
        rvData.setLayoutManager(new FullyGridLayoutManager(this, 3));
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        AlbumPhotosRequest req = new AlbumPhotosRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.album_id = albumId;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.ALBUM_PHOTOS, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                PhotoListResponse bean = new Gson().fromJson(resp.result, PhotoListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // A new list is built on each successful load rather than appended to. For
                    // example, data [A, B, C] yields [A.photo, B.photo, C.photo], and tapping
                    // position 1 opens B.
                    photoUrls = new ArrayList<String>();
                    for (PhotoInfo item : bean.data) {
                        photoUrls.add(item.photo);
                    }
                    PhotoGridAdapter adapter = new PhotoGridAdapter(AlbumPhotoActivity.this, bean.data);
                    // The click listener is attached together with the adapter, after photoUrls is
                    // filled, so a click never sees a null or stale URL list.
                    adapter.setOnRecyclerItemClickListener(AlbumPhotoActivity.this);
                    rvData.setAdapter(adapter);
                } else {
                    // On a server-side failure only the message is shown; no adapter is set and
                    // the grid stays empty.
                    T.showShort(bean.result_desc);
                }
            }
        });
    }


    @Override
    public void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position) {
        Intent it = new Intent(this, ImagePagerActivity.class);
        it.putExtra("title", "浏览");
        it.putExtra("position", position);
        it.putStringArrayListExtra("urls", photoUrls);
        startActivity(it);
    }
}
