/*
 * Shows a fixed 支付结果 screen whose only action is the btnBack button, which closes it. init runs
 * after setContentView because it looks the button up in the inflated layout.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;

/**
 * The payment result: shown after a payment succeeded.
 */
public class PayResultActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        init();
    }

    public void init() {
        initTopBar("支付结果");
        getView(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
