/*
 * Subclasses call putItemLayoutId for each view type they use. onCreateViewHolder inflates the
 * layout registered for the type, and onBindViewHolder passes the item at the position to onBind,
 * then attaches a click listener that reports the row's current adapter position. The adapter
 * holds the list it was given, so removals change the caller's list.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses register their item layouts with
 * putItemLayoutId and fill a row in onBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * getItemViewType is not overridden, so every row asks for type 0. A subclass therefore
     * registers its layout under this value.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;

    protected Context mContext;
    protected List<T> mData;
    private final SparseIntArray layoutIds = new SparseIntArray();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    protected void putItemLayoutId(int viewType, int layoutResId) {
        layoutIds.put(viewType, layoutResId);
    }

    /**
     * Fills one row with its item.
     */
    public abstract void onBind(ViewHolder holder, T item, int position);

    public List<T> getmData() {
        return mData;
    }

    /**
     * Removes the item at position and redraws the whole list, so that rows bound earlier get
     * their new positions.
     */
    public void remove(int position) {
        // The position must lie in 0..size-1, or List.remove throws before anything is redrawn.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Takes the item out of the data; the caller notifies the list.
     */
    public void remove(T item) {
        mData.remove(item);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener l) {
        this.onRecyclerItemClickListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type makes SparseIntArray.get return 0, which names no layout, so
        // inflation throws.
        View view = LayoutInflater.from(mContext).inflate(layoutIds.get(viewType), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        onBind(holder, mData.get(position), position);
        // The listener is read at click time, so one set after binding still fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onRecyclerItemClicked(BaseRecyclerAdapter.this, v,
                            holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position);
    }
}
