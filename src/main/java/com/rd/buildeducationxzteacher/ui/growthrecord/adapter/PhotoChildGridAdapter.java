/*
 * Binds each MediaInfo as a square grid cell. The constructor gathers the image URLs and media ids
 * used for full-screen preview, and each bind picks one of two paths by media type. Type "0" loads
 * an image and opens the picture preview on click. Any other type with video info shows a play
 * icon and opens the player on click. A long press offers save or delete. When multiple delete is
 * on, a selection overlay toggles each item's select state and reports it to the listener through
 * view tags. The delete choice also reports through the listener, tagged with the media id.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AlbumChildActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoChildGridAdapter extends CommonAdapter<MediaInfo> {

    /**
     * The same list object that the base adapter was given in the constructor.
     */
    private List<MediaInfo>     mList   = new ArrayList<>();
    Context             mContext;
    OnItemClickListener onItemClickListener;
    private int itemWidth;
    private int marginWidth;
    private List<String> photoList = new ArrayList<>(); // 所有的图片url
    /**
     * Parallel to photoList: index i of each list refers to the same media item.
     */
    private List<String> mediaIdList = new ArrayList<>();
    private boolean isMultipleDelete = false;

    /**
     * One value shared by every cell. After binding, it holds the state of the last cell bound,
     * and the click handler reloads it from its own item before using it.
     */
    boolean isSelected = false;

    public PhotoChildGridAdapter(Context context, List<MediaInfo> mList, int res) {
        super(context, mList, res);
        this.mContext = context;
        this.mList = mList;
        // The preview lists are built only here, so items added to or removed from the list later
        // are not reflected in the preview.
        setPhotoList(mList);
        itemWidth = APKUtil.getGridItemWidth(mContext, 4, 10, 10, 4);
        // Converted from dp to pixels once and used as the cell's left and top margin.
        marginWidth = APKUtil.dip2px(mContext, 4f);
    }

    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MediaInfo info = getItem(position);
        // Reset on every bind, because a recycled view may still show the play icon from a video
        // cell.
        holder.setVisible(R.id.iv_play, false);
        try {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                (itemWidth, itemWidth);
            // Only the left and top margins are set; right and bottom stay at 0.
            param.setMargins(marginWidth,marginWidth,0,0);

            holder.getView(R.id.iv_photo_icon).setLayoutParams(param);

            FrameLayout flSelect = holder.getView(R.id.fl_select);
            final ImageView ivSelect = holder.getView(R.id.iv_select);

            // A null item shows as unselected here, but later steps call methods on it and would
            // throw into the catch below.
            if (info != null && info.isSelect()) {
                isSelected = true;
                ivSelect.setBackgroundResource(R.mipmap.xuan_gouxuan);
            } else {
                isSelected = false;
                ivSelect.setBackgroundResource(R.mipmap.yulan_gou);
            }

            flSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 以被点击项自身的选中状态为准
                    isSelected = info.isSelect();

                    // Example: for an unselected item, isSelected becomes false, the item is set
                    // to selected, and the checked icon is shown.
                    info.setSelect(!isSelected);

                    if (!isSelected) {
                        ivSelect.setBackgroundResource(R.mipmap.xuan_gouxuan);
                    } else {
                        ivSelect.setBackgroundResource(R.mipmap.yulan_gou);
                    }

                    if (onItemClickListener != null) {
                        try {

                            if (!"0".equals(info.getMediaType())) {
                                VideoInfo videoInfo = info.getVideo();

                                // tag_first holds the new selection state as a Boolean, and the
                                // default tag holds the media id. Both branches set the same tags
                                // and call the listener the same way.
                                v.setTag(R.id.tag_first,!isSelected);
                                v.setTag(info.getMediaId());
                                onItemClickListener.onItemClick(v, position);

                            } else {
                                v.setTag(R.id.tag_first,!isSelected);
                                v.setTag(info.getMediaId());
                                onItemClickListener.onItemClick(v, position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The flip leaves the shared field equal to the clicked item's new state.
                    isSelected = !isSelected;
                }
            });

            // This only changes visibility. The select state stored on each item stays as it is
            // when the mode is turned off.
            if (isMultipleDelete) {
                flSelect.setVisibility(View.VISIBLE);
            } else {
                flSelect.setVisibility(View.GONE);
            }

            // Cleared first so that a recycled view does not keep the long-press handler of an
            // earlier video cell; only the video branch sets it again.
            holder.itemView.setOnLongClickListener(null);
            if ("0".equals(info.getMediaType())) {
                GlideUtil.load(info.getImageUrl(), (ImageView) holder.getView(R.id.iv_photo_icon));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Starts the preview with every collected image URL and its parallel
                            // id list, and passes the clicked URL as the starting image.
                            PicturePreviewActivity.actionStart(mContext, photoList,mediaIdList, info.getImageUrl(),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                if (info.getVideo() != null) {

                    VideoInfo videoInfo = info.getVideo();

                    holder.setVisible(R.id.iv_play, true);// 设置播放图标显示
                    GlideUtil.loadNormalVideo(
                        videoInfo.getVideoThumbnailImageUrl(), (ImageView) holder.getView(R.id
                            .iv_photo_icon));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 播放视频
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);

                            // The player receives only the URL, under the "videoUrl" extra.
                            intent.putExtra("videoUrl", videoInfo.getVideoUrl());
                            mContext.startActivity(intent);

                        }
                    });

                    // 长按弹出保存/删除选项
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                                // Returning false leaves the long press unconsumed, and no dialog
                                // is shown.
                                return false;
                            }

                            MaterialDialogUtil.getDialogSaveDelCancelView(mContext, true, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                    // Choice 0 is save and choice 1 is delete; each asks for
                                    // confirmation before it acts.
                                    if (which == 0) {

                                        MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View confirmView) {

                                                // The download starts only after the confirm view is
                                                // clicked.
                                                DownLoadVideoUtil.getInstance()
                                                                 .startDownLoad(mContext,
                                                                                videoInfo.getVideoUrl());

                                            }
                                        });

                                    } else if (which == 1) {

                                        MaterialDialogUtil.getConfirmDialog(mContext, "是否删除视频？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View confirmView) {

                                                if (!TextUtils.isEmpty(videoInfo.getVideoThumbnailImageUrl())) {
                                                    if (onItemClickListener != null) {
                                                        // Here v is the whole cell view, not the selection
                                                        // overlay. This path sets only the media id tag, not
                                                        // tag_first. It reports the deletion only when the
                                                        // video has a thumbnail URL and a listener is set.
                                                        v.setTag(info.getMediaId());
                                                        onItemClickListener.onItemClick(v, position);
                                                    }
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                            // Consuming the long press keeps the click listener from also firing.
                            return true;
                        }
                    });
                } else {
                    // A video item with no video info gets no click action, so a recycled view
                    // cannot open a different item.
                    holder.itemView.setOnClickListener(null);
                }

            }
        } catch (Exception e) {
            // Any exception is printed, and the cell keeps whatever was set before the failure.
            e.printStackTrace();
        }

    }

    // 显示图片视频dialog
    private void showImgeDialog(String videoUrl, String thumbUrl, String thumPath) {
        // Builds a one-item list with the video URL under "image_url" and a one-item AllVideoInfo
        // list of media type "1" under "video_url". It then shows the dialog.
        ArrayList<String> imageList = new ArrayList<String>();

        imageList.add(videoUrl);

        ArrayList<AllVideoInfo> videoList = new ArrayList<>();
        AllVideoInfo            info      = new AllVideoInfo();
        VideoInfo               video     = new VideoInfo();

        video.setVideoUrl(videoUrl);
        video.setVideoThumbnailImageUrl(thumbUrl);
        video.setVideoThumbPath(thumPath);
        info.setMediaType("1");
        info.setVideoInfo(video);
        videoList.add(info);
        // 显示dialog
        ImageShowDialog dialog = new ImageShowDialog();
        Bundle          bundle = new Bundle();

        bundle.putStringArrayList("image_url", imageList);
        bundle.putSerializable("video_url", videoList);
        dialog.setArguments(bundle);
        // The context must be an AlbumChildActivity, or this cast throws ClassCastException.
        dialog.show(((AlbumChildActivity) mContext).getSupportFragmentManager(), "imageDialog");
    }


    private void setPhotoList(List<MediaInfo> mList) {
        // A null list leaves both preview lists empty.
        if (mList == null) {
            return;
        }
        for (MediaInfo info : mList) {
            if (info == null) {
                continue;
            }
            String url = info.getImageUrl();
            // Only entries with a non-null image URL are added, and each adds to both lists, so
            // the indexes stay aligned. Example: items with (url a, id 1), (url null, id 2) and
            // (url c, id 3) give photoList [a, c] and mediaIdList [1, 3].
            if (url != null) {
                photoList.add(url);
                mediaIdList.add(info.getMediaId());
            }
        }
    }

}
