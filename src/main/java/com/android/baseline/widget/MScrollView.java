/*
 * A NestedScrollView that adds pull-down-to-refresh with an external HeadRefreshView.
 * onInterceptTouchEvent records the touch-down Y and takes over the gesture once the finger moves
 * down past the touch slop while the content is already at its top. onTouchEvent then resizes the
 * header's height to a damped pull distance. On release, the header either animates to its rest
 * height and enters refreshing, or collapses to zero. refreshComplete closes it again. Refresh
 * handling stays off until setHeadView has been called, and onTouchEvent also needs a view passed
 * to setmChildView.
 */
package com.android.baseline.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;

// 可以实现下拉监听的ScrollView
public class MScrollView extends NestedScrollView {
    /**
     * mTouchY is the down position saved in onInterceptTouchEvent, and onTouchEvent measures the
     * pull from it; mCurrentY is the most recent Y seen.
     */
    private float mTouchY, mCurrentY;

    private int mTouchSlope;
    private HeadRefreshView headView;
    private View mChildView;
    /**
     * These are static, so every instance shares them and each setHeadView call overwrites them;
     * they stay zero until the first call.
     */
    private static int head_height;
    private static int head_height_2;
    /**
     * Set to true once the open animation reaches head_height and cleared when the close animation
     * ends; while it is true, both touch methods consume every event, so the content cannot
     * scroll.
     */
    private boolean isRefresh;
    private OnScrollListener onScrollListener;
    private OnScrollRefreshListener onScrollRefreshListener;

    /**
     * This must be called before pull refresh can work, because it also fills the touch slop and
     * both header heights; the rest height and the cap are derived from 60 and 90 dp.
     */
    public void setHeadView(HeadRefreshView headView) {
        this.headView = headView;
        mTouchSlope = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // 头部回弹最大高度
        head_height = DisplayUtil.dp2Px(getContext(), 60f);
        // 打开的最大高度
        head_height_2 = DisplayUtil.dp2Px(getContext(), 90f);
    }

    public void setmChildView(View mChildView) {
        this.mChildView = mChildView;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollRefreshListener {
        void onRefresh();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollListener != null)
            onScrollListener.onScroll(t);
    }

    public MScrollView(Context context) {
        this(context, null);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean canChildScrollUp() {
        return canScrollVertically(-1);
    }

    /**
     * Has an effect only while refreshing with the header open; the header animates from
     * head_height down to 0, and then isRefresh is cleared.
     */
    public void refreshComplete() {
        setFinish(10);
    }

    public void setOnScrollRefreshListener(OnScrollRefreshListener onScrollRefreshListener) {
        this.onScrollRefreshListener = onScrollRefreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headView == null)
            return super.onInterceptTouchEvent(ev);
        if (isRefresh)
            return true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentY = mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down position, so a positive value means the
                // finger moved down.
                float dis = ev.getY() - mCurrentY;
                if (dis > mTouchSlope && canChildScrollUp()) {
                    break;
                }
                // A downward drag past the slop that starts at the top of the content becomes a
                // header pull; the event stream is taken from the children.
                if (headView != null && dis > mTouchSlope && !canChildScrollUp()) {
                    headView.begin();
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headView == null || mChildView == null) {
            return super.onTouchEvent(event);
        }
        if (isRefresh)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                // Dividing by three damps the pull, so a 210 px drag gives a 70 px header, and the
                // next step clamps it to the range 0 to head_height_2.
                float dy = (mCurrentY - mTouchY) / 3;
                if (dy > 0 && headView.isRefresh()) {
                    dy = Math.max(0, Math.min(head_height_2, dy));

                    headView.getView().getLayoutParams().height = (int) dy;
                    requestLayout();
                    headView.progress(dy, head_height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headView.isRefresh()) {
                    // The cast applies before the division, so this is integer division of the
                    // truncated distance: a 200.7 px drag gives 66.
                    int offset = (int) (event.getY() - mTouchY) / 3;
                    // If released at or past the rest height, the header animates from the pulled
                    // height, capped at head_height_2, back to head_height; refreshing starts only
                    // when it arrives there.
                    if (offset > 0 && offset >= head_height) {
                        createAnimatorTranslationY(10,
                                offset > head_height_2 ? head_height_2 : offset,
                                head_height,
                                new PullToRefreshLayout.CallBack() {
                                    @Override
                                    public void onSuccess() {
                                        isRefresh = true;

                                        if (onScrollRefreshListener != null)
                                            onScrollRefreshListener.onRefresh();
                                        headView.loading();
                                    }
                                });
                        break;
                    } else if (offset > 0 && offset < head_height) {
                        setFinish(offset, 10);
                        headView.normal();
                    }
                }
                break;
        }
        // Down events and moves that are not consumed go to NestedScrollView, so normal scrolling
        // keeps working.
        return super.onTouchEvent(event);
    }

    private static final long ANIM_TIME = 250;

    /**
     * Only state 10 resizes the header; any other state just runs the animator and the callback.
     */
    public void createAnimatorTranslationY(
            final int state,
            final int start,
            final int purpose,
            final PullToRefreshLayout.CallBack callBack) {
        ValueAnimator animator = ValueAnimator.ofInt(start, purpose);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Makes sure callBack fires only once, even if the end value is reported on more than
            // one frame.
            private boolean reached;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                if (state == 10) {
                    headView.getView().getLayoutParams().height = currentValue;
                    // A target of 0 means the header is closing, so it reports finishing against
                    // the maximum height instead of progress against the rest height.
                    if (purpose == 0) {
                        headView.finishing(currentValue, head_height_2);
                    } else {
                        headView.progress(currentValue, head_height);
                    }
                }
                if (currentValue == purpose && !reached) {
                    reached = true;
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }
                requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Collapses the header from dis to 0; when state is 10, it ends by clearing isRefresh and
     * resetting the header.
     */
    private void setFinish(int dis, final int state) {
        createAnimatorTranslationY(state, dis, 0, new PullToRefreshLayout.CallBack() {
            @Override
            public void onSuccess() {
                if (state == 10) {
                    isRefresh = false;
                    headView.normal();
                }
            }
        });
    }

    /**
     * The close animation always starts from head_height, which is the height the header keeps
     * while refreshing.
     */
    private void setFinish(final int state) {
        if (state == 10 && headView != null) {
            if (headView.getView().getLayoutParams().height > 0 && isRefresh) {
                setFinish(head_height, state);
            }
        }
    }

    /**
     * Passes straight through to NestedScrollView.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }
}
