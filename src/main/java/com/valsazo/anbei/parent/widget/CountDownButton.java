/*
 * Button that asks the server to send an SMS verification code and then locks itself through a
 * 60-second countdown. getVCode disables the button and starts a background thread that lowers
 * waitTime once a second and posts a message to mHandler. mHandler shows the remaining seconds and
 * re-enables the button when the count runs out. A successful reply stores the code id for
 * getVCodeId, and a failed or rejected request calls onStop so the loop ends early.
 */
package com.valsazo.anbei.parent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.VCodeRequest;
import com.valsazo.anbei.parent.network.response.VCodeResponse;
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
 * 带倒计时功能的Button，按钮在倒计时之后计算可用，未倒计时结束前则不可用
 *
 */
public class CountDownButton extends Button {
	private Context mContext;
	private int waitTime;		// 按钮在活动状态下一次倒计时中的总时间
	private boolean counting;

	private CountDownListener listener;
	private static final int HANDLER_COUNTDOWN = 0X100;
	/**
	 * Sent in the request as a string, so 0 becomes "0"; it must be set before getVCode to take
	 * effect.
	 */
	public int is_find = 0;

	public CountDownButton(Context context) {
		super(context);
		init(context);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Only resets the fields and the label; no countdown thread starts until getVCode.
		onStart();
	}

	public void onStart() {
		waitTime = 60;
		counting = true;
		setText("获取验证码");
	}

	public void onStop() {
		// Zeroing waitTime and clearing counting both end the countdown loop. The button is
		// re-enabled when that thread's pending tick reaches mHandler, which then sees no time
		// left.
		waitTime = 0;
		counting = false;
		setText("获取验证码");
	}

	// 点击后发送验证码请求，并进入倒计时循环
	public void getVCode(String mobile, CountDownListener listener) {
		this.listener = listener;
		// The countdown starts before the request is sent, so the button is already disabled while
		// the request is in flight.
		startCountDown();
		// 点击获取验证码
		VCodeRequest req = new VCodeRequest();
		req.phone = mobile;
		req.is_find = is_find + "";

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SMS_VCODE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showNetworkError();
				CountDownButton.this.onStop();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				// Replies that are not 200, or that have an empty result, are passed over here and
				// leave the countdown running.
				if (resp.statusCode == 200 && resp.result != null) {
					VCodeResponse bean = new Gson().fromJson(resp.result, VCodeResponse.class);
					if (Api.SUCCEED == bean.result_code) {
						vcodeId = bean.data.id;
						T.showShort("短信验证码已下发，请等待");
					} else {
						T.showShort(bean.result_desc);
						CountDownButton.this.onStop();
					}
				}
			}
		});
	}

	private String vcodeId;

	// 验证码id
	public String getVCodeId() {
		return vcodeId;
	}

	private void startCountDown() {
		setEnabled(false);
		waitTime = 60;
		counting = true;
		new Thread(new CountDownRunnable()).start();
		setText(waitTime + "s");
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_COUNTDOWN:
					if (waitTime > 0) {
						setText(waitTime + "s");
					} else {
						setText("获取验证码");
						setEnabled(true);
					}
					break;

				default:
					break;
				}
		}
	};

	private class CountDownRunnable implements Runnable {
		public void run() {
			// Each pass sleeps one second first. Starting from 60, the label shows 59s after one
			// second, and the button re-enables after sixty passes.
			while (waitTime > 0 && counting) {
				try {
					Thread.sleep(1000);
					waitTime--;
					mHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface CountDownListener {
	}

}
