/*
 * The login flag is read on every click, not when the wrapper is made, so logging in or out takes
 * effect at once. Each constructor fills only one of the two wrapped listeners, so for a logged-in
 * user only the matching callback does anything. A logged-out user gets LoginActivity from either
 * callback.
 */
package com.valsazo.anbei.parent.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.ui.user.LoginActivity;

/**
 * Wraps a click listener so that it runs only for a logged-in user; otherwise the login screen
 * opens.
 */
public class OnLoginClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final Context context;
    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public OnLoginClickListener(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    public OnLoginClickListener(Context context, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (UserInfoManager.isLogin(context)) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else {
            toLogin();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserInfoManager.isLogin(context)) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        // The login screen opens over the current one. The clicked action is neither run nor
        // remembered for after login.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
