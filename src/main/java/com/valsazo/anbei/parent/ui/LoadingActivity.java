/*
 * onCreate records the activity in the static instance, starts the start-page request and
 * schedules closeTask to finish after SHOW_TIME. If the request succeeds with at least one page,
 * the first page's image is loaded into ivStartPage. onDestroy cancels a pending close and clears
 * instance only while it still points to this activity, so a newer splash keeps its reference.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.StartPagesRequest;
import com.valsazo.anbei.parent.network.response.StartPagesResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * The splash over the login form. It closes itself after its time and uncovers the login form;
 * a successful automatic login finishes it sooner through {@link #instance}.
 */
public class LoadingActivity extends BaseTopActivity {

    /**
     * The splash while it is alive, else null.
     */
    public static LoadingActivity instance;

    /**
     * How long the splash stays at most.
     */
    private static final long SHOW_TIME = 2000;

    private ImageView ivStartPage;
    /**
     * Bound to the main looper, so closeTask runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        instance = this;
        ivStartPage = (ImageView) getView(R.id.ivStartPage);
        loadStartPages();
        // The timer starts at once and does not wait for the request, so a slow image may arrive
        // after the splash has closed.
        handler.postDelayed(closeTask, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a pending closeTask from calling finish again after the
        // splash was closed early.
        handler.removeCallbacks(closeTask);
        if (instance == this) {
            instance = null;
        }
    }

    public void loadStartPages() {
        StartPagesRequest req = new StartPagesRequest();
        RequestParams params = new RequestParams();
        try {
            // The body is the request serialized as JSON. If encoding fails, the trace is printed
            // and the request is sent without that body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.START_PAGES, params, new RequestCallBack<String>() {
            // Without start pages the splash just stays plain.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                StartPagesResponse bean = new Gson().fromJson(resp.result, StartPagesResponse.class);
                // Only the first start page is shown. Another result code or an empty list leaves
                // the image as the layout set it.
                if (Api.SUCCEED == bean.result_code && bean.data != null && bean.data.size() > 0) {
                    ImageLoadManager.getInstance(LoadingActivity.this).displayImage(bean.data.get(0).img_url, ivStartPage);
                }
            }
        });
    }
}
