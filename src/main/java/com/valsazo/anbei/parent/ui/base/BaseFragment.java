/*
 * Gives subclasses a fixed creation order. onAttach stores the host activity. onCreateView then
 * inflates getLayoutId(), stores the root, and only after that calls init. As a result,
 * getView(int) calls made inside init find views in that root.
 */
package com.valsazo.anbei.parent.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the app's fragments: inflates getLayoutId(), keeps the root and hands it to init().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so the host must be an Activity.
     */
    protected Activity activity;
    private View rootView;

    protected abstract int getLayoutId();

    /**
     * Called once the layout is inflated; getView(int) already works here.
     */
    protected abstract void init(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Finds a view of this fragment's layout by id, typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (V) rootView.findViewById(id);
    }

    protected void setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
    }
}
