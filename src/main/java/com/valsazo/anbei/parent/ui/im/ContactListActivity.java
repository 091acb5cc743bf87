/*
 * Shows the school's classes and their contacts as a contact book, with entry points to contact
 * search and to the group list. On create it posts the user and school ids to the class list
 * endpoint behind a progress dialog. A successful reply becomes a ClassContactListAdapter on the
 * RecyclerView. A failure or a refused reply only shows a message and leaves the list empty.
 */
package com.valsazo.anbei.parent.ui.im;

import android.content.Intent;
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
import com.valsazo.anbei.parent.network.request.ClassListRequest;
import com.valsazo.anbei.parent.network.response.ClassListResponse;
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

public class ContactListActivity extends BaseTopActivity
		implements View.OnClickListener {

	/**
	 * Has no adapter until the class list loads; one adapter is set per successful reply.
	 */
	private RecyclerView rvData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);

		init();
		loadClassList();
	}

	public void init() {
		initTopBar("通讯录");
		// The top-right button is reused as the entry to the group list; onClick handles its click
		// under btnTopRight1.
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("讨论组");
		btnTopRight1.setOnClickListener(this);

		rvData = (RecyclerView) getView(R.id.rvData);
		rvData.setLayoutManager(new FullyLinearLayoutManager(this));
		rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

		// The search field and the button share one handler, so tapping the field opens the search
		// screen instead of taking input here.
		getView(R.id.edSearch).setOnClickListener(this);
		getView(R.id.btnSearch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edSearch:
		case R.id.btnSearch:
			startActivity(new Intent(this, ContactSearchActivity.class));
			break;

		case R.id.btnTopRight1:
			startActivity(new Intent(this, GroupListActivity.class));
			break;
		}
	}

	public void loadClassList() {
		// Each callback dismisses the dialog first, so it closes whether the request succeeds, is
		// refused or fails.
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
						ProgressDialogUtil.dismissProgressDlg();

						ClassListResponse bean = new Gson().fromJson(
								resp.result, ClassListResponse.class);
						if (Api.SUCCEED == bean.result_code) {
							// The adapter keeps its default mode here; ContactPickActivity uses
							// the same adapter in check mode.
							rvData.setAdapter(new ClassContactListAdapter(
									ContactListActivity.this, bean.data));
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
}
