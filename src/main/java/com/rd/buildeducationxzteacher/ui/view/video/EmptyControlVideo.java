/*
 * Provides a GSY video player that inflates its own empty_control_video layout and turns off the
 * drag gestures for seeking, volume and brightness on the video surface.
 */
package com.rd.buildeducationxzteacher.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rd.buildeducationxzteacher.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base call runs first and sets these gesture flags; clearing them afterwards stops
        // the move from changing position, volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }
    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // Only delegates, so a double tap keeps the base behaviour.
        super.touchDoubleUp(e);
    }
}
