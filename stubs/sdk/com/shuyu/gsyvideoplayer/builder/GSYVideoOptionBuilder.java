// Stand-in for GSYVideoPlayer 7.x (not served): collects a player's url, thumb, list tag/position and callback
// and applies them in build. Options about decoding, caching, gestures and rotation change nothing in the
// stand-in.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Unlike the library's builder, build here always passes cacheWithPlay as true and an empty title,
 * whatever was set, and hands no other option to the player.
 */
public class GSYVideoOptionBuilder {
    private String url;
    private View thumbImageView;
    private String playTag = "";
    private int playPosition = -1;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String tag) {
        playTag = tag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int position) {
        playPosition = position;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotate) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean lock) {
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int ms) {
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float ratio) {
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        player.setThumbImageView(thumbImageView);
        player.setPlayTag(playTag, playPosition);
        player.setVideoAllCallBack(callBack);
        player.setUp(url, true, "");
    }
}
