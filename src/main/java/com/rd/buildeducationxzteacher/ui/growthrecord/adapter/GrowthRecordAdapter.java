/*
 * Renders a list of growth records in three row layouts: a video, a single photo or text, and a
 * height and weight record. getItemViewType maps each entry's newsType and mediaType to view type
 * 3, 4 or 6, and onCreateViewHolder inflates the matching holder. onBindViewHolder then fills the
 * shared header, praise names, comment list and action bar through private helpers. Praise toggles
 * change the entry in place, report to the CircleCallBack and rebind every row; row, see-more and
 * long-press taps go to OnItemClickListener. The click debounce time, the latest popup and the
 * latest comment adapter are adapter fields shared by all rows, and setStateskListener must be
 * called before any forward, comment, collect or praise, because mStatesRefresh is used without a
 * null check.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;
import com.rd.buildeducationxzteacher.ui.view.listener.SampleListener;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GrowthRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference and never copied, so the caller's list and the adapter's
     * rows are the same data. Every read indexes it directly, so positions must be valid indexes
     * into it.
     */
    private List<GrouthRecordInfo> mList;
    Context mContext;
    /**
     * Time in milliseconds of the last click accepted by any MyOnclickListener. Because it is
     * shared by every row, a tap on one row also blocks a tap on another row within the debounce
     * window.
     */
    private long mClickTime = 0;
    /**
     * Receives forward, comment, collect and praise actions with the row position. It is
     * dereferenced without a null check, so it must be set before any of those actions can run.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * Only the popup opened most recently is kept here. It is replaced on every tap of the open
     * icon, and switchDifferentStatus and PopupItemClickListener both work on this field rather
     * than on a popup they were given.
     */
    private SnsPopupWindow snsPopupWindow;
    private boolean isSeeMore = false;
    private OnItemClickListener itemCliclkListener;
    /**
     * Overwritten by each showCommentData call, so after binding it holds only the comment adapter
     * of the row bound last.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * Passed unchanged to every ClassMomentsCommentAdapter that this adapter creates.
     */
    private String currentAcitivityName;

    /**
     * The raw List is taken as is; every later read treats its elements as GrouthRecordInfo, so it
     * must hold only that type or null.
     */
    public GrowthRecordAdapter(Context context, List list, String currentAcitivityName) {
        this.mList = list;
        this.mContext = context;
        this.currentAcitivityName = currentAcitivityName;
    }

    public List<GrouthRecordInfo> getList() {
        return mList;
    }

    /**
     * Swaps the list reference without notifying, so the caller must notify the RecyclerView
     * itself after calling it.
     */
    public void setList(List<GrouthRecordInfo> mList) {
        this.mList = mList;
    }

    public void setStateskListener(CircleCallBack statesRefresh) {
        this.mStatesRefresh = statesRefresh;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setSeeMore(boolean isSeeMore) {
        this.isSeeMore = isSeeMore;
    }

    /**
     * Removes every entry whose id matches, not only the one at position, then notifies that
     * single position. Entries must have a non-null id. An empty id removes nothing, and when
     * nothing is removed no position is notified.
     */
    public void deleteItem(int position, String grouthId) {
        int oldSize = mList.size();
        if (!TextUtils.isEmpty(grouthId)) {
            Iterator<GrouthRecordInfo> iterator = mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getGrouthID().equals(grouthId)) {
                    iterator.remove();
                }
            }
        }
        if (mList.size() != oldSize) {
            notifyItemRemoved(position);
        }
    }

    /**
     * View type 6, and any other value, share the generic growth_record_item layout. This includes
     * the 0 that getItemViewType returns for a null entry, so every view type gets a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {//根据item的不同类型加载不同布局
            case 3://原创视频布局
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_video_item, parent, false);
                holder = new OriginalVideoViewHolder(view);
                break;
            case 4://动态只有一张图片或文字的 用方形布局
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_photo_item, parent, false);
                holder = new GrowthRecordPhotoViewHolder(view);
                break;
            case 6://身高体重记录
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.growth_record_item, parent, false);
                holder = new GrowthRecordViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * The whole body runs inside one try block; if binding throws, the stack trace is printed and
     * the row keeps whatever a recycled holder showed last. The type is computed again with
     * getItemViewType so that each cast matches the holder class chosen in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            GrouthRecordInfo grouthRecordInfo = mList.get(position);
            String age = grouthRecordInfo.getRecordAge();
            // grouthTime is shown unchanged as the record time, and mediaTime is parsed as
            // "yyyy-MM-dd HH:mm" for the age-time text; the height row passes createTime and
            // recordDate in these roles instead.
            String valuePoint = grouthRecordInfo.getGrouthTime();
            String recordDate = grouthRecordInfo.getRecordDate();
            String ageCreateTime = grouthRecordInfo.getMediaTime();
            UserInfo userInfo = grouthRecordInfo.getPublishUser();
            grouthRecordInfo.getRecorder();
            List<String> imgList = grouthRecordInfo.getGrouthImgList();
            // The entry's own flag decides whether all its comments show; this local shadows the
            // adapter field of the same name.
            boolean isSeeMore = grouthRecordInfo.isSeeMore();
            int type = getItemViewType(position);
            // The id comes from the entry's publisher, not from the signed-in user, and stays
            // empty when the entry has no publisher; it is passed on to the comment adapters.
            String currentUserId = "";
            if (userInfo != null) {
                currentUserId = userInfo.getUserID();
            }
            // These two flags feed setLineView, which shows the praise and comment background only
            // when at least one list is non-empty.
            boolean hasPraiseData = false;
            if (grouthRecordInfo.getFavourUserList() != null && grouthRecordInfo.getFavourUserList().size() > 0) {
                hasPraiseData = true;
            }
            boolean hasCommentData = false;
            if (grouthRecordInfo.getCommentList() != null && grouthRecordInfo.getCommentList().size() > 0) {
                hasCommentData = true;
            }
            switch (type) {//根据item的不同类型加载不同布局
                case 3://原创视频
                    try {
                        final OriginalVideoViewHolder originalVideoHolder = (OriginalVideoViewHolder) holder;
                        // Unlike the photo row, the video row never falls back to getRecorder, so
                        // a missing publisher leaves the recorder text as it was.
                        showAgeAndRecorder(ageCreateTime, valuePoint, originalVideoHolder, age, userInfo);

                        showPraiseData(grouthRecordInfo, originalVideoHolder);
                        showCommentData(position, grouthRecordInfo, originalVideoHolder, false, isSeeMore, currentUserId);
                        setLineView(originalVideoHolder, hasPraiseData, hasCommentData);
                        setOnclickListener(position, grouthRecordInfo, originalVideoHolder);
                        // The entry must carry a video; otherwise the next line throws, the inner
                        // catch prints it, and the rest of this row stays unbound.
                        final VideoInfo videoInfo = grouthRecordInfo.getVideo();
                        String url = videoInfo.getVideoThumbnailImageUrl();
                        originalVideoHolder.mIvPlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (!TextUtils.isEmpty(url)) {
                            GlideUtil.glideLoader(mContext, url, R.mipmap.default_pic, R.mipmap.default_pic, originalVideoHolder.mIvPlay);
                        } else {
                            originalVideoHolder.mIvPlay.setImageResource(R.mipmap.default_pic);
                        }

                        //增加封面
                        if (originalVideoHolder.mIvPlay.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) originalVideoHolder.mIvPlay.getParent();
                            viewGroup.removeView(originalVideoHolder.mIvPlay);
                        }

                        // One builder per holder is reused on every bind, and build applies the
                        // options to this row's player. The shared play tag together with the row
                        // position identifies which list row owns the playing video, and the
                        // controls hide after 1000 ms.
                        originalVideoHolder.gsyVideoOptionBuilder
                                .setIsTouchWiget(false)
                                .setThumbImageView(originalVideoHolder.mIvPlay)
                                .setUrl(videoInfo.getVideoUrl())
                                .setCacheWithPlay(true)
                                .setRotateViewAuto(true)
                                .setLockLand(true)
                                .setPlayTag("tag")
                                .setShowFullAnimation(false)
                                .setNeedLockFull(false)
                                .setPlayPosition(position)
                                .setDismissControlTime(1000)
                                .setVideoAllCallBack(new SampleListener() {
                                    @Override
                                    public void onPrepared(String url, Object... objects) {
                                        super.onPrepared(url, objects);
                                        // Playback in the list starts muted; sound is only on
                                        // while fullscreen, as the two fullscreen callbacks below
                                        // switch it.
                                        if (!originalVideoHolder.mIvVideo.isIfCurrentIsFullscreen()) {
                                            //静音
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }

                                    }

                                    @Override
                                    public void onQuitFullscreen(String url, Object... objects) {
                                        super.onQuitFullscreen(url, objects);
                                        GSYVideoManager.instance().setNeedMute(true);
                                    }

                                    @Override
                                    public void onEnterFullscreen(String url, Object... objects) {
                                        super.onEnterFullscreen(url, objects);
                                        //全屏不静音
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }

                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        super.onAutoComplete(url, objects);
                                        // When a video ends, every player is released and all rows
                                        // are rebound, so the finished row is set up again from
                                        // scratch.
                                        GSYVideoManager.releaseAllVideos();

                                        GrowthRecordAdapter.this.notifyDataSetChanged();
                                    }
                                }).build(originalVideoHolder.mIvVideo);
                        // Long-pressing the cover offers to save the video. It returns true to
                        // consume the press only when a URL exists; otherwise the press passes on.
                        originalVideoHolder.mIvPlay.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？",
                                            dialogView -> DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl()));
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        // The title and back button are hidden in the list, and the fullscreen
                        // button is wired to resolveFullBtn instead of the player's default
                        // handler.
                        originalVideoHolder.mIvVideo.getTitleTextView().setVisibility(View.GONE);
                        originalVideoHolder.mIvVideo.getBackButton().setVisibility(View.GONE);
                        originalVideoHolder.mIvVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resolveFullBtn(originalVideoHolder.mIvVideo);
                            }
                        });


                        setPraiseCollectionBar(originalVideoHolder, grouthRecordInfo, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://图片或文字
                    GrowthRecordPhotoViewHolder photoViewHolder = (GrowthRecordPhotoViewHolder) holder;
                    // The header names the publisher when present and otherwise the recorder;
                    // showAgeAndRecorder writes no recorder text when both are null.
                    if (grouthRecordInfo.getPublishUser() != null) {
                        showAgeAndRecorder(ageCreateTime, valuePoint, photoViewHolder, age, grouthRecordInfo.getPublishUser());
                    } else {
                        showAgeAndRecorder(ageCreateTime, valuePoint, photoViewHolder, age, grouthRecordInfo.getRecorder());
                    }
                    showPraiseData(grouthRecordInfo, photoViewHolder);
                    showCommentData(position, grouthRecordInfo, photoViewHolder, false, isSeeMore, currentUserId);

                    // Only the first image is shown. Each branch sets both views' visibility,
                    // because a recycled holder may still show the other variant; for example, a
                    // text-only entry that reuses a photo holder hides the old image.
                    if (imgList != null && imgList.size() > 0) {
                        photoViewHolder.tv_title.setVisibility(View.GONE);
                        photoViewHolder.tv_title.setText("");
                        photoViewHolder.mIvIcon.setVisibility(View.VISIBLE);
                        GlideUtil.load(imgList.get(0), photoViewHolder.mIvIcon);
                    } else {
                        photoViewHolder.tv_title.setVisibility(View.VISIBLE);
                        photoViewHolder.tv_title.setText(grouthRecordInfo.getGrouthDetailContent());
                        photoViewHolder.mIvIcon.setVisibility(View.GONE);
                    }


                    setLineView(photoViewHolder, hasPraiseData, hasCommentData);
                    setOnclickListener(position, grouthRecordInfo, photoViewHolder);
                    setPraiseCollectionBar(photoViewHolder, grouthRecordInfo, position);
                    break;
                case 6://身高体重记录
                    GrowthRecordViewHolder growthRecordViewHolder = (GrowthRecordViewHolder) holder;
                    String height = grouthRecordInfo.getBodyHeight();
                    String weight = grouthRecordInfo.getBodyWeight();
                    // In the height row, recordDate is parsed for the age-time text and createTime
                    // is shown unchanged as the record time.
                    showAgeAndRecorder(recordDate, grouthRecordInfo.getCreateTime(), growthRecordViewHolder, age, grouthRecordInfo.getRecorder());
                    // The text is set only when both values exist, for example "身高:105cm 体重:18kg".
                    // Otherwise the text is cleared.
                    if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight)) {
                        growthRecordViewHolder.mTvContent.setText("身高:" + height + "cm 体重:" + weight + "kg");
                    } else {
                        growthRecordViewHolder.mTvContent.setText("");
                    }

                    showPraiseData(grouthRecordInfo, growthRecordViewHolder);
                    showCommentData(position, grouthRecordInfo, growthRecordViewHolder, false, isSeeMore, currentUserId);

                    setLineView(growthRecordViewHolder, hasPraiseData, hasCommentData);

                    setOnclickListener(position, grouthRecordInfo, growthRecordViewHolder);
                    setPraiseCollectionBar(growthRecordViewHolder, grouthRecordInfo, position);
                    break;
                // Only a null entry gives type 0, and it binds nothing, so a recycled holder keeps
                // its old contents.
                default://错误布局
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any praise or comment data shows the shared background and hides the praise separator line;
     * the three branches give the same result. With neither, only the background is hidden and the
     * line keeps its last visibility.
     */
    private void setLineView(MyViewHolder holder, boolean hasPraiseData, boolean hasCommentData) {
        if (hasCommentData && hasPraiseData) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (hasCommentData) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (hasPraiseData) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            holder.mViewBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Each text is written only when its value is non-empty, so an empty value leaves the text a
     * recycled holder showed before. The time string must match "yyyy-MM-dd HH:mm"; it is parsed
     * to milliseconds and formatted by MethodUtil.dealTime, and a string that does not match is
     * printed and leaves the age-time text unchanged.
     */
    private void showAgeAndRecorder(String ageCreateTime, String valuePoint, MyViewHolder holder, String age, UserInfo teacherInfo) {
        if (!TextUtils.isEmpty(valuePoint)) {
            holder.mTvRecordTime.setText(valuePoint);
        }
        if (!TextUtils.isEmpty(ageCreateTime)) {
            SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                long value = start.parse(ageCreateTime).getTime();
                String date = MethodUtil.getInstance(mContext).dealTime(value);
                holder.mTvAgeTime.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(age)) {
            holder.mTvAge.setText(age);
        }
        // The recorder label is built as follows. A user with uRole "1" and a relationship gets
        // name plus relationship; any user without a relationship gets the name alone; any other
        // user gets the relationship alone. uRole must be non-null. For example, with uRole "1", a
        // name "X" and a relationship "Y", the label reads "XY" followed by en-quad spaces around
        // 记录于.
        if (teacherInfo != null) {
            String childRelationship = teacherInfo.getChildRelationship();
            if (teacherInfo.getuRole().equals("1") && !TextUtils.isEmpty(childRelationship)) {
                childRelationship = teacherInfo.getUserName() + childRelationship;
            } else if (TextUtils.isEmpty(teacherInfo.getChildRelationship())) {
                childRelationship = teacherInfo.getUserName();
            }
            if (!TextUtils.isEmpty(childRelationship)) {
                holder.mTvRecordUser.setText(childRelationship + "\u2000记录于\u2000");
            }
        }
    }

    /**
     * Mapping: newsType 4, 5 or 7 becomes type 3 when mediaType is "1" and type 4 otherwise;
     * newsType 6 becomes type 6; any other newsType, including null, becomes type 4; a null entry
     * becomes 0. For example, newsType "5" with mediaType "1" gives 3, and newsType "5" with
     * mediaType "2" gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        GrouthRecordInfo grouthRecordInfo = mList.get(position);
        int type = 0;
        if (grouthRecordInfo != null) {
            String newsType = grouthRecordInfo.getNewsType();
            String mediaType = grouthRecordInfo.getMediaType();
            if (String.valueOf(4).equals(newsType) || String.valueOf(5).equals(newsType) || String.valueOf(7).equals(newsType)) {//原创
                if ("0".equals(mediaType)) {//说说
                    type = 4;
                } else if ("1".equals(mediaType)) {//视频
                    type = 3;
                } else {
                    type = 4;
                }
            } else if (String.valueOf(6).equals(newsType)) {//身高体重记录
                type = 6;
            } else {
                type = 4;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //set点击监听及赞收藏名称图标的显示
    private void setPraiseCollectionBar(MyViewHolder holder, GrouthRecordInfo grouthRecordInfo,
                                        final int growthPosition) {
        // The praise count is the favour list's size. For example, three favour users show "3";
        // when the list is null the count keeps its previous text.
        if (grouthRecordInfo.getFavourUserList() != null) {
            holder.mPraiseCollectView.setPraiseNum(String.valueOf(grouthRecordInfo
                    .getFavourUserList().size()));
        }
        // The favour status must be non-null. Only the exact string "1" counts as praised here,
        // while switchDifferentStatus also accepts "true".
        if (grouthRecordInfo.getFavourStatus().equals("1")) {
            holder.mPraiseCollectView.setPraiseStatus(true);
        } else {
            holder.mPraiseCollectView.setPraiseStatus(false);
        }

        // The entry and growthPosition are captured at bind time, so the bar acts on the entry and
        // position of this binding.
        final GrouthRecordInfo info = grouthRecordInfo;

        // The names are rebuilt here as well as in onBindViewHolder; because showPraiseData clears
        // the container first, the second call does not double them.
        showPraiseData(info, holder);
        // The bar's item types 2, 3 and 4 route to forward, comment and praise. The praise case
        // passes the entry's current status, which decides the direction of the toggle.
        holder.mPraiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (item.mItemType) {
                    case 2://转发
                        transparent(growthPosition);
                        break;
                    case 3://评论
                        comment(growthPosition);
                        break;
                    case 4://点赞
                        praise(info, growthPosition, info.getFavourStatus());
                        break;
                }
            }
        });
    }

    /**
     * One TextView is added per favour user, with a 、 after every name except the last. The view's
     * tag is its list index, used on click to find the user. A user with an empty name still gets
     * an empty, clickable view.
     */
    private void showPraiseData(GrouthRecordInfo grouthRecordInfo, MyViewHolder holder) {
        final List<UserInfo> praisePersonList = grouthRecordInfo.getFavourUserList();
        holder.mPraisePersonView.removeAllViews();
        if (praisePersonList != null && praisePersonList.size() > 0) {
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
                if (i == praisePersonList.size() - 1) {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        textView.setText(praisePersonList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        textView.setText(praisePersonList.get(i).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        int tag = (Integer) v.getTag();
                        // The tag is the index set above. uRole must be a numeric string, because
                        // it is parsed with Integer.parseInt before the user card opens.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(tag).getUserID(), Integer.parseInt(praisePersonList.get(tag).getuRole()));
                    }
                });
                holder.mPraisePersonView.addView(textView);
            }
        } else {
            holder.mViewPraisePerson.setVisibility(View.GONE);
        }
    }

    //row 行的位置
    private void showCommentData(int position, GrouthRecordInfo grouthRecordInfo, MyViewHolder holder, boolean isCommentTeacher, boolean isSeeMore, String currentUserId) {
        // A new vertical LayoutManager is set on every bind, replacing the one from the holder's
        // previous row.
        LinearLayoutManager manage = new LinearLayoutManager(mContext);
        manage.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(manage);
        List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();
        List<CommentInfo> finalCommntList = new ArrayList<>();

        // The see-more row is hidden and the previous adapter dropped first, so a null or empty
        // list shows no comments from an earlier binding.
        holder.mViewSeeMore.setVisibility(View.GONE);
        holder.mRvComment.setAdapter(null);
        if (commentInfoList != null) {
            // An empty list still gets its own adapter so the comment area is reset, but no click
            // listener is attached in this branch.
            if (commentInfoList.size() == 0) {
                finalCommntList.clear();
                finalCommntList.addAll(commentInfoList);
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentInfoList, position, isCommentTeacher, currentUserId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
            } else {
                // At most three comments show by default. For example, with 5 comments the first 3
                // are copied and the see-more row becomes visible; with exactly 3, all 3 show and
                // the row stays hidden.
                if (commentInfoList.size() <= 3) {//评论数量小于等于3的时候都全部显示
                    holder.mViewSeeMore.setVisibility(View.GONE);
                    finalCommntList.clear();
                    finalCommntList.addAll(commentInfoList);
                } else if (commentInfoList.size() > 3) {//评论数量大于3的时候默认只显示三条
                    holder.mViewSeeMore.setVisibility(View.VISIBLE);
                    finalCommntList.clear();
                    for (int i = 0; i < 3; i++) {
                        finalCommntList.add(commentInfoList.get(i));
                    }
                }
                // When the entry is expanded, the full list is given to the adapter and the label
                // reads see_less; otherwise the trimmed list is used with see_more. With three or
                // fewer comments both lists hold the same items.
                if (isSeeMore) {//点击了更多 那么显示所有评论并且将评论数量显示为收起
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentInfoList, position, isCommentTeacher, currentUserId, currentAcitivityName);
                    holder.mRvComment.setAdapter(mCommentAdapter);
                    holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));
                } else {//未点击更多 那么只显示前三个评论
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, finalCommntList, position, isCommentTeacher, currentUserId, currentAcitivityName);
                    holder.mRvComment.setAdapter(mCommentAdapter);
                    holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));
                }
                // A comment tap is forwarded with this row's position and the comment's index, so
                // the listener can tell which comment in which row was touched.
                mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View innerView, final int innerPosition) {
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(view, innerView, position, innerPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Action item 3 is the popup's praise entry. "0" or "false" shows the praise title and icon,
     * and "1" or "true" shows the cancel title and pressed icon. Any other non-empty status leaves
     * the item unchanged but still refreshes the popup, and an empty status returns without
     * refreshing. snsPopupWindow must already be set; the open-icon handler creates it just before
     * calling this method.
     */
    private void switchDifferentStatus(final int circlePosition, GrouthRecordInfo grouthRecordInfo, MyViewHolder holder) {
        String status = grouthRecordInfo.getFavourStatus();
        if (!TextUtils.isEmpty(status)) {
            if ("0".equals(status) || "false".equals(status)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
            } else if ("1".equals(status) || "true".equals(status)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
            }
            snsPopupWindow.update();
        }
    }

    /**
     * Each view gets its own listener object that holds the position and entry of this binding;
     * all of them share mClickTime for debouncing. Only the long-press listener on the item root
     * can open the own-post menu.
     */
    private void setOnclickListener(final int position, final GrouthRecordInfo grouthRecordInfo, final MyViewHolder holder) {
        holder.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewComment.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewFavourite.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewPraise.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewTransparent.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mIvOpenAction.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewItem.setOnLongClickListener(new MyOnLongClickListener(position, holder, grouthRecordInfo));
        holder.mViewItem.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
    }

    /**
     * Closes any open popup first, then reports the forward action.
     */
    public void transparent(int position) {
        if (snsPopupWindow != null) {
            if (snsPopupWindow.isShowing()) {
                snsPopupWindow.dismiss();
            }
        }
        mStatesRefresh.transparent(position);
    }

    /**
     * Closes any open popup first, then reports the comment action.
     */
    public void comment(int position) {
        if (snsPopupWindow != null) {
            if (snsPopupWindow.isShowing()) {
                snsPopupWindow.dismiss();
            }
        }
        mStatesRefresh.comment(position);
    }

    /**
     * The toggle direction comes from statue, the status passed in by the caller. "0" marks the
     * entry praised and appends the signed-in user, creating the list if it is null. Any other
     * value unmarks it and removes every favour user whose id matches the signed-in user's id;
     * favour users must have non-null ids. Afterwards the callback is told and every row is
     * rebound.
     */
    public void praise(GrouthRecordInfo grouthRecordInfo, final int circlePosition, String statue) {
        List<UserInfo> favourUserList = grouthRecordInfo.getFavourUserList();
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if ("0".equals(statue)) {
            grouthRecordInfo.setFavourStatus("1");
            if (favourUserList == null) {
                favourUserList = new ArrayList<>();
            }
            favourUserList.add(userInfo);
            grouthRecordInfo.setFavourUserList(favourUserList);
        } else {
            grouthRecordInfo.setFavourStatus("0");
            if (favourUserList != null) {
                for (int i = 0; i < favourUserList.size(); i++) {
                    if (favourUserList.get(i).getUserID().equals(userInfo.getUserID())) {
                        favourUserList.remove(i);
                        // Stepping back keeps the scan on the element that shifted into the
                        // removed slot. For example, in [A, me, me, B], removing index 1 and
                        // stepping back lets the loop examine the second "me", now at index 1, so
                        // both entries are removed.
                        i--;
                    }
                }
            }
        }
        mStatesRefresh.praise(circlePosition);
        GrowthRecordAdapter.this.notifyDataSetChanged();
    }

    class MyOnclickListener implements View.OnClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private GrouthRecordInfo grouthRecordInfo;

        public MyOnclickListener(int position, MyViewHolder holder, GrouthRecordInfo grouthRecordInfo) {
            this.mPosition = position;
            this.holder = holder;
            this.grouthRecordInfo = grouthRecordInfo;
        }

        /**
         * Clicks closer than 300 ms to the last accepted click are dropped without moving the
         * timestamp. For example, taps at 1000, 1200 and 1350 ms: the 1200 tap is dropped because
         * it is 200 ms after 1000, and the 1350 tap is accepted because it is 350 ms after 1000.
         */
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - mClickTime < 300)
                return;
            else {
                mClickTime = System.currentTimeMillis();
                if (v == null) return;
                switch (v.getId()) {
                    case R.id.ll_see_more:
                        if (itemCliclkListener != null) {
                            // The see-more tap passes the see-more label as the inner view and the
                            // row position twice, so the listener can flip the label text.
                            itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                        }
                        break;
                    case R.id.iv_open:
                        // A new popup is built on every tap and stored in the adapter field. Its
                        // praise item is set from the entry's status, and its listener receives a
                        // snapshot of that status with an empty collection state; the collect item
                        // is hidden.
                        snsPopupWindow = new SnsPopupWindow(mContext);
                        switchDifferentStatus(mPosition, grouthRecordInfo, holder);
                        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mPosition, grouthRecordInfo, grouthRecordInfo.getFavourStatus(), ""));
                        snsPopupWindow.setCollectViewGone();
                        snsPopupWindow.showPopupWindow(v);
                        break;
                    case R.id.rl_growth_record_item:
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                        }
                        break;
                    case R.id.iv_play:
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                        }
                        break;
                    case R.id.ll_delete:
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(v, v, mPosition, mPosition);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The popup positions are 0 forward, 1 collect, 2 comment and 3 praise. mFavorStates is set
     * when the popup opens and updated after each toggle.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * This debounce time belongs to this listener instance only, so its 700 ms window applies
         * just within one opened popup.
         */
        private long mLasttime = 0;
        private String mFavorStates;
        private String collectionStates;
        private int mCirclePosition;
        private GrouthRecordInfo grouthRecordInfo;

        public PopupItemClickListener(int position, GrouthRecordInfo grouthRecordInfo, String favorStatus, String collectionState) {
            this.mFavorStates = favorStatus;
            this.collectionStates = collectionState;
            this.mCirclePosition = position;
            this.grouthRecordInfo = grouthRecordInfo;
        }

        @Override
        public void onItemClick(ActionItem item, int position) {
            if ((System.currentTimeMillis() - mLasttime) < 700)
                return;
            mLasttime = System.currentTimeMillis();
            switch (position) {
                case 1: //收藏
                    // Chooses the pressed or plain collect icon depending on whether
                    // collectionStates equals "0", then redraws the popup and reports the collect
                    // action.
                    if (collectionStates.equals("0")) {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);

                    } else {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    break;
                case 0: //转发
                    if (snsPopupWindow != null) {
                        if (snsPopupWindow.isShowing()) {
                            snsPopupWindow.dismiss();
                        }
                    }
                    mStatesRefresh.transparent(mCirclePosition);
                    break;
                case 2: //评论
                    if (snsPopupWindow != null) {
                        if (snsPopupWindow.isShowing()) {
                            snsPopupWindow.dismiss();
                        }
                    }
                    mStatesRefresh.comment(mCirclePosition);
                    break;
                case 3: //点赞
                    List<UserInfo> favourUserList = grouthRecordInfo.getFavourUserList();
                    UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                    // The toggle direction comes from mFavorStates, the status this popup last
                    // knew. Each branch updates the popup's praise title and icon together with
                    // the entry's status and favour list.
                    if (mFavorStates.equals("0")) {
                        grouthRecordInfo.setFavourStatus("1");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                        if (favourUserList == null) {
                            favourUserList = new ArrayList<>();
                        }
                        favourUserList.add(userInfo);
                        grouthRecordInfo.setFavourUserList(favourUserList);
                    } else {
                        grouthRecordInfo.setFavourStatus("0");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                        if (favourUserList != null) {
                            for (int i = 0; i < favourUserList.size(); i++) {
                                if (favourUserList.get(i).getUserID().equals(userInfo.getUserID())) {
                                    favourUserList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    // Reading the status back lets a second tap in the same popup toggle the other
                    // way; for example, "0" becomes "1" on the first tap and "1" becomes "0" on
                    // the next.
                    mFavorStates = grouthRecordInfo.getFavourStatus();
                    // The popup is redrawn with the new item, the callback is told, and then every
                    // row is rebound to show the new count and names.
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    GrowthRecordAdapter.this.notifyDataSetChanged();
                    break;
            }

        }

    }

    /**
     * Only the item root is handled. For the own-post check, the publisher and the signed-in user
     * are read again at press time from the entry captured at bind time.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private GrouthRecordInfo mGrouthRecordInfo;

        public MyOnLongClickListener(int position, MyViewHolder holder, GrouthRecordInfo grouthRecordInfo) {
            this.mPosition = position;
            this.holder = holder;
            this.mGrouthRecordInfo = grouthRecordInfo;
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.rl_growth_record_item:
                    UserInfo userInfo = mGrouthRecordInfo.getPublishUser();
                    UserInfo selfUnfo = MyDroid.getsInstance().getUserInfo();
                    // The long-press menu is offered only on the signed-in user's own posts,
                    // compared by user id. Both users must exist and the own user id must be
                    // non-null.
                    if (userInfo != null && selfUnfo != null && selfUnfo.getUserID().equals(userInfo.getUserID())) {
                        if (itemCliclkListener != null) {
                            // The long-press menu view is passed as the inner view, so the
                            // listener can show its menu there; the row position is passed twice.
                            itemCliclkListener.onLongItemClick(v, holder.mMenuView, mPosition, mPosition);
                        }
                    }
                    break;
            }
            return false;//这里需要返回false 否则触发了长按事件 就不会再去触发点击事件了
        }
    }

    //照片的ViewHolder
    class GrowthRecordPhotoViewHolder extends MyViewHolder {
        /**
         * The photo row shows the open-action icon, so a photo or text entry can open the popup.
         */
        private ImageView mIvIcon;
        private TextView tv_title;

        public GrowthRecordPhotoViewHolder(View itemView) {
            super(itemView);
            mIvOpenAction.setVisibility(View.VISIBLE);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    //文本的ViewHolder
    class GrowthRecordViewHolder extends MyViewHolder {
        /**
         * The height and weight row hides the open-action icon, so these rows cannot open the
         * popup; praise and comments go through the praise bar.
         */
        public TextView mTvContent;

        public GrowthRecordViewHolder(View itemView) {
            super(itemView);
            mIvOpenAction.setVisibility(View.GONE);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    //视频的ViewHolder
    public class OriginalVideoViewHolder extends MyViewHolder {
        /**
         * The cover ImageView is created in code rather than inflated, one per holder, and reused
         * as the player's cover on every bind. The builder is also kept per holder, so each bind
         * reconfigures it.
         */
        private StandardGSYVideoPlayer mIvVideo;
        private ImageView mIvPlay;
        private Context context;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private TextView tv_title;

        public OriginalVideoViewHolder(View itemView) {
            super(itemView);
            mIvOpenAction.setVisibility(View.VISIBLE);
            mIvOpenAction.setVisibility(View.VISIBLE);
            mIvVideo = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
            mIvPlay = new ImageView(mContext);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
    }

    /**
     * Looks up the views that all three layouts share by id. A layout without one of these ids
     * leaves that field null, and any binding step that touches it throws into the catch in
     * onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected View mViewParentItem;//item绝对根布局
        protected ImageView mIvOpenAction; //点击展开更多操作按钮
        protected View mViewItem; //item根布局（收藏、点赞、转发、评论）
        protected TextView mTvAgeTime; //创建的时间
        protected TextView mTvAge; //宝宝的年龄
        protected TextView mTvRecordTime; //记录时间
        protected TextView mTvRecordUser; //记录人
        protected TextView mTvSeeMore; //查看更多文字
        protected View mViewSeeMore; //查看更多按钮

        protected TextView mTvPraise;
        protected View mViewPraise;
        protected ImageView mIvPraise;

        protected View mViewFavourite;
        protected ImageView mIvFavourite;

        protected View mViewTransparent;
        protected View mViewComment; //评论按钮
        protected View mVerticalLineView; //竖线

        protected View mViewBackground; //点赞评论区背景
        protected View mViewPraisePerson;
        protected AutoNextLineLinearLayout mPraisePersonView;
        protected RecyclerViewImplementsContextMenu mRvComment;

        protected View mMenuView; //长按菜单
        protected View mLineView;
        protected PraiseCollectView mPraiseCollectView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mTvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mViewItem = itemView.findViewById(R.id.rl_growth_record_item);
            mTvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
            mViewFavourite = itemView.findViewById(R.id.rl_collect);
            mViewPraise = itemView.findViewById(R.id.rl_praise);
            mViewTransparent = itemView.findViewById(R.id.rl_transparent);
            mViewComment = itemView.findViewById(R.id.rl_comment);
            mIvPraise = (ImageView) itemView.findViewById(R.id.iv_praise);
            mIvFavourite = (ImageView) itemView.findViewById(R.id.iv_collect);
            mViewParentItem = itemView.findViewById(R.id.rl_parent_item);
            mVerticalLineView = itemView.findViewById(R.id.view_line);
            mMenuView = itemView.findViewById(R.id.ll_menu);
            mTvAgeTime = (TextView) itemView.findViewById(R.id.tv_age_time);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
            mIvOpenAction = (ImageView) itemView.findViewById(R.id.iv_open);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line_praise);
            mRvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
            mTvRecordUser = (TextView) itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);
            mPraiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
        }
    }

    /**
     * position is the row index. innerPositon is the comment index for comment taps, and the row
     * index again for row-level taps and long presses.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, View innerView, int position, int innerPositon);

        void onLongItemClick(View view, View innerView, int position, int innerPositon);
    }


    /**
     * Switches the row's player straight to window fullscreen; the onEnterFullscreen callback set
     * in onBindViewHolder then turns the sound on.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }


}
