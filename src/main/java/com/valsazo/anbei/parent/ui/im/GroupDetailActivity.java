/*
 * Shows one chat group, passed in as a serializable GroupInfo under the "data" extra, with its
 * members in a four-column grid and actions that depend on whether the signed-in user's IM account
 * equals the group owner. Each server call posts the request object's toJson text through xUtils
 * HttpUtils, shows a progress dialog until a callback runs, and compares result_code with
 * Api.SUCCEED. loadGroupMember fetches members and builds the grid adapter. Adding members goes
 * out to ContactPickActivity and back through onActivityResult to addMembers, while removals come
 * from the adapter's callback into removeMember. Disbanding (owner) or quitting (others) ends in
 * quitSucceed, which drops the local Hyphenate conversation, posts a type 257 MessageEvent and
 * closes the screen.
 */
package com.valsazo.anbei.parent.ui.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.GroupMemberGridAdapter;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyGridLayoutManager;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ContactInfo;
import com.valsazo.anbei.parent.network.bean.GroupInfo;
import com.valsazo.anbei.parent.network.request.GroupMemberRequest;
import com.valsazo.anbei.parent.network.request.GroupMemberUpdateRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.GroupMemberResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.TransferTempDataUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupDetailActivity extends BaseTopActivity implements View.OnClickListener {
	/**
	 * Set once in init from the intent; its id is the group_id of every request, and onEvent
	 * overwrites its group_name.
	 */
	private GroupInfo groupInfo;
	
	private RecyclerView rvGroupMember;
	/**
	 * Null until the first successful member load, and replaced by a new instance on every later
	 * one; the add and delete rows check it before acting.
	 */
	private GroupMemberGridAdapter adapter;
	/**
	 * Matched in onActivityResult to recognise the contact picker's result.
	 */
	private final int REQ_PICK_CONTACT=0x0100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		// Registered for the whole life of the screen and paired with unregister in onDestroy, so
		// onEvent can receive the rename event.
		EventBus.getDefault().register(this);
	
		init();
		loadGroupMember();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void init(){
		// The "data" extra must be present, since groupInfo is used right away for the title and
		// the owner check.
		groupInfo = (GroupInfo) getIntent().getSerializableExtra("data");
		initTopBar(groupInfo.group_name);
		
		rvGroupMember = (RecyclerView) getView(R.id.rvMember);
		rvGroupMember.setLayoutManager(new FullyGridLayoutManager(this, 4));
		rvGroupMember.setItemAnimator(new DefaultItemAnimator());
		
		// Non-owners get the edit rows hidden and never get listeners on them, so onClick only
		// sees those ids for the owner.
		if(groupInfo.owner.equals(UserInfoManager.getStudentInfo(this).im_user_account)){//若自己是群主
			btnTopRight1.setText("解散");
			getView(R.id.llModifyName).setOnClickListener(this);
			getView(R.id.llMemberAdd).setOnClickListener(this);
			getView(R.id.llMemberDel).setOnClickListener(this);
		}else{
			btnTopRight1.setText("退出");
			getView(R.id.llModifyName).setVisibility(View.GONE);
			getView(R.id.llMemberAdd).setVisibility(View.GONE);
			getView(R.id.llMemberDel).setVisibility(View.GONE);
		}
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setOnClickListener(this);
		
		getView(R.id.llClearMessage).setOnClickListener(this);
	}
	
	public void loadGroupMember(){
		ProgressDialogUtil.showProgressDlg(this, "");
		GroupMemberRequest req=new GroupMemberRequest();
		req.group_id=groupInfo.id;
		
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.GROUP_MEMBER, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				GroupMemberResponse bean=new Gson().fromJson(resp.result, GroupMemberResponse.class);
				if(Api.SUCCEED==bean.result_code){
					// A fresh adapter per load means a reload rebuilds the whole grid, as happens
					// after a failed removal. On an error code, any earlier adapter stays in
					// place.
					adapter=new GroupMemberGridAdapter(GroupDetailActivity.this, bean.data);
					adapter.setOnItemChangeCallback(new GroupMemberGridAdapter.OnItemChangeCallback() {
						
						@Override
						public void onItemRemoved(ContactInfo item) {
							//移除群成员
							removeMember(item);
						}
					});
					rvGroupMember.setAdapter(adapter);
				}else{
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.llMemberAdd:
			if(null!=adapter){
				// Opened only once members have loaded, because addMembers later appends the
				// picked contacts to this adapter's data.
				startActivityForResult(new Intent(this, ContactPickActivity.class), REQ_PICK_CONTACT);
			}
			break;
		case R.id.llMemberDel:
			if(null!=adapter){
				// Delete mode plus a redraw changes how the adapter shows members. Removals it reports
				// come back through the callback set in loadGroupMember and go to removeMember.
				adapter.mode=GroupMemberGridAdapter.MODE_DELETE;
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.llClearMessage:
			clearMessages();
			break;
		case R.id.llModifyName:
			Intent it=new Intent(this, ModifyGroupNameActivity.class);
			it.putExtra("data", groupInfo);
			startActivity(it);
			break;
		case R.id.btnTopRight1://若自己有权限，进行解散操作
			// Ownership is checked again at click time: the owner gets the disband dialog and
			// everyone else gets the quit dialog.
			if(groupInfo.owner.equals(UserInfoManager.getStudentInfo(this).im_user_account)){//解散
				new AlertDialog.Builder(this).setMessage("您确定要解散交流组吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("解散", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ungroup();
					}
				}).show();
			}else{//退出
				new AlertDialog.Builder(this).setMessage("您确定要退出交流组吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quitGroup();
					}
				}).show();
			}
			break;
		}
	}
	
	public void clearMessages(){
		new AlertDialog.Builder(this).setMessage("是否确定清空聊天记录？")
		.setNegativeButton("取消", null)
		.setPositiveButton("清空", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the local Hyphenate conversation is removed, and passing true deletes its
				// messages too; no request reaches the group server here.
				EMClient.getInstance().chatManager().deleteConversation(groupInfo.im_gourp_id, true);
				T.showShort("聊天记录已清空");
			}
		}).show();
	}
	
	public void addMembers(final List<ContactInfo> list){
		ProgressDialogUtil.showProgressDlg(this,"");
		GroupMemberUpdateRequest req=new GroupMemberUpdateRequest();
		req.group_id=groupInfo.id;
		
		// Joins the picked im_account values with commas. For example, accounts "a" and "b" give
		// "a,b," before the trim below, and "a,b" after it.
		StringBuffer sb=new StringBuffer();
		for (ContactInfo item : list) {
			sb.append(item.im_account).append(",");
		}
		// An empty list leaves the buffer empty, so the trim is skipped and user_name is an empty
		// string.
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		req.user_name=sb.toString();
		
		RequestParams params=new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.GROUP_MEMBER_ADD, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				BaseResponse bean=new Gson().fromJson(resp.result, BaseResponse.class);
				if(Api.SUCCEED==bean.result_code){
					// The grid is updated in place with the picked contacts instead of reloading
					// from the server; adapter is non-null because the picker only opens once it
					// exists.
					adapter.getmData().addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					T.showShort(bean.result_desc);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}
	
	public void removeMember(ContactInfo item){
		ProgressDialogUtil.showProgressDlg(this,"");
		GroupMemberUpdateRequest req=new GroupMemberUpdateRequest();
		// Only one member per call, identified by im_user_name. The grid has already dropped the
		// member; when the removal fails, the error is shown and the members are loaded again.
		req.user_name=item.im_user_name;
		req.group_id=groupInfo.id;
		RequestParams params=new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.GROUP_MEMBER_DEL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				BaseResponse bean=new Gson().fromJson(resp.result, BaseResponse.class);
				if(Api.SUCCEED!=bean.result_code){
					T.showShort(bean.result_desc);
					loadGroupMember();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
				loadGroupMember();
			}
		});
	}

	/**
	 * Sends only group_id to Api.UNGROUP and shares quitSucceed with quitGroup for the success
	 * path.
	 */
	public void ungroup(){
		ProgressDialogUtil.showProgressDlg(this, "解散请求中");
		
		GroupMemberRequest req=new GroupMemberRequest();
		req.group_id=groupInfo.id;
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.UNGROUP, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				quitSucceed(resp);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}
	
	/**
	 * Removes the current user through the same Api.GROUP_MEMBER_DEL endpoint that removeMember
	 * uses, with the user's own im_user_account as user_name.
	 */
	public void quitGroup(){
		ProgressDialogUtil.showProgressDlg(this, "退出请求中");
		GroupMemberUpdateRequest req=new GroupMemberUpdateRequest();
		req.user_name=UserInfoManager.getStudentInfo(this).im_user_account;
		req.group_id=groupInfo.id;
		
		RequestParams params=new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.GROUP_MEMBER_DEL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				quitSucceed(resp);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}
	
	/**
	 * Shows the server's description whatever the result code. Only on success does it clear the
	 * local conversation, broadcast event 257 and finish. Network failures are handled in the
	 * callers' onFailure.
	 */
	private void quitSucceed(ResponseInfo<String> resp){
		ProgressDialogUtil.dismissProgressDlg();
		BaseResponse bean=new Gson().fromJson(resp.result, BaseResponse.class);
		T.showShort(bean.result_desc);
		if(Api.SUCCEED==bean.result_code){
			 EMClient.getInstance().chatManager().deleteConversation(groupInfo.im_gourp_id, true);
			 // Type 257 makes GroupListActivity reload its list. This activity is still
			 // registered, so its own onEvent also runs with this event's null obj before finish
			 // is called.
			 MessageEvent event=new MessageEvent(257, 0, null);
			 EventBus.getDefault().post(event);
			 finish();
		}
	}
	
	@Subscribe
	public void onEvent(MessageEvent event) {
		switch (event.type) {
		case 257:
			// obj carries the new name posted by ModifyGroupNameActivity after a rename; the cast
			// expects a String.
			groupInfo.group_name=(String) event.obj;
			initTopBar(groupInfo.group_name);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(REQ_PICK_CONTACT==requestCode&&RESULT_OK==resultCode){
			List<ContactInfo> list=new ArrayList<>();
			// Copies the shared holder's list before recycle is called, so the list that
			// addMembers reads again in its async callback belongs to this activity.
			list.addAll((List<ContactInfo>)TransferTempDataUtil.getInstance().getData());
			addMembers(list);
			TransferTempDataUtil.getInstance().recycle();
		}
	}
	
}
