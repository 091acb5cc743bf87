/*
 * Stand-in written for this project. It replaces EaseTitleBar of the EaseUI kit
 * (com.hyphenate.easeui.widget), which is not available here. It is built in code.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bar with a back entry on the left, the title in the middle and an optional image button on the
 * right.
 */
public class EaseTitleBar extends LinearLayout {

    private final LinearLayout leftLayout;
    private final TextView titleView;
    private final RelativeLayout rightLayout;
    private final ImageView rightImage;

    public EaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF3A7BD5);
        int side = dp(56);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER);
        leftLayout.setClickable(true);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftLayout.addView(back);
        addView(leftLayout, new LayoutParams(side, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightLayout = new RelativeLayout(context);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dp(28), dp(28));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightLayout.addView(rightImage, imageParams);
        addView(rightLayout, new LayoutParams(side, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The TextView that shows the title. */
    public TextView getTitleView() {
        return titleView;
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
