/*
 * A vertical layout with a title row above a frame that the fragment manager fills with the page
 * fragments. createView must be called before any other method, since it sets the fragments, the
 * manager and the added flags. Each page switch runs one transaction: it adds the chosen fragment
 * the first time, shows it after that, and hides every other added fragment. Pages therefore keep
 * their state instead of being rebuilt.
 */
package com.valsazo.anbei.parent.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of tab titles over a content area; each title shows its fragment in the content area.
 */
public class MyTabView extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#2C9BEF");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private LinearLayout llTitles;
    private FrameLayout flPages;
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<Fragment> fragments;
    /**
     * Which pages have been handed to the fragment manager (their transactions may still be pending).
     */
    private boolean[] added;
    private FragmentManager fm;
    /**
     * -1 means no page is shown yet, so the first showPageContent call is never skipped.
     */
    private int current = -1;

    public MyTabView(Context context) {
        super(context);
        init(context);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        llTitles = new LinearLayout(context);
        llTitles.setOrientation(HORIZONTAL);
        llTitles.setBackgroundColor(Color.WHITE);
        addView(llTitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        flPages = new FrameLayout(context);
        // FragmentTransaction adds the pages into this container by its id.
        flPages.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pages take all the height below the titles.
        addView(flPages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Builds the tab titles and their pages and shows the first page.
     *
     * @param titles    one single-key map per tab; the key is the title
     * @param fragments the pages, in the order of the titles
     * @param fm        the fragment manager of the hosting activity
     */
    public void createView(List<Map<String, Integer>> titles, List<Fragment> fragments, FragmentManager fm) {
        this.fragments = fragments;
        this.fm = fm;
        // Fresh flags, so a second createView treats every page as not yet added.
        this.added = new boolean[fragments.size()];
        llTitles.removeAllViews();
        titleViews.clear();
        // Resetting current lets showPageContent(0) below run even if page 0 was shown before.
        current = -1;

        // 12 dp of vertical padding, e.g. 36 px at density 3.
        int padding = dp2px(12);
        for (int i = 0; i < titles.size(); i++) {
            // Only the first key of each map is read; its Integer value is not used here.
            String title = titles.get(i).keySet().iterator().next();
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(COLOR_NORMAL);
            tv.setPadding(0, padding, 0, padding);
            tv.setClickable(true);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPageContent(index);
                }
            });
            // Zero width with weight 1 splits the row evenly among the titles.
            llTitles.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titleViews.add(tv);
        }

        showPageContent(0);
    }

    /**
     * Shows the page at index and marks its title.
     */
    public void showPageContent(int index) {
        // A tap on the current tab does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == index) {
                // The flag is set when the add is queued, so a quick second switch shows the page
                // instead of adding it again, even before commit has run.
                if (added[i]) {
                    ft.show(f);
                } else {
                    ft.add(flPages.getId(), f);
                    added[i] = true;
                }
            } else if (added[i]) {
                ft.hide(f);
            }
        }
        // commit is asynchronous: the fragments change on a later pass of the main thread.
        ft.commit();
        current = index;

        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Changes the title of a tab.
     */
    public void setTitle(int index, String title) {
        titleViews.get(index).setText(title);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 1.5 gives
        // 18.5, which truncates to 18.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
