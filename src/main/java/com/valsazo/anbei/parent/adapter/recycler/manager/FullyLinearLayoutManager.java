package com.valsazo.anbei.parent.adapter.recycler.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures all of its rows, so that a RecyclerView with
 * wrap_content height can sit inside a scroll view or another list and show every row.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Auto measure lays out every row when the height is not fixed, and takes their total height.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
