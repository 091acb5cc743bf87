/*
 * Confirms a tutorial order and pays for it from the account balance, WeChat or Alipay. init shows
 * the course fields, a count of class days per week and weeks, the fee and the current balance.
 * The chosen radio button sets payType, and btnOk sends a join request to Api.LESSON_JOIN. A
 * balance payment completes at once. WeChat and Alipay start their own payment flows with the
 * returned order number and fee. Success comes from paySuccess, or from a MessageEvent of type 0
 * on the EventBus. It ends in paySucceed, which broadcasts type 259 to the course screens and
 * opens PayResultActivity.
 */
package com.valsazo.anbei.parent.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.alipay.AliPayHelper;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CourseInfo;
import com.valsazo.anbei.parent.network.request.CourseJoinRequest;
import com.valsazo.anbei.parent.network.response.CourseJoinResponse;
import com.valsazo.anbei.parent.ui.PayResultActivity;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.Arith;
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

import net.sourceforge.WxPayHelper;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentActivity extends BaseTopActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AliPayHelper.PayCompleteCallback {

	private CourseInfo courseInfo;
	private RadioButton rbBalance;
	private AliPayHelper aliPay;
	private WxPayHelper wxPay;
	/**
	 * 1 is balance, 2 WeChat and 3 Alipay, as set in onCheckedChanged. It starts at 1 (balance).
	 */
	private int payType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		EventBus.getDefault().register(this);
		getIntentData();
		init();
	}

	public void getIntentData() {
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("data");
	}

	public void init() {
		initTopBar("订单确认");
		rbBalance = (RadioButton) getView(R.id.rbBalance);
		setText(R.id.tvCourseName, courseInfo.lesson_name);
		setText(R.id.tvCourseStartTime, courseInfo.start_time);
		setText(R.id.tvCourseTeacher, courseInfo.teacher_name);
		// week_name is comma separated, so daysPerWeek counts them: "1,3,5" gives 3, and empty
		// gives 0.
		int daysPerWeek = TextUtils.isEmpty(courseInfo.week_name) ? 0 : courseInfo.week_name.split(",").length;
		double weekCount = 0;
		// This guard keeps the division away from zero. For example, class_count 10 over 3 days
		// per week gives 3.33, which Math.ceil turns into 4 weeks.
		if (courseInfo.class_count > 0 && daysPerWeek > 0) {
			weekCount = Arith.div(courseInfo.class_count, daysPerWeek, 2);
		}
		setText(R.id.tvCourseDurationTime, getString(R.string.label_class_count, daysPerWeek, Math.ceil(weekCount)));
		setText(R.id.tvRealFee, courseInfo.fee + "");
		rbBalance.setText(getString(R.string.btn_text_balance, UserInfoManager.getUserInfo(this).money));
		getView(R.id.btnOk).setOnClickListener(this);
		((RadioGroup) getView(R.id.rgPayType)).setOnCheckedChangeListener(this);
		wxPay = new WxPayHelper(this);
		aliPay = new AliPayHelper(this);
		aliPay.setPayCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// Only a balance payment is checked against the locally stored money; the other
			// methods go straight to the server.
			if (payType == 1 && courseInfo.fee > UserInfoManager.getUserInfo(this).money) {
				T.showShort("当前可用余额不足");
				return;
			}
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * The server creates the order first, and its response supplies the order number and real fee
	 * used by the WeChat and Alipay calls.
	 */
	public void submitOrder() {
		ProgressDialogUtil.showProgressDlg(this, "");
		CourseJoinRequest req = new CourseJoinRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.lesson_id = courseInfo.id;
		req.pay_type = payType + "";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LESSON_JOIN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				CourseJoinResponse bean = new Gson().fromJson(resp.result, CourseJoinResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					if (payType == 1) {// 余额支付
						// A balance payment is already settled by the join request. So the stored
						// balance is updated with the fee and success is reported without any
						// external payment step.
						UserInfoManager.refreshUserMoney(PaymentActivity.this, courseInfo.fee, false);
						paySuccess();
					} else if (payType == 2) {// 微信支付
						// The user id must be a numeric string, or Integer.parseInt throws here.
						wxPay.payFromUrl("辅导班报名", bean.data.order_no, bean.data.order_real_fee, Integer.parseInt(UserInfoManager
								.getUserId(PaymentActivity.this)), 1);
					} else if (payType == 3) {// 支付宝支付
						// The outcome returns through paySuccess or payFailure, because init made
						// this activity the AliPayHelper callback.
						aliPay.pay(bean.data.order_no, "辅导班报名", courseInfo.lesson_name, bean.data.order_real_fee);
					}
				} else {
					T.showShort(bean.result_desc);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbBalance:
			payType = 1;
			break;
		case R.id.rbWX:
			payType = 2;
			break;
		case R.id.rbAli:
			payType = 3;
			break;
		default:
			break;
		}
	}

	public void paySucceed() {
		// This activity's own onEvent also receives this event but ignores it, since it only
		// handles type 0. That prevents a loop.
		EventBus.getDefault().post(new MessageEvent(259, 0, null));
		startActivity(new Intent(this, PayResultActivity.class));
		finish();
	}

	/**
	 * This handler has no thread mode, so it runs on the thread that posts the event.
	 */
	@Subscribe
	public void onEvent(MessageEvent event) {
		if (event.type == 0) {
			paySucceed();
		}
	}

	@Override
	public void paySuccess() {
		T.showShort("支付成功");
		paySucceed();
	}

	@Override
	public void payFailure() {
		T.showShort("支付失败");
	}
}
