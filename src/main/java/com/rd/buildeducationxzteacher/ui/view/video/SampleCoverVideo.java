/*
 * Provides a GSY video player with a cover image loaded by Glide, a back button and a start button
 * that hides while the video plays. Pressing back releases all GSY videos before telling an
 * optional OnBackListener. The cover URL and resource are kept so the fullscreen player can show
 * the same cover.
 */
package com.rd.buildeducationxzteacher.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;
    ImageView mBackImage;
    /**
     * Optional; when null, back still releases the videos but notifies no one.
     */
    private OnBackListener onBackListener;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both ids must exist in video_layout_cover, or the click listener setup below fails on a
        // null view.
        mBackImage = (ImageView) findViewById(R.id.back);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases every player managed by GSYVideoManager, not just this one, before the
                // listener runs.
                GSYVideoManager.releaseAllVideos();
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // While playing the button is set to pause but hidden, so only a paused, stopped or
            // failed video shows it.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
                imageView.setVisibility(View.INVISIBLE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    public void loadCoverImage(String url, int res) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        // The application context is used for the Glide request, so it is not tied to the view's
        // own context; res is only stored for the fullscreen copy and is not passed to Glide.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast holds only if the base class builds the fullscreen player from this class; it
        // gets the saved cover because it starts without one.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Called after back is pressed and all videos are released, from the back button's click
     * handler.
     */
    public interface OnBackListener {
        void onBack();
    }
}
