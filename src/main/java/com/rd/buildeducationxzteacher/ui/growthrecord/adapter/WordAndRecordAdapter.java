/*
 * Shows growth records in a list with three kinds of row: text, photo grid and video.
 * getItemViewType picks the kind from each item's news type and media type. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it. Every row gets the same
 * header through showWordData, with the age prefixed by the current child's nickname or name from
 * the app singleton. Photo rows embed a three-column grid adapter, and video rows configure a GSY
 * player on every bind, muting it unless it is fullscreen. Row and delete clicks go through
 * MyOnclickListener, and all rows share one debounce timestamp.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.listener.SampleListener;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 作用：成长记录(文字、图片视频)的adapter
 * <p>
 * 文本类型 newsType=8  图片类型  newsType=4
 */
public class WordAndRecordAdapter extends RecyclerView.Adapter {

    /**
     * Backing data. setList replaces it without notifying, deleteItem changes it in place, and
     * getItemCount and every bind read it directly, so it must not be null once the adapter is
     * attached.
     */
    private List<GrouthRecordInfo> mList;
    /**
     * Time of the last accepted row or delete click. All MyOnclickListener instances share it, so
     * a click on any row within 300 ms of the last accepted one is dropped.
     */
    private long mClickTime = 0;
    /**
     * Receives row and delete clicks, and the nested photo grid forwards its clicks here. It may
     * stay null, in which case those clicks do nothing.
     */
    private OnItemClickListener itemCliclkListener;
    Context mContext;

    public WordAndRecordAdapter(Context mContext, List<GrouthRecordInfo> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    /**
     * Only swaps the reference. The caller has to call notifyDataSetChanged or a similar method so
     * the RecyclerView rebinds against the new list.
     */
    public void setList(List<GrouthRecordInfo> list) {
        this.mList = list;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Removes every entry whose growth ID equals the given record's, so duplicates are all
     * dropped. equals is called on each entry's ID, so IDs must be non-null. A null argument
     * removes nothing, but the list is still refreshed.
     */
    public void deleteItem(GrouthRecordInfo grouthRecordInfo) {
        if (grouthRecordInfo != null) {
            // Removal goes through the iterator so the list can shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<GrouthRecordInfo> iterator = mList.iterator();
            while (iterator.hasNext()) {
                GrouthRecordInfo entity = iterator.next();
                if (entity.getGrouthID().equals(grouthRecordInfo.getGrouthID())) {
                    iterator.remove();
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder recyclerViewHolder;
        View view;
        // View types 1 (text), 2 (photo) and 3 (video) map to their own layout and holder. Any
        // other value falls back to the text row, matching the default in getItemViewType.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.word_record_item, parent, false);
                recyclerViewHolder = new GrowthRecordViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.word_record_photo_item, parent, false);
                recyclerViewHolder = new GrowthRecordPhotoViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.word_record_video_item, parent, false);
                recyclerViewHolder = new GrowthRecordVideoViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.word_record_item, parent, false);
                recyclerViewHolder = new GrowthRecordViewHolder(view);
                break;
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final GrouthRecordInfo grouthRecordInfo = mList.get(position);
        String recordAge = grouthRecordInfo.getRecordAge();
        String grouthName = grouthRecordInfo.getGrouthName();
        String grouthTime = grouthRecordInfo.getGrouthTime();
        String content = grouthRecordInfo.getGrouthDetailContent();
        UserInfo publishUserInfo = grouthRecordInfo.getPublishUser();
        List<String> listImages = grouthRecordInfo.getGrouthImgList();
        UserInfo publishUser = grouthRecordInfo.getPublishUser();
        if (grouthRecordInfo.getRecorder() != null) {
            UserInfo userInfo1 = grouthRecordInfo.getRecorder();
        }
        //获取当前孩子的名称
        String showName = "";
        // The current child comes from the app singleton, nickname preferred over name. If no
        // child is selected the prefix stays empty, so the age line shows the age alone.
        if (MyDroid.getsInstance().getCurrentChildInfo() != null) {
            ChildInfo childInfo = MyDroid.getsInstance().getCurrentChildInfo();
            if (!TextUtils.isEmpty(childInfo.getChildNickName())) {
                showName = StringUtils.toString(childInfo.getChildNickName());
            } else {
                showName = StringUtils.toString(childInfo.getChildName());
            }
        }
        // Switching on the same type that created the holder guarantees each cast below matches
        // the holder's class.
        switch (getItemViewType(position)) {
            case 1:
                GrowthRecordViewHolder tempHolder = (GrowthRecordViewHolder) holder;
                showWordData(showName, recordAge, grouthName, grouthTime, content, publishUser, tempHolder);
                //点击事件
                setOnclikListener(position, grouthRecordInfo, tempHolder);
                break;
            case 2:
                // Only the first three thumbnails are shown, but the whole source list is kept for
                // preview. With five thumbnails the grid shows three, and a tap previews all five
                // source images.
                List<String> sourceImagesList = new ArrayList<>();
                List<String> imagesList = new ArrayList<>();
                if (listImages != null && listImages.size() > 0) {
                    imagesList.clear();
                    for (int i = 0; i < listImages.size(); i++) {
                        if (i < 3) {
                            imagesList.add(listImages.get(i));
                        }
                    }
                }
                if (grouthRecordInfo.getGrouthSourceImgList() != null && grouthRecordInfo.getGrouthSourceImgList().size() > 0) {
                    sourceImagesList.clear();
                    for (int i = 0; i < grouthRecordInfo.getGrouthSourceImgList().size(); i++) {
                        sourceImagesList.add(grouthRecordInfo.getGrouthSourceImgList().get(i));
                    }
                }
                GrowthRecordPhotoViewHolder tempPhotoHolder = (GrowthRecordPhotoViewHolder) holder;
                showWordData(showName, recordAge, grouthName, grouthTime, content, publishUser, tempPhotoHolder);
                // Nested scrolling is turned off so the inner grid does not take scroll gestures
                // from the outer list.
                tempPhotoHolder.mRvPhoto.clearFocus();
                tempPhotoHolder.mRvPhoto.setNestedScrollingEnabled(false);
                if (imagesList.size() > 0) {
                    tempPhotoHolder.mRvPhoto.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are built on every bind because a recycled
                    // holder may still hold another record's images.
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    tempPhotoHolder.mRvPhoto.setLayoutManager(layoutManager);
                    WordRecordPhotoAdapter mAdapter = new WordRecordPhotoAdapter(mContext, imagesList, R.layout.class_moments_photo_item);
                    mAdapter.setPicSource(sourceImagesList);
                    tempPhotoHolder.mRvPhoto.setAdapter(mAdapter);
                    // The forwarded position is the index inside the photo grid, not the outer
                    // row's position.
                    mAdapter.setItemCliclkListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (itemCliclkListener != null) {
                                itemCliclkListener.onItemClick(view, position);
                            }

                        }
                    });
                } else {
                    // Hidden when there are no thumbnails, so a recycled holder does not keep an
                    // old grid visible.
                    tempPhotoHolder.mRvPhoto.setVisibility(View.GONE);
                }
                //点击事件
                setOnclikListener(position, grouthRecordInfo, tempPhotoHolder);
                break;
            case 3:
                //视频
                try {
                    // Any exception while binding a video row is caught and printed. The row's
                    // text and click listeners are bound first, before the player is set up.
                    GrowthRecordVideoViewHolder tempVideoRecordHolder = (GrowthRecordVideoViewHolder) holder;
                    showWordData(showName, recordAge, grouthName, grouthTime, content, publishUser, tempVideoRecordHolder);
                    setOnclikListener(position, grouthRecordInfo, tempVideoRecordHolder);
                    final VideoInfo videoInfo = grouthRecordInfo.getVideo();
                    // When there is no video, no player is set up and the play image is hidden.
                    // The common text and click listeners are still bound above.
                    if (videoInfo == null) {
                        tempVideoRecordHolder.mIvPlay.setVisibility(View.GONE);
                    } else {
                        tempVideoRecordHolder.mIvPlay.setVisibility(View.VISIBLE);
                        //视频缩略图
                        String thePath = videoInfo.getVideoThumbnailImageUrl();
                        final String videoPathUrl = videoInfo.getVideoUrl();
                        // The thumbnail is cropped to fill the player area and falls back to a
                        // default picture when the record has no thumbnail URL.
                        tempVideoRecordHolder.mIvPlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (!TextUtils.isEmpty(thePath)) {
                            GlideUtil.loadNormalVideo(thePath, tempVideoRecordHolder.mIvPlay);
                        } else {
                            tempVideoRecordHolder.mIvPlay.setImageResource(R.mipmap.default_pic);
                        }
                        // The thumbnail view is detached from any previous parent before it goes
                        // to the player. Android throws when a view that already has a parent is
                        // added to another one.
                        if (tempVideoRecordHolder.mIvPlay.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) tempVideoRecordHolder.mIvPlay.getParent();
                            viewGroup.removeView(tempVideoRecordHolder.mIvPlay);
                        }
                        // The holder's builder is reused and reconfigured on each bind. The fixed
                        // play tag and the row position are recorded on the player so the playing
                        // row can be identified.
                        tempVideoRecordHolder.gsyVideoOptionBuilder
                                .setIsTouchWiget(false)
                                .setThumbImageView(tempVideoRecordHolder.mIvPlay)
                                .setUrl(videoPathUrl)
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
                                        // Inline playback starts muted. Sound is turned on only
                                        // when entering fullscreen and muted again when leaving
                                        // it.
                                        if (!tempVideoRecordHolder.mIvVideo.isIfCurrentIsFullscreen()) {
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
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }

                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        super.onAutoComplete(url, objects);
                                        // When playback ends, every player is released and the
                                        // whole list is rebound.
                                        GSYVideoManager.releaseAllVideos();
                                        notifyDataSetChanged();
                                    }
                                }).build(tempVideoRecordHolder.mIvVideo);

                        //长按保存
                        tempVideoRecordHolder.mIvPlay.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                // The save dialog appears only when there is a video URL, and the
                                // download starts only after confirmation. Returning false
                                // otherwise leaves the long press unconsumed.
                                if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", new MaterialDialogUtil.OnDialogOKListener() {
                                        @Override
                                        public void onOk(View view) {
                                            DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl());
                                        }
                                    });

                                    return true;
                                }
                                return false;
                            }
                        });
                        //隐藏title
                        tempVideoRecordHolder.mIvVideo.getTitleTextView().setVisibility(View.GONE);
                        //隐藏返回键
                        tempVideoRecordHolder.mIvVideo.getBackButton().setVisibility(View.GONE);
                        //设置全屏按键功能
                        tempVideoRecordHolder.mIvVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replaces the player's built-in fullscreen button action with
                                // windowed fullscreen.
                                resolveFullBtn(tempVideoRecordHolder.mIvVideo);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Base holder for the shared header views. Its IDs must exist in all three row layouts because
     * every row holder calls this constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTvAge;
        protected TextView mTvRecordUser;
        protected TextView mTvRecordTime;
        protected TextView mTvTitle;
        protected TextView mTvContent;
        protected View mViewDelete;
        protected View mViewParentItem;

        public MyViewHolder(View view) {
            super(view);
            mViewDelete = view.findViewById(R.id.ll_delete);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvAge = (TextView) view.findViewById(R.id.tv_record_age);
            mTvRecordUser = (TextView) view.findViewById(R.id.tv_record_user);
            mTvRecordTime = view.findViewById(R.id.tv_record_time);
            mViewParentItem = view.findViewById(R.id.rl_item);
        }
    }

    /**
     * Looks up the same content view again into a field of the same name. showWordData writes
     * through the base field, which refers to the same view.
     */
    class GrowthRecordViewHolder extends MyViewHolder {
        public TextView mTvContent;

        public GrowthRecordViewHolder(View view) {
            super(view);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    class GrowthRecordPhotoViewHolder extends MyViewHolder {
        private RecyclerView mRvPhoto; //图片

        public GrowthRecordPhotoViewHolder(View view) {
            super(view);
            mRvPhoto = (RecyclerView) view.findViewById(R.id.rv_photo);
        }
    }

    /**
     * The play image is created in code, not found in the layout, and serves as the player's
     * thumbnail. The builder is created once per holder and reused on every bind.
     */
    class GrowthRecordVideoViewHolder extends MyViewHolder {
        private ImageView mIvPlay = new ImageView(mContext);
        private StandardGSYVideoPlayer mIvVideo;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public GrowthRecordVideoViewHolder(View view) {
            super(view);
            mIvVideo = (StandardGSYVideoPlayer) view.findViewById(R.id.video_item_player);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
    }


    /**
     * 作用：填充公共数据
     */
    private void showWordData(String showName, String recordAge, String title, String recordTime, String content, UserInfo publishUserInfo, MyViewHolder holder) {

        // Each field is cleared first and then written only when its value is non-empty.
        holder.mTvAge.setText("");
        holder.mTvTitle.setText("");
        holder.mTvContent.setText("");
        holder.mTvRecordTime.setText("");
        holder.mTvRecordUser.setText("");
        // The age line is the child name followed directly by the age string. For example, "Amy"
        // and "2y" give "Amy2y".
        if (!TextUtils.isEmpty(recordAge)) {
            holder.mTvAge.setText(showName + recordAge);
        }

        if (!TextUtils.isEmpty(title)) {
            holder.mTvTitle.setText(title);
            // The publisher's relationship is appended after "--". For example, title "Walk" and
            // relationship "Mother" give "Walk--Mother".
            if (publishUserInfo != null && !TextUtils.isEmpty(publishUserInfo.getChildRelationship())) {
                holder.mTvTitle.append("--" + publishUserInfo.getChildRelationship());
            }
        }

        if (!TextUtils.isEmpty(content)) {
            holder.mTvContent.setText(content);
        }

        if (!TextUtils.isEmpty(recordTime)) {
            // Parses the time as yyyy-MM-dd HH:mm and keeps only the date part.
            String s = StringUtils.getTime(recordTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
            holder.mTvRecordTime.setText(s);
        }

        if (publishUserInfo != null) {
            String userName = publishUserInfo.getUserName();
            String childRelationship = publishUserInfo.getChildRelationship();
            if (!TextUtils.isEmpty(childRelationship)) {
                // A publisher with role "1" shows user name plus relationship, and other roles
                // show the relationship only. Without a relationship the user name is used, and if
                // both are empty the field stays blank.
                if ("1".equals(publishUserInfo.getuRole()) && !TextUtils.isEmpty(userName)) {
                    holder.mTvRecordUser.setText(userName + childRelationship + "\u2000记录于\u2000");
                } else {
                    holder.mTvRecordUser.setText(childRelationship + "\u2000记录于\u2000");
                }
            } else if (!TextUtils.isEmpty(userName)) {
                holder.mTvRecordUser.setText(userName + "\u2000记录于\u2000");
            }
        }
    }


    @Override
    public int getItemCount() {

        // Reads the backing list directly, so a null list throws here.
        return mList.size();
    }

    /**
     * Row and delete clicks share this handler. Both report the position captured at bind time,
     * and the outer listener tells them apart by the view ID.
     */
    class MyOnclickListener implements View.OnClickListener {
        private int mPosition;
        private MyViewHolder holder;

        public MyOnclickListener(int mPosition, MyViewHolder holder, GrouthRecordInfo grouthRecordInfo) {
            this.mPosition = mPosition;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Debounce example: if the last accepted click was at 1000 ms, a click at 1200 is
            // dropped (200 < 300) without moving the stamp, and one at 1300 is accepted.
            if ((System.currentTimeMillis() - mClickTime) >= 300) {
                mClickTime = System.currentTimeMillis();
            } else {
                return;
            }
            if (v == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_delete:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, mPosition);
                    }
                    break;
                case R.id.rl_item:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, mPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    //点击事件
    private void setOnclikListener(final int position, GrouthRecordInfo grouthRecordInfo, MyViewHolder holder) {
        // The row and its delete view each get their own listener instance with the same bind-time
        // position.
        holder.mViewParentItem.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        holder.mViewDelete.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));

    }

    @Override
    public int getItemViewType(int position) {
        // News type "4" with media type "0" gives a photo row (2). "4" with any other media type,
        // null included, gives a video row (3). "8" and any other or null news type give a text
        // row (1).
        GrouthRecordInfo grouthRecordInfo = mList.get(position);
        String newsType = grouthRecordInfo.getNewsType();
        String mediaType = grouthRecordInfo.getMediaType();

        if (String.valueOf(4).equals(newsType)) {//图片
            if ("0".equals(mediaType)) {
                return 2;
            } else {
                return 3;
            }
        } else if (String.valueOf(8).equals(newsType)) {//文字
            return 1;
        }
        return 1;
    }


    //全屏按钮点击时进入窗口全屏
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Starts the player's windowed fullscreen using the adapter's context.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }


}
