/*
 * Stand-in written for this project. It replaces PullToRefreshGridView of the PullToRefresh
 * library (com.handmark.pulltorefresh.library), which is not available here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull to refresh around a GridView: 3 columns unless the layout sets android:numColumns.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        grid.setNumColumns(a.getInt(0, 3));
        a.recycle();
        return grid;
    }
}
