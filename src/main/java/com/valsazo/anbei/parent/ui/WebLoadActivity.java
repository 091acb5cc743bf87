/*
 * Reads a title and a URL from the launching intent. It puts the title in the top bar and places a
 * WebLoadFragment for the URL into flContent.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;

/**
 * A web page: extras "params_title" (the title) and "params_url" (the page).
 */
public class WebLoadActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        init();
    }

    public void init() {
        initTopBar(getIntent().getStringExtra("params_title"));
        String url = getIntent().getStringExtra("params_url");
        // replace rather than add, so when onCreate runs again on recreation the restored page is
        // swapped out instead of a second one stacking on it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, WebLoadFragment.getInstance(url)).commit();
    }
}
