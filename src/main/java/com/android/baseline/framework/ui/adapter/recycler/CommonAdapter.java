/*
 * Turns a list into RecyclerView rows: onCreateViewHolder inflates the layout for a view type and
 * wraps it, with the context, in a ViewHolder, while binding is left empty for subclasses to fill.
 * When a layout list is set it wins over the single layout id, and the view type picks the entry
 * by index. Since getItemViewType is not overridden here, every row has type 0 and gets the first
 * entry unless a subclass changes that. The list is held by reference, so getItemCount and getItem
 * see its current contents.
 */
package com.android.baseline.framework.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list, with one item layout or (setmItemLayoutIds) one layout per
 * view type, the view type being the index in that list.
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;

    protected List<T> mData;

    private int mItemLayoutId;

    private List<Integer> mItemLayoutIds;

    public CommonAdapter(Context context) {
        this.mContext = context;
    }

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        this.mData = data;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * One layout per view type: getItemViewType(position) is the index in itemLayoutIds.
     */
    public CommonAdapter(Context context, List<T> data, List<Integer> itemLayoutIds) {
        this.mContext = context;
        this.mData = data;
        this.mItemLayoutIds = itemLayoutIds;
    }

    public void setmItemLayoutId(int itemLayoutId) {
        this.mItemLayoutId = itemLayoutId;
    }

    public void setmItemLayoutIds(List<Integer> itemLayoutIds) {
        this.mItemLayoutIds = itemLayoutIds;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDataSource() {
        return mData;
    }

    public void setDataSource(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mItemLayoutIds != null ? mItemLayoutIds.get(viewType) : mItemLayoutId;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter made with the context-only constructor
        // shows nothing until data is set.
        return mData == null ? 0 : mData.size();
    }
}
