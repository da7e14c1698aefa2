/*
 * Extends MoreApplicationAdapter with one extra "更多" cell after the menu cells. Menu cells are
 * bound by the superclass, and the extra cell is bound here and reports its taps through the same
 * listener.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;

import java.util.List;

/**
 * 首页菜单: the menu cells of MoreApplicationAdapter plus one trailing "更多" cell, reported at
 * position getDataSource().size().
 */
public class HomeMenuAdapter extends MoreApplicationAdapter {
    /**
     * A copy of the listener kept here, because this class binds the "更多" cell itself.
     */
    private OnItemClickListener itemCliclkListener;

    public HomeMenuAdapter(Context mContext, List<HomeMenuInfo> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        super.setItemCliclkListener(itemCliclkListener);
        // Kept here as well as passed to the superclass, so menu cells and the "更多" cell report to
        // the same listener.
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getItemCount() {
        // With no data, the grid still holds the "更多" cell alone.
        return getDataSource() == null ? 1 : getDataSource().size() + 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions below the data size are menu cells; the one position left is "更多".
        if (getDataSource() != null && position < getDataSource().size()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        holder.setImageResource(R.id.img, R.mipmap.habit_more);
        holder.setText(R.id.item_head_name, "更多");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    // Reports the "更多" cell at position getDataSource().size(): 5 menus give
                    // position 5, and null data gives 0.
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
