/*
 * Shows album videos as square grid cells with their thumbnails and a play icon that is always
 * visible. Edit mode works as in the photo grid: isPhotoEdit controls the selection marker when a
 * cell is bound and decides what a tap does. While editing, a tap flips the item's selected flag
 * and redraws the list; otherwise it starts the video player with that item's video URL.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;

import java.util.List;

/**
 * description :班级成长 - 全部相册 - 视频详情
 */
public class AlbumDetailVideoAdapter extends CommonAdapter<AllVideoInfo> {

    private Context mContext;

    //点击接口
    private OnItemClickListener itemCliclkListener;

    /**
     * Side length of the square cell, computed once in the constructor.
     */
    private int itemWidth;

    /**
     * Read on every bind and on every tap; setPhotoEdit is the way to change it so that bound
     * cells are redrawn.
     */
    private boolean isPhotoEdit = false;

    public AlbumDetailVideoAdapter(Context context, List<AllVideoInfo> mValues, int layout) {
        super(context, mValues, layout);
        this.mContext = context;

        itemWidth = APKUtil.getGridItemWidth(context, 4, 20, 20, 0);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setPhotoEdit(boolean photoEdit) {
        isPhotoEdit = photoEdit;

        // Full rebind so the selection markers of visible cells appear or disappear at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        try {
            final AllVideoInfo info = getItem(position);

            final ImageView ivPhoto = holder.getView(R.id.iv_photo);

            //设置图片的宽高
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            ivPhoto.setLayoutParams(layoutParams);

            // The cell loads the video's thumbnail image, not the video itself.
            Glide.with(mContext).load(info.getVideoInfo().getVideoThumbnailImageUrl()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(ivPhoto);

            //视频播放
            holder.setVisible(R.id.iv_play, View.VISIBLE);

            //可操作状态图标
            holder.setVisible(R.id.iv_select, isPhotoEdit);

            // Set on every bind because recycled holders would otherwise show another item's
            // selection.
            holder.setSelected(R.id.iv_select, info.isSelected());

            //添加监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Evaluated at tap time, so a cell bound before a mode change still follows
                    // the current mode.
                    if (isPhotoEdit) {
                        info.setSelected(!info.isSelected());

                        notifyDataSetChanged();
                    } else {
                        // Outside edit mode a tap opens the player with the full video URL from
                        // the same video info that supplied the thumbnail.
                        VideoPlayActivity.actionStart(getContext(), info.getVideoInfo().getVideoUrl());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
