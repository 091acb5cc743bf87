/*
 * Only the measure mode changes. Layout and the span count come from GridLayoutManager, and the
 * count is passed straight to it.
 */
package com.valsazo.anbei.parent.adapter.recycler.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager that measures all of its rows, so that a RecyclerView with wrap_content
 * height can sit inside a scroll view and show every cell.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Auto measure lays out every row when the height is not fixed, and takes their total height.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
