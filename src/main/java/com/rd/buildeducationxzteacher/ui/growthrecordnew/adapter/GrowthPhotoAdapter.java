/*
 * Binds a grid of growth media in which each entry is an image or a video. Every cell is sized
 * square, and videos get a play icon overlay. Tapping an image opens a preview of only the image
 * entries, so the tapped position is translated into an index among images. Tapping a video starts
 * playback of its URL.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.growth.GrowthPhotoVideo;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class GrowthPhotoAdapter extends CommonAdapter<GrowthPhotoVideo> {


    private int itemWidth;


    public GrowthPhotoAdapter(Context context, List<GrowthPhotoVideo> dataSource, int layoutId) {
        super(context, dataSource, layoutId);

        // Cell width is fixed once, from the list size at construction. A single entry is sized as
        // for a two-column grid and anything else as for three, so later changes to the list size
        // do not resize cells.
        itemWidth = APKUtil.getGridItemWidth(context, dataSource.size() == 1 ? 2 : 3, 20, 20, 5);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final GrowthPhotoVideo info = getItem(position);

        try {


            ImageView ivImage = holder.getView(R.id.iv_image);

            ImageView ivPlay = holder.getView(R.id.iv_play);

            ViewGroup.LayoutParams imageLayoutParams = ivImage.getLayoutParams();

            imageLayoutParams.width = itemWidth;
            imageLayoutParams.height = itemWidth;

            ivImage.setLayoutParams(imageLayoutParams);


            // Media type "0" marks an image. Any other value is treated as a video, and its
            // thumbnail is shown. A null type throws and is caught below.
            if (info.getMediaType().equals("0")) {
                GlideUtil.glideLoader(mContext, info.getImageUrl(), R.mipmap.image_default, R.mipmap.image_default, ivImage);

                ivPlay.setVisibility(View.GONE);
            } else {
                GlideUtil.glideLoader(mContext, info.getVideo().getVideoThumbnailImageUrl(), R.mipmap.image_default, R.mipmap.image_default, ivImage);

                ivPlay.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getMediaType().equals("0")){

                        PicturePreviewActivity.actionStart(getContext(), getImageList(), getImageIndex(position));
                    }else {
                       VideoPlayActivity.actionStart(getContext(), info.getVideo().getVideoUrl());
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Collects the original-size URLs of image entries in list order, skipping videos, to feed the
     * preview.
     */
    private List<String> getImageList() {

        List<String> picUrls = new ArrayList<>();

        for (int i = 0; i < getDataSource().size(); i++) {

            if (getDataSource().get(i).getMediaType().equals("0")) {
                picUrls.add(getDataSource().get(i).getImgOriginalUrl());
            }

        }

        return picUrls;
    }

    /**
     * Returns the index of the entry at the given position within the images-only list.
     */
    private int getImageIndex(int position) {
        // Counting the images before position gives the matching index in getImageList. For the
        // types video, image, video, image, position 3 yields 1.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (getDataSource().get(i).getMediaType().equals("0")) {
                index++;
            }
        }
        return index;
    }


}
