/*
 * Lets the user tick contacts from the school's class list and returns them to the caller. It
 * loads the class list the same way as the contact book screen, but puts the adapter into check
 * mode, and the done button collects the checked contacts. The selection goes back through the
 * TransferTempDataUtil singleton plus RESULT_OK, not through the result intent. The caller must
 * therefore read it from that singleton in onActivityResult.
 */
package com.valsazo.anbei.parent.ui.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.ClassContactListAdapter;
import com.valsazo.anbei.parent.adapter.recycler.divider.DividerItemDecoration;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ContactInfo;
import com.valsazo.anbei.parent.network.request.ClassListRequest;
import com.valsazo.anbei.parent.network.response.ClassListResponse;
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
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ContactPickActivity extends BaseTopActivity
		implements View.OnClickListener {

	private RecyclerView rvData;

	/**
	 * Null until the class list loads; onClick relies on that to treat an early tap as an empty
	 * selection.
	 */
	private ClassContactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_pick);

		init();
		loadClassList();
	}

	public void init() {
		initTopBar("选择联系人");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("完成");
		// This is the only view registered with this listener, so onClick does not check the view
		// id.
		btnTopRight1.setOnClickListener(this);

		rvData = (RecyclerView) getView(R.id.rvData);
		rvData.setLayoutManager(new FullyLinearLayoutManager(this));
		rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
	}

	public void loadClassList() {
		ProgressDialogUtil.showProgressDlg(this, "加载中");

		ClassListRequest req = new ClassListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Api.CLASS_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// Dismissed first in both callbacks, so the dialog closes whatever the
						// outcome.
						ProgressDialogUtil.dismissProgressDlg();

						ClassListResponse bean = new Gson().fromJson(
								resp.result, ClassListResponse.class);
						if (Api.SUCCEED == bean.result_code) {
							adapter = new ClassContactListAdapter(
									ContactPickActivity.this, bean.data);
							// 选择模式
							adapter.mode = ClassContactListAdapter.MODE_CHECK;
							rvData.setAdapter(adapter);
						} else
							T.showShort(bean.result_desc);
					}

					@Override
					public void onFailure(HttpException error, String message) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A null adapter (list not loaded yet) and an empty checked list both show the prompt and
		// keep the screen open.
		List<ContactInfo> data = adapter == null ? null : adapter.getCheckedContacts();
		if (data==null || data.size() <= 0) {
			T.showShort("请选择联系人");
		} else {
			TransferTempDataUtil tempData = TransferTempDataUtil.getInstance();
			// The list is stored in the singleton before setResult and finish, so it is in place
			// when the caller's onActivityResult runs.
			tempData.setData(data);
			setResult(RESULT_OK);
			finish();
		}
	}
}
