/*
 * Shows a searchable, paged grid of stories and opens a chosen one in a web page. loadData posts
 * the current pageNo, the page size and an optional keyword to Api.STORY_LIST. updateView replaces
 * the adapter on page 1 or appends on later pages, then advances pageNo. The search button sets
 * the keyword and restarts at page 1, pull-up continues with whatever keyword is set, and
 * pull-down clears the keyword and the search field before reloading page 1. Tapping an item calls
 * play, which asks Api.STORY_PLAY for the story's title and URL and starts WebLoadActivity with
 * them.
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
import com.valsazo.anbei.parent.network.request.StoryPlayRequest;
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
 * 故事会界面
 */
public class StoryWillActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshGridView gvData;
	private VideoGridAdapter adapter;

	/**
	 * Next page to request, advanced only by a successful load. A failed request keeps it, so the
	 * next pull-up retries the same page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private EditText edSearch;
	/**
	 * Search term carried across pages: the search button sets it, pull-up keeps it, and pull-down
	 * clears it.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_song);
		init();
		// The progress dialog is shown only for the first load and for searches. Both callbacks
		// dismiss it whether or not it was shown, so pull refreshes pass through the same dismiss.
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		loadData();
	}

	public void init() {
		initTopBar("故事会");

		gvData = (PullToRefreshGridView) getView(R.id.gvVideo);
		gvData.setMode(PullToRefreshBase.Mode.BOTH);
		gvData.setOnRefreshListener(this);
		gvData.setOnItemClickListener(this);

		edSearch = (EditText) getView(R.id.edSearch);

		getView(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = edSearch.getText().toString();
				ProgressDialogUtil.showProgressDlg(StoryWillActivity.this, "搜索中");
				// Reset before loadData so the search results replace the grid instead of being
				// appended to it.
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
		// A null or empty keyword leaves search_name unset on the request.
		if (!TextUtils.isEmpty(keyword)) {
			req.search_name = keyword;
		}

		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.STORY_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						gvData.onRefreshComplete();
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						gvData.onRefreshComplete();
						ProgressDialogUtil.dismissProgressDlg();
						VideoListResponse bean = new Gson().fromJson(resp.result,
								VideoListResponse.class);
						if (Api.SUCCEED == bean.result_code) {
							updateView(bean.data);
						} else {
							T.showShort(bean.result_desc);
						}
					}
				});
	}

	protected void updateView(List<VideoInfo> data) {
		// After a search or pull-down, pageNo is 1 here and the adapter is rebuilt. A pull-up that
		// fetched page 2 appends, and pageNo ends at 3.
		if (pageNo == 1) {
			adapter = new VideoGridAdapter(this, data, VideoGridAdapter.TYPE_STORY);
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
		keyword = "";
		edSearch.setText("");
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the clicked AdapterView, and only its id is passed on; play
		// fetches the title and URL.
		VideoInfo item = (VideoInfo) parent.getItemAtPosition(position);
		play(item.id);
	}

	/**
	 * 点击故事，调用播放接口
	 */
	public void play(String id) {
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		StoryPlayRequest req = new StoryPlayRequest();
		req.story_id = id;

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.STORY_PLAY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				StoryPlayResponse bean = new Gson().fromJson(resp.result, StoryPlayResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					Intent it = new Intent(StoryWillActivity.this, WebLoadActivity.class);
					// The extras params_title and params_url carry the story name and the out_url
					// returned for this story.
					it.putExtra("params_title", bean.data.story_name);
					it.putExtra("params_url", bean.data.out_url);
					startActivity(it);
				} else {
					T.showShort(bean.result_desc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}
}
