/*
 * Shows the user's lesson schedule for one date, split into morning, afternoon and extracurricular
 * cards. All three cards share one item layout, and init looks up each card's own list, icon and
 * label inside that card. loadData posts the user id and date to Api.LESSON_LIST, and updateView
 * fills and shows only the cards whose list has entries. Changing the date in DateSwitchLayout
 * first hides all three cards and then loads again. The top-right button opens CourseListActivity.
 */
package com.valsazo.anbei.parent.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.CourseListAdapter;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.CourseListRequest;
import com.valsazo.anbei.parent.network.response.LessonResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.Utility;
import com.valsazo.anbei.parent.widget.DateSwitchLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;

public class CourseScheActivity extends BaseTopActivity implements View.OnClickListener,
		DateSwitchLayout.OnDateChangeListener {

	private DateSwitchLayout dateLayout;
	private CardView cvMorning;
	private CardView cvAfternoon;
	private CardView cvExt;
	private ListView lvMorning;
	private ListView lvAfternoon;
	private ListView lvExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_sche);
		init();
		// The first load uses whatever date dateLayout shows when the activity starts.
		loadData(dateLayout.getDateStr());
	}

	public void init() {
		initTopBar("课程安排");
		btnTopRight1.setVisibility(View.VISIBLE);
		btnTopRight1.setText("辅导班");
		// The click passes through OnLoginClickListener, which wraps this activity, and reaches
		// onClick below.
		btnTopRight1.setOnClickListener(new OnLoginClickListener(this, this));
		dateLayout = (DateSwitchLayout) getView(R.id.dateLayout);
		cvMorning = (CardView) getView(R.id.cvMorning);
		cvAfternoon = (CardView) getView(R.id.cvAfternoon);
		cvExt = (CardView) getView(R.id.cvExt);
		// Each card holds its own lvItemData, so the lookup goes through the card rather than the
		// activity; otherwise all three lookups would find the same list.
		lvMorning = (ListView) cvMorning.findViewById(R.id.lvItemData);
		lvAfternoon = (ListView) cvAfternoon.findViewById(R.id.lvItemData);
		lvExt = (ListView) cvExt.findViewById(R.id.lvItemData);
		((ImageView) cvMorning.findViewById(R.id.ivItemIcon)).setImageResource(R.drawable.icon_48);
		((TextView) cvMorning.findViewById(R.id.tvItemType)).setText("上午");
		((ImageView) cvAfternoon.findViewById(R.id.ivItemIcon)).setImageResource(R.drawable.icon_48);
		((TextView) cvAfternoon.findViewById(R.id.tvItemType)).setText("下午");
		((ImageView) cvExt.findViewById(R.id.ivItemIcon)).setImageResource(R.drawable.icon_141);
		((TextView) cvExt.findViewById(R.id.tvItemType)).setText("课外");
		// The listener is set last, after all card views have been fetched, because onDateChanged
		// touches them.
		dateLayout.setOnDateChangeListener(this);
	}

	public void loadData(String date) {
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		CourseListRequest req = new CourseListRequest();
		req.user_id = UserInfoManager.getUserId(this);
		req.date = date;
		// This request names utf-8 in its params, unlike the other screens' requests. The JSON
		// body itself is built the same way.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LESSON_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				LessonResponse bean = new Gson().fromJson(resp.result, LessonResponse.class);
				// On a non-success code the cards stay as they were, which after a date change
				// means hidden.
				if (Api.SUCCEED == bean.result_code) {
					updateView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	/**
	 * This method only makes cards visible and never hides them, so it relies on onDateChanged
	 * hiding all three first. For example, a date with only afternoon lessons shows just
	 * cvAfternoon.
	 */
	protected void updateView(LessonResponse.LessonSche data) {
		if (data.shangwu != null && data.shangwu.size() > 0) {
			cvMorning.setVisibility(View.VISIBLE);
			lvMorning.setAdapter(new CourseListAdapter(this, data.shangwu));
			// Runs after setAdapter, so the height it sets is worked out from the rows of the
			// adapter just installed.
			Utility.setListViewHeightBasedOnChildren(lvMorning);
		}
		if (data.xiawu != null && data.xiawu.size() > 0) {
			cvAfternoon.setVisibility(View.VISIBLE);
			lvAfternoon.setAdapter(new CourseListAdapter(this, data.xiawu));
			Utility.setListViewHeightBasedOnChildren(lvAfternoon);
		}
		if (data.kewai != null && data.kewai.size() > 0) {
			cvExt.setVisibility(View.VISIBLE);
			lvExt.setAdapter(new CourseListAdapter(this, data.kewai));
			Utility.setListViewHeightBasedOnChildren(lvExt);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRight1:
			startActivity(new Intent(this, CourseListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateChanged(Calendar calendar, String dateStr) {
		// Hiding the cards before the reload keeps sections from the previous date from showing
		// when the new date lacks them.
		cvMorning.setVisibility(View.GONE);
		cvAfternoon.setVisibility(View.GONE);
		cvExt.setVisibility(View.GONE);
		loadData(dateStr);
	}
}
