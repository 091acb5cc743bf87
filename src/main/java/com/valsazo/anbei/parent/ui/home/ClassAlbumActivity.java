/*
 * Loads the class photo albums into a pull-to-refresh grid and opens an album's photos when one is
 * tapped. loadData sends a single request for page 1 with a page size of 100, and no further pages
 * are ever requested. Every pull-to-refresh repeats the same request and swaps in a fresh
 * AlbumGridAdapter built from the result. Tapping an album passes its id and name to
 * AlbumPhotoActivity.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.AlbumGridAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.AlbumInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.ClassAlbumResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 班级相册
 * 
 */
public class ClassAlbumActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener<GridView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshGridView gvAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_class_album);

		init();

		loadData();
	}

	public void init() {
		initTopBar("班级相册");

		gvAlbum = (PullToRefreshGridView) getView(R.id.gvAlbum);
		// Registered as the single-callback OnRefreshListener, so any pull gesture lands in
		// onRefresh and reloads the whole list.
		gvAlbum.setOnRefreshListener(this);
		gvAlbum.setOnItemClickListener(this);
	}

	public void loadData() {
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.page_no = "1";
		req.page_size = "100";
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(req.toJson());
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.CLASS_ALBUM, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Ending the refresh in both callbacks stops the pull indicator whether the
				// request fails or succeeds. This screen shows no progress dialog.
				gvAlbum.onRefreshComplete();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				gvAlbum.onRefreshComplete();
				ClassAlbumResponse bean = new Gson().fromJson(resp.result, ClassAlbumResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					// A new adapter each time replaces the grid contents rather than appending, so
					// repeated refreshes do not duplicate albums.
					gvAlbum.setAdapter(new AlbumGridAdapter(ClassAlbumActivity.this, bean.data));
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		AlbumInfo item = (AlbumInfo) adapterView.getItemAtPosition(position);
		Intent it = new Intent(this, AlbumPhotoActivity.class);
		// AlbumPhotoActivity receives the album id under "id" and its display name under "title".
		it.putExtra("id", item.id);
		it.putExtra("title", item.album_name);
		startActivity(it);
	}
}
