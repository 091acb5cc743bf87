/*
 * Keeps one application context in a static field set by init and shows toasts with it. init must
 * run before any show method, since they all read that field.
 */
package com.valsazo.anbei.parent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, shown with the application context given once to init().
 */
public class T {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showShort(String msg) {
        // Toast needs a thread with a looper, normally the main thread; showOnThread posts there
        // for callers on other threads.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError() {
        showShort("网络异常，请稍后再试");
    }

    /**
     * Shows a toast from any thread: it is posted to the main thread. shortToast false shows it
     * long.
     */
    public static void showOnThread(final String msg, final boolean shortToast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, shortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }
}
