/*
 * Shows a paged list of notices fetched by POST from Api.NOTICE_LIST. onCreate runs init and then
 * the pull-down handler, so the first load takes the same path as a manual refresh. Pull-down
 * resets pageNo to 1 and reloads, and pull-up asks for the next page. loadData sends pageNo, and
 * updateView either replaces the adapter on page 1 or appends to it, then advances pageNo. pageNo
 * is the only state these steps share, so it must be reset before loadData for a full reload.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.widget.ScrollView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.MsgListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.MsgInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.MsgListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.Utility;
import com.valsazo.anbei.parent.widget.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * 消息界面
 */
public class MsgCenterActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private SwipeListView slvData;
	private PullToRefreshScrollView refreshLayout;
	private MsgListAdapter adapter;

	/**
	 * Next page to request, counting from 1. It only advances after a successful response, so a
	 * failed request leaves it unchanged and the next pull-up asks for the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		init();
		// The handler never reads its view argument, so passing refreshLayout here just starts a
		// page-1 load.
		onPullDownToRefresh(refreshLayout);
	}

	public void init() {
		initTopBar("通知中心");

		refreshLayout = (PullToRefreshScrollView) getView(R.id.refreshLayout);
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		refreshLayout.setOnRefreshListener(this);

		slvData = (SwipeListView) getView(R.id.slvData);
		slvData.setSwipeMode(0);
	}

	public void loadData() {
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.page_no = pageNo + "";
		req.page_size = pageSize + "";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.NOTICE_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				refreshLayout.onRefreshComplete();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				refreshLayout.onRefreshComplete();
				MsgListResponse bean = new Gson().fromJson(resp.result, MsgListResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					updateView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	protected void updateView(List<MsgInfo> data) {
		// pageNo is still the page just fetched. After the first load it is 1, and a new adapter
		// replaces any old rows. After a pull-up for page 2, the rows are appended and pageNo
		// becomes 3.
		if (pageNo == 1) {
			adapter = new MsgListAdapter(this, data);
			slvData.setAdapter(adapter);
		} else {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		// Recomputed after every replace or append, because the row count has changed.
		Utility.setListViewHeightBasedOnChildren(slvData);
		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNo = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadData();
	}

}
