/*
 * Subclasses supply one row layout and a convert() that fills a row. getView takes a holder from
 * ViewHolder.get, which reuses a recycled row or inflates a new one, then passes it to convert
 * with the item at that position. The adapter holds the very list it was given, so remove and
 * getmData change the caller's list, and the caller must notify the list afterwards.
 */
package com.valsazo.anbei.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of items, each row inflated from one layout and filled by convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    /**
     * Fills one row with its item.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getmData() {
        return mData;
    }

    /**
     * Takes the item out of the data; the caller redraws the list.
     */
    public void remove(T item) {
        mData.remove(item);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
