/*
 * Shows one information item in an embedded web page and lets the user like or collect it. init
 * reads the GrowUpInfo passed under the "data" extra, builds the detail URL from it and the
 * current user, and sets both checkboxes from the item's is_praise and is_collect flags. A tap on
 * either box posts the flag held before the tap. On success the flag is flipped, the web page is
 * reloaded and RESULT_OK is set for the caller, and the box is then realigned with the stored
 * flag.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GrowUpInfo;
import com.valsazo.anbei.parent.network.request.InforDetailRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.WebLoadFragment;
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
 * 资讯详情界面
 */
public class NewsDetailActivity extends BaseTopActivity implements View.OnClickListener {

	private WebLoadFragment fragment;
	private CheckBox cbLike;
	private CheckBox cbCollect;

	private GrowUpInfo data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		init();
	}

	public void init() {
		// The item must arrive under "data", because every later step reads its id and flags.
		data = (GrowUpInfo) getIntent().getSerializableExtra("data");

		initTopBar("详情");

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		StringBuffer sb = new StringBuffer(Api.WAP_INFOR_DETAIL);
		// Query string for the detail page: school, user, a fixed user_type and client, and the
		// item id, for example ...?school_id=S&user_id=U&user_type=1&client=android&info_id=I.
		sb.append("?school_id=").append(UserInfoManager.getUserInfo(this).school_id)
				.append("&user_id=").append(UserInfoManager.getUserId(this))
				.append("&user_type=1")
				.append("&client=android")
				.append("&info_id=").append(data.id);
		fragment = WebLoadFragment.getInstance(sb.toString());
		t.replace(R.id.flContent, fragment).commit();
		
		cbLike = (CheckBox) getView(R.id.cbLike);
		cbCollect = (CheckBox) getView(R.id.cbCollect);
		
		cbLike.setChecked(data.is_praise == 1);
		cbCollect.setChecked(data.is_collect == 1);
		
		cbLike.setOnClickListener(this);
		cbCollect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbLike:
			// A CheckBox flips its own checked state before onClick runs, so the stored flag, not
			// isChecked(), holds the state from before the tap.
			like(data.is_praise);
			break;
		case R.id.cbCollect:
			collect(data.is_collect);
			break;
		}
	}

	/**
	 * 点赞
	 */
	public void like(final int isPraise) {
		ProgressDialogUtil.showProgressDlg(this, "");
		// Like and collect send identical request bodies and differ only in the endpoint.
		final InforDetailRequest req = new InforDetailRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.info_id = data.id;
		req.info_type = "3";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.PRAISE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
				T.showShort(bean.result_desc);
				if (Api.SUCCEED == bean.result_code) {
					fragment.refreshWeb();
					// The flip comes from the value captured when the request started, so
					// is_praise 0 becomes 1 and 1 becomes 0. setResult(RESULT_OK) lets the screen
					// that opened this one see that something changed.
					data.is_praise = (isPraise == 1 ? 0 : 1);
					setResult(RESULT_OK);
				}
				// The box, toggled by the tap, follows the stored flag on either outcome.
				cbLike.setChecked(data.is_praise == 1);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
				// On a network failure the flag is unchanged, so a box the tap ticked from 0 is
				// unticked again.
				cbLike.setChecked(data.is_praise == 1);
			}
		});
	}

	/**
	 * 收藏
	 */
	public void collect(final int isCollect) {
		ProgressDialogUtil.showProgressDlg(this, "");
		final InforDetailRequest req = new InforDetailRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.info_id = data.id;
		req.info_type = "3";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.COLLECT, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
				T.showShort(bean.result_desc);
				if (Api.SUCCEED == bean.result_code) {
					fragment.refreshWeb();
					// Same flip as in like: after a successful uncollect, is_collect goes from 1
					// to 0.
					data.is_collect = (isCollect == 1 ? 0 : 1);
					setResult(RESULT_OK);
				}
				cbCollect.setChecked(data.is_collect == 1);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
				cbCollect.setChecked(data.is_collect == 1);
			}
		});
	}
}
