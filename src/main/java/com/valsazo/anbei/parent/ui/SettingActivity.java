/*
 * Presents two rows, both handled by the single onClick switch on view id. One opens
 * WebLoadActivity with a title and the agreement URL. The other clears the login flag, logs out of
 * the EMClient chat session, then returns RESULT_OK and closes.
 */
package com.valsazo.anbei.parent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.hyphenate.chat.EMClient;

/**
 * Settings: service agreement and log-out. Only log-out returns RESULT_OK, which the caller
 * (MineFragment) takes as log-out.
 */
public class SettingActivity extends BaseTopActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    public void init() {
        initTopBar("设置");
        getView(R.id.llServiceAgreement).setOnClickListener(this);
        getView(R.id.llLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llServiceAgreement:
                // The extra keys must match the ones WebLoadActivity reads from its intent.
                Intent it = new Intent(this, WebLoadActivity.class);
                it.putExtra("params_title", "服务协议");
                it.putExtra("params_url", Api.WAP_SERVICE_AGREEMENT);
                startActivity(it);
                break;
            case R.id.llLogout:
                // Without clearing the flag the login screen would sign in again by itself.
                UserInfoManager.setLoginStatus(this, false);
                // The chat session is ended before the result is set, so the caller learns of
                // log-out only after both the flag and the chat have been handled.
                EMClient.getInstance().logout(true);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
