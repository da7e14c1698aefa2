/*
 * Shows recent media in three nested levels: each outer row is a year holding a vertical list of
 * months, and each month holds a grid of media cells. Each bind creates new inner adapters from
 * that row's data, so there is no separate refresh path for the inner lists. The month grid's
 * inner class reads the outer isPhotoEdit field, and setPhotoEdit rebinds the outer list, which
 * rebuilds every inner adapter so the new mode reaches every cell. Media type "1" is treated as
 * video: its thumbnail is shown, a play icon appears, and a tap opens the video player. Any other
 * type is shown and previewed as an image.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.List;

/**
 * description :班级成长 - 全部相册 - 最近
 */
public class AlbumDetailRecentAdapter extends CommonAdapter<AlbumChildInfo> {

    private Context mContext;
    //点击接口
    private OnItemClickListener itemCliclkListener;

    /**
     * Shared with the nested month adapter, which reads this outer field directly when binding and
     * when handling taps.
     */
    private boolean isPhotoEdit = false;

    public AlbumDetailRecentAdapter(Context context, List<AlbumChildInfo> mValues, int layout) {
        super(context, mValues, layout);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setPhotoEdit(boolean photoEdit) {
        isPhotoEdit = photoEdit;

        // Notifying the outer list rebinds every year row; that creates new month and grid
        // adapters, which is how edit mode reaches the innermost cells.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        try {
            final AlbumChildInfo info = getItem(position);

            RecyclerView recy = holder.getView(R.id.rv_recent_year);
            // A new year adapter is built on every bind and given the year string, so its month
            // rows can show the year in their labels.
            AlbumDetailRecentYearAdapter yearAdapter = new AlbumDetailRecentYearAdapter(mContext, info.getPhotoListData(),info.getPhotoListYear(),R.layout.adapter_growth_album_detail_recent_month);
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            recy.setAdapter(yearAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class; it only needs the context and the year passed in, and it builds a
     * grid adapter for each month row.
     */
    class AlbumDetailRecentYearAdapter extends CommonAdapter<PhotoInfo> {

        private Context mContext;
        private String mYear;

        public AlbumDetailRecentYearAdapter(Context context, List<PhotoInfo> mValues,String year, int layout) {
            super(context, mValues, layout);
            this.mContext = context;
            this.mYear = year;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            try {
                final PhotoInfo info = getItem(position);

                RecyclerView recy = holder.getView(R.id.rv_recent_month);
                // A new four-column grid adapter is created for each month row on every bind.
                AlbumDetailRecentMonthAdapter monthAdapter = new AlbumDetailRecentMonthAdapter(mContext, info.getMediaList(),R.layout.adapter_growth_album_detail);
                recy.setLayoutManager(new GridLayoutManager(mContext, 4));
                recy.setAdapter(monthAdapter);

                // Label is the year, then "年", then the month value, then "月", joined as plain
                // strings.
                holder.setText(R.id.tv_month,mYear+"年"+info.getPhotoMonth()+"月");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class, so its click handler reads the outer adapter's isPhotoEdit at tap time.
     */
    class AlbumDetailRecentMonthAdapter extends CommonAdapter<MediaInfo> {

        private Context mContext;

        private int itemWidth;

        public AlbumDetailRecentMonthAdapter(Context context, List<MediaInfo> mValues, int layout) {
            super(context, mValues, layout);
            this.mContext = context;

            // Same cell sizing as the other album grids, computed once per month adapter.
            itemWidth = APKUtil.getGridItemWidth(context, 4, 20, 20, 0);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            try {
                final MediaInfo info = getItem(position);

                final ImageView ivPhoto = holder.getView(R.id.iv_photo);

                //设置图片的宽高
                ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                ivPhoto.setLayoutParams(layoutParams);
                if(info!=null){
                    // Type "1" takes the video's thumbnail URL; every other type takes the image
                    // URL.
                    String videoUrl = (info.getMediaType().equals("1"))?info.getVideo().getVideoThumbnailImageUrl():info.getImageUrl();
                    Glide.with(mContext).load(videoUrl).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).dontAnimate().into(ivPhoto);
                }

                //视频播放
                holder.setVisible(R.id.iv_play, info.getMediaType().equals("1")?View.VISIBLE:View.GONE);

                //可操作状态图标
                holder.setVisible(R.id.iv_select, isPhotoEdit);

                // Reset on every bind because grid holders are recycled.
                holder.setSelected(R.id.iv_select, info.isSelected());

                //添加监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPhotoEdit) {
                            info.setSelected(!info.isSelected());

                            // Refreshes only this month's grid, which is enough to redraw the
                            // toggled marker.
                            notifyDataSetChanged();
                        } else {
                            if (info.getMediaType().equals("1")) { //视频
                                // A video opens the player with the video's own URL rather than
                                // the thumbnail.
                                VideoPlayActivity.actionStart(AlbumDetailRecentMonthAdapter.this.getContext(), info.getVideo().getVideoUrl());
                            } else { //照片
                                // A photo opens the previewer with just this one URL, so paging
                                // stays within that single image.
                                PicturePreviewActivity.actionStart(AlbumDetailRecentMonthAdapter.this.getContext(), info.getImageUrl());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
