/*
 * Shows a paged, searchable grid of children's songs and opens a chosen song in a web page screen.
 * onCreate wires the grid and search button, then loadData posts a list request built from pageNo,
 * pageSize and keyword. updateView either replaces the adapter for page 1 or appends later pages,
 * then advances pageNo. Search and pull-down reset pageNo to 1 before loading, while pull-up loads
 * whatever page pageNo already points to. Tapping an item calls play, which asks the server for
 * that song and starts WebLoadActivity with its name and URL.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.VideoGridAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.VideoInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.request.SongPlayRequest;
import com.valsazo.anbei.parent.network.response.StoryPlayResponse;
import com.valsazo.anbei.parent.network.response.VideoListResponse;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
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
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 儿歌学堂
 * 
 */
public class ChildSongActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshGridView gvData;
	private EditText edSearch;
	private VideoGridAdapter adapter;

	/**
	 * Next page to request. It starts at 1 and only updateView advances it, so after a failed load
	 * the next pull-up asks for the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Search text sent as search_name. When it is null or empty, the request carries no search
	 * filter at all.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_song);

		init();

		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		loadData();
	}

	public void init() {
		initTopBar("儿歌学堂");

		gvData = (PullToRefreshGridView) getView(R.id.gvVideo);
		// BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
		// next page, through the two OnRefreshListener2 callbacks.
		gvData.setMode(PullToRefreshBase.Mode.BOTH);
		gvData.setOnRefreshListener(this);
		gvData.setOnItemClickListener(this);
		edSearch = (EditText) getView(R.id.edSearch);
		getView(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = edSearch.getText().toString();
				ProgressDialogUtil.showProgressDlg(ChildSongActivity.this, "搜索中");
				// Resetting to page 1 makes updateView replace the grid with the search results
				// instead of appending them to the current list.
				pageNo = 1;
				loadData();
			}
		});

	}

	public void loadData() {
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.page_no = pageNo + "";
		req.page_size = pageSize + "";
		if (!TextUtils.isEmpty(keyword)) {
			req.search_name = keyword;
		}
		RequestParams params = new RequestParams("utf-8");
		try {
			// 解决中文乱码问题
			StringEntity entity = new StringEntity(req.toJson(), "utf-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SONG_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				gvData.onRefreshComplete();
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				gvData.onRefreshComplete();
				ProgressDialogUtil.dismissProgressDlg();
				VideoListResponse bean = new Gson().fromJson(resp.result, VideoListResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					updateView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	protected void updateView(List<VideoInfo> data) {
		// Example: after the first load pageNo is 2, so a pull-up sends page_no "2" and its rows
		// are appended to the adapter's list. A search or pull-down sets pageNo back to 1, and a
		// new adapter replaces the old one.
		if (pageNo == 1) {
			adapter = new VideoGridAdapter(this, data, VideoGridAdapter.TYPE_SONG);
			gvData.setAdapter(adapter);
		} else {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pageNo = 1;
		// Pull-down also drops the search by clearing both keyword and the text field, so the
		// refreshed list is unfiltered.
		keyword = "";
		edSearch.setText("");
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// No reset here, because pageNo already points to the page after the last one loaded.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoInfo item = (VideoInfo) parent.getItemAtPosition(position);
		play(item.id);
	}


	public void play(String id) {
		ProgressDialogUtil.showProgressDlg(this, "加载中");

		SongPlayRequest req = new SongPlayRequest();
		req.song_id = id;
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(req.toJson());
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SONG_PLAY, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				StoryPlayResponse bean = new Gson().fromJson(resp.result, StoryPlayResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					// The song's name and URL are handed over under the extra keys "params_title"
					// and "params_url".
					Intent it = new Intent(ChildSongActivity.this, WebLoadActivity.class);
					it.putExtra("params_title", bean.data.song_name);
					it.putExtra("params_url", bean.data.out_url);
					startActivity(it);
				} else {
					T.showShort(bean.result_desc);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}
}
