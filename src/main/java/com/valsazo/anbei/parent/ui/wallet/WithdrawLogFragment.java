/*
 * Loads the user's withdrawal records a page at a time into a pull-to-refresh list. Pulling down
 * resets to the first page and rebuilds the adapter, while pulling up asks for the next page and
 * appends it. loadData and updateView share pageNo, which advances only after a successful
 * response, so a failed or rejected page is asked for again on the next pull.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.WithdrawLogAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.WithdrawLogInfo;
import com.valsazo.anbei.parent.network.request.ConsumeLogRequest;
import com.valsazo.anbei.parent.network.response.WithdrawLogResponse;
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

/**
 * 提现日志
 */
public class WithdrawLogFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lvData;
	private WithdrawLogAdapter adapter;
	/**
	 * pageNo is the next page to request and starts at 1; with pageSize 10, page 2 covers records
	 * 11 to 20.
	 */
	private int pageNo = 1, pageSize = 10;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_withdraw_log;
	}

	@Override
	protected void init(View view) {
		lvData = (PullToRefreshListView) getView(R.id.lvData);
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(this);
		// Calling the pull-down handler directly makes the first load with pageNo reset to 1.
		this.onPullDownToRefresh(lvData);
	}

	public void loadData() {
		ConsumeLogRequest req = new ConsumeLogRequest();
		req.user_id = UserInfoManager.getUserId(activity);
		req.school_id = UserInfoManager.getUserInfo(activity).school_id;
		req.page_no = pageNo + "";
		req.page_size = pageSize + "";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.WITHDRAW_LOG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						lvData.onRefreshComplete();
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// The refresh indicator is ended on both outcomes, so the list can be
						// pulled again.
						lvData.onRefreshComplete();
						WithdrawLogResponse bean = new Gson().fromJson(
								resp.result, WithdrawLogResponse.class);
						if (Api.SUCCEED == bean.result_code) {
							updateView(bean.data);
						} else {
							T.showShort(bean.result_desc);
						}
					}
				});
	}

	protected void updateView(List<WithdrawLogInfo> data) {
		// Page 1 replaces the adapter and drops the rows of earlier loads, while later pages are
		// added to the adapter's own list.
		if (pageNo == 1) {
			adapter = new WithdrawLogAdapter(activity, data);
			lvData.setAdapter(adapter);
		} else {
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		// After the first page pageNo is 2, so the next pull-up requests page 2.
		pageNo++;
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
}
