/*
 * Hosts an ActivFragment in flContent under a titled top bar, passing ActivFragment.TYPE_MY under
 * the "type" argument.
 */
package com.valsazo.anbei.parent.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.ui.main.ActivFragment;

/**
 * 我的活动
 */
public class ActivActivity extends BaseTopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activ);
        init();
    }

    public void init() {
        initTopBar("我的活动");
        ActivFragment fragment = new ActivFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The arguments are attached before commit so the fragment has TYPE_MY when it is created.
        bundle.putInt("type", ActivFragment.TYPE_MY);
        fragment.setArguments(bundle);
        // replace removes any fragment already in flContent, so calling init again swaps the
        // fragment rather than stacking a second one.
        fragmentTransaction.replace(R.id.flContent, fragment).commit();
    }
}
