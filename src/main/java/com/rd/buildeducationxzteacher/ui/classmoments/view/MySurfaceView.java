/*
 * A full-size frame holding a PhotoView for images and a SurfaceView for video played by a
 * MediaPlayer from mUri, working with an ImageShowDialog. The surface lifecycle drives the player.
 * When the surface is created, the player is reset, given the URI and surface, prepared and seeked
 * to currentPosition. When it is destroyed, the position is saved and the player released, so
 * playback resumes at the same offset when the surface returns. Tapping the video toggles the
 * dialog's top and bottom bars. The start button shows the surface, hides the cover image and asks
 * the dialog to start playback.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;

public class MySurfaceView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * Playback offset in milliseconds, saved in surfaceDestroyed and applied with seekTo in
     * surfaceCreated. A caller can also set it through setCurrentPosition.
     */
    private int currentPosition;
    private Context mContext;
    private Uri mUri;
    private PhotoView mPhotoView;
    private ImageView mMainStartView,mTopView;
    private ImageShowDialog mImageShowDialog;

    public void setmImageShowDialog(ImageShowDialog imageShowDialog) {
        mImageShowDialog = imageShowDialog;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only a player rebuilt here after a release is passed to the dialog's completion hookup;
        // the player from initView is not.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mImageShowDialog.setMediaPlayerCompleteListener(mMediaPlayer);
        }
        // Any exception from setup is caught and dropped, leaving the player unprepared.
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // prepare() is synchronous, so it blocks the calling thread until the source is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.seekTo(currentPosition);
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Reads the position before release, because a released player can't report it.
            currentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Does nothing unless the player is playing. It also rewinds to 0, so the next start plays
     * from the beginning.
     */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
        }
    }

    public MySurfaceView(Context context, ImageShowDialog imageShowDialog, Uri uri) {
        super(context);
        this.mContext = context;
        this.mImageShowDialog = imageShowDialog;
        this.mUri = uri;
        initView();
    }

    /**
     * Leaves mUri null, so setmUri must supply it before the surface is created.
     */
    public MySurfaceView(Context context, ImageShowDialog imageShowDialog) {
        super(context);
        this.mContext = context;
        this.mImageShowDialog = imageShowDialog;
        initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
                         ImageShowDialog imageShowDialog, Uri uri) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mImageShowDialog = imageShowDialog;
        this.mUri = uri;
        initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs,
                         ImageShowDialog imageShowDialog, Uri uri) {
        super(context, attrs);
        this.mContext = context;
        this.mImageShowDialog = imageShowDialog;
        this.mUri = uri;
        initView();
    }

    /**
     * Creates the player up front, inflates photo_view_layout to fill this frame and registers
     * this view as the surface callback, which drives the lifecycle methods above.
     */
    private void initView() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        View inflate = View.inflate(getContext(), R.layout.photo_view_layout, null);
        inflate.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(inflate);
        mSurfaceView = (SurfaceView) findViewById(R.id.vv_content);
        mPhotoView = (PhotoView) findViewById(R.id.my_photo_view);
        mMainStartView = (ImageView) findViewById(R.id.main_start_play);
        mTopView = (ImageView) findViewById(R.id.top_view);
        mSurfaceView.setOnClickListener(this);
        mMainStartView.setOnClickListener(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

    }

    @Override
    public void onClick(View v) {
        // Only the surface and the start button are handled; other ids fall through.
        switch (v.getId()) {
            case R.id.vv_content:
                mImageShowDialog.showAndHideTopAndBottom();
                break;
            case R.id.main_start_play:
                mSurfaceView.setVisibility(View.VISIBLE);
                mTopView.setVisibility(View.GONE);
                mImageShowDialog.startPlay2();
        }
    }

    public void setmUri(Uri mUri) {
        this.mUri = mUri;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public PhotoView getmPhotoView() {
        return mPhotoView;
    }

    public void setmSurfaceView(SurfaceView mSurfaceView) {
        this.mSurfaceView = mSurfaceView;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ImageView getmMainStartView() {
        return mMainStartView;
    }

    /**
     * The same teardown as surfaceDestroyed, but it doesn't save the playback position.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public ImageView getmTopView() {
        return mTopView;
    }

    public void setmTopView(ImageView mTopView) {
        this.mTopView = mTopView;
    }
}
