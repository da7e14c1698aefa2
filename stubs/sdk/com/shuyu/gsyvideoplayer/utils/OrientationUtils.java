// Stand-in for GSYVideoPlayer 7.x (not served): the stand-in does not rotate the screen for fullscreen, so
// the screen type is the activity's requested orientation and there is no sensor listener to release.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
    }

    public int getScreenType() {
        return activity.getRequestedOrientation();
    }

    public void releaseListener() {
    }
}
