/*
 * Runs once per process before any activity. It hands the application context to T, to
 * ImageLoadManager (whose first getInstance configures the shared loader) and to the IM client.
 */
package com.valsazo.anbei.parent;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.util.T;

/**
 * Sets up the app-wide pieces before any screen runs: toasts, the image loader, the IM client.
 */
public class ParentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        T.init(this);
        ImageLoadManager.getInstance(this);
        EMClient.getInstance().init(this);
    }
}
