/*
 * Binds a post that forwards other content. It fills the advertisement block and the forwarder's
 * text, then picks the original item from TranspondInfo by its news type: "2" is a class-circle
 * article, "3", "4", "5", "7" and "8" are growth records, and "0" and "1" are news. switchVideoUI
 * shows a preview of that item inside fl_video: its first image, or a video cover with a play
 * icon. The forwarded class circle and growth record are stored in fields so that the tap handler
 * on the original-content area can open the matching detail page; each bind overwrites both
 * fields.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder;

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

import java.util.List;

/**
 * 转发的布局
 */
public class NewClassForwardViewHolder extends CirclesBaseViewHolder<ClassCircleInfo> {

    private ImageView mIvVideoPlay; //视频播放按钮
    private ImageView mIvPreview; //相册图片或视频的封面图片

    private TextView mTvOriginalContent;
    private FrameLayout fl_video;
    private LinearLayout ll_transfer_content;
    /**
     * Both fields are assigned on every bind, from transpond or set to null, so the click listener
     * always reads the current row's values.
     */
    private ClassCircleInfo transClassCircleInfo;
    private GrouthRecordInfo grouthRecordInfo;

    public NewClassForwardViewHolder(ViewGroup rootView) {
        super(rootView, R.layout.class_moments_transparent_item);
        this.mIvVideoPlay = itemView.findViewById(R.id.iv_video_play);
        this.mIvPreview = itemView.findViewById(R.id.iv_preview_icon);
        this.mTvOriginalContent = itemView.findViewById(R.id.tv_original_content);
        this.fl_video = itemView.findViewById(R.id.fl_video);
        // The forwarded-content container; its click handler is set on each bind.
        this.ll_transfer_content = itemView.findViewById(R.id.ll_transfer_content);
    }

    @Override
    public void showItemData(final int position, final ClassCircleInfo classCircleInfo) {
        // Same advertisement rules as the other holders: "1" and "2" need at least one picture
        // URL, and "3" loads pictures only when there are exactly three.
        if (classCircleInfo.getAdOutData() != null) {
            llAdvertisement.setVisibility(View.VISIBLE);
            if (classCircleInfo.getAdOutData().getDisplayType().equals("1")) {
                llAdvertisement1.setVisibility(View.VISIBLE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.GONE);
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement1);
            } else if (classCircleInfo.getAdOutData().getDisplayType().equals("2")) {
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.VISIBLE);
                llAdvertisement3.setVisibility(View.GONE);
                tvAdTitle.setText(classCircleInfo.getAdOutData().getTitle());
                tvAdContent.setText(classCircleInfo.getAdOutData().getBrief());
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement2);
            } else if (classCircleInfo.getAdOutData().getDisplayType().equals("3")) {
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.VISIBLE);
                tvAdTitle1.setText(classCircleInfo.getAdOutData().getTitle());
                tvAdContent1.setText(classCircleInfo.getAdOutData().getBrief());
                if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3) {
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement3);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1), ivAdvertisement4);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2), ivAdvertisement5);
                }
            }
        } else {
            llAdvertisement.setVisibility(View.GONE);
        }
        // Hidden first so that a row whose forward gives no preview (an unknown type, a missing
        // record or no images) does not show the previous row's media.
        fl_video.setVisibility(View.GONE); //默认视频隐藏
        List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
        String isFavour = classCircleInfo.getFavourStatus();
        String isCollect = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        boolean isSeeMore = classCircleInfo.isSeeMore();
        UserInfo userInfo = classCircleInfo.getPublishUser();

        mTvContent.setText(classCircleInfo.getClassCircleTitle());

        // type stays "" when there is no transpond, so none of the type branches below match.
        TranspondInfo transpond = classCircleInfo.getTranspond();
        String type = "";
        if (transpond != null) {
            type = transpond.getNewsType();
            this.transClassCircleInfo = transpond.getClassCircle();
            this.grouthRecordInfo = transpond.getGrouthRecord();
            // A news forward also has both records null, so its text is first set to the error
            // string and then replaced by the news title below if news exists.
            if (transClassCircleInfo == null && grouthRecordInfo == null) {
                mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
            }
        } else {
            transClassCircleInfo = null;
            grouthRecordInfo = null;
            mTvOriginalContent.setText(getContext().getString(R.string.transpond_error));
        }

        //查看被转发的原内容
        ll_transfer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class circle takes priority when both records are present.
                if (transClassCircleInfo != null) {
                    //班级圈文章
                    ActivityHelper.startClassMomentsH5Detail(transClassCircleInfo, "showDelete");
                } else {
                    //生长记录
                    ActivityHelper.startGrowthH5Detail(grouthRecordInfo);
                }
            }
        });

        //处理点赞和评论点击事件
        setOnActionClick(position, isFavour, isCollect, NewClassForwardViewHolder.this);
        // updateTransparentUI runs here with the forwarding post's isSeeMore; a matching type
        // branch runs it again with the original's isSeeMore, and that later call decides the
        // comment area.
        dealUserInfo(position, userInfo);
        updateTransparentUI(position, userInfo, favourUserList, commentInfoList, time, isSeeMore);

        // For type "2" with no class circle, the text keeps the error message and no preview is
        // shown.
        if ("2".equals(type)) {//班级圈文章
            if (transClassCircleInfo != null) {
                List<String> list = transClassCircleInfo.getClassCircleImgList();
                String mediaType = transClassCircleInfo.getMediaType();
                VideoInfo video = transClassCircleInfo.getVideo();
                boolean isMore = transClassCircleInfo.isSeeMore();
                mTvOriginalContent.setText(transClassCircleInfo.getClassCircleTitle());
                updateTransparentUI(position, userInfo, favourUserList, commentInfoList, time, isMore);
                switchVideoUI(video, list, mediaType);
            }
        } else if (("3".equals(type) || "4".equals(type) || "5".equals(type)
                || "7".equals(type) || "8".equals(type)) && grouthRecordInfo != null) {//生长记录
            // This branch runs only when transpond holds a growth record.
            List<String> list = grouthRecordInfo.getGrouthImgList();
            String mediaType = grouthRecordInfo.getMediaType();
            VideoInfo video = grouthRecordInfo.getVideo();
            boolean isMore = grouthRecordInfo.isSeeMore();
            // A growth record shows its name as the title and falls back to its detail content
            // when the name is empty.
            if (!TextUtils.isEmpty(grouthRecordInfo.getGrouthName())) {
                mTvOriginalContent.setText(grouthRecordInfo.getGrouthName());
            } else {
                mTvOriginalContent.setText(grouthRecordInfo.getGrouthDetailContent()); //生长记录的标题是grouthName,详情是grouthDetailContent
            }
            updateTransparentUI(position, userInfo, favourUserList, commentInfoList, time, isMore);
            switchVideoUI(video, list, mediaType);
        } else if ("0".equals(type) || "1".equals(type)) {//新闻
            // transpond is non-null here, because type is non-empty only when transpond exists.
            HomeListInfo news = transpond.getNews();
            if (news != null) {
                List<String> list = news.getNewsImgList();
                boolean isMore = news.isSeeMore();
                mTvOriginalContent.setText(news.getNewsTitle());
                updateTransparentUI(position, userInfo, favourUserList, commentInfoList, time, isMore);
                // News previews are always treated as images: passing a null video with mediaType
                // "0" goes down the image path.
                switchVideoUI(null, list, "0");
            }
        }
    }

    @Override
    public void showItemData(int position, ClassCircleInfo obj, int formPosition) {
        // formPosition is ignored; both overloads render the same way.
        showItemData(position, obj);
    }

    private void switchVideoUI(VideoInfo video, List<String> list, String mediaType) {
        // A null or empty mediaType counts as an image. With no image URLs the method returns and
        // fl_video stays hidden from the start of the bind.
        if ("0".equals(mediaType) || TextUtils.isEmpty(mediaType)) {
            //图片
            if (list == null || list.size() <= 0) {
                return;
            }
            GlideUtil.glideLoader(getContext(), list.get(0), R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
            mIvVideoPlay.setVisibility(View.GONE);
            fl_video.setVisibility(View.VISIBLE);
        } else if ("1".equals(mediaType)) {
            //视频
            fl_video.setVisibility(View.VISIBLE);
            // A video shows the play icon even without a cover URL; the preview then keeps
            // whatever image it already held. A mediaType other than "0", "1" or empty leaves
            // fl_video hidden.
            mIvVideoPlay.setVisibility(View.VISIBLE);
            if (video != null) {
                String coverImageUrl = video.getVideoThumbnailImageUrl();
                if (!TextUtils.isEmpty(coverImageUrl)) {
                    GlideUtil.glideLoader(getContext(), coverImageUrl, R.mipmap.default_pic, R.mipmap.default_pic, mIvPreview);
                }
            }
        }
    }

    /**
     * This refreshes the praise, comment, divider and time areas for a forward row. A null userInfo
     * gives an empty user ID for the comment data.
     */
    private void updateTransparentUI(int position, UserInfo userInfo, List<UserInfo> favourUserList, List<CommentInfo> commentInfoList, String time, boolean isSeeMore) {

        showPraiseData(favourUserList); //点赞用户数据

        // isVideoCircle is always false for forwards, unlike the video holder, which passes true.
        showCommentData(position, commentInfoList, favourUserList, false, isSeeMore, userInfo != null ? userInfo.getUserID() : ""); //评论数据

        boolean hasPraise = favourUserList != null && favourUserList.size() > 0;
        boolean hasComment = commentInfoList != null && commentInfoList.size() > 0;
        // The divider depends on both the praise list and the comment list, with null and empty
        // treated the same.
        setLineView(hasComment, hasPraise); //根据是否有数据设置row_line可见性

        showTimeData(time); //发表时间
    }
}
