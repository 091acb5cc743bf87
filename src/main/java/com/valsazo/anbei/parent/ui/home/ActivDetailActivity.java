/*
 * Shows one activity's detail page in an embedded web fragment and lets the parent sign up for it.
 * The ActivInfo passed in the launching intent sets both the page URL and the starting state of
 * the join button. When join succeeds, the button switches to its joined state and a MessageEvent
 * with code 259 is posted on the default EventBus. init looks views up in the inflated layout, so
 * it must run after setContentView.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ActivInfo;
import com.valsazo.anbei.parent.network.request.ActivDetailRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.WebLoadFragment;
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

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

/**
 * 活动详情
 *
 */
public class ActivDetailActivity extends BaseTopActivity implements View.OnClickListener {

    private Button btnJoin;

    private ActivInfo activInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activ_detail);
        init();
    }

    public void init() {
        // The launching intent must carry an ActivInfo under "data", because init reads its id and
        // is_join straight away.
        activInfo = (ActivInfo)getIntent().getSerializableExtra("data");
        initTopBar("活动详情");
        // Values are appended without URL encoding, giving
        // WAP_ACTIV_DETAIL?school_id=S&user_id=U&active_id=A; for example, school 5, user 12 and
        // activity 30 give ?school_id=5&user_id=12&active_id=30.
        StringBuffer sb = new StringBuffer(Api.WAP_ACTIV_DETAIL);
        sb.append("?school_id=").append(UserInfoManager.getUserInfo(this).school_id)
          .append("&user_id=").append(UserInfoManager.getUserId(this))
          .append("&active_id=").append(activInfo.id);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The detail page itself is rendered by WebLoadFragment inside flContent; this activity
        // only adds the native join button below it.
        t.replace(R.id.flContent, WebLoadFragment.getInstance(sb.toString())).commit();
        btnJoin = (Button)getView(R.id.btnJoin);
        updateBtnStatus(activInfo.is_join);
    }

    /**
     * Only 0 counts as not joined and gives an enabled button with a click listener; any other
     * value disables it. This is why join passes 1 after success.
     */
    public void updateBtnStatus(int isJoin) {
        if (0 == isJoin) {
            btnJoin.setEnabled(true);
            btnJoin.setText("我要报名");
            btnJoin.setOnClickListener(this);
        } else {
            btnJoin.setEnabled(false);
            btnJoin.setText("已报名");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnJoin:
                join(activInfo);
                break;
        }
    }

    /**
     * Shows a blocking progress dialog and posts the user id and activity id as a JSON body to
     * ACTIV_JOIN; both callbacks dismiss the dialog before doing anything else.
     */
    public void join(ActivInfo item) {
        ProgressDialogUtil.showProgressDlg(this, "报名中");
        ActivDetailRequest req = new ActivDetailRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.active_id = item.id;

        RequestParams params = new RequestParams();
        try {
            // No charset is passed here. If building the entity throws, the trace is only printed
            // and the request is still sent without this body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.ACTIV_JOIN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's description is shown whether the join succeeded or not.
                T.showShort(bean.result_desc);
                // On success the button is updated locally without reloading the web page, and the
                // event is posted so listeners elsewhere learn of the change.
                if (Api.SUCCEED == bean.result_code) {
                    updateBtnStatus(1);
                    EventBus.getDefault().post(new MessageEvent(259, 0, null));
                }
            }
        });
    }
}
