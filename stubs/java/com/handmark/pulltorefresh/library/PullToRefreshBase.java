/*
 * Stand-in written for this project. It replaces PullToRefreshBase of the PullToRefresh library
 * (com.handmark.pulltorefresh.library), which is not available here. Only what the app calls is
 * provided; there is no pull animation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A layout holding one refreshable view. A drag down while that view shows its start, or up while
 * it shows its end, further than a short distance, asks the listener to refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** How far a drag must go, in dp, to count as a pull. */
    private static final int PULL_DISTANCE_DP = 48;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;

    private float downY;
    private boolean readyAtStart;
    private boolean readyAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Creates the view this layout holds; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends the running refresh, so the next pull refreshes again. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    /**
     * Children declared inside this layout in XML go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    /**
     * Watches the drags without taking them, so the refreshable view still scrolls and clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                readyAtStart = isReadyForPullStart();
                readyAtEnd = isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy >= pullDistance && readyAtStart
                        && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                    refresh(true);
                } else if (-dy >= pullDistance && readyAtEnd
                        && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                    refresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void refresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        if (onRefreshListener != null) {
            if (fromStart) {
                refreshing = true;
                onRefreshListener.onRefresh(this);
            }
        } else if (onRefreshListener2 != null) {
            refreshing = true;
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
