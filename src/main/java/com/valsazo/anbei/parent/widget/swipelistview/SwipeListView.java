package com.valsazo.anbei.parent.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with a swipe mode setting. Only mode 0 (no swiping) is used, so rows behave as in a
 * plain ListView.
 */
public class SwipeListView extends ListView {
    /**
     * 0: rows cannot be swiped.
     */
    private int swipeMode;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }
}
