/*
 * Shows one category of growth news as a paged pull-to-refresh list and opens an item in
 * NewsDetailActivity. The owning activity sets type. init wires the list and triggers the first
 * load through onPullDownToRefresh. loadData posts the user, school, page and type. updateView
 * replaces the adapter on page 1 or appends later pages, then advances pageNo. Returning from the
 * detail screen with RESULT_OK reloads the list from page 1.
 */
package com.valsazo.anbei.parent.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.GrowUpInforAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.GrowUpInfoListResponse;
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

public class GrowUpInforFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lvData;
	private GrowUpInforAdapter adapter;
	/**
	 * Request code that lets onActivityResult recognise the return from the detail screen.
	 */
	private static final int REQ_TO_DETAIL = 0x100;

	/**
	 * Next page to load. Only updateView advances it, so after a failed request a pull-up asks for
	 * the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Category id sent as type_id. The "全部" tab that the activity adds uses 0.
	 */
	public int type;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_grow_up_infor;
	}

	@Override
	protected void init(View rootView) {
		lvData = (PullToRefreshListView) getView(R.id.lvData);
		// BOTH allows pull-down, which restarts at page 1, and pull-up, which loads the next page,
		// through the OnRefreshListener2 callbacks.
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(this);
		lvData.setOnItemClickListener(this);

		// The first load goes through the pull-down path so pageNo starts at 1. That method does
		// not use its refresh view argument, so null is passed.
		onPullDownToRefresh(null);
	}

	public void loadData() {
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(activity);
		req.page_no = pageNo + "";
		req.page_size = pageSize + "";
		req.school_id = UserInfoManager.getUserInfo(activity).school_id;
		req.type_id = type + "";
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(req.toJson());
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.INFOR_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				lvData.onRefreshComplete();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				lvData.onRefreshComplete();
				GrowUpInfoListResponse bean = new Gson().fromJson(resp.result, GrowUpInfoListResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					updateView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	protected void updateView(List<GrowUpInfo> data) {
		// Example: the first load sets a new adapter and pageNo becomes 2. A pull-up then sends
		// page_no "2" and appends those rows. A pull-down resets to 1 and builds a new adapter.
		if (pageNo == 1) {
			adapter = new GrowUpInforAdapter(activity, data);
			lvData.setAdapter(adapter);
		} else {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		pageNo++;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		GrowUpInfo item = (GrowUpInfo) adapterView.getItemAtPosition(position);
		Intent it = new Intent(activity, NewsDetailActivity.class);
		// The whole GrowUpInfo item is passed under "data", so it must be Serializable or
		// Parcelable to go into an Intent extra.
		it.putExtra("data", item);
		startActivityForResult(it, REQ_TO_DETAIL);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_TO_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK from the detail screen triggers a full reload from the first page.
				// Any other result leaves the list as it is.
				onPullDownToRefresh(lvData);
			}
			break;
		default:
			break;
		}
	}
}
