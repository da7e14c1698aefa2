/*
 * Provides a GSY video player with the video_layout_cover layout that hides the top bar, draws its
 * cover as a rounded image through GlideUtil, and picks its own start-button icons. The cover URL
 * and default resource are kept so that the fullscreen player can load the same cover.
 */
package com.rd.buildeducationxzteacher.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class HabitRoundVideo extends StandardGSYVideoPlayer {


    /**
     * Cover image view found in init; loadCoverImage needs init to have run first.
     */
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;

    LinearLayout layout_top;

    public HabitRoundVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HabitRoundVideo(Context context) {
        super(context);
    }

    public HabitRoundVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both ids must exist in video_layout_cover, or the cast view is null and setVisibility
        // fails.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        layout_top.setVisibility(GONE);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Playing shows the pause selector, error shows the error selector, and every other
            // state shows the play mipmap.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.mipmap.video_play);
            }
        }
    }

    public void loadCoverImage(String url, int res) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        // The size argument is whatever MyUtil.px2dip returns for 5 on this context; mDefaultRes
        // is passed as the image to show by default.
        GlideUtil.loadRoundOrCircle(url, MyUtil.px2dip(getContext(),5),mCoverImage,mDefaultRes);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast holds only if the base class builds the fullscreen player from this same class;
        // that player has no cover yet, so the saved URL and resource are loaded into it.
        HabitRoundVideo HabitRoundVideo = (HabitRoundVideo) gsyBaseVideoPlayer;
        HabitRoundVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }
}
