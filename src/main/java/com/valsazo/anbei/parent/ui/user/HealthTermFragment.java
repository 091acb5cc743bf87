/*
 * Shows a list of health-check entries for the currently stored student. Once the base fragment
 * has inflated the layout, init looks up the list and immediately calls loadData. loadData POSTs a
 * JSON body built from the stored student and user info, with health_type fixed at "2". The
 * response callback fills the time label and hands details_list to HealthTermAdapter. A failed
 * request shows a network-error toast, and a non-success result_code shows the server's
 * result_desc.
 */
package com.valsazo.anbei.parent.ui.user;

import android.view.View;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.HealthTermAdapter;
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

import org.apache.http.entity.StringEntity;

public class HealthTermFragment extends BaseFragment {
    /**
     * Assigned in init before loadData is called, so the response callback can always reach it.
     */
    private ListView lvData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_term;
    }

    @Override
    protected void init(View rootView) {
        lvData = getView(R.id.lvData);
        loadData();
    }

    public void loadData(){
        HealthDetailRequest req = new HealthDetailRequest();
        // Requires a student to have been chosen and stored already, because its id is read
        // directly; appending "" turns the numeric id into the string field the request carries.
        req.student_id = UserInfoManager.getStudentInfo(activity).id+"";
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;
        req.health_type = "2";
        // The UTF-8 charset is set on both the params and the entity. If encoding fails, the
        // exception is only printed and the request is still sent without a body.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.HEALTH_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                HealthDetailResponse bean = new Gson().fromJson(resp.result, HealthDetailResponse.class);
                // A success code with null data leaves the screen unchanged, showing neither a
                // message nor an empty list.
                if (Api.SUCCEED == bean.result_code) {
                    if(bean.data!=null) {
                        // health_time is formatted by DateUtil.getTime in mode 2 and substituted
                        // into the health_morning_time string resource.
                        HealthTermFragment.this.setText(R.id.tvHealthTime, activity.getString(R.string.health_morning_time, DateUtil.getTime(bean.data.health_time, 2)));
                        lvData.setAdapter(new HealthTermAdapter(activity, bean.data.details_list));
                    }
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }
}
