/*
 * Binds a fixed grid of menu entries whose labels come from the string list and whose icons are
 * chosen by position alone. Taps on each cell's head view are passed, with the position, to the
 * listener set through setItemCliclkListener.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

public class MenuMoreAdapter extends CommonAdapter<String> {
    private OnItemClickListener itemCliclkListener;

    public MenuMoreAdapter(Context mContext, List<String> mData, int layoutId) {
        super(mContext, mData, layoutId);

    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {

            holder.setOnClickListener(R.id.item_school_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the listener must be set before the grid is
                    // tapped.
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            // Icons are fixed to positions 0 to 8, so the string list must follow the matching
            // order; the label at position 2, for example, always gets home_icon_food. Positions
            // above 8 match no branch, so neither icon nor label is set and a recycled holder
            // keeps its previous content.
            if (position == 0) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_web);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 1) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_school);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 2) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_food);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 3) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_attendance);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 4) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_growth);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 5) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_pay);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 6) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_course);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 7) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_class);
                holder.setText(R.id.item_head_name, getItem(position));
            } else if (position == 8) {
                holder.setImageResource(R.id.img, R.mipmap.home_icon_emil);
                holder.setText(R.id.item_head_name, getItem(position));
            }

        } catch (Exception e) {
            // Binding errors are printed and swallowed, leaving the cell only partly bound.
            e.printStackTrace();

        }
    }
}
