// Stand-in for GSYVideoPlayer 7.x (not served): remembers the player that was started last (its list tag
// and position) and the one shown fullscreen; no media is decoded, so muting changes nothing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYBaseVideoPlayer current;
    private GSYBaseVideoPlayer fullscreen;
    private int playPosition = -1;
    private String playTag = "";

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setNeedMute(boolean needMute) {
    }

    /** Called by a player that starts playing. */
    public void setCurrent(GSYBaseVideoPlayer player, int position, String tag) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
        playPosition = position;
        playTag = tag == null ? "" : tag;
    }

    public void setFullscreen(GSYBaseVideoPlayer player) {
        fullscreen = player;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.fullscreen != null) {
            INSTANCE.fullscreen.quitFullscreen();
        }
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
        }
        INSTANCE.current = null;
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
    }

    /** Leaves fullscreen if a fullscreen player is shown in this context; true if one was. */
    public static boolean backFromWindowFull(Context context) {
        if (INSTANCE.fullscreen != null && INSTANCE.fullscreen.getContext() == context) {
            INSTANCE.fullscreen.quitFullscreen();
            return true;
        }
        return false;
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume();
        }
    }
}
