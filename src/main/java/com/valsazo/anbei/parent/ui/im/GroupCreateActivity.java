/*
 * Builds a new discussion group from a name and picked members and, once the server creates it,
 * opens that group's chat. Members come from ContactPickActivity: the picked list arrives through
 * TransferTempDataUtil and is appended to memberList. The grid adapter shares memberList, so a
 * notify is enough to show new members. Submitting checks the name and the members' IM accounts,
 * then posts them with the owner and school as UTF-8 JSON. On success it broadcasts event 257 with
 * code 0, opens ChatActivity for the new group id and closes this screen.
 */
package com.valsazo.anbei.parent.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.GroupMemberGridAdapter;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyGridLayoutManager;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ContactInfo;
import com.valsazo.anbei.parent.network.request.GroupCreateRequest;
import com.valsazo.anbei.parent.network.response.GroupCreateResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.TransferTempDataUtil;
import com.google.gson.Gson;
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

public class GroupCreateActivity extends BaseTopActivity
		implements View.OnClickListener {
	/**
	 * Request code for the contact picker; only results with this code and RESULT_OK change
	 * memberList.
	 */
	private final int REQ_PICK_CONTACT = 0x100;

	private EditText edGroupName;

	private RecyclerView rvGroupMember;

	private GroupMemberGridAdapter adapter;

	/**
	 * The same list instance the adapter renders, so changes here show after notifyDataSetChanged
	 * without building a new adapter.
	 */
	private List<ContactInfo> memberList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_create);

		init();
	}

	public void init() {
		initTopBar("新建交流群组");

		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("确定");
		btnTopRight1.setOnClickListener(this);

		edGroupName = (EditText) getView(R.id.edGroupName);
		rvGroupMember = (RecyclerView) getView(R.id.rvMember);

		// 设置为GridView布局
		rvGroupMember.setLayoutManager(new FullyGridLayoutManager(this, 4));
		rvGroupMember.setItemAnimator(new DefaultItemAnimator());

		getView(R.id.llMemberAdd).setOnClickListener(this);
		getView(R.id.llMemberDel).setOnClickListener(this);

		memberList = new ArrayList<ContactInfo>();
		adapter = new GroupMemberGridAdapter(this, memberList);
		rvGroupMember.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llMemberAdd:
			startActivityForResult(new Intent(this, ContactPickActivity.class),
					REQ_PICK_CONTACT);
			break;
		case R.id.llMemberDel:
			// 进入删除成员模式
			adapter.mode = GroupMemberGridAdapter.MODE_DELETE;
			adapter.notifyDataSetChanged();
			break;
		case R.id.btnTopRight1:
			submit();
			break;
		}
	}

	public void submit() {
		// The name must be non-empty. It is not trimmed, so a name made only of spaces passes this
		// check.
		if (TextUtils.isEmpty(edGroupName.getText().toString())) {
			T.showShort("请输入讨论组名称");
			return;
		}
		// The adapter returns the member IM accounts as one string. An empty result means there
		// are no members and stops the submit before any dialog appears.
		String ims = adapter.getMemberIMs();
		if (TextUtils.isEmpty(ims)) {
			T.showShort("请选择联系人");
			return;
		}

		ProgressDialogUtil.showProgressDlg(this, "创建请求中");

		GroupCreateRequest req = new GroupCreateRequest();
		// The owner is the student's IM account, not the logged-in user's id.
		req.owner = UserInfoManager.getStudentInfo(this).im_user_account;
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.group_name = edGroupName.getText().toString();
		req.group_user = ims;

		// UTF-8 is set on both the params and the entity so a non-ASCII group name stays intact in
		// the body.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Api.GROUP_CREATE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						GroupCreateResponse bean = new Gson().fromJson(
								resp.result, GroupCreateResponse.class);

						// The server's description is shown whether creation succeeded or not.
						T.showShort(bean.result_desc);
						if (Api.SUCCEED == bean.result_code) {
							EventBus.getDefault().post(
									new MessageEvent(
											257,
											0, null));
							Intent it = new Intent(GroupCreateActivity.this,
									ChatActivity.class);
							// The chat screen receives the new group's IM id under the "userId"
							// key.
							it.putExtra("userId",
									bean.data.im_gourp_id);
							startActivity(it);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_PICK_CONTACT && resultCode == RESULT_OK) {
			// Picked contacts are appended with no duplicate check here, so picking the same
			// contact twice lists it twice. The singleton is recycled right after, so the same
			// data is not read again.
			memberList.addAll((List<ContactInfo>) TransferTempDataUtil
					.getInstance().getData());
			TransferTempDataUtil.getInstance().recycle();
			adapter.notifyDataSetChanged();
		}
	}
}
