// Stand-in for GSYVideoPlayer 7.x (not served): an activity with one detail player. initVideoBuilderMode
// applies getGSYVideoOptionBuilder() to getGSYVideoPlayer() and routes leaving fullscreen to
// onQuitFullscreen; the fullscreen button opens fullscreen and calls clickForFullScreen; back first leaves
// fullscreen.
package com.shuyu.gsyvideoplayer;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Unlike the library class, no OrientationUtils is made here, so getDetailOrientationRotateAuto is
 * never read and turning the device does not rotate the player.
 */
public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity {

    public abstract boolean getDetailOrientationRotateAuto();

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public void initVideo() {
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGSYVideoPlayer().startWindowFullscreen(GSYBaseActivityDetail.this, true, true);
                    clickForFullScreen();
                }
            });
        }
    }

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                GSYBaseActivityDetail.this.onQuitFullscreen(url, objects);
            }
        }).build(getGSYVideoPlayer());
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
