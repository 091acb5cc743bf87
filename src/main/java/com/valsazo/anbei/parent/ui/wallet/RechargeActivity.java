/*
 * Lets the user buy a recharge package with WeChat or Alipay. onCreate wires the views and
 * listeners, then fetches the package list from the server. updateView turns each package into a
 * radio button. The selection listener records the chosen package index and payment type. On the
 * recharge button, onClick checks both choices, and recharge posts an order and passes the
 * returned data to the matching payment helper. The Alipay outcome returns through the
 * PayCompleteCallback methods, which show a toast.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.alipay.AliPayHelper;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.OtherInfo;
import com.valsazo.anbei.parent.network.request.OtherListRequest;
import com.valsazo.anbei.parent.network.request.RechargeRequest;
import com.valsazo.anbei.parent.network.response.OtherListResponse;
import com.valsazo.anbei.parent.network.response.StringResponse;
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
import java.util.List;

import net.sourceforge.WxPayHelper;

import org.apache.http.entity.StringEntity;

public class RechargeActivity extends BaseTopActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AliPayHelper.PayCompleteCallback {

	private RadioGroup rgPackage;
	private RadioGroup rgPayType;
	private Button btnRecharge;
	private WxPayHelper wxPay;
	private AliPayHelper aliPay;
	
	/**
	 * Stays -1 until a package is chosen; after that it holds the package's position in
	 * rechargePackages, because each package button's id is set to that position.
	 */
	private int packageIndex=-1;//套餐选项
	/**
	 * Stays -1 until a method is chosen; 2 means WeChat and 3 means Alipay, and the value is both
	 * sent as pay_type and used to choose the helper.
	 */
	private int payType=-1;//支付类型
	
	/**
	 * Assigned only when the server returns a non-empty list; recharge reads the amount from it at
	 * packageIndex.
	 */
	private List<OtherInfo> rechargePackages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		init();
		getRechargePackage();
	}
	
	public void init(){
		initTopBar("充值金币");
		btnTopRight1.setText("查看记录");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setOnClickListener(this);
		rgPackage=(RadioGroup) getView(R.id.rgRechargePackage);
		rgPackage.setOnCheckedChangeListener(this);
		rgPayType=(RadioGroup) getView(R.id.rgPayType);
		rgPayType.setOnCheckedChangeListener(this);
		btnRecharge=(Button) getView(R.id.btnRecharge);
		// Kept disabled until updateView has received at least one package.
		btnRecharge.setEnabled(false);
		btnRecharge.setOnClickListener(this);
		setText(R.id.tvUserAccount, UserInfoManager.getUserInfo(this).account);
		wxPay=new WxPayHelper(this);
		aliPay=new AliPayHelper(this);
		// Alipay reports its result through paySuccess and payFailure below; no callback is
		// registered here for the WeChat helper.
		aliPay.setPayCallback(this);
	}
	
	public void getRechargePackage(){
		ProgressDialogUtil.showProgressDlg(this, "获取充值套餐");
		OtherListRequest req=new OtherListRequest();
		// The group name selects which option list the server returns; here it is the recharge
		// packages.
		req.group_name="recharge";
		RequestParams params=new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.OTHER_LIST, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String message) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				
				OtherListResponse bean=new Gson().fromJson(resp.result, OtherListResponse.class);
				if(Api.SUCCEED == bean.result_code){
					updateView(bean.data);
				}else{
					T.showShort(bean.result_desc);
				}
			}
		});
	}
	
	public void updateView(List<OtherInfo> data){
		// A null or empty list leaves the package group empty and the button disabled.
		if(data!=null && data.size()>0){
			rechargePackages=data;
			btnRecharge.setEnabled(true);
			LayoutInflater inflater=LayoutInflater.from(this);
			for (int i = 0; i < data.size(); i++) {
				OtherInfo item=data.get(i);
				RadioButton rb=(RadioButton) inflater.inflate(R.layout.view_radio_btn, null);
				// other_value serves both as the button label and, in recharge, as the amount
				// charged.
				rb.setText("充值"+item.other_value);
				// The id equals the list position so onCheckedChanged can store it directly; for
				// example, the third button has id 2 and maps to rechargePackages.get(2).
				rb.setId(i);
				rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				rgPackage.addView(rb);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnRecharge://充值
			// The package is checked before the payment method; each missing choice shows its own
			// message and stops the recharge.
			if(packageIndex==-1){
				T.showShort("请选择充值金额");
			}else if(payType == -1){
				T.showShort("请选择支付方式");
			}else{
				recharge(payType);
			}
			break;
		case R.id.btnTopRight1://查看记录
			startActivity(new Intent(this, WalletLogActivity.class));
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener, so the group instance tells them apart.
		if(group == rgPackage){//充值套餐
			packageIndex=checkedId;
		}else if(group == rgPayType){//支付类型
			if(checkedId == R.id.rbWX){
				payType=2;//wx
			}else if(checkedId == R.id.rbAli){
				payType=3;//ali
			}
		}
	}
	
	//充值
	public void recharge(final int payType){
		try {
			// If other_value is not numeric, the parse throws before the dialog is shown. The
			// outer catch prints the error and sends nothing.
			final double realFee=Double.parseDouble(rechargePackages.get(packageIndex).other_value);
			ProgressDialogUtil.showProgressDlg(this, "提交中");
			RechargeRequest req=new RechargeRequest();
			req.user_id=UserInfoManager.getUserId(this);
			req.school_id=UserInfoManager.getUserInfo(this).school_id;
			req.total_fee=rechargePackages.get(packageIndex).other_value;
			// No free amount is requested; total_fee is the package value string exactly as the
			// server sent it.
			req.free_fee="0";
			req.pay_type=payType+"";
			RequestParams params=new RequestParams();
			// This is inside the try block, so an encoding failure skips the request through the
			// general catch.
			params.setBodyEntity(new StringEntity(req.toJson()));
			
			new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.RECHARGE, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					ProgressDialogUtil.dismissProgressDlg();
					
					StringResponse bean=new Gson().fromJson(resp.result, StringResponse.class);
					if(Api.SUCCEED == bean.result_code){
						// The captured payType parameter picks the helper: 2 passes the order
						// data, amount and the user id parsed as an int to WeChat. Any other value
						// goes to Alipay; onCheckedChanged only ever sets 2 or 3.
						if(payType == 2){
							wxPay.payFromUrl("充值", bean.data, realFee, Integer.parseInt(UserInfoManager.getUserId(RechargeActivity.this)), 2);
						}else{
							aliPay.pay(bean.data, "充值", "充值", realFee);
						}
					}else{
						T.showShort(bean.result_desc);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					ProgressDialogUtil.dismissProgressDlg();
					T.showNetworkError();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paySuccess() {
		// AliPayHelper calls this through the callback registered in init.
		T.showShort("支付成功");
	}

	@Override
	public void payFailure() {
		T.showShort("支付失败");
	}

}
