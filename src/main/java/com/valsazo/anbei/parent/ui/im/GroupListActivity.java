/*
 * Lists the chat groups of the signed-in user, optionally filtered by a name typed into the search
 * box. The list is loaded on start and on each search tap. Each successful load replaces the
 * adapter, and tapping a row opens ChatActivity for that group's Hyphenate id. A type 257
 * MessageEvent, posted elsewhere after a group is renamed, disbanded or left, triggers a reload.
 * The title bar's right button opens GroupCreateActivity.
 */
package com.valsazo.anbei.parent.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.BaseRecyclerAdapter;
import com.valsazo.anbei.parent.adapter.recycler.GroupListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.divider.DividerItemDecoration;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GroupInfo;
import com.valsazo.anbei.parent.network.request.ContactListRequest;
import com.valsazo.anbei.parent.network.response.GroupListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
import com.google.gson.Gson;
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

public class GroupListActivity extends BaseTopActivity implements View.OnClickListener {
	private RecyclerView rvData;
	private EditText edKeyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		// Paired with unregister in onDestroy, so the list can refresh on event 257 while this
		// screen exists.
		EventBus.getDefault().register(this);
		
		init();
		// The first load uses whatever the search box holds at creation, normally an empty string,
		// which means no filter.
		loadData(edKeyword.getText().toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void init(){
		initTopBar("讨论组");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("创建讨论组");
		btnTopRight1.setOnClickListener(this);
		
		edKeyword=(EditText) getView(R.id.edSearch);
		ViewUtil.setEditWithClearButton(edKeyword, R.drawable.btn_close_gray);
		rvData=(RecyclerView) getView(R.id.rvData);
		rvData.setLayoutManager(new FullyLinearLayoutManager(this));
		rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		getView(R.id.btnSearch).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSearch:
			loadData(edKeyword.getText().toString());
			break;
		case R.id.btnTopRight1:
			startActivity(new Intent(this, GroupCreateActivity.class));
			break;
		}
	}

	public void loadData(String keyword){
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		ContactListRequest req=new ContactListRequest();
		req.user_id=UserInfoManager.getUserId(this);
		
		// An empty or null keyword leaves search_name unset, so the server gets no name filter.
		if(!TextUtils.isEmpty(keyword)){
			req.search_name=keyword;
		}
		
		RequestParams params=new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.GROUP_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				GroupListResponse bean=new Gson().fromJson(resp.result, GroupListResponse.class);
				if(Api.SUCCEED==bean.result_code){
					// A new adapter per successful load swaps out the previous list. On an error
					// code, the old list stays on screen.
					GroupListAdapter adapter=new GroupListAdapter(GroupListActivity.this, bean.data);
					adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
						
						@Override
						public void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position) {
							// The item is read from the adapter passed into the callback, so it
							// matches the list that is currently shown.
							GroupInfo item=(GroupInfo)adapter.getmData().get(position);
							//去聊天界面
							Intent it=new Intent(GroupListActivity.this, ChatActivity.class);
							// ChatActivity is given the group's Hyphenate id under the "userId"
							// key.
							it.putExtra("userId", item.im_gourp_id);
							startActivity(it);
						}
					});
					rvData.setAdapter(adapter);
				}else{
					T.showShort(bean.result_desc);
				}
			}
		});
		
	}
	
	@Subscribe
	public void onEvent(MessageEvent event) {
		switch (event.type) {
		case 257:
			//刷新交流组列表
			loadData("");
			break;
		default:
			break;
		}
	}

}
