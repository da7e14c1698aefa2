/*
 * Lets a MultiTypeSupport choose each row's view type from its item and position, and the layout
 * to inflate for that type, in place of the parent's layout id or list. The 0 handed to the parent
 * is a layout id that is never read, since onCreateViewHolder is replaced.
 */
package com.android.baseline.framework.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.adapter.ViewHolder;

import java.util.List;

/**
 * A CommonAdapter whose layouts come from a MultiTypeSupport.
 */
public class MultiTypeAdapter<T> extends CommonAdapter<T> {

    protected MultiTypeSupport<T> mMultiTypeSupport;

    public MultiTypeAdapter(Context context, List<T> data, MultiTypeSupport<T> multiTypeSupport) {
        super(context, data, 0);
        this.mMultiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiTypeSupport.getItemViewType(getItem(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mMultiTypeSupport.getLayoutId(viewType), parent, false);
        return new ViewHolder(mContext, view);
    }
}
