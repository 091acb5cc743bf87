/*
 * Fetches the school's emergency contacts for the current user and shows them in a plain list.
 * onCreate sets up the view and calls loadData once. loadData opens a progress dialog and posts
 * the user and school ids. On success it sets a new EmergencyContactAdapter over the returned
 * data; on failure or a non-success result code it only shows a message.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.EmergencyContactAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.EmergencyContactResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 紧急联系
 * 
 */
public class EmergencyContactActivity extends BaseTopActivity {

	private ListView lvData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);

		init();

		loadData();
	}

	public void init() {
		initTopBar("紧急联系");

		lvData = (ListView) getView(R.id.lvData);
	}

	public void loadData() {
		// The dialog opens here rather than in onCreate, so any call to loadData shows it. Both
		// callbacks dismiss it.
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		InforListRequest req = new InforListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		// Only the user and school ids are set, with no page number or size, so the whole list
		// comes from one request.
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(req.toJson());
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.EMERGENCY_CONTACT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				EmergencyContactResponse bean = new Gson().fromJson(resp.result, EmergencyContactResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					// Setting a new adapter replaces any list shown before.
					lvData.setAdapter(new EmergencyContactAdapter(EmergencyContactActivity.this, bean.data));
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}
}
