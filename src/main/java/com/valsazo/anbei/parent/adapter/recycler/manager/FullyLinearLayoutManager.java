/*
 * With a fixed height it measures as LinearLayoutManager does. Otherwise onMeasure takes every row
 * from the recycler and measures it at the list's width, minus paddings, margins and decoration
 * insets, with unlimited height. It adds up the heights and hands each row back to the recycler.
 * The orientation is the LinearLayoutManager default, vertical.
 */
package com.valsazo.anbei.parent.adapter.recycler.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager that measures all of its rows, so that a RecyclerView with
 * wrap_content height can sit inside a scroll view or another list and show every row.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Off: auto measure lays out only the rows that fit the size hint a scroll view passes with an
     * unspecified height; onMeasure below measures them all.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Unless the height is fixed, the height is the sum of all rows (with their decorations).
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int height = getPaddingTop() + getPaddingBottom();
        Rect insets = new Rect();
        // Every row, not only the visible ones, is created or rebound on each measure pass, so the
        // work grows with the item count.
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) row.getLayoutParams();
            calculateItemDecorationsForChild(row, insets);
            row.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight()
                            + lp.leftMargin + lp.rightMargin + insets.left + insets.right, lp.width),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: paddings 8 and 8, and three 40 px rows with no margins and a 1 px bottom
            // inset each, give 16 + 3 × 41 = 139.
            height += row.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            recycler.recycleView(row);
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            // AT_MOST caps the sum at the offered size. UNSPECIFIED, as inside a scroll view,
            // keeps the full sum.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
    }
}
