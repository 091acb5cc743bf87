/*
 * Shows today's morning health check for the current child. init records today's date in
 * yyyy-MM-dd form and calls loadData. loadData posts the student id, the school id, a fixed health
 * type and that date to the health-detail endpoint. On a success code with data, it shows the
 * check time and sets a HealthDailyAdapter over the detail rows. No progress dialog is shown; only
 * network errors and server failure descriptions reach the user.
 */
package com.valsazo.anbei.parent.ui.user;

import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.HealthDailyAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.HealthDetailRequest;
import com.valsazo.anbei.parent.network.response.HealthDetailResponse;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;

public class HealthDailyFragment extends BaseFragment {

    private ListView lvData;

    /**
     * Set once in init, so every later loadData call asks for the same day, even after midnight.
     */
    private String dateStr;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_daily;
    }

    @Override
    protected void init(View rootView) {
        lvData = (ListView) getView(R.id.lvData);
        // Formats with the device's default locale and time zone, giving a four-digit year, then a
        // two-digit month and a two-digit day joined by dashes.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        loadData();
    }

    public void loadData() {
        HealthDetailRequest req = new HealthDetailRequest();
        // The student comes from the stored student info, so it follows whichever child was last
        // picked.
        req.student_id = UserInfoManager.getStudentInfo(activity).id + "";
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;
        req.health_type = "1";
        req.health_date = dateStr;
        RequestParams params = new RequestParams("utf-8");
        try {
            // The JSON body is sent as UTF-8, matching the charset set on the params.
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.HEALTH_DETAIL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                HealthDetailResponse bean = new Gson().fromJson(resp.result, HealthDetailResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // A success with no data leaves the time text and the list untouched, with no
                    // message.
                    if (bean.data != null) {
                        // The check time is formatted by DateUtil.getTime with style 2 and
                        // inserted into the health_morning_time string resource.
                        setText(R.id.tvHealthTime, activity.getString(R.string.health_morning_time,
                                DateUtil.getTime(bean.data.health_time, 2)));
                        // A new adapter over the returned detail rows replaces any earlier one.
                        lvData.setAdapter(new HealthDailyAdapter(activity, bean.data.details_list));
                    }
                }
                else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }
}
