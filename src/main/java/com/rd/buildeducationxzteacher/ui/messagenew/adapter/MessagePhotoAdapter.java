/*
 * Binds a grid of picked media paths plus one trailing add cell, in image mode or video mode as
 * chosen by setMediaType. Each path cell shows the loaded image with a delete icon, and in video
 * mode also a play icon. The add cell is hidden once the mode's limit is reached: nine images or
 * one video. updateResourceList swaps in a new path list and refreshes. Clicks on a cell's image
 * and on its delete icon both go to the same listener with the cell's position.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

public class MessagePhotoAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;
    /**
     * Square cell size in pixels, computed once in the constructor and applied to every cell's
     * content layout.
     */
    private int itemWidth;

    private String mediaType = "0";//0：图片 1：视频

    public MessagePhotoAdapter(Context context, List<String> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateResourceList(List<String> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // after the next refresh.
        this.mData = list;
        this.notifyDataSetChanged();
    }

    public void setMediaType(String seditType){
        // A refresh is needed because the add cell's icon and limit both depend on the mode.
        mediaType = seditType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // one extra cell for the add button
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        super.onBindViewHolder(vh, position);
        try {
            ImageView imageView = (ImageView) vh.getView(R.id.iv_item);
            RelativeLayout relativeLayout = (RelativeLayout) vh.getView(R.id.rl_content);
            // Any value other than "0" is treated as video.
            if(mediaType.equals("0")){
                List<String> dataSource = getDataSource();
                // The add cell sits at the index equal to the list size; with 3 images, positions
                // 0 to 2 show images and position 3 shows the add icon.
                if (position == dataSource.size()) {
                    vh.setVisible(R.id.iv_delete_pic, View.GONE);
                    imageView.setImageResource(R.mipmap.task_pic);
                    // At 9 or more images the add cell is hidden, so no more can be added from the
                    // grid.
                    if (dataSource.size() >= 9) {
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                    vh.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                    GlideUtil.glideLoader(mContext, mData.get(position), R.mipmap.image_default, R.mipmap.image_default, imageView);
                }
                vh.setVisible(R.id.iv_video_play,View.GONE);
            }else{
                List<String> dataSource = getDataSource();
                if (position == dataSource.size()) {
                    vh.setVisible(R.id.iv_delete_pic, View.GONE);
                    vh.setVisible(R.id.iv_video_play,View.GONE);
                    imageView.setImageResource(R.mipmap.habit_icon_add);
                    // Video mode allows one item: as soon as one path is present, the add cell is
                    // hidden.
                    if (dataSource.size() >= 1) {
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                    vh.setVisible(R.id.iv_delete_pic, View.VISIBLE);
                    vh.setVisible(R.id.iv_video_play, View.VISIBLE);
                    GlideUtil.glideLoader(mContext, mData.get(position), R.mipmap.image_default, R.mipmap.image_default, imageView);
                }
            }
            // Set on every bind, so a recycled cell always gets the same square size.
            relativeLayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // Same listener and position as the image click; the view passed in lets the listener
            // tell a delete from an open or an add.
            vh.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
