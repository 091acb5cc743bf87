/*
 * Loads the wallet's balance, pending amount and fee ratio from the server, then lets the user
 * enter a withdrawal and submit it. onCreate builds the views and fetches wallet info, and only a
 * successful fetch enables the amount field and the submit button. The amount watcher keeps
 * inputFee and realFee in step with the typed text. The radio group sets source and which bank
 * fields show. The submit click checks the fields that source needs before withdraw() sends
 * everything, and a successful withdrawal opens the log page on its withdrawal tab and closes this
 * one.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.WithdrawRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.WalletResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.Arith;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
import com.valsazo.anbei.parent.widget.CountDownButton;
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
 * 我的钱包页面
 */
public class WalletActivity extends BaseTopActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private TextView tvCurMoney, tvIngMoney, tvProcRatio, tvProcFee, tvRealFee;
	private EditText edMoney, edBankName, edOpenBank, edBankOwner, edAccount,
			edVCode;
	private RadioGroup rgSource;
	private CountDownButton btnVCode;
	private Button btnWithdraw;

	/**
	 * procRatio comes from the server and stays 0 until getWalletInfo succeeds. inputFee and
	 * realFee mirror the amount field and are the values withdraw() sends, so the watcher resets
	 * them to 0 whenever the text does not parse.
	 */
	private double procRatio, inputFee, realFee;
	/**
	 * The values 1, 2 and 3 are set by onCheckedChanged and sent as the request's source.
	 */
	private int source = 3; // 默认是银行账户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		init();
		getWalletInfo();
	}

	public void init() {
		initTopBar("我的余额");
		tvCurMoney = (TextView) getView(R.id.tvCurMoney);
		tvIngMoney = (TextView) getView(R.id.tvIngMoney);
		edMoney = (EditText) getView(R.id.edWithdrawMoney);

		tvProcRatio = (TextView) getView(R.id.tvProcRatio);
		tvProcFee = (TextView) getView(R.id.tvProcFee);
		tvRealFee = (TextView) getView(R.id.tvRealFee);

		rgSource = (RadioGroup) getView(R.id.rgWithdrawSource);
		edOpenBank = (EditText) getView(R.id.edOpenBank);
		edBankOwner = (EditText) getView(R.id.edBankOwner);
		edBankName = (EditText) getView(R.id.edBankName);

		edAccount = (EditText) getView(R.id.edWithdrawAccount);
		edVCode = (EditText) getView(R.id.edVCode);
		btnVCode = (CountDownButton) getView(R.id.btnVCode);
		btnWithdraw = (Button) getView(R.id.btnWithdraw);

		setText(R.id.tvBindMobile, UserInfoManager.getUserInfo(this).account); // 验证码绑定手机

		// Both stay disabled until getWalletInfo succeeds, so no amount can be entered while
		// procRatio is still 0, when the fee would come out as nothing.
		btnWithdraw.setEnabled(false);
		edMoney.setEnabled(false);
		edMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty or partial text such as "." fails to parse and is caught. It then counts
					// as no amount, so no earlier amount is shown or sent.
					inputFee = Double.parseDouble(s.toString());
					// With an amount of 100 and a ratio of 0.05, Arith gives a fee of 5 and a net
					// amount of 95, which the two labels then show.
					double procFee = Arith.mul(inputFee, procRatio); // 手续费
					realFee = Arith.sub(inputFee, procFee); // 实得
					tvProcFee.setText(procFee + "");
					tvRealFee.setText(realFee + "");
				} catch (Exception e) {
					e.printStackTrace();
					inputFee = 0;
					realFee = 0;
					tvProcFee.setText("");
					tvRealFee.setText("");
				}
			}
		});
		rgSource.setOnCheckedChangeListener(this);
		btnVCode.setOnClickListener(this);
		btnWithdraw.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		btnVCode.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		btnVCode.onStop();
	}

	public void getWalletInfo() {
		ProgressDialogUtil.showProgressDlg(this, "");
		WithdrawRequest req = new WithdrawRequest();
		// Only user_id is filled in, since this lookup reuses the withdrawal request type.
		req.user_id = UserInfoManager.getUserId(this);

		RequestParams params = new RequestParams();
		try {
			// This body uses StringEntity's default charset, while withdraw() names utf-8 for both
			// the params and the entity.
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.WALLET_INFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						WalletResponse bean = new Gson().fromJson(resp.result,
								WalletResponse.class);
						// On a non-success code the amount field and submit button stay disabled,
						// and only the server message is shown.
						if (Api.SUCCEED == bean.result_code) {
							btnWithdraw.setEnabled(true);
							edMoney.setEnabled(true);
							tvCurMoney.setText(bean.data.money + "");
							tvIngMoney.setText(bean.data.tixian + "");
							procRatio = bean.data.bili;
							// A ratio of 0.05 is shown as "手续费5.0%：" because the product is a
							// double.
							tvProcRatio.setText("手续费" + procRatio * 100 + "%：");
						} else {
							T.showShort(bean.result_desc);
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hidden fields keep their text, and withdraw() still reads and sends whatever they hold.
		switch (checkedId) {
		case R.id.rbWX:
			source = 2;
			edBankName.setVisibility(View.GONE);
			edOpenBank.setVisibility(View.GONE);
			edBankOwner.setVisibility(View.GONE);
			break;

		case R.id.rbAli:
			source = 1;
			edBankName.setVisibility(View.GONE);
			edOpenBank.setVisibility(View.GONE);
			edBankOwner.setVisibility(View.VISIBLE);
			break;

		case R.id.rbBank:
			source = 3;
			edBankName.setVisibility(View.VISIBLE);
			edOpenBank.setVisibility(View.VISIBLE);
			edBankOwner.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnVCode:
			// The code goes to the same bound account shown in tvBindMobile, and withdraw() later
			// reads the code id back from this button.
			btnVCode.getVCode(UserInfoManager.getUserInfo(this).account, null);
			break;

		case R.id.btnWithdraw:
			// checkEditEmpty returns true for an empty field, so only a non-empty amount goes on
			// to the checks below.
			if (!ViewUtil.checkEditEmpty(edMoney, "请输入提现金额")) {
				// inputFee, already parsed by the watcher, is compared with the money held by
				// UserInfoManager.
				if (inputFee > UserInfoManager.getUserInfo(this).money) {
					T.showShort("当前可用余额不足");
					return;
				}
				// Source 3 needs the bank name, opening bank and owner, source 1 needs only the
				// owner, and source 2 needs none of them. Every source then needs the account and
				// the code. Short-circuit evaluation stops at the first empty field, so only one
				// prompt appears.
				if ((source == 3
						&& (ViewUtil.checkEditEmpty(edBankName, "请输入银行名称")
								|| ViewUtil.checkEditEmpty(edOpenBank, "请输入开户行")
								|| ViewUtil.checkEditEmpty(edBankOwner, "请输入户名")) || (source == 1 && ViewUtil
						.checkEditEmpty(edBankOwner, "请输入户名")))
						|| ViewUtil.checkEditEmpty(edAccount, "请输入账号")
						|| ViewUtil.checkEditEmpty(edVCode, "请输入验证码")) {
					return;
				}
				withdraw();
			}
			break;
		}
	}

	public void withdraw() {
		ProgressDialogUtil.showProgressDlg(this, "提现请求...");
		WithdrawRequest req = new WithdrawRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		// Amounts are sent as the double's string form, for example "100.0".
		req.fee = inputFee + "";
		req.bili = procRatio + "";
		req.real_fee = realFee + "";
		req.msg_id = btnVCode.getVCodeId();
		req.msg_code = edVCode.getText().toString();
		req.account = edAccount.getText().toString();
		req.bank_name = edBankName.getText().toString();
		req.real_name = edBankOwner.getText().toString();
		req.create_bank_name = edOpenBank.getText().toString();
		req.mobile = UserInfoManager.getUserInfo(this).account;
		req.source = source + "";

		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.WITHDRAW, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						BaseResponse bean = new Gson().fromJson(resp.result,
								BaseResponse.class);
						T.showShort(bean.result_desc);
						// The server message is shown whether or not the withdrawal succeeded. On
						// success, page 1 selects the withdrawal tab in WalletLogActivity, and
						// finish() keeps the back key from returning to this form.
						if (Api.SUCCEED == bean.result_code) {
							Intent it = new Intent(WalletActivity.this,
									WalletLogActivity.class);
							it.putExtra("page", 1); // 提现日志
							startActivity(it);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError();
					}
				});
	}
}
