/*
 * Binds a grid of local media file paths for upload, plus one trailing cell that acts as the add
 * button. The path list is held by the CommonAdapter base. updateResourceList swaps that list, and
 * setMediaType switches between image mode (the add cell hides at nine entries) and video mode
 * (the add cell hides once one entry exists). The thumbnail and the delete icon both pass taps to
 * one OnItemClickListener with the cell position, so the listener tells them apart by the clicked
 * view's id.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.io.File;
import java.util.List;

/**
 * 图片上传列表Adapter
 */
public class ImageUploadAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;
    private String mediaType = "0";//多媒体类型 0:图片，1:视频
    private int itemWidth;//每个GridView的宽度

    public ImageUploadAdapter(Context mContext, List<String> mData, int layoutId) {
        super(mContext, mData, layoutId);
        // Computed once here and reused for every cell, so each bound cell becomes a square with
        // this side length.
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 5);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up on the next refresh.
     */
    public void updateResourceList(List<String> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Any value other than "0" takes the video branch in onBindViewHolder. The whole grid is
     * rebound so that add-cell visibility follows the new limit.
     */
    public void setMediaType(String mediaType){
        this.mediaType = mediaType;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The extra slot is the add cell. With 3 paths the count is 4, and position 3 shows the
        // add icon.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            final RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rl_content);

            if(mediaType.equals("0")){
                //图片
                List<String> dataSource = getDataSource();
                // The position equal to the list size is the trailing add cell, and it collapses
                // once nine images are present. For example, nine paths give thumbnails at
                // positions 0 to 8 and a hidden cell at position 9.
                if (position == dataSource.size()) {
                    holder.setVisible(R.id.iv_delete_pic,View.GONE);
                    ivItem.setImageResource(R.mipmap.habit_icon_add);
                    if (dataSource.size() >= 9) {
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Visibility is set back explicitly because a recycled holder may come from a
                    // collapsed add cell.
                    rlContent.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_delete_pic,View.VISIBLE);
                    Glide.with(mContext).load(new File(mData.get(position))).into(ivItem);
                }
                holder.setVisible(R.id.iv_video_play,View.GONE);
            }else {
                //视频
                List<String> dataSource = getDataSource();
                if (position == dataSource.size()) {
                    holder.setVisible(R.id.iv_delete_pic,View.GONE);
                    holder.setVisible(R.id.iv_video_play,View.GONE);
                    ivItem.setImageResource(R.mipmap.habit_icon_add);
                    // Video mode allows a single entry, so the add cell collapses as soon as one
                    // path exists.
                    if (dataSource.size() >= 1) {
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlContent.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_delete_pic,View.VISIBLE);
                    holder.setVisible(R.id.iv_video_play,View.VISIBLE);
                    Glide.with(mContext).load(new File(mData.get(position))).into(ivItem);
                }
            }
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            rlContent.setLayoutParams(params);

            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during binding is printed and dropped, leaving the cell only partly
            // bound.
            e.printStackTrace();

        }
    }
}
