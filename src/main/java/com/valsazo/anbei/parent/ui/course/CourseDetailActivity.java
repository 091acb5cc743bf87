/*
 * Shows one tutorial course in an embedded web page, with a join button that leads to payment.
 * init reads the CourseInfo passed under "data" and builds the detail URL from the school, user
 * and lesson ids. It loads that page into a WebLoadFragment in flContent and sets up the fee text
 * and button. A MessageEvent of type 259, posted by PaymentActivity after a payment succeeds,
 * marks the button as joined while this screen stays open. That event only arrives between the
 * EventBus register in onCreate and the unregister in onDestroy.
 */
package com.valsazo.anbei.parent.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CourseInfo;
import com.valsazo.anbei.parent.ui.WebLoadFragment;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailActivity extends BaseTopActivity implements View.OnClickListener {

	private CourseInfo data;
	private Button btnJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		EventBus.getDefault().register(this);
		init();
	}

	public void init() {
		// The "data" extra must be present, because every later step in init and updateBtnView
		// reads its fields.
		data = (CourseInfo) getIntent().getSerializableExtra("data");
		initTopBar("辅导班详情");
		// The resulting URL has the form WAP_TUTORIAL_DETAIL +
		// "?school_id=S&user_id=U&lesson_id=L".
		StringBuffer sb = new StringBuffer(Api.WAP_TUTORIAL_DETAIL);
		sb.append("?school_id=").append(UserInfoManager.getUserInfo(this).school_id);
		sb.append("&user_id=").append(UserInfoManager.getUserId(this)).append("&lesson_id=").append(data.id);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.flContent, WebLoadFragment.getInstance(sb.toString())).commit();
		setText(R.id.tvRealFee, "¥" + data.fee);
		btnJoin = (Button) getView(R.id.btnJoin);
		btnJoin.setOnClickListener(this);
		updateBtnView(data.is_join);
	}

	/**
	 * The start time is checked first, so a course that has already begun shows 已开课 even if the
	 * user joined. isJoin 1 means joined. This method only ever disables the button; any other
	 * case leaves it as the layout set it.
	 */
	public void updateBtnView(int isJoin) {
		if (System.currentTimeMillis() >= DateUtil.StringToLong(data.start_time)) {
			btnJoin.setEnabled(false);
			btnJoin.setText("已开课");
		} else if (isJoin == 1) {
			btnJoin.setEnabled(false);
			btnJoin.setText("已报名");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnJoin:
			// Hands the same CourseInfo on under the "data" key, which PaymentActivity reads back
			// in getIntentData.
			Intent it = new Intent(this, PaymentActivity.class);
			it.putExtra("data", data);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Type 259 is the event PaymentActivity.paySucceed posts, so the user is now joined.
		if (event.type == 259) {
			updateBtnView(1);
		}
	}
}
