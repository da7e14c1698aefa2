/*
 * Binds a list of GoodsInfo items to recycler rows with the given layout id, leaving all row
 * binding to CommonAdapter. A click listener can be stored through the setter, but
 * onBindViewHolder adds nothing to the superclass binding.
 */
package com.rd.buildeducationxzteacher.ui.shop.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.GoodsInfo;

import java.util.List;

public class SearchAdapter extends CommonAdapter<GoodsInfo> {
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context, List<GoodsInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


}
