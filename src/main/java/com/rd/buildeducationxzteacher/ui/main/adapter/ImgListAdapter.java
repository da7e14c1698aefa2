/*
 * Binds a grid of image entries in which the add tile is an ordinary list entry holding the
 * literal "addPhoto", not an extra slot. Each cell is sized as a square from a width computed once
 * in the constructor. The thumbnail and the delete icon both report taps through one
 * OnItemClickListener with the position, and every other entry is handed to GlideUtil for loading.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

public class ImgListAdapter extends CommonAdapter<String> {

    private int itemWidth;

    public ImgListAdapter(Context mContext, List<String> mData, int layoutId) {
        super(mContext, mData, layoutId);
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);
    }

    // 接口
    private OnItemClickListener onItemClickListener;

    /**
     * 点击监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Must be set before any cell is tapped, because both click handlers call it without a
        // null check.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rl_content);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemWidth);
            rlContent.setLayoutParams(lp);
            ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            RelativeLayout.LayoutParams ivItemLayoutParams = (RelativeLayout.LayoutParams) ivItem.getLayoutParams();

            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });

            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });

            // Compares the entry itself, so entries must be non-null. An entry equal to "addPhoto"
            // shows the add icon and hides the delete button; any other value is passed to
            // GlideUtil.load.
            if (getItem(position).equals("addPhoto")) {
                holder.setImageResource(R.id.iv_item, R.mipmap.habit_icon_add);
                holder.setVisible(R.id.iv_delete_pic, View.GONE);
            } else {
                holder.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                GlideUtil.load(mData.get(position), ivItem);
            }
        } catch (Exception e) {
            // Exceptions, such as one from a null entry, are printed and swallowed, leaving the
            // cell partly bound.
            e.printStackTrace();
        }
    }
}
