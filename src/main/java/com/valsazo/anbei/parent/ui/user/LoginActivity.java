/*
 * Login screen that handles both manual and automatic sign-in. onCreate puts LoadingActivity on
 * top unless the intent carries logout=true, fills the fields from saved credentials, then
 * auto-logs in if a login status is stored. Login is two steps. First, a JSON POST to the server;
 * on success the credentials and school name are stored. Second, a login to the EMClient IM
 * service with the default student's IM account. Only after the IM login succeeds are the user
 * info and login status saved, MainActivity opened, and both this screen and LoadingActivity
 * finished.
 */
package com.valsazo.anbei.parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.LoginRequest;
import com.valsazo.anbei.parent.network.response.LoginResponse;
import com.valsazo.anbei.parent.ui.LoadingActivity;
import com.valsazo.anbei.parent.ui.MainActivity;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.MD5Utils;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class LoginActivity extends BaseTopActivity implements View.OnClickListener {
    private EditText edMobile, edPassword;
    private Button btnLogin;
    /**
     * Static, so other screens can read it. It stays null until a server login in this process
     * succeeds.
     */
    public static String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a normal launch LoadingActivity covers this screen, and login success later closes it
        // through LoadingActivity.instance. A logout intent skips it, so the form is visible
        // straight away.
        if (!getIntent().getBooleanExtra("logout", false)) {
            startActivity(new Intent(this, LoadingActivity.class));
        }
        setContentView(R.layout.activity_login);
        init();
        // Must follow init, because login disables btnLogin, which init assigns.
        checkLogin();
    }

    public void init() {
        edMobile = getView(R.id.edLoginMobile);
        edPassword = getView(R.id.edLoginPassword);
        btnLogin = getView(R.id.btnLogin);
        ViewUtil.setEditWithClearButton(edMobile, R.drawable.btn_close_gray);
        ViewUtil.setEditWithClearButton(edPassword, R.drawable.btn_close_gray);
        btnLogin.setOnClickListener(this);
        getView(R.id.tvFindPwd).setOnClickListener(this);
        edMobile.setText(UserInfoManager.getUserName(this));
        edPassword.setText(UserInfoManager.getClearPwd(this));
    }

    private void checkLogin() {
        // The stored password is already hashed, so it is passed as pwd unchanged rather than
        // hashed again. The stored clear password goes along so it can be saved again after
        // success.
        if (UserInfoManager.isLogin(this)) {//自动登录
            login(UserInfoManager.getUserName(this), UserInfoManager.getUserPwd(this), UserInfoManager.getClearPwd(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if (TextUtils.isEmpty(edMobile.getText().toString())) {
                    T.showShort("请填写手机号");
                } else if (TextUtils.isEmpty(edPassword.getText().toString())) {
                    T.showShort("请填写密码");
                } else {
                    String pwd = edPassword.getText().toString();
                    // Hashes three times, MD5(MD5(MD5(text))). The result is what gets sent and
                    // stored by setUserPwd, which is why auto-login can reuse the stored value
                    // directly.
                    for (int i = 0; i < 3; i++) {
                        pwd = MD5Utils.getMD5String(pwd);
                    }
                    login(edMobile.getText().toString(), pwd, edPassword.getText().toString());
                }
                break;
            case R.id.tvFindPwd:
                startActivity(new Intent(this, PasswordUpdateActivity.class));
                break;
        }
    }

    public void login(final String account, final String pwd, final String clearPwd) {
        ProgressDialogUtil.showProgressDlg(this, "加载用户信息");
        // Blocks repeat taps while the request is pending. Both HTTP callbacks re-enable the
        // button before anything else.
        btnLogin.setEnabled(false);
        LoginRequest req = new LoginRequest();
        req.account = account;
        req.password = pwd;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.PARENT_LOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                btnLogin.setEnabled(true);
                // A non-200 status or a null body dismisses the dialog and re-enables the button
                // but shows no message.
                if (resp.statusCode == 200 && resp.result != null) {
                    final LoginResponse bean = new Gson().fromJson(resp.result, LoginResponse.class);
                    if (Api.SUCCEED == bean.result_code) {
                        // The credentials are saved before the IM login, so they persist even if
                        // it fails. The login status is set only after the IM login succeeds, so
                        // checkLogin auto-logs in only after a complete earlier login.
                        UserInfoManager.setUserPwd(LoginActivity.this, pwd);
                        UserInfoManager.setClearPwd(LoginActivity.this, clearPwd);
                        UserInfoManager.setUserName(LoginActivity.this, account);
                        LoginActivity.schoolName = bean.data.school_name;
                        // A second progress dialog covers the IM phase; the first was dismissed
                        // when the HTTP response arrived.
                        ProgressDialogUtil.showProgressDlg(LoginActivity.this, "登录中");
                        // Requires bean.data and its default_student to be non-null; the IM
                        // account comes from the default student, not from the parent account.
                        EMClient.getInstance().login(bean.data.default_student.im_user_account, "<IM_PASSWORD>", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                ProgressDialogUtil.dismissProgressDlg();
                                Log.e("", "环信login succeed");
                                EMClient.getInstance().updateCurrentUserNick(bean.data.account);
                                UserInfoManager.saveUserInfo(LoginActivity.this, bean.data);
                                UserInfoManager.setLoginStatus(LoginActivity.this, true);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                                // The instance may be null when LoadingActivity was never started,
                                // as on the logout path.
                                if (LoadingActivity.instance != null) {
                                    LoadingActivity.instance.finish();
                                }
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                // The first progress report already dismisses the dialog.
                                ProgressDialogUtil.dismissProgressDlg();
                                Log.e("", s);
                            }

                            @Override
                            public void onError(int i, String s) {
                                ProgressDialogUtil.dismissProgressDlg();
                                Log.e("", "环信login error " + s);
                                // The login button was re-enabled in the HTTP callback, so the
                                // user can tap it to try again.
                                T.showOnThread("环信login error " + s, true);
                            }
                        });
                    } else {
                        T.showShort(bean.result_desc);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                btnLogin.setEnabled(true);
                T.showNetworkError();
            }
        });
    }
}
