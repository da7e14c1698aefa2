/*
 * Binds a list of share-target labels to cells showing an icon and a label, choosing the icon from
 * the cell's position. The label comes from the data list, so the caller's list order must match
 * the icon order used here. With isHideClass true, six positions are mapped. Otherwise seven are
 * mapped, with a class-circle icon placed at position 3 and the later icons shifted down by one.
 * Taps on a cell's head view are forwarded with the position.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

public class ShareAdapter extends CommonAdapter<String> {
    private OnItemClickListener itemCliclkListener;
    private boolean isHideClass;

    public ShareAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setHideClass(boolean hideClass) {
        isHideClass = hideClass;
        // Redraws every cell because the icon assigned to each position depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            holder.setOnClickListener(R.id.item_school_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap, as it is called without a null
                    // check.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // Six entries; a position past 5 keeps whatever icon and label the recycled cell
            // already had.
            if (isHideClass) {
                if (position == 0) {
                    holder.setImageResource(R.id.img, R.mipmap.qq_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.we_chat_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.weibo_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.qq_zone_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.we_chat_moment_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 5) {
                    holder.setImageResource(R.id.img, R.mipmap.copy_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            } else {
                // Example: position 3 shows the class-circle icon, and position 4 shows the icon
                // that hidden mode uses at position 3.
                if (position == 0) {
                    holder.setImageResource(R.id.img, R.mipmap.qq_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 1) {
                    holder.setImageResource(R.id.img, R.mipmap.we_chat_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 2) {
                    holder.setImageResource(R.id.img, R.mipmap.weibo_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 3) {
                    holder.setImageResource(R.id.img, R.mipmap.home_class_class_circle);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 4) {
                    holder.setImageResource(R.id.img, R.mipmap.qq_zone_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 5) {
                    holder.setImageResource(R.id.img, R.mipmap.we_chat_moment_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                } else if (position == 6) {
                    holder.setImageResource(R.id.img, R.mipmap.copy_icon);
                    holder.setText(R.id.item_head_name, getItem(position));
                }
            }

        } catch (Exception e) {
            // Any binding failure is only printed, leaving the cell partly bound.
            e.printStackTrace();
        }
    }

}
