/*
 * Dialog that fetches the device-fee packages from the server, lists each as a radio button, and
 * on confirmation opens VideoPaymentActivity with the chosen package's fee, type and description.
 * initDlgView wires the buttons and starts the request. The reply fills rgPackages through
 * updatePackageView, and onCheckedChanged records the picked position in index, which the OK
 * button reads.
 */
package com.valsazo.anbei.parent.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.OtherInfo;
import com.valsazo.anbei.parent.network.request.OtherListRequest;
import com.valsazo.anbei.parent.network.response.OtherListResponse;
import com.valsazo.anbei.parent.ui.video.VideoPaymentActivity;
import com.valsazo.anbei.parent.util.BitmapTool;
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
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 订购服务套餐
 *
 */
public class OrderPackageWindow extends CommonDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup rgPackages;
	/**
	 * Position of the selected package in data, or -1 while nothing is picked.
	 */
	private int index;
	private List<OtherInfo> data;

	public OrderPackageWindow(Context context) {
		super(context, R.layout.window_order_package, 320, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initDlgView() {
		rgPackages = (RadioGroup) getView(R.id.rgPackages);
		rgPackages.setOnCheckedChangeListener(this);
		getView(R.id.btnCancel).setOnClickListener(this);
		getView(R.id.btnOK).setOnClickListener(this);
		loadPackages();
		// The request replies asynchronously, so resetting index here still happens before any
		// package can be chosen.
		index = -1;
	}
	
	public void loadPackages() {
		// The progress dialog is dismissed in both callbacks, on success and on failure.
		ProgressDialogUtil.showProgressDlg(context, "");
		// 获取设备套餐列表
		OtherListRequest req = new OtherListRequest();
		req.group_name = "deviceFee";
		
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.OTHER_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
				isInitComplete = false;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				OtherListResponse bean = new Gson().fromJson(resp.result, OtherListResponse.class);
				// A result code other than Api.SUCCEED shows the server's message and leaves the
				// list unchanged.
				if (Api.SUCCEED == bean.result_code) {
					updatePackageView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}
	
	public void updatePackageView(List<OtherInfo> data) {
		this.data = data;
		// Old buttons and spacers are cleared so a reload does not stack a second list.
		rgPackages.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < data.size(); i++) {
			OtherInfo item = data.get(i);
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.view_radio_pink, null);
			rb.setText(item.other_value + "/" + item.beizhu);
			// Ids 0..n-1 mirror list positions, so a checked id can index data directly.
			rb.setId(i);
			rgPackages.addView(rb);
			
			// An 8dp by 1px spacer follows each button; it is not a RadioButton, so it never
			// becomes the checked id.
			View v = new View(context);
			v.setLayoutParams(new LinearLayout.LayoutParams(BitmapTool.dp2px(context, 8), 1));
			rgPackages.addView(v);
		}
	}
	   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnOK:
			// index stays -1 until a button is checked, so pressing OK with no choice only shows a
			// prompt.
			if (index == -1) {
				T.showShort("请选择套餐");
			} else {
				dismiss();
				Intent it = new Intent(context, VideoPaymentActivity.class);
				it.putExtra("fee", data.get(index).other_value);
				// type is one-based: the third package, id 2, is sent as type 3.
				it.putExtra("type", index + 1);
				it.putExtra("desc", data.get(index).beizhu);
				context.startActivity(it);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId equals the list position set in updatePackageView; a cleared group reports -1,
		// which restores the unselected state.
		this.index = checkedId;
	}

}
