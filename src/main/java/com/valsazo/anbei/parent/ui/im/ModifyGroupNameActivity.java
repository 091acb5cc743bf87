/*
 * Edits a group's name: it receives the group as a serializable GroupInfo under "data", pre-fills
 * the field and, on confirm, posts the new name to Api.MODIFY_GROUP_NAME. On success it broadcasts
 * a type 257 MessageEvent carrying the name, which GroupDetailActivity uses for its title and
 * GroupListActivity uses to reload, and then closes.
 */
package com.valsazo.anbei.parent.ui.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GroupInfo;
import com.valsazo.anbei.parent.network.request.ModifyGroupNameRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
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

public class ModifyGroupNameActivity extends BaseTopActivity {
	private EditText edName;
	private GroupInfo groupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_group_name);

		init();
	}

	public void init(){
		// Supplied by GroupDetailActivity, which passes its own GroupInfo under this key.
		groupInfo=(GroupInfo)getIntent().getSerializableExtra("data");
		
		initTopBar("修改交流组名称");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("确定");
		btnTopRight1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener reads edName only when clicked, after init has assigned it below.
				// submit runs only when checkEditEmpty returns false.
				if(!ViewUtil.checkEditEmpty(edName, "请填写名称")){
					submit(edName.getText().toString());
				}
			}
		});
		edName=(EditText) getView(R.id.edGroupName);
		// Starts from the current name, so confirming without edits resubmits it unchanged.
		edName.setText(groupInfo.group_name);
		ViewUtil.setEditWithClearButton(edName, R.drawable.btn_close_gray);
	}

	public void submit(final String name){
		ProgressDialogUtil.showProgressDlg(this, "修改中");
		ModifyGroupNameRequest req=new ModifyGroupNameRequest();
		req.group_id=groupInfo.id;
		req.group_name=name;
		RequestParams params=new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.MODIFY_GROUP_NAME, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				BaseResponse bean=new Gson().fromJson(resp.result, BaseResponse.class);
				// The server's description is shown on both success and error codes; on an error
				// code the screen stays open for another try.
				T.showShort(bean.result_desc);
				if(Api.SUCCEED==bean.result_code){
					// obj must be the new name as a String, because GroupDetailActivity casts it
					// directly into group_name.
					MessageEvent event=new MessageEvent(257, 1, name);
					EventBus.getDefault().post(event);//发出事件
					finish();
				}
			}
		});
	}

}
