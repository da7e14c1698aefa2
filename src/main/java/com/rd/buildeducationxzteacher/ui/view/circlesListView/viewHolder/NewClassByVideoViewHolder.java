/*
 * Binds a class-circle post whose media is a native video into a list row. It fills the shared
 * advertisement block, sets up one cover ImageView and one GSYVideoOptionBuilder for the GSY
 * player, then fills the author, praise, comment and time areas through methods inherited from
 * CirclesBaseViewHolder. Each showItemData call sets the builder's options again and rebuilds the
 * player. Playback callbacks mute the global GSYVideoManager while the video is in the list and
 * unmute it in fullscreen. Preparing playback also raises the shown visit count by one and reports
 * a click on the cover to the adapter's item listener.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.listener.SampleListener;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * 原生视频的布局和触发事件
 */
public class NewClassByVideoViewHolder extends CirclesBaseViewHolder<ClassCircleInfo> {

    /**
     * 视频播放器
     */
    private StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Kept after construction because the save dialog, the download helper and the fullscreen
     * window all need a Context long after the constructor returns.
     */
    Context context;
    /**
     * 封面
     **/
    private ImageView imageView;
    /**
     * One builder per holder, reused on every bind; each bind sets all of its options again before
     * build, so values from an earlier row are overwritten.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public NewClassByVideoViewHolder(Context context, ViewGroup rootView) {
        super(rootView, R.layout.class_moments_original_video_item);
        this.context = context;
        // The cast requires that video_item_player in class_moments_original_video_item is a
        // StandardGSYVideoPlayer.
        gsyVideoPlayer = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
        //增加封面
        imageView = new ImageView(context);
        // The cover is built in code rather than inflated, so it has no parent until the builder
        // hands it to the player as the thumbnail.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }


    @Override
    public void showItemData(final int position, final ClassCircleInfo classCircleInfo) {
        // displayType "1" shows one picture, "2" shows a title, a brief and one picture, and "3"
        // shows a title, a brief and three pictures; types "1" and "2" read index 0, so picUrlList
        // needs at least one URL.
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
                // The three pictures load only for exactly three URLs; a list of 2 or 4 loads none
                // and leaves whatever the image views already hold.
                if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3) {
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), ivAdvertisement3);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1), ivAdvertisement4);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2), ivAdvertisement5);
                }
            }
        } else {
            llAdvertisement.setVisibility(View.GONE);
        }
        List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
        String isFavour = classCircleInfo.getFavourStatus();
        String isCollect = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        boolean isSeeMore = classCircleInfo.isSeeMore();
        UserInfo userInfo = classCircleInfo.getPublishUser();

        // A null list and an empty list both count as "no data"; these flags later decide the
        // divider through setLineView.
        boolean hasPraise = favourUserList != null && favourUserList.size() > 0;
        boolean hasComment = commentInfoList != null && commentInfoList.size() > 0;

        // The video is read straight away, so a post bound to this holder must carry a VideoInfo.
        final VideoInfo video = classCircleInfo.getVideo();
        String coverImageUrl = video.getVideoThumbnailImageUrl();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty thumbnail URL falls back to default_pic.
        if (!TextUtils.isEmpty(coverImageUrl)) {
            GlideUtil.loadNormalVideo(coverImageUrl, imageView);
        } else {
            imageView.setImageResource(R.mipmap.default_pic);
        }
        // The same ImageView is reused on every bind and may still sit in the container the
        // previous build put it in; a View can have only one parent, so it is detached before
        // being handed over again.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With a URL the long press is consumed and a confirm dialog offers to download
                // the video; with none, returning false leaves the press unhandled.
                if (!TextUtils.isEmpty(video.getVideoUrl())) {
                    MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownLoadVideoUtil.getInstance().startDownLoad(context, video.getVideoUrl());
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The player shows imageView as its thumbnail, plays the video URL while caching it, and
        // hides its control bar 1000 ms after it appears.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(video.getVideoUrl())
                .setCacheWithPlay(true)//边播放边缓存
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("tag")
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setPlayPosition(position)//设置特殊的position
                .setDismissControlTime(1000)//控制栏延时消失
                .setVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Sound is muted only while the video plays inside the list; a fullscreen
                        // player keeps its sound.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);//列表内静音播放
                        }
                        if (imageView != null) {
                            if (getCirclesBaseAdapter().getItemCliclkListener() != null) {
                                // lookNum must parse as an integer; null counts as "0", so null
                                // shows 1 and "12" shows 13. Only the text changes, not
                                // classCircleInfo.
                                mTvVisitCount.setText(String.valueOf(Integer.parseInt(classCircleInfo.getLookNum() == null ? "0" : classCircleInfo.getLookNum()) + 1));
                                // The cover gets the iv_item id before it is passed as both view
                                // arguments, with position passed twice, so the listener can
                                // recognise the click by id.
                                imageView.setId(R.id.iv_item);
                                getCirclesBaseAdapter().getItemCliclkListener().onItemClick(imageView, imageView, position, position);
                            }
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // The mute flag belongs to the shared GSYVideoManager, so these two
                        // callbacks switch sound for whichever video is playing.
                        GSYVideoManager.instance().setNeedMute(true);//退出全屏后静音
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);//全屏时打开声音
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Releasing all videos on completion stops every player the manager holds,
                        // not just this row's.
                        GSYVideoManager.releaseAllVideos();//播放完毕释放所有视频
                    }
                })
                .build(gsyVideoPlayer);

        //隐藏标题
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the fullscreen window straight away through resolveFullBtn.
                resolveFullBtn(gsyVideoPlayer);
            }
        });

        if (classCircleInfo != null) {
            UserInfo publishUser = classCircleInfo.getPublishUser();
            classCircleInfo.getClassCircleImgList();
            mTvContent.setText(classCircleInfo.getClassCircleTitle()); //内容

            // The author block comes first, then the praise bar, the praise users, the comments,
            // the divider, the time and finally the action listeners.
            dealUserInfo(position, publishUser);

            boolean isVideoCircle = true;
            // isVideoCircle is true for this holder and goes to both setPraiseBarStatus and
            // showCommentData; the holder itself is passed as the last argument.
            setPraiseBarStatus(isVideoCircle, classCircleInfo.getLookNum(), isFavour, classCircleInfo.getFavourNum(), isCollect, this);

            showPraiseData(favourUserList);  //点赞用户数据

            showCommentData(position, commentInfoList, favourUserList, isVideoCircle, isSeeMore, userInfo.getUserID()); //评论数据

            setLineView(hasComment, hasPraise); //根据是否有数据设置row_line可见性

            showTimeData(time); //发表时间

            setOnActionClick(position, isFavour, isCollect, this);
        }
    }

    /**
     * formPosition is ignored; both overloads render the same way.
     */
    @Override
    public void showItemData(int position, ClassCircleInfo obj, int formPosition) {
        showItemData(position, obj);
    }

        /*刷新点赞用户数据*/

    private void praiseReresh(int position, ClassCircleInfo classCircleInfo) {
        List<UserInfo> favourUserList = classCircleInfo.getFavourUserList();
        boolean hasPraise = favourUserList != null && favourUserList.size() > 0;
        boolean hasComment = classCircleInfo.getCommentList() != null && classCircleInfo.getCommentList().size() > 0;
        showPraiseData(favourUserList);
        setLineView(hasComment, hasPraise); //根据是否有数据设置row_line可见性
    }


    /**
     * Opens the given player in a fullscreen window using the holder's context, then writes a
     * debug log line.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接全屏
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }


}
