/*
 * Shows a class moment's photos and videos as square thumbnails and opens a viewer when one is
 * tapped. Items with media type "0" are images; any other type is treated as a video, with its
 * thumbnail and a play icon. Tapping an image opens the picture preview over the image items
 * alone, so a list position has to be mapped to an image-only index. Tapping a video plays its
 * URL.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.classmoment.ClassPhotoVideo;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 班级圈相册适配器
 */
public class ClassMomentPhotoAdapter extends CommonAdapter<ClassPhotoVideo> {

    /**
     * Side length in pixels of every thumbnail, fixed once in the constructor.
     */
    private int itemWidth;

    public ClassMomentPhotoAdapter(Context context, List<ClassPhotoVideo> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
        int itemNum;
        // Cells are sized for two columns when there are one, two or four items, and three
        // otherwise; for example, four items use two columns and five use three. The list size is
        // read only here, so later changes to the list do not resize the cells.
        if(dataSource.size() == 1 || dataSource.size() == 2 || dataSource.size() == 4) {
            itemNum = 2;
        } else {
            itemNum = 3;
        }
        itemWidth = APKUtil.getGridItemWidth(context, itemNum, 20, 20 , 5);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final ClassPhotoVideo info = getItem(position);
        try {
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
            ImageView ivPlay = holder.getView(R.id.iv_play);
            ViewGroup.LayoutParams imageViewParams = ivImage.getLayoutParams();
            // Width and height both take itemWidth, which keeps every cell square.
            imageViewParams.width = itemWidth;
            imageViewParams.height = itemWidth;
            ivImage.setLayoutParams(imageViewParams);

            // Image items load their image URL, and other items load the video thumbnail. Both
            // branches set ivPlay's visibility, so a recycled cell never keeps a stale play icon.
            if(info.getMediaType().equals("0")) {
                GlideUtil.glideLoader(mContext, info.getImageUrl(), R.mipmap.image_default, R.mipmap.image_default, ivImage);
                ivPlay.setVisibility(View.GONE);
            } else {
                GlideUtil.glideLoader(mContext, info.getVideo().getVideoThumbnailImageUrl(), R.mipmap.image_default, R.mipmap.image_default, ivImage);
                ivPlay.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info.getMediaType().equals("0")) {
                        // The preview receives every image's original URL, in list order, together
                        // with this image's index among them.
                        PicturePreviewActivity.actionStart(getContext(), getImageList(), getImageIndex(position));
                    } else {
                        // A video opens on its own by URL, independent of the image list.
                        VideoPlayActivity.actionStart(getContext(), info.getVideo().getVideoUrl());
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding is only logged, and the cell stays as far as it got.
            e.printStackTrace();
        }
    }

    /**
     * 获取图片列表
     * */
    private List<String> getImageList() {
        // Collects the original URLs of image items only, skipping videos, in list order.
        List<String> imageList = new ArrayList<>();
        for(int i = 0; i < getDataSource().size(); i++) {
            if(getDataSource().get(i).getMediaType().equals("0")) {
                imageList.add(getDataSource().get(i).getImgOriginalUrl());
            }
        }
        return imageList;
    }

    private int getImageIndex(int position) {
        // Counts the images before position, which gives this image's index in getImageList. For
        // example, for [image, video, image], position 2 gives index 1, the second entry of the
        // two-URL list.
        int index = 0;
        for(int i = 0; i < position; i++) {
            if(getDataSource().get(i).getMediaType().equals("0")) {
                index++;
            }
        }
        return index;
    }
}
