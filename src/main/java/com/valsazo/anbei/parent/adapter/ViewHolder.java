/*
 * The first time a row is needed, the constructor inflates it and stores the holder in the row's
 * tag. Later, get reads that holder back from a recycled row, so one holder and its view cache
 * stay with the row for its whole life. Setters find views through getView and return the holder
 * so calls can be chained.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.anbei.parent.manager.ImageLoadManager;

/**
 * Row holder of CommonAdapter: keeps the row view and caches the views looked up in it.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private final Context context;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Inflating with the parent but attachToRoot false applies the layout's own layout params
        // without adding the row; the ListView adds it itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates a new row with its holder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row always carries a holder in its tag, since only the constructor creates
        // rows for this adapter.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A view missing from the row is stored as null, so every later call for that id searches
        // the row again.
        if (view == null) {
            view = convertView.findViewById(viewId);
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
        ImageLoadManager.getInstance(context).displayImage(url, (ImageView) getView(viewId));
        return this;
    }
}
