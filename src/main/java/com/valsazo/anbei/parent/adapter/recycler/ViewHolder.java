/*
 * Wraps one item view. getView finds a child once and keeps it in a SparseArray by id, and the
 * setters use it and return this so calls chain. setImageByURL takes its context from the item
 * view, so the holder keeps none of its own.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.anbei.parent.manager.ImageLoadManager;

/**
 * Row holder of BaseRecyclerAdapter: caches the views looked up in its item view.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageByURL(int viewId, String url) {
        ImageLoadManager.getInstance(itemView.getContext()).displayImage(url, (ImageView) getView(viewId));
        return this;
    }
}
