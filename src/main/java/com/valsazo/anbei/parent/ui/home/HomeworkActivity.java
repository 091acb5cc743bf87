/*
 * Shows a paged homework list fetched from the server, where pulling down reloads from the first
 * page and pulling up loads the next page. loadData posts the current pageNo and pageSize as JSON.
 * On a successful reply, updateView either rebuilds the list for page 1 or appends the rows, and
 * then advances pageNo. Failures and error codes only show a message and leave pageNo unchanged,
 * so the next pull asks for the same page again.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.HomeworkListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.HomeworkInfo;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.HomeworkListResponse;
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

public class HomeworkActivity extends BaseTopActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private HomeworkListAdapter adapter;

	private PullToRefreshListView lvData;

	/**
	 * Number of the next page to request, starting at 1; only updateView advances it, after a
	 * successful response.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);

		init();
		// init must run first, because the loadData callbacks call lvData.onRefreshComplete.
		loadData();
	}

	public void init(){
		initTopBar("今日作业");
		lvData = (PullToRefreshListView) getView(R.id.lvData);

		// BOTH enables the pull-down and pull-up gestures, which this activity receives in
		// onPullDownToRefresh and onPullUpToRefresh.
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(this);
	}

	public void loadData(){

		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;

		// The page fields are sent as strings, e.g. pageNo 2 and pageSize 10 become "2" and "10".
		req.page_no = pageNo + "";
		req.page_size = pageSize + "";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Api.HOMEWORK_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {

						// Both callbacks stop the pull indicator, so it never stays spinning
						// whatever the outcome.
						lvData.onRefreshComplete();
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {

						lvData.onRefreshComplete();

						HomeworkListResponse bean = new Gson().fromJson(resp.result,
								HomeworkListResponse.class);

						// A non-success code shows the server's result_desc and leaves the list
						// and pageNo as they were.
						if (Api.SUCCEED == bean.result_code) {
							updateView(bean.data);
						}else{
							T.showShort(bean.result_desc);
						}
					}
				});
	}

	protected void updateView(List<HomeworkInfo> data) {
		// Page 1 (the first load or a pull-down) replaces the adapter and drops the old rows;
		// later pages append to the adapter's list. After pages 1 and 2 have loaded, pageNo is 3,
		// so a pull-up requests page 3 and appends it.
		if(pageNo == 1){

			adapter = new HomeworkListAdapter(this, data);
			lvData.setAdapter(adapter);
		}else{

			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}

		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes updateView rebuild the list instead of appending.
		pageNo = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: pageNo already points one past the last page that loaded.
		loadData();
	}
}
