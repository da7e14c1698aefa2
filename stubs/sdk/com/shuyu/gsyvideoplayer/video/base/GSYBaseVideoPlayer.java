// Stand-in for GSYVideoPlayer 7.x (not served): a player view without a video renderer. It inflates
// getLayoutId() (0: none) and uses the views with ids start, title, back, fullscreen and thumb from it,
// adding plain ones for any that are missing. setUp keeps the url and title; startPlayLogic, the start
// button and a double tap switch between playing and paused (mCurrentState) and update the start image;
// fullscreen puts a copy of the player (made with the (Context, Boolean) constructor) over the activity's
// content until back or the fullscreen button. No picture or sound is produced.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Unlike the library, which plays through a decoding kernel and passes through preparing,
 * buffering and completion states, the state here only moves among normal, playing and paused.
 * Clicks, double taps and the pause, resume and release calls are what change it.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected View mStartButton;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ViewGroup thumbContainer;
    private String url;
    private String title = "";
    private String playTag = "";
    private int playPosition = -1;
    private GSYSampleCallBack callBack;
    private GSYBaseVideoPlayer source;
    private GestureDetector gestureDetector;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        thumbContainer = find("thumb", ViewGroup.class, null, 0);
        mStartButton = find("start", View.class, new ImageView(context), Gravity.CENTER);
        titleTextView = find("title", TextView.class, new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        backButton = find("back", ImageView.class, new ImageView(context), Gravity.TOP | Gravity.START);
        fullscreenButton = find("fullscreen", ImageView.class, new ImageView(context), Gravity.BOTTOM | Gravity.END);
        if (backButton.getDrawable() == null) {
            backButton.setImageResource(android.R.drawable.ic_menu_revert);
        }
        if (fullscreenButton.getDrawable() == null) {
            fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        updateStartImage();
    }

    /** The view with this id name in the inflated layout, or the fallback added at the gravity. */
    private <V extends View> V find(String idName, Class<V> type, V fallback, int gravity) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (fallback != null) {
            addView(fallback, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return fallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Hook for a finger moving over the picture in fullscreen; the stand-in has no gesture seeking. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /** A double tap switches between playing and paused. */
    protected void touchDoubleUp(MotionEvent e) {
        clickStart();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (callBack != null) callBack.onClickStop(url);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (callBack != null) callBack.onClickResume(url);
        } else {
            if (callBack != null) callBack.onClickStartIcon(url);
            startPlayLogic();
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        setState(CURRENT_STATE_NORMAL);
    }

    public void setThumbImageView(View thumb) {
        if (thumb == null) {
            return;
        }
        if (thumbContainer != null) {
            thumbContainer.removeAllViews();
            thumbContainer.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(thumb, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayTag(String tag, int position) {
        playTag = tag;
        playPosition = position;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * These three ignore their arguments here. In the library they turn touch seeking on or off,
     * choose the fullscreen orientation from the video's size, and animate the switch to
     * fullscreen.
     */
    public void setIsTouchWiget(boolean touch) {
    }

    public void setAutoFullWithSize(boolean auto) {
    }

    public void setShowFullAnimation(boolean show) {
    }

    /** Marks this player as the one playing (there is no picture or sound). */
    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrent(source != null ? source : this, playPosition, playTag);
        setState(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Back to the state before playing. */
    public void release() {
        // In the library, release also frees the decoder and its surface. Here only the state and
        // the start image go back to normal.
        setState(CURRENT_STATE_NORMAL);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Shows a fullscreen copy of this player over the activity's content and returns it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass() + " needs a public (Context, Boolean) constructor", e);
        }
        full.source = this;
        full.url = url;
        full.callBack = callBack;
        full.playTag = playTag;
        full.playPosition = playPosition;
        full.titleTextView.setText(title);
        full.setState(mCurrentState);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager.instance().setFullscreen(full);
        if (callBack != null) callBack.onEnterFullscreen(url);
        return full;
    }

    /** Removes this fullscreen copy and hands its state back to the player it was made from. */
    public void quitFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        GSYVideoManager.instance().setFullscreen(null);
        if (source != null) {
            source.setState(mCurrentState);
        }
        if (callBack != null) callBack.onQuitFullscreen(url);
    }
}
