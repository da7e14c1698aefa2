/*
 * Binds a list of class-moment posts to three row layouts in a RecyclerView: an original or
 * forwarded post with photos, a forward shown as a preview card, and a post whose media is a
 * video. getItemViewType picks the layout from the item's classCircleType and mediaType.
 * onBindViewHolder then either binds the forward card inline or goes through showOriginalDynamic
 * and updatePhotoUI. Those paths share helpers for the author line, like and collect icons, liker
 * names, comments, divider and time. Every tap is sent to one OnItemClickListener through
 * MyOnclickListener, and all rows share one 300 ms debounce stamp.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassMomentsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown by the adapter, indexed by adapter position; getItemCount and getItemViewType
     * read it directly, so it must not be null.
     */
    private List<ClassCircleInfo> mList;
    private Context mContext;
    private OnItemClickListener itemCliclkListener;
    /**
     * Time in milliseconds of the last tap that was accepted. It is shared by every
     * MyOnclickListener on every row, so a tap on any row within 300 ms of an earlier tap on any
     * row is dropped.
     */
    private long mClickTime = 0;
    /**
     * Reassigned to a new comment adapter on every showCommentData call, so it only ever refers to
     * the adapter of the row bound most recently.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * Logged-in account read once in the constructor; dealUserInfo reads the account again on each
     * call instead of using this field.
     */
    private UserInfo loginUserInfo;
    /**
     * Passed unchanged to every ClassMomentsCommentAdapter that showCommentData creates.
     */
    private String currentAcitivityName;
    //默认收起
    private boolean isSeeMore = false;

    /**
     * Only swaps the list reference and calls no notify method, so the caller must notify the
     * adapter itself for the RecyclerView to redraw.
     */
    public void setList(List<ClassCircleInfo> list) {
        this.mList = list;
    }


    public ClassMomentsDetailAdapter(Context context, List<ClassCircleInfo> list, String currentAcitivityName) {
        this.mContext = context;
        this.mList = list;
        //获取当前账号信息
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
        //当前父级actcivity
        this.currentAcitivityName = currentAcitivityName;
    }

    /**
     * Rows and comment taps read this field when the tap happens, so a later change reaches them.
     * Photo adapters get the value when updatePhotoUI builds them, so a change reaches those only
     * after the row is bound again.
     */
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type numbers match what getItemViewType returns. Type 2 is never produced, so it and
        // any other number fall back to the photo layout. Type 3 builds an
        // OriginalVideoViewHolder, and the type 3 bind path depends on that because it casts the
        // holder to both holder classes.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_original_detail_item, parent, false);
                holder = new OriginalViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_transparent_item, parent, false);
                holder = new TransparentViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_original_video_detail_item, parent, false);
                holder = new OriginalVideoViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.class_moments_original_detail_item, parent, false);
                holder = new OriginalViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null item returns before any view is touched, so the recycled holder keeps whatever it
        // showed for its previous row.
        ClassCircleInfo classCircleInfo = mList.get(position);
        if (classCircleInfo == null) {
            return;
        }
        UserInfo publishUser = classCircleInfo.getPublishUser();
        boolean content = publishUser.getUserID().equals(loginUserInfo.getUserID());
        List<UserInfo> userList = classCircleInfo.getFavourUserList();
        final List<CommentInfo> commentList = classCircleInfo.getCommentList();
        final String favourStatus = classCircleInfo.getFavourStatus();
        String collectionStatus = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        final List<String> classCircleImgList = classCircleInfo.getClassCircleImgList();
        //单纯的判断是图片还是视频
        int itemViewType = getItemViewType(position);
        // Type 0 covers original posts and non-video forwards drawn with the photo layout, plus
        // any item whose classCircleType is neither "0" nor "1". showOriginalDynamic binds nothing
        // for those unknown types.
        if (itemViewType == 0) {
            OriginalViewHolder holder2 = (OriginalViewHolder) holder;
            showOriginalDynamic(classCircleInfo, position, holder2);
        } else if (itemViewType == 1) {
            // A forward without video: the forwarder's line, text, likes and comments, and the
            // forwarded post or growth record in the card. The row has no comment or share icon of
            // its own, so only the avatar, delete and see-more taps are set here.
            TransparentViewHolder holder1 = (TransparentViewHolder) holder;
            try {
                holder1.mTvContent.setText(classCircleInfo.getClassCircleTitle());
                dealUserInfo(position, publishUser, holder1);
                switchDifferentStatus(favourStatus, collectionStatus, holder1);
                showPraiseData(userList, holder1);
                // isShowDeleteMenu is always true and isAddTeacher always false here, so the
                // comment list starts folded to at most three comments. The post author's id is
                // what is passed as teacherId.
                showCommentData(position, commentList, userList, holder1, true, false, publishUser.getUserID());
                setLineView(holder1, commentList != null && commentList.size() > 0, userList != null && userList.size() > 0);
                showTimeData(time, holder1);
                holder1.mIvIcon.setOnClickListener(new MyOnclickListener(position, holder1, favourStatus, collectionStatus));
                holder1.mTvDelete.setOnClickListener(new MyOnclickListener(position, holder1, favourStatus, collectionStatus));
                holder1.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder1, favourStatus, collectionStatus));
                // The preview's frame starts hidden; switchVideoUI shows it for a picture or video.
                ((View) holder1.mIvPreview.getParent()).setVisibility(View.GONE);
                // A forwarded class-circle post takes precedence over a growth record when both
                // are present. The card then shows that post's title together with its own media
                // type, video and pictures.
                TranspondInfo transpond = classCircleInfo.getTranspond();
                if (transpond != null && transpond.getClassCircle() != null) {
                    ClassCircleInfo classCircleInfo1 = transpond.getClassCircle();
                    holder1.mTvOriginalContent.setText(classCircleInfo1.getClassCircleTitle());
                    switchVideoUI(classCircleInfo1.getVideo(), holder1, classCircleInfo1.getClassCircleImgList(), classCircleInfo1.getMediaType());
                } else if (transpond != null && transpond.getGrouthRecord() != null) {
                    GrouthRecordInfo grouthRecord = transpond.getGrouthRecord();
                    holder1.mTvOriginalContent.setText(grouthRecord.getGrouthDetailContent());
                    switchVideoUI(grouthRecord.getVideo(), holder1, grouthRecord.getGrouthImgList(), grouthRecord.getMediaType());
                } else {
                    holder1.mTvOriginalContent.setText(mContext.getString(R.string.transpond_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemViewType == 3) {
            // Video rows always get an OriginalVideoViewHolder from onCreateViewHolder, so both
            // the cast here and the cast to OriginalVideoViewHolder below succeed.
            OriginalViewHolder holder3 = (OriginalViewHolder) holder;
            // Any exception ends binding of this row and is printed. Views set before the throw keep
            // their new values, and the rest keep whatever the recycled holder showed.
            try {
                String classCircleType = classCircleInfo.getClassCircleType();

                // An original video post. The thumbnail comes from its own video, and the photo
                // grid gets its image list. updateVideoUI needs a non-null VideoInfo; a null one
                // throws and is caught below.
                if ("0".equals(classCircleType)) {
                    holder3.mTvContent.setText(classCircleInfo.getClassCircleTitle());
                    VideoInfo video = classCircleInfo.getVideo();
                    OriginalVideoViewHolder holder4 = (OriginalVideoViewHolder) holder;
                    updateVideoUI(holder4, video);
                    updatePhotoUI(holder3, position, classCircleInfo, publishUser, userList, commentList,
                            favourStatus, collectionStatus, time, classCircleImgList);
                } else if ("1".equals(classCircleType)) {
                    // A forward whose outer mediaType is "1". The author, time, text and media
                    // come from the forwarded post or record, while likes, comments and the like
                    // and collect state come from the forwarding item itself.
                    TranspondInfo transpond = classCircleInfo.getTranspond();
                    if (transpond != null) {
                        String newsType = transpond.getNewsType();
                        if ("2".equals(newsType)) {
                            //转发班级圈--说说代码段
                            ClassCircleInfo classCircleInfo1 = transpond.getClassCircle();
                            if (classCircleInfo1 != null) {
                                List<String> classCircleImgList1 = classCircleInfo1.getClassCircleImgList();
                                holder3.mTvContent.setText(classCircleInfo1.getClassCircleTitle());
                                UserInfo publishUser1 = classCircleInfo1.getPublishUser();
                                // Likers and comments are read from the outer item, not
                                // classCircleInfo1, because the detail row shows reactions to the
                                // forward.
                                List<UserInfo> userList1 = classCircleInfo.getFavourUserList();
                                List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
                                String status = classCircleInfo.getFavourStatus();
                                String collectionStatus1 = classCircleInfo.getCollectionStatus();
                                String time1 = classCircleInfo1.getTime();
                                //转发说说中的视频类型
                                VideoInfo video = classCircleInfo1.getVideo();
                                OriginalVideoViewHolder holder4 = (OriginalVideoViewHolder) holder;
                                updateVideoUI(holder4, video);
                                updatePhotoUI(holder3, position, classCircleInfo, publishUser1, userList1, commentList1,
                                        status, collectionStatus1, time1, classCircleImgList1);
                            } else {
                                holder3.mTvContent.setText(mContext.getString(R.string.transpond_error));
                            }
                        } else if ("3".equals(newsType) || "4".equals(newsType) || "5".equals(newsType) ||
                                "7".equals(newsType) || "8".equals(newsType)) {
                            //转发成长档案--照片，视频代码段
                            GrouthRecordInfo grouthRecord = transpond.getGrouthRecord();

                            if (grouthRecord != null) {
                                holder3.mTvContent.setText(grouthRecord.getGrouthDetailContent());
                                List<String> grouthImgList = grouthRecord.getGrouthImgList();
                                //转发视频类型
                                VideoInfo video = grouthRecord.getVideo();
                                UserInfo publishUser1 = grouthRecord.getPublishUser();
                                List<UserInfo> userList1 = classCircleInfo.getFavourUserList();
                                List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
                                String status = classCircleInfo.getFavourStatus();
                                String time1 = grouthRecord.getGrouthTime();
                                OriginalVideoViewHolder holder4 = (OriginalVideoViewHolder) holder;
                                updateVideoUI(holder4, video);
                                // A growth record has no collect state, so an empty string is
                                // passed and switchDifferentStatus leaves the collect icon as it
                                // was.
                                updatePhotoUI(holder3, position, classCircleInfo, publishUser1, userList1, commentList1,
                                        status, "", time1, grouthImgList);
                            } else {
                                holder3.mTvContent.setText(mContext.getString(R.string.transpond_error));
                            }
                        }
                    } else {
                        holder3.mTvContent.setText(mContext.getString(R.string.transpond_error));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示原创图片
     *
     * @param classCircleInfo
     * @param position
     */
    private void showOriginalDynamic(ClassCircleInfo classCircleInfo, int position, OriginalViewHolder holder) {
        // Binds a type 0 row. Originals show their own title and pictures, while forwards show the
        // forwarded post's or record's content with the outer item's reactions. Exceptions are
        // caught with nothing printed, so a throw leaves the row partly bound.
        UserInfo publishUser = classCircleInfo.getPublishUser();
        boolean content = publishUser.getUserID().equals(loginUserInfo.getUserID());
        List<UserInfo> userList = classCircleInfo.getFavourUserList();
        final List<CommentInfo> commentList = classCircleInfo.getCommentList();
        final String favourStatus = classCircleInfo.getFavourStatus();
        String collectionStatus = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        final List<String> classCircleImgList = classCircleInfo.getClassCircleImgList();
        try {
            String classCircleType = classCircleInfo.getClassCircleType();
            if ("0".equals(classCircleType)) {//原创说说
                holder.mTvContent.setText(classCircleInfo.getClassCircleTitle());
                updatePhotoUI(holder, position, classCircleInfo, publishUser, userList, commentList,
                        favourStatus, collectionStatus, time, classCircleImgList);
            } else if ("1".equals(classCircleType)) {//转发
                TranspondInfo transpond = classCircleInfo.getTranspond();
                if (transpond != null) {
                    String newsType = transpond.getNewsType();
                    if ("2".equals(newsType)) {
                        //转发班级圈--说说代码段
                        ClassCircleInfo classCircleInfo1 = transpond.getClassCircle();
                        if (classCircleInfo1 != null) {
                            List<String> classCircleImgList1 = classCircleInfo1.getClassCircleImgList();
                            String mediaType = classCircleInfo1.getMediaType();
                            VideoInfo video = classCircleInfo1.getVideo();
                            holder.mTvContent.setText(classCircleInfo1.getClassCircleTitle());
                            UserInfo publishUser1 = classCircleInfo1.getPublishUser();
                            // Likers, comments and the like and collect state stay those of the
                            // forwarding item. Author, time and pictures are the forwarded post's.
                            // The mediaType and video read above are not used on this path.
                            List<UserInfo> userList1 = classCircleInfo.getFavourUserList();
                            List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
                            String status = classCircleInfo.getFavourStatus();
                            String collectionStatus1 = classCircleInfo.getCollectionStatus();
                            String time1 = classCircleInfo1.getTime();
                            updatePhotoUI(holder, position, classCircleInfo, publishUser1, userList1, commentList1,
                                    status, collectionStatus1, time1, classCircleImgList1);
                        } else {
                            holder.mTvContent.setText(mContext.getString(R.string.transpond_error));
                        }
                    } else if ("3".equals(newsType) || "4".equals(newsType) || "5".equals(newsType) ||
                            "7".equals(newsType) || "8".equals(newsType)) {
                        //转发成长档案--照片，视频代码段
                        GrouthRecordInfo grouthRecord = transpond.getGrouthRecord();

                        if (grouthRecord != null) {
                            holder.mTvContent.setText(grouthRecord.getGrouthDetailContent());
                            List<String> grouthImgList = grouthRecord.getGrouthImgList();
                            String mediaType = grouthRecord.getMediaType();
                            VideoInfo video = grouthRecord.getVideo();
                            UserInfo publishUser1 = grouthRecord.getPublishUser();
                            List<UserInfo> userList1 = classCircleInfo.getFavourUserList();
                            List<CommentInfo> commentList1 = classCircleInfo.getCommentList();
                            String status = classCircleInfo.getFavourStatus();
                            String time1 = grouthRecord.getGrouthTime();
                            // Same pattern as the class-circle branch: the record's author, time
                            // and pictures, with the outer item's likes and comments. The collect
                            // state is passed as empty so the collect icon is not changed.
                            updatePhotoUI(holder, position, classCircleInfo, publishUser1, userList1, commentList1,
                                    status, "", time1, grouthImgList);
                        } else {
                            holder.mTvContent.setText(mContext.getString(R.string.transpond_error));
                        }
                    } else if ("0".equals(newsType)) {
                        //转发文本类型

                    } else if ("1".equals(newsType)) {
                        //活动类型转发
                    }
                } else {
                    holder.mTvContent.setText(mContext.getString(R.string.transpond_error));
                }
            }
        } catch (Exception e) {

        }

    }

    /***
     * 原创视频item
     */
    public class OriginalVideoViewHolder extends OriginalViewHolder {
        /**
         * mIvVideo shows the video thumbnail. mIvPlay is the play button, and setOnclickListener
         * gives it a listener only for this holder type.
         */
        private ImageView mIvVideo;
        private ImageView mIvPlay;

        public OriginalVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mIvPlay = itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * 原创照片类型
     */
    public class OriginalViewHolder extends MyViewHolder {

        /**
         * Photo grid. updatePhotoUI gives it a new layout manager and adapter on each bind.
         */
        private RecyclerView mRvPhoto;

        public OriginalViewHolder(@NonNull View itemView) {
            super(itemView);
            mRvPhoto = itemView.findViewById(R.id.rv_photo);
        }
    }

    class TransparentViewHolder extends MyViewHolder {
        /**
         * mIvPreview's parent view is the frame that the bind path hides and switchVideoUI shows.
         * mIvVideoPlay is the play overlay drawn over a video thumbnail.
         */
        private ImageView mIvPreview;
        private ImageView mIvVideoPlay;
        private TextView mTvOriginalContent;

        public TransparentViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvVideoPlay = itemView.findViewById(R.id.iv_video_play);
            mIvPreview = itemView.findViewById(R.id.iv_preview_icon);
            //转发内容
            mTvOriginalContent = itemView.findViewById(R.id.tv_original_content);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views shared by all three row layouts, looked up once when the holder is created and
         * reused each time the holder is recycled.
         */
        protected View mViewBackground;
        protected View mViewShare;
        protected TextView mTvSeeMore;
        protected View mViewSeeMore;
        protected TextView mTvCommentNum;
        protected ImageView mIvPraise;
        protected TextView mTvPraise;
        protected ImageView mIvComment;
        protected ImageView mIvTransparent;
        protected ImageView mIvCollect;
        protected RecyclerViewImplementsContextMenu mRvComment;
        protected View mLineView;
        protected View mViewPraisePerson;
        protected AutoNextLineLinearLayout mPraisePersonView;
        protected ImageView mIvIcon;
        protected TextView mTvUserName;
        protected TextView mTvRole;
        //文本内容
        protected TextView mTvContent;
        protected TextView mTvDelete;
        protected TextView mTvTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mViewShare = itemView.findViewById(R.id.iv_share);
            mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mTvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            mIvPraise = itemView.findViewById(R.id.iv_praise);
            //赞数量
            mTvPraise = itemView.findViewById(R.id.tv_praise_num);
            mIvComment = itemView.findViewById(R.id.iv_comment);
            mIvTransparent = itemView.findViewById(R.id.iv_transparent);
            mIvCollect = itemView.findViewById(R.id.iv_collect);
            // The same field is assigned again here, so mTvPraise ends up holding the tv_praise
            // view and not the tv_praise_num view found above.
            mTvPraise = itemView.findViewById(R.id.tv_praise);
            mRvComment = itemView.findViewById(R.id.rv_comment);
            mLineView = itemView.findViewById(R.id.line1);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = itemView.findViewById(R.id.praise_person_view);
            mIvIcon = itemView.findViewById(R.id.iv_user_icon);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvRole = itemView.findViewById(R.id.tv_role);

            mTvContent = itemView.findViewById(R.id.tv_preview_content);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /***
     * 更新原创视频UI布局
     * @param videoInfo 视频信息
     */
    private void updateVideoUI(OriginalVideoViewHolder holder, VideoInfo videoInfo) {
        // Loads the first-frame thumbnail when a URL is present, and otherwise shows the default
        // picture so a recycled holder does not keep the previous row's frame. videoInfo must not
        // be null.
        String videoThumbnailImageUrl = videoInfo.getVideoThumbnailImageUrl();
        if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {
            //加载视频第一帧截图
            GlideUtil.loadNormalVideo(videoThumbnailImageUrl, holder.mIvVideo);
        } else {
            holder.mIvVideo.setImageResource(R.mipmap.default_pic);
        }
    }

    /***
     * 更新转发类型视频UI界面
     * @param videoInfo 视频地址
     * @param holder
     */
    private void switchVideoUI(VideoInfo videoInfo, TransparentViewHolder holder, List<String> picList, String mediaType) {
        // mediaType "1" shows the frame and the play overlay, and loads the thumbnail if a video
        // with a URL exists. Any other non-empty value except "0" leaves the frame hidden. An
        // empty value or "0" with at least one picture shows the first picture, for example
        // picList ["a","b"] loads "a", and hides the overlay.
        if (!"0".equals(mediaType) && !TextUtils.isEmpty(mediaType)) {
            if ("1".equals(mediaType)) {
                ((View) holder.mIvPreview.getParent()).setVisibility(View.VISIBLE);
                holder.mIvVideoPlay.setVisibility(View.VISIBLE);
                if (videoInfo != null) {
                    String videoThumbnailImageUrl = videoInfo.getVideoThumbnailImageUrl();
                    if (!TextUtils.isEmpty(videoThumbnailImageUrl)) {
                        GlideUtil.loadNormalVideo(videoThumbnailImageUrl, holder.mIvPreview);
                    }
                }
            }
        } else if (picList != null && picList.size() > 0) {
            GlideUtil.load(picList.get(0), holder.mIvPreview);
            ((View) holder.mIvPreview.getParent()).setVisibility(View.VISIBLE);
            holder.mIvVideoPlay.setVisibility(View.GONE);
        }
    }

    /***
     * 更新照片视频UI布局
     * @param photoPathList 图片集合
     */
    private void updatePhotoUI(OriginalViewHolder holder2, final int position,
                               ClassCircleInfo classCircleInfo, UserInfo publishUser,
                               List<UserInfo> praiseUserList, List<CommentInfo> commentList,
                               String favourStatus, String collectionStatus, String time,
                               final List<String> photoPathList) {
        // Rebuilds the whole row each bind: the author line, then a fresh 3-column photo grid,
        // then icons, likers, comments, divider, time and click listeners. publishUser must be
        // non-null with a non-null user id, because both dealUserInfo's delete check and
        // showCommentData's teacherId read it.
        dealUserInfo(position, publishUser, holder2);
        // A new layout manager and adapter are created on every bind, so the grid never keeps the
        // previous row's pictures after recycling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        holder2.mRvPhoto.setLayoutManager(gridLayoutManager);
        ClassMomentsPhotoAdapter photoAdapter = new ClassMomentsPhotoAdapter(mContext, photoPathList, R.layout.class_moments_photo_item);
        photoAdapter.setDetailItemCliclkListener(itemCliclkListener);
        // The source list always comes from the outer item, even when photoPathList comes from a
        // forwarded post or growth record. The parent position lets photo taps report which row
        // they belong to.
        photoAdapter.setPicSource(classCircleInfo.getClassCircleSrouceImgList());
        photoAdapter.setPerentPosition(position);
        holder2.mRvPhoto.setAdapter(photoAdapter);
        //改变状态
        switchDifferentStatus(favourStatus, collectionStatus, holder2);
        //拼接赞人
        showPraiseData(praiseUserList, holder2);
        //拼接评论
        showCommentData(position, commentList, praiseUserList, holder2, true, false, publishUser.getUserID());
        //设置分割线
        setLineView(holder2, commentList != null && commentList.size() > 0, praiseUserList != null && praiseUserList.size() > 0);
        showTimeData(time, holder2);
        setOnclickListener(position, favourStatus, collectionStatus, holder2);
    }

    /**
     * Each view gets its own listener that captures the row position and the two states as they
     * were at bind time. The play button exists only on the video holder, so it is wired only for
     * that type.
     */
    private void setOnclickListener(int position, String favourStatus, String collectionStatus, MyViewHolder holder2) {
        holder2.mIvComment.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mViewShare.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mIvPraise.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mIvCollect.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mTvDelete.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        holder2.mIvIcon.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        if (holder2 instanceof OriginalVideoViewHolder) {
            ((OriginalVideoViewHolder) holder2).mIvPlay.setOnClickListener(new MyOnclickListener(position, holder2, favourStatus, collectionStatus));
        }
    }

    /***
     * 设置赞、评论分割线
     * @param holder
     * @param isShowComment
     * @param isShowPrize
     */
    private void setLineView(MyViewHolder holder, boolean isShowComment, boolean isShowPrize) {
        //两者都显示
        if (isShowComment && isShowPrize) {
            // A divider is needed only when both sections show, but in that case mLineView is
            // hidden too. Either section alone shows the background, with the liker strip visible
            // only if there are likers.
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (isShowComment && !isShowPrize) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mViewPraisePerson.setVisibility(View.GONE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (!isShowComment && isShowPrize) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            // With neither comments nor likers, only the background is hidden; the liker strip and
            // divider keep their last visibility inside the hidden block.
            holder.mViewBackground.setVisibility(View.GONE);
        }

    }

    /***
     * 根据不同状态改变图片
     * @param status
     * @param holder
     */
    private void switchDifferentStatus(String status, String collectionStatus, MyViewHolder holder) {
        //赞
        if (!TextUtils.isEmpty(status)) {
            // "0" and "false" mean not liked, and "1" and "true" mean liked. Any other non-empty
            // value, or an empty one, leaves the icon as the recycled holder had it.
            switch (status) {
                case "0":
                case "false":
                    holder.mIvPraise.setImageResource(R.mipmap.iv_praise_yellow);
                    break;
                case "1":
                case "true":
                    holder.mIvPraise.setImageResource(R.mipmap.iv_praise_yellow_press);
                    break;
                default:
                    break;
            }
        }
        // Only "0" and "1" are mapped here; every other value, including the empty string passed
        // for growth records, leaves the collect icon unchanged.
        if (!TextUtils.isEmpty(collectionStatus)) {
            switch (collectionStatus) {
                case "0":
                    holder.mIvCollect.setImageResource(R.mipmap.iv_collect_yellow);
                    break;
                case "1":
                    holder.mIvCollect.setImageResource(R.mipmap.iv_collect_yellow_press);
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * 显示时间等格式
     * @param time
     * @param holder
     */
    private void showTimeData(String time, MyViewHolder holder) {
        // The server time must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
        // zone. An empty or unparsable value leaves mTvTime showing the previous row's text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            try {
                Date date = sdf.parse(time);
                long timeZone = date.getTime();
                // For example "2020-01-02 03:04:05" becomes the epoch milliseconds of that local
                // moment, and dealTime turns that number into the text that is displayed.
                String result = MethodUtil.getInstance(mContext).dealTime(timeZone);
                holder.mTvTime.setText(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /***
     * 显示赞数据
     * @param praiseList
     * @param holder
     */
    private void showPraiseData(final List<UserInfo> praiseList, MyViewHolder holder) {
        // Clears names left by a recycled holder first, then adds one blue TextView per liker. An
        // empty or null list hides the liker strip instead.
        holder.mPraisePersonView.removeAllViews();
        if (praiseList != null && praiseList.size() > 0) {
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseList.size(); i++) {
                TextView textView = new TextView(mContext);
                // The tag holds the liker's index so the shared click handler can find the user in
                // praiseList.
                textView.setTag(i);
                textView.setTextColor(mContext.getResources().getColor(R.color.main_text_blue_color));
                // Every name except the last gets a trailing "、", so likers A, B, C read as "A、",
                // "B、", "C". A liker with an empty name still gets a view, but it has no text.
                if (i == praiseList.size() - 1) {
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        textView.setText(praiseList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        textView.setText(praiseList.get(i).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v == null) {
                            return;
                        }
                        // Opens the liker's user card. The role must be numeric text, because
                        // Integer.parseInt throws on anything else.
                        int id = (Integer) v.getTag();
                        ActivityHelper.startUserCardActivity(praiseList.get(id).getUserID(), Integer.parseInt(praiseList.get(id).getuRole()));
                    }
                });
                holder.mPraisePersonView.addView(textView);
            }
        } else {
            holder.mViewPraisePerson.setVisibility(View.GONE);
        }
    }

    /***
     * 显示评论数据
     * @param commentList
     * @param holder
     */
    private void showCommentData(final int position, final List<CommentInfo> commentList, final List<UserInfo> praiseList,
                                 MyViewHolder holder, boolean isShowDeleteMenu, boolean isAddTeacher, String teacherId) {
        if (praiseList != null) {
            int praiseSum = praiseList.size();
        }
        // Gives the comment list a vertical layout each bind. When the host is
        // ClassMomentsActivity, it registers the list for a context menu, which the comment
        // adapter's delete option depends on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.mRvComment.setLayoutManager(layoutManager);

        if (mContext instanceof ClassMomentsActivity) {
            ((ClassMomentsActivity) mContext).registerForContextMenu(holder.mRvComment);
        }
        // Holds the folded view of the comments: all of them when there are three or fewer, else
        // the first three.
        final List<CommentInfo> tempList = new ArrayList<>();
        if (commentList != null && commentList.size() > 0) {
            holder.mRvComment.setVisibility(View.VISIBLE);
            if (commentList.size() == 0) {
                holder.mViewSeeMore.setVisibility(View.GONE);
                tempList.clear();
                tempList.addAll(commentList);
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isShowDeleteMenu, teacherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
            } else if (commentList.size() <= 3) {
                holder.mViewSeeMore.setVisibility(View.GONE);
                tempList.clear();
                tempList.addAll(commentList);
            } else if (commentList.size() > 3) {
                holder.mViewSeeMore.setVisibility(View.VISIBLE);
                tempList.clear();
                for (int i = 0; i < 3; i++) {
                    tempList.add(commentList.get(i));
                }
            }
            // Expanded mode shows the full list and labels the bar see-less. Folded mode shows
            // tempList and labels it see-more; every caller here uses folded mode.
            if (isAddTeacher) {
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isShowDeleteMenu, teacherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
                holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));
            } else {
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, tempList, position, isShowDeleteMenu, teacherId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
                holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));
            }

            // Comment taps are passed up with this row's position as parentPosition and the
            // comment's index as childPosition.
            mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, View view1, int childPosition) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, view1, position, childPosition);
                    }
                }
            });
        } else {
            // An empty adapter is still set so a recycled holder does not keep showing another
            // post's comments.
            holder.mRvComment.setVisibility(View.GONE);
            holder.mViewSeeMore.setVisibility(View.GONE);
            List<CommentInfo> temp = new ArrayList<>();
            mCommentAdapter = new ClassMomentsCommentAdapter(mContext, temp, position, isShowDeleteMenu, teacherId, currentAcitivityName);
            holder.mRvComment.setAdapter(mCommentAdapter);
        }
    }

    /***
     * 处理用户数据
     * @param position
     * @param userInfo
     * @param holder
     */
    private void dealUserInfo(final int position, UserInfo userInfo, MyViewHolder holder) {
        // A null user leaves the whole author line as it was. Role "1" shows the teacher label and
        // a teacher placeholder avatar, and role "0" hides the label and uses a child placeholder.
        // In both cases sex "1" picks the female image. Any other role leaves the label and avatar
        // unchanged.
        if (userInfo != null) {
            holder.mTvUserName.setText(userInfo.getUserName());
            final String headAddress = userInfo.getHeadAddress();
            if ("1".equals(userInfo.getuRole())) {
                //老师
                holder.mTvRole.setVisibility(View.VISIBLE);
                holder.mTvRole.setText("老师");
                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headAddress, holder.mIvIcon, R.mipmap.mine_pic_teacher_female);
                } else {
                    GlideUtil.loadAvatarCircle(headAddress, holder.mIvIcon, R.mipmap.mine_pic_teacher_male);
                }
            } else if ("0".equals(userInfo.getuRole())) {
                //家长
                holder.mTvRole.setVisibility(View.GONE);
                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headAddress, holder.mIvIcon, R.mipmap.mine_pic_daughter);
                } else {
                    GlideUtil.loadAvatarCircle(headAddress, holder.mIvIcon, R.mipmap.mine_pic_son);
                }
            }
            //判断显示删除动态
            UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
            // The delete action shows only when this user's id equals the logged-in user's id,
            // which is read again from MyDroid on each call. userID must not be null, since equals
            // is called on it.
            String userID = userInfo.getUserID();
            if (userID.equals(loginInfo.getUserID())) {
                holder.mTvDelete.setVisibility(View.VISIBLE);
            } else {
                holder.mTvDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so mList must be set before the RecyclerView asks for a count.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decides from the outer item only. For example classCircleType "1" with mediaType "1"
        // gives 3, "1" with "2" gives 1, and "0" with "0" gives 0. Any other classCircleType gives
        // 0. A forward is a video row only when the outer item's mediaType is "1", whatever the
        // forwarded post holds.
        ClassCircleInfo classCircleInfo = mList.get(position);
        String classCircleType = classCircleInfo.getClassCircleType();
        String mediaType = classCircleInfo.getMediaType();
        if (String.valueOf(0).equals(classCircleType)) {
            if ("1".equals(mediaType)) {
                return 3;
            } else {
                return 0;
            }
        } else if (String.valueOf(1).equals(classCircleType)) {
            if ("1".equals(mediaType)) {
                return 3;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * parentPosition is the row index. childPosition is the comment index for comment taps and
     * equals parentPosition for row-level taps such as avatar, share, play, praise, collect,
     * delete and see-more.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, View view1, int parentPosition, int childPosition);
    }

    /**
     * The two states are stored when the listener is created, but onClick does not read them.
     * Every accepted tap goes to the adapter's listener if one is set.
     */
    class MyOnclickListener implements View.OnClickListener {

        private int mPosition = 0;
        private String favourStatus;
        private MyViewHolder holder;
        private String collectionStatus;

        public MyOnclickListener(int position, MyViewHolder holder, String favourStatus, String collectionStatus) {
            mPosition = position;
            this.holder = holder;
            this.favourStatus = favourStatus;
            this.collectionStatus = collectionStatus;
        }

        @Override
        public void onClick(View v) {
            // The stamp is updated only after the 300 ms check passes, so a quick burst of taps
            // counts only its first tap until 300 ms have passed since that tap.
            if (System.currentTimeMillis() - mClickTime < 300) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (v == null) {
                return;
            }
            // All cases except see-more pass the tapped view twice with the row position twice.
            // Ids not listed are ignored.
            switch (v.getId()) {
                case R.id.iv_user_icon:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_share:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_play:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                // See-more passes mTvSeeMore as the second view, so the listener can change its
                // see-more or see-less label for this row.
                case R.id.ll_see_more:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_comment:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_praise:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_collect:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.tv_delete:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
