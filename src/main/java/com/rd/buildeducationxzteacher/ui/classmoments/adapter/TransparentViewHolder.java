/*
 * Binds a class moment that forwards another entry. It shows the forwarder's own text, a preview
 * of the forwarded source, and the praise, comment and collect footer from the base holder. The
 * transpond newsType picks the source: "2" is a class circle, "20" a habit, "3", "4", "5", "7" and
 * "8" a growth record, and "0" and "1" news. The preview text and the first image or video
 * thumbnail come from that source. The footer is drawn once with the item's own see-more flag. It
 * is drawn again with the source's flag when a matching source is present. A tap on the forwarded
 * block opens a detail screen chosen by the type.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;

import java.util.List;

/**
 * className：转发点赞评论的ViewHolder
 */
public class TransparentViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {
    private ImageView mIvVideoPlay;// 视频播放标识
    private ImageView mIvPreview;// 视频预览
    private TextView mTvOriginalContent;// 转发的图文内容
    /**
     * Box that holds the preview image and play icon. It is hidden at the start of each bind, and
     * only switchVideoUI shows it again.
     */
    private FrameLayout fl_video;
    /**
     * Assigned from the transpond info during showItemData and read later in that same call to
     * fill in the preview.
     */
    private ClassCircleInfo transClassCircleInfo;
    private ClassCircleInfo habitClassCircleInfo;
    private GrouthRecordInfo grouthRecordInfo;
    private LinearLayout ll_transfer_content;

    /**
     * praiseCollectView is a base-class field, looked up here because it lives in this holder's
     * layout.
     */
    public TransparentViewHolder(ViewGroup parent) {
        super(parent, R.layout.class_moments_transparent_item);
        mIvVideoPlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
        mIvPreview = (ImageView) itemView.findViewById(R.id.iv_preview_icon);
        mTvOriginalContent = (TextView) itemView.findViewById(R.id.tv_original_content);
        fl_video = (FrameLayout) itemView.findViewById(R.id.fl_video);
        ll_transfer_content = (LinearLayout) itemView.findViewById(R.id.ll_transfer_content);
        praiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
    }


    @Override
    public void showItemData(final int position, ClassCircleInfo data) {
        // The holder is recycled, so the preview is hidden first. It stays hidden unless a source
        // with an image or a video is found below.
        fl_video.setVisibility(View.GONE);
        List<UserInfo> favour = data.getFavourUserList();// 喜欢；
        List<CommentInfo> commentInfos = data.getCommentList();// 评论；
        final String favourStatus = data.getFavourStatus();
        final String collectionStatus = data.getCollectionStatus();
        String time = data.getTime();
        boolean seemore = data.isSeeMore();
        final UserInfo publishUser = data.getPublishUser();
        String favor = data.getClassCircleTitle();
        // The forwarder's own text comes from the item's title. The forwarded source's text goes
        // in mTvOriginalContent.
        mTvContent.setText(favor);
        final TranspondInfo transpondInfo = data.getTranspond();
        String newsType = "";
        if (transpondInfo != null) {
            newsType = transpondInfo.getNewsType();
            // Habits are read only for "20". Every other type reads both the class circle and the
            // growth record, and shows the error text only when both are null. For example, type
            // "4" with only a growth record shows no error here, and its text is set below.
            if ("20".equals(newsType)) {
                habitClassCircleInfo = transpondInfo.getHabit();
                if (habitClassCircleInfo == null) {
                    mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
                }
            } else {
                transClassCircleInfo = transpondInfo.getClassCircle();
                grouthRecordInfo = transpondInfo.getGrouthRecord();
                if (transClassCircleInfo == null&&grouthRecordInfo == null) {
                    mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
                }
            }


        } else {
            // With no transpond info there is nothing to preview, so only the error text is shown.
            transClassCircleInfo = null;
            grouthRecordInfo = null;
            mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
        }
        // Built again on every bind so that it captures this item's transpondInfo.
        ll_transfer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里才是真正的跳转
                if (transpondInfo == null || transpondInfo.getNewsType() == null) {
                    return;
                }
                //2：班级圈，20：习惯，4、5、7：成长记录，其余：资讯
                if ("2".equals(transpondInfo.getNewsType())) {
                    if (transpondInfo.getClassCircle() != null)
                        ActivityHelper.startCommentDetailActivity(transpondInfo.getClassCircle());
                } else if ("20".equals(transpondInfo.getNewsType())) {
                    if (transpondInfo.getHabit() != null)
                        ActivityHelper.startCommentDetailActivity(transpondInfo.getHabit());
                } else if ("4".equals(transpondInfo.getNewsType()) || "5".equals(transpondInfo.getNewsType()) || "7".equals(transpondInfo.getNewsType())) {
                    if (transpondInfo.getGrouthRecord() != null) {
                        ActivityHelper.startGrowthH5Detail(transpondInfo.getGrouthRecord());
                    }
                } else {
                    // Every type not matched above, including "0", "1", "3" and "8", opens as
                    // news when getNews() is non-null. The display below treats "3" and
                    // "8" as growth records.
                    HomeListInfo info = transpondInfo.getNews();
                    if (info != null)
                        ActivityHelper.startNewsWebView(info, info.getNewsType(), "");
                }
            }
        });
        // The base-class helpers wire up the action popup with the two status strings, then set
        // the delete button and the publisher header.
        setOnActionClick(position, favourStatus, collectionStatus, this);
        deleteBtnVisible(position, data);
        dealUserInfo(position, publishUser);
        // Draws the footer with the item's own see-more flag. This keeps the footer drawn even
        // when no source branch below matches.
        updateTransparentUI(position, publishUser, favour, commentInfos, time, seemore, data);
        // Needs both type "2" and a loaded class circle. A type "2" item with no class circle
        // keeps the error text set earlier.
        if ("2".equals(newsType) && transClassCircleInfo != null) {
            List<String> listImage = transClassCircleInfo.getClassCircleImgList();
            String mediaType1 = transClassCircleInfo.getMediaType();
            VideoInfo video1 = transClassCircleInfo.getVideo();
            boolean isSeeMore = transClassCircleInfo.isSeeMore();
            String classCircleTitle = transClassCircleInfo.getClassCircleTitle();
            mTvOriginalContent.setText(classCircleTitle);
            updateTransparentUI(position, publishUser, favour, commentInfos, time, isSeeMore, data);
            switchVideoUI(video1, listImage, mediaType1);
        } else if ("3".equals(newsType) || "4".equals(newsType) || "5".equals(newsType) || "7".equals(newsType) || "8".equals(newsType)) {
            if (transpondInfo != null && transpondInfo.getGrouthRecord() != null) {
                GrouthRecordInfo grouthRecord = transpondInfo.getGrouthRecord();
                List<String> listImage = grouthRecord.getGrouthImgList();
                String mediaType1 = grouthRecord.getMediaType();
                VideoInfo video1 = grouthRecord.getVideo();
                boolean isSeeMore = grouthRecord.isSeeMore();
                if (!TextUtils.isEmpty(grouthRecordInfo.getGrouthName())) {
                    mTvOriginalContent.setText(grouthRecordInfo.getGrouthName());
                } else {
                    mTvOriginalContent.setText(grouthRecordInfo.getGrouthDetailContent());
                }
                updateTransparentUI(position, publishUser, favour, commentInfos, time, isSeeMore, data);
                switchVideoUI(video1, listImage, mediaType1);
            }
        } else if ("20".equals(newsType) && habitClassCircleInfo != null) {
            List<String> listImage = habitClassCircleInfo.getClassCircleImgList();
            String mediaType1 = habitClassCircleInfo.getMediaType();
            VideoInfo video1 = habitClassCircleInfo.getVideo();
            boolean isSeeMore = habitClassCircleInfo.isSeeMore();
            String classCircleTitle = habitClassCircleInfo.getClassCircleTitle();
            mTvOriginalContent.setText(classCircleTitle);
            updateTransparentUI(position, publishUser, favour, commentInfos, time, isSeeMore, data);
            switchVideoUI(video1, listImage, mediaType1);
        } else if ("0".equals(newsType) || "1".equals(newsType)) {
            HomeListInfo newsInfo = transpondInfo.getNews();
            if (newsInfo != null) {
                List<String> listImage = newsInfo.getNewsImgList();
                boolean isSeeMore = newsInfo.isSeeMore();
                String classCircleTitle = newsInfo.getNewsTitle();
                mTvOriginalContent.setText(classCircleTitle);
                updateTransparentUI(position, publishUser, favour, commentInfos, time, isSeeMore, data);
                switchVideoUI(null, listImage, "0");
            }
        }
    }

    @Override
    public void showItemData(int position, ClassCircleInfo data, int dataType) {
        showItemData(position, data);
    }

    /**
     * 切换视频状态
     * mediaType：图片播放还是视频播放 0：图片，1：视频
     *
     * @param video
     * @param imageUrl
     * @param mediaType
     */
    private void switchVideoUI(VideoInfo video, List<String> imageUrl, String mediaType) {
        // A null or empty mediaType counts as images. With no image URLs the box stays hidden. For
        // example, mediaType null with ["a", "b"] loads "a", hides the play icon and shows the
        // box.
        if ("0".equals(mediaType) || TextUtils.isEmpty(mediaType)) {
            if (imageUrl != null && imageUrl.size() > 0) {
                GlideUtil.glideLoader(getContext(), imageUrl.get(0), R.mipmap.default_pic, R.mipmap.default_pic,
                        mIvPreview);
                mIvVideoPlay.setVisibility(View.GONE);
                fl_video.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(mediaType)) {
            // For a video, the box and play icon are shown even when the video or its thumbnail is
            // missing. In that case mIvPreview is not loaded here. Any mediaType other than "0",
            // empty or "1" leaves the box hidden.
            fl_video.setVisibility(View.VISIBLE);
            mIvVideoPlay.setVisibility(View.VISIBLE);
            if (video != null) {
                String videoThumbnailImageUrl = video.getVideoThumbnailImageUrl();
                if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {
                    GlideUtil.glideLoader(getContext(), videoThumbnailImageUrl, R.mipmap.default_pic,
                            R.mipmap.default_pic, mIvPreview);
                }
            }
        }
    }

    /**
     * Redraws the footer. It sets the praise bar from the item's own counts and statuses, shows
     * the names of users who liked it and the collect view, then fills the comments with the
     * publisher's ID, or "" when there is no publisher. It then sets the separator lines and the
     * time.
     */
    private void updateTransparentUI(int position, UserInfo publishUser, List<UserInfo> favour, List<CommentInfo> commentInfos, String time, boolean seemore, ClassCircleInfo data) {
        if (data != null)
            setPraiseBarStatus(position, data.getLookNum(), data.getFavourStatus(), data.getFavourNum(), data.getCollectionStatus(), this);
        showPraiseData(favour);
        if (praiseCollectView != null)
            praiseCollectView.setCollectViewVisible(true);
        if (publishUser != null) {
            showCommentData(position, commentInfos, favour, false, seemore, publishUser.getUserID());
        } else {
            showCommentData(position, commentInfos, favour, false, seemore, "");
        }
        // The separator lines depend on which lists are non-empty. For example, 2 comments and no
        // favours gives setLineView(true, false).
        boolean isComment = commentInfos != null && commentInfos.size() > 0;
        boolean isFavor = favour != null && favour.size() > 0;
        setLineView(isComment, isFavor);
        showTimeData(time);
    }


}
