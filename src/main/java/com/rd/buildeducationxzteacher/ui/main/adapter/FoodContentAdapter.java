/*
 * Backs the recipe selection list with MealInfo items. This binding sets no text or images itself;
 * it only attaches a click handler to each row, which reports the row position to the listener set
 * through setItemCliclkListener. Any exception during binding is printed and swallowed.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.MealInfo;

import java.util.List;

/**
 *食谱选择适配器
 */
public class FoodContentAdapter extends CommonAdapter<MealInfo> {
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener itemCliclkListener;

    public FoodContentAdapter(Context context, List<MealInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            MealInfo info = mData.get(position);
            holder.setOnClickListener(R.id.item_food_content_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound, so callers look up
                    // the MealInfo in their own list.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
