/*
 * Binds one class-moment post that carries a video: a list player with a reused thumbnail, plus
 * the text, author, praise and comment parts filled through helpers of ClassMomentsBaseViewHolder.
 * The constructor finds the player and creates one thumbnail ImageView and one option builder, and
 * each showItemData call sets them up again for the new position. Playback callbacks mute sound in
 * the list and turn it on in fullscreen. When a clip is prepared, they bump the shown visit count
 * and report a click through the owning adapter's item listener. Long-pressing the thumbnail
 * offers to download the clip.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * 视频item
 */
public class OriginalVideoViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {
    private StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Created once and handed to the builder on every bind as the thumbnail, so it must be
     * detached from its previous parent before reuse.
     */
    private ImageView imageView;
    /**
     * Reused across binds, so every option is set again in showItemData.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    Context context;

    public OriginalVideoViewHolder(Context context,ViewGroup itemView) {
        super(itemView, R.layout.class_moments_original_video_item);
        this.context=context;

        gsyVideoPlayer =this.itemView.findViewById(R.id.video_item_player);
        // Fills the praiseCollectView field of the base class from this layout.
        praiseCollectView = this.itemView.findViewById(R.id.rcv_praise_collect);
        imageView=new ImageView(context);
        gsyVideoOptionBuilder=new GSYVideoOptionBuilder();


    }

    @Override
    public void showItemData(final int position, ClassCircleInfo itemData) {
        // The whole bind runs inside this try, so an exception leaves the item partly bound and is
        // only printed.
        try {
            //点赞人的信息
            List<UserInfo> favourUserList = itemData.getFavourUserList();
            List<CommentInfo> commentList = itemData.getCommentList();
            String favourStatus = itemData.getFavourStatus();
            String collectionStatus = itemData.getCollectionStatus();
            String  addTime= itemData.getTime();
            boolean seeMone=itemData.isSeeMore();
            final UserInfo userInfo= itemData.getPublishUser();
            //点赞评论
            boolean isShowLinePraiseCollect = ((favourUserList != null && favourUserList.size() > 0));
            boolean isShowLineCommentFavour = (commentList != null && commentList.size() > 0);
            // May be null. The video part then binds with no URL and the default thumbnail.
            final  VideoInfo videoInfo= itemData.getVideo();

            // A missing video or an empty thumbnail URL falls back to default_pic.
            String thumbnailUrl=videoInfo != null ? videoInfo.getVideoThumbnailImageUrl() : null;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(!TextUtils.isEmpty(thumbnailUrl)) {
                GlideUtil.loadNormalVideo(thumbnailUrl,imageView);

            }else{

                imageView.setImageResource(R.mipmap.default_pic);
            }
            // Adding a View that already has a parent throws IllegalStateException, and the shared
            // thumbnail may still hang on the player from the previous bind.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            // 长按保存视频
            imageView.setOnLongClickListener(view -> {
                        // The long press is consumed only when there is a URL to save; confirming
                        // the dialog starts a download of that URL.
                        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                            MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？",
                                materialDialog -> DownLoadVideoUtil.getInstance().startDownLoad(context,videoInfo.getVideoUrl()));
                            return true;
                        }
                        return false;
                    }
                   );
            // The play tag together with the adapter position ties this configuration to this list
            // item; a missing video gives an empty URL.
            gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(videoInfo != null ? videoInfo.getVideoUrl() : "")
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
                        // Inline playback starts muted; in fullscreen the setting from
                        // onEnterFullscreen is kept.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                        if (imageView != null) {
                            // Without an adapter listener, preparation neither counts a visit nor
                            // reports a click.
                            if(getClassMomentsAdapter().getItemCliclkListener() != null) {
                                //添加访问量;
                                mTvVisitCount.setText(String.valueOf(Integer.parseInt(itemData.getLookNum() != null ? itemData.getLookNum() : "0") + 1));
                                //触发点击事件
                                imageView.setId(R.id.iv_item);
                                // The shown count is lookNum plus one, computed locally, with a
                                // null lookNum read as 0 so it shows 1. The thumbnail gets the id
                                // iv_item so the listener can tell it by that id, and position
                                // fills both index arguments.
                                getClassMomentsAdapter().getItemCliclkListener().onItemClick(imageView, imageView, position, position);
                            }
                        }

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {

                        super.onQuitFullscreen(url, objects);
                        // Back in the list, sound is muted again.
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
                        // When a clip finishes, every video held by GSYVideoManager is released,
                        // not just this one.
                        GSYVideoManager.releaseAllVideos();
                    }
                })
                .build(gsyVideoPlayer);
            // Title and back button are hidden in the inline view.
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            //全屏
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolveFullBtn(gsyVideoPlayer);
                }
            });
            if(itemData != null) {
                UserInfo publishUserInfo = itemData.getPublishUser();
                itemData.getClassCircleImgList();
                mTvContent.setText(itemData.getClassCircleTitle());//内容
                deleteBtnVisible(position, itemData);
                //公共部分
                dealUserInfo(position, publishUserInfo);
                setPraiseBarStatus(position,itemData.getLookNum(), itemData.getFavourStatus(),
                    itemData.getFavourNum(), itemData.getCollectionStatus(), this);
                //点赞和评论数据展示
                showPraiseData(favourUserList);
                // Comment rendering gets the publisher's user id, or an empty string when the post
                // has no publisher.
                if(userInfo != null) {
                    showCommentData(position, commentList, favourUserList, true, seeMone, userInfo.getUserID());
                }else {
                    showCommentData(position, commentList, favourUserList, true, seeMone, "");
                }
                setLineView(isShowLineCommentFavour, isShowLinePraiseCollect);
                showTimeData(addTime);
                setOnActionClick(position, favourStatus, collectionStatus, this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showItemData(final int position, ClassCircleInfo itemData, int dataType) {
        // dataType is ignored, so both entry points bind the same way.
        showItemData(position,itemData);
    }

    /**
     * Opens the player in a fullscreen window using this holder's context.
     */
    private void resolveFullBtn(StandardGSYVideoPlayer standardGSYVideoPlayer) {
       //横屏
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }

    /**
     * Grabs one frame of a video through MediaMetadataRetriever; returns null when the source
     * cannot be opened or no frame comes back.
     */
    @TargetApi(14)
    private Bitmap createVideoThumbnail(String filePath, int width, int height)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // From API 14 the overload that takes request headers is called, with an empty
                // map.
                retriever.setDataSource(filePath, new HashMap<String, String>());
            }
            else
            {
                retriever.setDataSource(filePath);
            }

            // With no arguments the retriever chooses which frame to return.
            bitmap = retriever.getFrameAtTime();
        }
        catch (RuntimeException e)
        {
        }
        finally
        {
            try
            {
                // Release runs whether or not extraction failed, and its own errors are ignored.
                retriever.release();
            }
            catch (Exception ex)
            {
            }
        }
        return bitmap;
    }
}
