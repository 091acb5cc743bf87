/*
 * Adds a generic findViewById wrapper so callers assign views without casting. A wrong target type
 * fails with ClassCastException at the assignment, and an id missing from the content gives null.
 */
package com.valsazo.anbei.parent.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's activities: a support FragmentActivity with a generic view lookup.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Finds a view of the content by id, typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) findViewById(id);
    }
}
