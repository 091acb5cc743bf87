/*
 * Shows today's in/out attendance log for the current user. The top-right button opens the leave
 * list, and btnInoutLog opens the full attendance record as a web page. init fixes curDate and
 * shows it with its weekday. loadData then requests that day's entries once; pull-to-refresh is
 * disabled, so there is no reload on this screen.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.AttendanceLogAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.CourseListRequest;
import com.valsazo.anbei.parent.network.response.AttendanceListResponse;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.ui.leave.LeaveListActivity;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;

/**
 *
 * 考勤记录
 *
 */
public class AttendanceActivity extends BaseTopActivity implements View.OnClickListener {

    private PullToRefreshListView lvData;

    /**
     * Set once in init from DateUtil.getCurrDate; the same value is displayed and sent as the
     * request date.
     */
    private String curDate;//当前日期

    /**
     * Index 0 is Sunday, to match Calendar.DAY_OF_WEEK, which runs from 1 (SUNDAY) to 7
     * (SATURDAY). Hence the -1 below: a Wednesday gives 4, then index 3, "星期三".
     */
    private String[] weekStr = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        init();
        loadData();
    }

    public void init() {
        initTopBar("考勤记录");
        // The inherited top-right button is reused as the leave entry, and its clicks are routed
        // through onClick.
        btnTopRight1.setVisibility(View.VISIBLE);
        btnTopRight1.setText("请假");
        btnTopRight1.setOnClickListener(this);
        lvData = (PullToRefreshListView)getView(R.id.lvData);
        // DISABLED turns off both pull directions, so the list is filled only by the single
        // loadData call from onCreate.
        lvData.setMode(PullToRefreshBase.Mode.DISABLED);

        curDate = DateUtil.getCurrDate();
        setText(R.id.tvCurDate, curDate);
        setText(R.id.tvCurWeek, weekStr[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1]);

        getView(R.id.btnInoutLog).setOnClickListener(this);
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        CourseListRequest req = new CourseListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.date = curDate;

        // The charset is given both to the params and to the entity, so the JSON body is sent as
        // UTF-8.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.INOUT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                AttendanceListResponse bean = new Gson().fromJson(resp.result, AttendanceListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // An empty list leaves llNoData visible and sets no adapter, so the
                    // placeholder is what the user sees.
                    if (bean.data.size() > 0) {
                        getView(R.id.llNoData).setVisibility(View.GONE);
                        lvData.setAdapter(new AttendanceLogAdapter(AttendanceActivity.this, bean.data));
                    }
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTopRight1:
                startActivity(new Intent(this, LeaveListActivity.class));
                break;
            case R.id.btnInoutLog:
                Intent it = new Intent(this, WebLoadActivity.class);
                it.putExtra("params_title", "考勤记录");
                StringBuilder sb = new StringBuilder(Api.WAP_ATTENDANCE_DETAIL);
                // Builds WAP_ATTENDANCE_DETAIL?user_id=U&user_type=1; for user 12 that is
                // ?user_id=12&user_type=1.
                sb.append("?user_id=").append(UserInfoManager.getUserId(this)).append("&user_type=1");
                it.putExtra("params_url", sb.toString());
                startActivity(it);
                break;
        }
    }
}
