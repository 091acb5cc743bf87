/*
 * Shows a date and seven weekday radio buttons, and moves the date to the chosen day of the
 * current week. The shared calendar starts at today and the matching button starts checked. Each
 * button click rewrites the calendar's DAY_OF_WEEK, refreshes the date text and notifies the
 * listener if one is set.
 */
package com.valsazo.anbei.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 当前周循环日历：星期跳转选项
 *
 */
public class DateSwitchLayout extends RelativeLayout {
	private Context context;
	private TextView tvCurDate;
	private RadioGroup rgDate;
	private RadioButton[] rb = new RadioButton[7];
	private Calendar calendar;
	private OnDateChangeListener listener;

	public DateSwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DateSwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DateSwitchLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_data_switch, this);				// 布局

		tvCurDate = (TextView) findViewById(R.id.tvCurDate);	// 当前日期
		rgDate = (RadioGroup) findViewById(R.id.rvData);		// 星期跳转
		// The array order follows Calendar.DAY_OF_WEEK minus one, with Sunday first, so rb[i]
		// matches day value i + 1.
		rb[0] = (RadioButton) findViewById(R.id.rb7);			// 星期日
		rb[1] = (RadioButton) findViewById(R.id.rb1);			// 星期一
		rb[2] = (RadioButton) findViewById(R.id.rb2);
		rb[3] = (RadioButton) findViewById(R.id.rb3);
		rb[4] = (RadioButton) findViewById(R.id.rb4);
		rb[5] = (RadioButton) findViewById(R.id.rb5);
		rb[6] = (RadioButton) findViewById(R.id.rb6);			// 星期六

		// 默认选择当前星期
		calendar = Calendar.getInstance();						// 当前日期
		setDateText();
		// For example, on a Wednesday DAY_OF_WEEK is 4, so rb[3] starts checked.
		rb[calendar.get(Calendar.DAY_OF_WEEK) - 1].setChecked(true);

		for (int i = 0; i < 7; i++) {
			rb[i].setOnClickListener(new MyOnClickListener(i));
		}
	}

	public void setDateText() {
		tvCurDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
	}

	/**
	 * 返回日期输入显示日期，格式：yyyy-MM-dd
	 * @return
	 */
	public String getDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 更新日期
	 */
	private class MyOnClickListener implements OnClickListener {
		int index;
		MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Setting DAY_OF_WEEK keeps the calendar within its current week. Clicking rb[1] on a
			// Wednesday moves the date back to that week's Monday.
			calendar.set(Calendar.DAY_OF_WEEK, index + 1);
			setDateText();
			if (listener != null) {
				// The listener receives the same Calendar instance this view keeps, so changes
				// made to it also move the view's date.
				listener.onDateChanged(calendar, getDateStr());
			}
		}
	}

	/**
	 * 日期改变回调
	 */
	public interface OnDateChangeListener {
		void onDateChanged(Calendar calendar, String dateStr);
	}

	/**
	 * 设置日期改变回调
	 * @param listener
	 */
	public void setOnDateChangeListener(OnDateChangeListener listener) {
		this.listener = listener;
	}
}
