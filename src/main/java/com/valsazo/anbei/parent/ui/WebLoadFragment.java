/*
 * Wraps one WebView. getInstance stores the URL in the arguments bundle. init, called by
 * BaseFragment after inflating, enables JavaScript and loads that URL. refreshWeb reloads whatever
 * page the WebView currently shows.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseFragment;

/**
 * Web page loading: shows one url in a WebView.
 */
public class WebLoadFragment extends BaseFragment {

    /**
     * Assigned only in init, so refreshWeb needs the view to have been created first.
     */
    private WebView webView;

    /**
     * A fragment that loads the given url.
     */
    public static WebLoadFragment getInstance(String url) {
        WebLoadFragment fragment = new WebLoadFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments rather than a field lets it survive the fragment being
        // recreated by the system.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_load;
    }

    @Override
    protected void init(View rootView) {
        webView = (WebView) getView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
    }

    /**
     * Loads the page again (after a change the page shows, e.g. praise or collect).
     */
    public void refreshWeb() {
        webView.reload();
    }
}
