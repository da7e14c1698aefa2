/*
 * Provides a GSY video player that inflates sample_video_land while fullscreen and
 * sample_video_normal otherwise. In fullscreen it sets its own start-button icons; in normal mode
 * the base class chooses them.
 */
package com.rd.buildeducationxzteacher.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rd.buildeducationxzteacher.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 描述：全屏与非全屏使用不同布局的播放器
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {
    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Read each time the layout is inflated, so the fullscreen instance and the inline
        // instance get different layouts.
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        }
        return R.layout.sample_video_normal;
    }


    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                // In fullscreen only playing shows pause; the error state shows the same play
                // selector as every other state.
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if(mCurrentState == CURRENT_STATE_ERROR){
                    imageView.setImageResource(R.drawable.video_click_play_selector);

                }
                else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);

                }
            }
        }else{
           // Outside fullscreen the base player's own icons are used.
           super.updateStartImage();
        }
    }
}
