/*
 * Binds the shared top bar views from the current content view and offers small helpers for text
 * and image views. initTopBar must run after setContentView, since it finds the bar views by id
 * there. After that, subclasses use llTopBack, tvTopTitle and btnTopRight1 directly, for example
 * to show and label the right button.
 */
package com.valsazo.anbei.parent.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.ImageLoadManager;

/**
 * Base of the screens with the included top bar (layout_top_bar): back, title and one right button.
 */
public class BaseTopActivity extends BaseFragmentActivity {

    protected View llTopBack;
    protected TextView tvTopTitle;
    protected Button btnTopRight1;

    /**
     * Binds the top bar of the content and shows the title. Back finishes the screen unless a
     * subclass sets its own listener afterwards. May be called again to change the title.
     */
    protected void initTopBar(String title) {
        llTopBack = findViewById(R.id.llTopBack);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        btnTopRight1 = (Button) findViewById(R.id.btnTopRight1);
        // On a repeated call, this check keeps a listener that a subclass attached earlier from
        // being replaced by the default finish.
        if (!llTopBack.hasOnClickListeners()) {
            llTopBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tvTopTitle.setText(title);
    }

    protected void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    protected void setImageByURL(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Loading is handed to ImageLoadManager, obtained with this activity as its context.
        ImageLoadManager.getInstance(this).displayImage(url, iv);
    }
}
