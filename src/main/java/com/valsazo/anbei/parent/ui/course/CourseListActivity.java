/*
 * Lists tutorial courses, either all offered ones or the user's own, in a pull-to-refresh list.
 * The int extra "from" picks the top-bar title and the endpoint. loadData posts the user and
 * school ids as JSON and puts the returned courses into a fresh adapter. A pull-down, or a type
 * 259 MessageEvent after a payment, runs loadData again. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.valsazo.anbei.parent.ui.course;

import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.TutoriumListAdapter;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.CourseListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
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

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Indexed by from: 0 gives 辅导班 and 1 gives 我的课程.
	 */
	private String[] titles = { "辅导班", "我的课程" };
	private int from;
	private PullToRefreshListView lvData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		EventBus.getDefault().register(this);
		init();
		loadData();
	}

	public void init() {
		// Defaults to 0. Since the value indexes titles, it must be 0 or 1. The value 1 also
		// switches loadData to Api.MY_TUTORIAL.
		from = getIntent().getIntExtra("from", 0);
		initTopBar(titles[from]);
		lvData = (PullToRefreshListView) getView(R.id.lvData);
		lvData.setOnRefreshListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows a progress dialog that both callbacks dismiss, so every request closes its own dialog
	 * whether it succeeds or fails.
	 */
	public void loadData() {
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		RequestParams params = new RequestParams();
		try {
			// If the encoding step throws, the exception is only printed and the request is still
			// sent without a body.
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String api = Api.TUTORIAL_LIST;
		if (from == 1) {
			api = Api.MY_TUTORIAL;
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, api, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Ends the pull indicator on both paths, so a failed refresh does not leave the
				// list stuck in its refreshing state.
				lvData.onRefreshComplete();
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				lvData.onRefreshComplete();
				ProgressDialogUtil.dismissProgressDlg();
				CourseListResponse bean = new Gson().fromJson(resp.result, CourseListResponse.class);
				// Any result_code other than Api.SUCCEED shows the server's result_desc and leaves
				// the current list unchanged.
				if (Api.SUCCEED == bean.result_code) {
					// A new adapter replaces the whole list on every load, so a refresh shows
					// exactly the latest response.
					lvData.setAdapter(new TutoriumListAdapter(CourseListActivity.this, bean.data));
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Reloads after a payment so that a "my courses" list includes the newly joined course.
		if (event.type == 259) {
			onPullDownToRefresh(lvData);
		}
	}
}
