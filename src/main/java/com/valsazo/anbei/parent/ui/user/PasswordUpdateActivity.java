/*
 * Resets the account password using an SMS verification code. A CountDownButton requests the code
 * for the entered mobile and keeps the message id that submit later sends. The activity forwards
 * its onStart and onStop to that button. Submit validates the fields, then POSTs the message id,
 * code, mobile and new password as JSON. The server's result_desc is always shown, and the screen
 * closes only on success.
 */
package com.valsazo.anbei.parent.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.PwdUpdateRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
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

public class PasswordUpdateActivity extends BaseTopActivity implements View.OnClickListener {
    private EditText edMobile, edVCode, edPwd1, edPwd2;
    /**
     * Holds the id of the last requested code (getVCodeId). Submit reads it, so a code should have
     * been requested through this button first.
     */
    private CountDownButton btnVCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        init();
    }

    public void init() {
        initTopBar("设置密码");
        edMobile = getView(R.id.edAccountMobile);
        edVCode = getView(R.id.edAccountVCode);
        edPwd1 = getView(R.id.edAccountPwd1);
        edPwd2 = getView(R.id.edAccountPwd2);

        btnVCode = getView(R.id.btnVCode);
        // The flag is set before any click, so every code request from this screen is made with
        // is_find = 1.
        btnVCode.is_find = 1;
        btnVCode.setOnClickListener(this);
        getView(R.id.btnSubmit).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVCode:
                // checkEditEmpty returns true when the field is empty and shows the given message,
                // hence the negation.
                if (!ViewUtil.checkEditEmpty(edMobile, "请输入手机号")) {
                    btnVCode.getVCode(edMobile.getText().toString(), null);
                }
                break;
            case R.id.btnSubmit:
                if (!ViewUtil.checkEditEmpty(edMobile, "请输入手机号") && !ViewUtil.checkEditEmpty(edVCode, "请输入验证码")) {
                    // Only a minimum of 6 characters is checked here; no upper length bound is
                    // applied.
                    if (TextUtils.isEmpty(edPwd1.getText().toString()) || edPwd1.getText().toString().length() < 6) {
                        ViewUtil.showEditError(edPwd1, "请输入6-20位密码");
                    } else if (!edPwd1.getText().toString().equals(edPwd2.getText().toString())) {
                        ViewUtil.showEditError(edPwd2, "密码不一致");
                    } else {
                        submit();
                    }
                }
                break;
        }
    }

    public void submit() {
        ProgressDialogUtil.showProgressDlg(this, "请求中");
        PwdUpdateRequest req = new PwdUpdateRequest();
        req.msg_id = btnVCode.getVCodeId();
        req.msg_code = edVCode.getText().toString();
        req.mobile = edMobile.getText().toString();
        // The new password is sent as typed, without the triple MD5 that LoginActivity applies
        // before sending.
        req.password = edPwd1.getText().toString();

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.PASSWORD_UPDATE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The description is shown for both outcomes; on failure the form stays filled so
                // the user can correct it and resubmit.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                // The fields keep their contents, so the user can resubmit without re-entering
                // them.
                T.showNetworkError();
            }
        });
    }
}
