/*
 * Plays one video on a detail screen built on GSYVideoPlayer's detail activity, with the window
 * set to full screen. onCreate reads the VideoInfo extra and hides the player's title and back
 * button, then starts builder mode. getGSYVideoOptionBuilder reads the video URL and cover from
 * info, so the extra must be set before that call. Automatic rotation is off, and initVideo
 * rewires the fullscreen button to open the player's window fullscreen directly.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 继承GSYBaseActivityDetail后，需要定义GSYBaseVideoPlayer
 * 里面的回调类需要重写
 */
public class DetailControlActivity extends GSYBaseActivityDetail {

    private SampleCoverVideo detailPlayer;

    private VideoInfo info;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, so the layout is laid out without the
        // status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_control);

         detailPlayer= (SampleCoverVideo) findViewById(R.id.detail_player);
        loadingView = findViewById(R.id.loadingView);
        // There is no null check here, and getGSYVideoOptionBuilder and loadCover both dereference
        // info, so callers must always put a VideoInfo under the "VideoInfo" key.
        info= (VideoInfo) getIntent().getSerializableExtra("VideoInfo");

        resolveNormalVideoUI();

        // This runs last because it depends on detailPlayer and info, which are both assigned
        // above.
        initVideoBuilderMode();

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning false keeps the detail screen from rotating with the device, which matches
        // setRotateViewAuto(false) in the option builder.
        return false;
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        //内置封面可参考SampleCoverVideo
        ImageView imageView = new ImageView(this);
        loadCover(imageView, info.getVideoThumbnailImageUrl());
        // The options play the URL with caching enabled and allow touch gestures on the player. A
        // tap on the thumbnail starts playback, and a lock control is shown in fullscreen.
        // Automatic rotation, landscape locking and the fullscreen animation are disabled.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(info.getVideoUrl())
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setThumbPlay(true)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initVideo() {
        super.initVideo();

        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fullscreen is opened straight from the button's listener, which is why
                    // clickForFullScreen is left empty.
                    getGSYVideoPlayer().startWindowFullscreen(DetailControlActivity.this, true, true);
                }
            });
        }
    }

    /**
     * The cover URL is read from info directly rather than from mUrl. The default picture is shown
     * first, so the view is never blank while Glide loads; the same picture is used as the
     * placeholder and on error.
     */
    private void loadCover(ImageView imageView1, String mUrl) {
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1.setImageResource(R.mipmap.default_pic);
        if(!TextUtils.isEmpty(info.getVideoThumbnailImageUrl())){
            Glide.with(this)
                    .load(info.getVideoThumbnailImageUrl())
                    .placeholder(R.mipmap.default_pic)
                    .error(R.mipmap.default_pic)
                    .into(imageView1);
        }else {
            imageView1.setImageResource(R.mipmap.default_pic);
        }

    }

    /**
     * This is intentionally empty because the fullscreen click is handled by the listener set in
     * initVideo.
     */
    @Override
    public void clickForFullScreen() {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
    }

    private void resolveNormalVideoUI() {
        //隐藏标题和返回按钮
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }


}
