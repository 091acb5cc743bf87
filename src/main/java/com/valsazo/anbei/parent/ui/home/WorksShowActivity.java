/*
 * Shows a paged list of works that grows with pull-up and starts over with pull-down. Each request
 * posts the user id, school id and current page as JSON to the works list endpoint. A successful
 * reply goes to updateView, which either replaces the adapter for page one or appends to it, then
 * advances pageNo. The pull-to-refresh callbacks only adjust pageNo before loading, so pageNo is
 * the one piece of state shared by loading, display and refresh.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.WorksShowAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CampusInforInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.WorksListResponse;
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

public class WorksShowActivity extends BaseTopActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request code matched in onActivityResult; an OK result with it reloads the list from page
	 * one.
	 */
	public static final int REQ_DETAIL = 0x100;

	private PullToRefreshListView lvData;

	private WorksShowAdapter adapter;

	/**
	 * pageNo is the next page to request and starts at 1; pageSize stays 10 for every request.
	 */
	private int pageNo = 1, pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_works_show);

		init();
		loadData();
	}

	public void init() {
		initTopBar("作品展示");

		lvData = (PullToRefreshListView) getView(R.id.lvData);
		// BOTH enables the pull-down gesture (reload from page one) and the pull-up gesture (load
		// the next page).
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(this);
	}

	public void loadData() {
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.page_no = String.valueOf(pageNo);
		req.page_size = String.valueOf(pageSize);

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Api.WORKS_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// The refresh spinner is ended in both callbacks, so a failed load does
						// not leave the list stuck in the refreshing state.
						lvData.onRefreshComplete();
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						lvData.onRefreshComplete();

						WorksListResponse bean = new Gson().fromJson(
								resp.result, WorksListResponse.class);
						// A non-success code shows the server's description and leaves pageNo
						// unchanged, so the same page is requested again next time.
						if (Api.SUCCEED == bean.result_code) {
							updateView(bean.data);
						} else
							T.showShort(bean.result_desc);
					}
				});
	}

	protected void updateView(List<CampusInforInfo> data) {
		// Page one builds a fresh adapter, so a pull-down drops earlier rows; later pages append
		// to the existing adapter's list. Example: the first load shows rows 1–10 and sets pageNo
		// to 2; a pull-up then asks for page "2", appends rows 11–20 and leaves pageNo at 3.
		if (pageNo == 1) {
			adapter = new WorksShowAdapter(WorksShowActivity.this, data);
			lvData.setAdapter(adapter);
		} else {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		// Advanced only after a successful load, so a failed or refused request retries the same
		// page.
		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before loading so the request asks for page one and updateView replaces the
		// adapter.
		pageNo = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests whatever page pageNo points at; the previous successful load already advanced
		// it.
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_DETAIL && resultCode == RESULT_OK)
			onPullDownToRefresh(lvData);
	}
}
