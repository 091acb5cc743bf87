/*
 * Shows a paged list of log entries fetched from the server by POST, ordered by the fragment's
 * type. Pulling down resets to page 1 and replaces the list. Pulling up requests the next page and
 * appends it. The shared pageNo is reset by the pull-down handler, sent by loadData, and advanced
 * by updateView after each successful page. type must be set before init runs, because init reads
 * it and starts the first load.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.ConsumeLogAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ConsumeLogInfo;
import com.valsazo.anbei.parent.network.request.ConsumeLogRequest;
import com.valsazo.anbei.parent.network.response.ConsumeLogResponse;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ConsumeLogFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lvData;
	
	/**
	 * Public and read in init, so the creator sets it before the view is built; it is sent as
	 * order_type, and the value 1 selects one pair of column headers while any other value selects
	 * the other pair.
	 */
	public int type;
	private ConsumeLogAdapter adapter;
	/**
	 * One-based number of the next page to request; it only moves forward inside updateView, after
	 * a response was accepted.
	 */
	private int pageNo=1;
	private int pageSize=10;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_consume_log;
	}

	@Override
	protected void init(View rootView) {
		lvData=(PullToRefreshListView) getView(R.id.lvData);
		// BOTH enables pull-down and pull-up, and each gesture is routed to the matching
		// OnRefreshListener2 callback of this fragment.
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(this);
		// The first load goes through the pull-down handler so that it starts from page 1.
		onPullDownToRefresh(lvData);
		if(type==1){
			setText(R.id.tvItemLabel2, "项目");
			setText(R.id.tvItemLabel3, "费用");
		}else{
			setText(R.id.tvItemLabel2, "实付");
			setText(R.id.tvItemLabel3, "到账");
		}
	}
	
	public void test(){
		List<ConsumeLogInfo> data=new ArrayList<ConsumeLogInfo>();
		data.add(new ConsumeLogInfo());
		data.add(new ConsumeLogInfo());
		data.add(new ConsumeLogInfo());
		data.add(new ConsumeLogInfo());
		lvData.setAdapter(new ConsumeLogAdapter(activity, data));
	}
	
	public void loadData() {
		ConsumeLogRequest req=new ConsumeLogRequest();
		req.user_id=UserInfoManager.getUserId(activity);
		req.school_id=UserInfoManager.getUserInfo(activity).school_id;
		// The request fields are strings, so the page numbers and type are concatenated with an
		// empty string.
		req.page_no=pageNo+"";
		req.page_size=pageSize+"";
		req.order_type=type+"";
		
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure only the stack trace is printed, and the request is still
			// sent without that body.
			e.printStackTrace();
		}
		
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.CONSUME_LOG,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// The refresh is completed on both outcomes so the pull indicator stops even when
				// the request fails.
				lvData.onRefreshComplete();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				lvData.onRefreshComplete();
				ConsumeLogResponse bean=new Gson().fromJson(resp.result, ConsumeLogResponse.class);
				// Only a result_code equal to Api.SUCCEED updates the list; otherwise the server's
				// description is shown, and pageNo stays the same so the next pull-up asks for the
				// same page again.
				if(Api.SUCCEED == bean.result_code){
					updateView(bean.data);
				}else{
					T.showShort(bean.result_desc);
				}
			}
		});
	}
	
	protected void updateView(List<ConsumeLogInfo> data){
		// Page 1 builds a new adapter and discards the old rows. A later page appends to the
		// adapter's list. For example, after two accepted loads pageNo is 3, so a pull-up fetches
		// page 3 and adds it below.
		if(pageNo==1){
			adapter=new ConsumeLogAdapter(activity, data);
			lvData.setAdapter(adapter);
		}else{
			// This relies on an adapter created by an earlier page-1 load.
			adapter.getmData().addAll(data);
			adapter.notifyDataSetChanged();
		}
		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The reset must come before loadData so the request carries page 1 and its result
		// replaces the list.
		pageNo=1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

}
