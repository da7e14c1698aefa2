/*
 * Shows a grid of square photo and video thumbnails and handles their taps, long presses and
 * selection. Media type "0" is a photo and "1" a video. A tap plays a video in VideoPlayActivity,
 * or opens PicturePreviewActivity over every item's thumbnail starting at the tapped position. A
 * long press on a video offers save or delete, and delete reports through the listener with the
 * media ID stored as the pressed view's tag. In multiple-delete mode each cell shows a checkbox
 * that flips the item's select flag in place, so the selection lives in the data list itself.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AllPhotoActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;

/**
 * 全部视频及图片适配器
 */
public class AllPhotoAdapter extends CommonAdapter<AllVideoInfo> {

    Context mContext;
    OnItemClickListener onItemClickListener;
    /**
     * Media IDs parallel to the URL list most recently built by getAllVideoUrl; rebuilt on each
     * call.
     */
    private ArrayList<String> mediaIdList = new ArrayList<>();
    private boolean isVideo = false;
    private ArrayList<AllVideoInfo> mList;
    private int itemWidth;
    private int marginWidth;
    private boolean isMultipleDelete = false;
    boolean isSelected = false;

    /**
     * Only changes the flag. Rows show or hide the checkbox when they are next bound, so the
     * adapter needs a refresh for visible rows to change.
     */
    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AllPhotoAdapter(Context context, ArrayList<AllVideoInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        mList = datas;

        // Cell size and margin are computed once here in pixels. They are reused as the square
        // size and top-left margin of every thumbnail.
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 4);
        marginWidth = APKUtil.dip2px(mContext, 4);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AllVideoInfo allVideoInfo = getItem(position);
        VideoInfo videoInfo = allVideoInfo.getVideoInfo();
        String mediaType = allVideoInfo.getMediaType();
        // Both photos and videos take their picture from the video info's thumbnail URL.
        String bg_video_url = videoInfo.getVideoThumbnailImageUrl();
        ImageView imageView = holder.getView(R.id.iv_photo);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(marginWidth, marginWidth, 0, 0);
        imageView.setLayoutParams(params);
        // The long-press handler is cleared first because rows are recycled; without this a photo
        // cell could keep a video's save/delete handler.
        holder.itemView.setOnLongClickListener(null);
        if ("0".equals(mediaType)) {
            isVideo = false;
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
            GlideUtil.load(bg_video_url, imageView);
        } else if ("1".equals(mediaType)) {
            isVideo = true;
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            GlideUtil.loadNormalVideo(bg_video_url, imageView);

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View anchorView) {
                    // Only a video with a non-empty URL consumes the long press and opens the
                    // dialog; otherwise returning false lets the press fall through.
                    if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                        MaterialDialogUtil.getDialogSaveDelCancelView(mContext, true, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Index 0 of the dialog list is save and 1 is delete. Each asks
                                // for confirmation before acting.
                                if (which == 0) {
                                    // 保存视频
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", view1 -> DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl()));
                                } else if (which == 1) {
                                    // 删除视频
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否删除视频？", view1 -> {
                                        // Deletion is reported only when a thumbnail URL exists
                                        // and a listener is set. The listener receives the pressed
                                        // cell with the media ID as its tag, so the ID is read
                                        // from the view rather than from the position.
                                        if (!TextUtils.isEmpty(videoInfo.getVideoThumbnailImageUrl()) && onItemClickListener != null) {
                                            //将mediaId放置到view
                                            anchorView.setTag(allVideoInfo.getMediaId());
                                            onItemClickListener.onItemClick(anchorView, position);
                                        }
                                    });
                                }
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });
        }

        FrameLayout fl_select = holder.getView(R.id.fl_select);
        ImageView iv_select = holder.getView(R.id.iv_select);
        // The checkbox icon mirrors the item's select flag at bind time, so selections survive
        // scrolling.
        if (allVideoInfo != null && allVideoInfo.isSelect()) {
            isSelected = true;
            iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
        } else {
            isSelected = false;
            iv_select.setBackgroundResource(R.mipmap.yulan_gou);
        }
        fl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's flag is read again at click time instead of relying on the bound
                // state. For example, an unselected item becomes selected and shows the checked
                // icon.
                isSelected = allVideoInfo.isSelect();
                allVideoInfo.setSelect(!isSelected);
                if (!isSelected) {
                    iv_select.setBackgroundResource(R.mipmap.xuan_gouxuan);
                } else {
                    iv_select.setBackgroundResource(R.mipmap.yulan_gou);

                }
                isSelected = !isSelected;
            }
        });

        if (isMultipleDelete) {
            fl_select.setVisibility(View.VISIBLE);
        } else {
            fl_select.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mediaType)) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", videoInfo.getVideoUrl());
                    mContext.startActivity(intent);
                } else {
                    // Arguments are evaluated left to right, so getAllVideoUrl rebuilds
                    // mediaIdList before the field is read. Both lists then align with the adapter
                    // data, and position indexes them directly.
                    PicturePreviewActivity.actionStart(mContext, getAllVideoUrl(false), mediaIdList, position, true);
                }
            }
        });
    }

    /**
     * Builds one URL per item in data order: the video URL when isVideo is true, the thumbnail
     * otherwise. It also replaces mediaIdList with the matching media IDs. An empty data list
     * yields two empty lists.
     */
    private ArrayList<String> getAllVideoUrl(boolean isVideo) {
        ArrayList<String> imageUrlList = new ArrayList<>();
        mediaIdList = new ArrayList<>();
        for (AllVideoInfo allVideoInfo : mList) {
            VideoInfo videoInfo = allVideoInfo.getVideoInfo();
            imageUrlList.add(isVideo ? videoInfo.getVideoUrl() : videoInfo.getVideoThumbnailImageUrl());
            mediaIdList.add(allVideoInfo.getMediaId());
        }
        return imageUrlList;
    }

    private void showImgeDialog(int pos, boolean isVideo) {
        if (isVideo) {
            ImageShowDialog imageShowDialog = new ImageShowDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_url", getAllVideoUrl(isVideo));
            bundle.putSerializable("video_url", mList);
            imageShowDialog.setArguments(bundle);
            if (mContext instanceof AllPhotoActivity) {
                imageShowDialog.show(((AllPhotoActivity) mContext).getSupportFragmentManager(), "imageDialog");
            }
        } else {
            PicturePreviewActivity.actionStart(mContext, getAllVideoUrl(isVideo), pos);
        }
    }

}
