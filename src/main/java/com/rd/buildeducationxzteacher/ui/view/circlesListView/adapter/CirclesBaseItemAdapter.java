/*
 * Shows a list of CircleLocalInfo entries as a RecyclerView grid of square tiles, each either an
 * image or a video thumbnail. getItemViewType sorts each position into a type, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder passes the entry to showImgView or
 * showVideoView. Tapping an image opens PicturePreviewActivity with the list given to setPicSource
 * and the tapped position. Tapping a video starts VideoPlayActivity with its URL in the "videoUrl"
 * extra.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.model.CircleLocalInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class CirclesBaseItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Entries behind the grid, read by position in getItemCount, getItemViewType and
     * onBindViewHolder; the list itself must not be null, but a null entry is allowed: it gets
     * type 0 and is left unbound.
     */
    private List<CircleLocalInfo> mList;
    private int parentPosition;
    /**
     * URLs passed to the preview screen; until setPicSource is called this is null and image taps
     * do nothing.
     */
    private List<String> picSource;
    /**
     * Side length in pixels used for both width and height of every tile, so all cells come out
     * square.
     */
    private int itemWidth;

    public CirclesBaseItemAdapter(Context mContext, List<CircleLocalInfo> mList, int parentPosition) {
        this.mContext = mContext;
        this.mList = mList;
        this.parentPosition = parentPosition;
        // Computed once here, so later changes to screen size are not reflected in existing
        // adapters.
        itemWidth = APKUtil.getGridItemWidth(mContext, 3, 10, 10, 5);
    }

    public void setPicSource(List<String> picSource) {
        this.picSource = picSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Type 1 gets the video layout; 0 and any other value fall back to the photo layout,
        // matching the holder casts in onBindViewHolder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_photo_item, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.list_video_item_custom, parent, false);
                holder = new VideoViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_photo_item, parent, false);
                holder = new ImageViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputing the type from the same entry keeps the cast in sync with the holder created
        // for this position.
        int viewType = getItemViewType(position);
        CircleLocalInfo circleLocalInfo = mList.get(position);

        if (circleLocalInfo != null) {
            switch (viewType) {
                case 0:
                    showImgView((ImageViewHolder) holder, circleLocalInfo.getImgUrl(), position);
                    break;
                case 1:
                    showVideoView((VideoViewHolder) holder, circleLocalInfo.getVideo(), position);
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for items with a video url, 0 for image items
        CircleLocalInfo circle = mList.get(position);
        // An entry whose video exists but has a null URL returns 0 and is shown as an image from
        // imgUrl.
        if (circle != null && circle.getVideo() != null && circle.getVideo().getVideoUrl() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;

        public ImageViewHolder(View view) {
            super(view);
            mIv = (ImageView) view.findViewById(R.id.iv_item);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlVideo;
        private ImageView ivPlaceHolder;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ivPlaceHolder = (ImageView) itemView.findViewById(R.id.iv_placeholder);
            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }
    }

    private void showImgView(ImageViewHolder holder, String imgUrl, final int position) {
        try {
            ImageView iv = holder.mIv;
            iv.clearFocus();

            GlideUtil.load(imgUrl, iv);

            ViewGroup.LayoutParams params = iv.getLayoutParams();
            // Width and height are overwritten on every bind, so the XML size of iv_item has no
            // lasting effect.
            params.width = itemWidth;
            params.height = itemWidth;
            iv.setLayoutParams(params);

            // The listener is set again on each bind so a recycled holder opens the preview at its
            // current position, which is used as an index into picSource.
            holder.mIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (picSource != null && picSource.size() > 0) {
                        PicturePreviewActivity.actionStart(mContext, picSource, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVideoView(VideoViewHolder holder, VideoInfo videoInfo, final int position) {
        if (videoInfo != null) {
            final String videoPlaceholderUrl = videoInfo.getVideoThumbnailImageUrl();
            final String videoUrl = videoInfo.getVideoUrl();
            // The default image shows while loading and replaces the thumbnail when loading fails,
            // for example on a null thumbnail URL.
            Glide.with(mContext)
                    .load(videoPlaceholderUrl)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .into(holder.ivPlaceHolder);

            // The container, not the player, is sized, so the thumbnail tile matches the square
            // image tiles.
            ViewGroup.LayoutParams params = holder.rlVideo.getLayoutParams();
            params.height = itemWidth;
            params.width = itemWidth;
            holder.rlVideo.setLayoutParams(params);

            holder.rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is captured at bind time; a null value makes the tap do nothing.
                    if (videoUrl != null) {
                        mContext.startActivity(new Intent(mContext, VideoPlayActivity.class).putExtra("videoUrl", videoUrl));
                    }
                }
            });
        }
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }
}
