/*
 * A NestedScrollView that adds pull-to-refresh at the top and automatic load-more at the bottom,
 * driving a HeadRefreshView and a FootLoadMoreView supplied by the caller. Touch handling
 * intercepts a downward drag while the content is at its top, sets the header's layout height to a
 * damped pull distance, and on release either animates into the refreshing state and calls
 * onRefresh or animates the header back to zero. Scroll changes decide whether a pull may start
 * and call onLoadMore when the bottom is reached. Results come back through refreshComplete,
 * loadMoreComplete or loadMoreFull.
 */
package com.android.baseline.widget.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class RefreshScrollView extends NestedScrollView {

    private static final long ANIM_TIME = 400;

    private HeadRefreshView headView;
    private View contentView;

    /**
     * 触摸到view的Y坐标.
     */
    private float mTouchY;
    /**
     * 当前触摸的Y坐标
     */
    private float mCurrentY;
    /**
     * 判定为拖动的最小移动像素数.
     */
    private int mTouchSlope;
    /**
     * 下拉头的高度
     */
    private static int head_height;
    /**
     * True from the moment the release animation reaches full height, or autoRefresh finishes,
     * until the collapse animation ends; while set, moves and releases are swallowed and load-more
     * is blocked.
     */
    private boolean isPullRefresh = false;
    /**
     * Rewritten on every scroll change; false whenever the content is scrolled away from the top.
     */
    private boolean isCanRefresh = true;
    /**
     * Guards onRefresh during the release animation, whose update callback can see the end value
     * on more than one frame because start and end are equal.
     */
    private boolean hasCallBack = false;

    /**
     * Collapses the header only if a refresh is showing; see setFinish(int).
     */
    public void refreshComplete() {
        setFinish(State.REFRESH);
    }

    /**
     * Int codes passed as the state argument of the animation and setFinish methods; only REFRESH
     * changes the header.
     */
    class State {
        public static final int REFRESH = 1;
        public static final int LOADMORE = 2;
    }

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * False means the content is at its top, so a pull may start.
     */
    private boolean canChildScrollUp() {
        return canScrollVertically(-1);
    }

    /**
     * 设置HeadRefreshView
     */
    public void setRefreshView(HeadRefreshView headView) {
        this.headView = headView;
        // Moves shorter than this system slop are not taken as a pull.
        mTouchSlope = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // Full header height: 50dp in pixels, e.g. 150 at density 3.
        head_height = dp2Px(this.getContext(), 50);
        // Animates 0 to 0, so the callback runs on the first frame and leaves the header in its
        // normal state with zero height.
        setFinish(0, State.REFRESH);   //初始化隐藏头部的布局
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The only place the gesture start is recorded; onTouchEvent measures from this
                // value.
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获得移动的距离
                mCurrentY = ev.getY();
                float moveHeight = mCurrentY - mTouchY;
                // Takes the stream from children once the finger has moved down past the slop with
                // the content already at its top, so onTouchEvent runs the pull.
                if (this.headView != null && moveHeight > mTouchSlope && !canChildScrollUp()) {
                    return true;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both views, or when scrolled away from the top, it behaves as a plain
        // NestedScrollView.
        if (this.headView == null || this.contentView == null) {
            return super.onTouchEvent(event);
        }
        if (!isCanRefresh) {
            return super.onTouchEvent(event);
        }
        if (!isPullRefresh) {
            // Every event that arrives while no refresh runs marks the header as pulled; normal
            // clears it again.
            this.headView.begin();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            	if (isPullRefresh) {
                    return true;
                }
                mCurrentY = event.getY();
                //拿到移动距离，除以3作为下拉阻尼
                float moveHeightt = (mCurrentY - mTouchY) / 3;
                if (moveHeightt > 0 && this.headView.isRefresh()) {
                    // Clamped to 0..head_height, so the header never grows past full height
                    // however far the finger travels.
                    float distance = Math.max(0, Math.min(head_height, moveHeightt));
                    this.headView.getView().getLayoutParams().height = (int) distance;
                    //请求重新布局
                    requestLayout();
                    //更改头部视图的UI变化
                    this.headView.progress(distance, head_height);
                    // Consuming the move keeps the content from scrolling while the header is
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (this.headView.isRefresh()) {
                    if (isPullRefresh) {
                        return true;
                    }
                    mCurrentY = event.getY();
                    float moveHeight = (mCurrentY - mTouchY) / 3;

                    // Same damped distance as in ACTION_MOVE; with head_height 150 the finger must
                    // travel at least 450 px to refresh.
                    if (moveHeight >= head_height) {
                        hasCallBack = false;
                        //执行回弹动画
                        createAnimatorTranslationY(State.REFRESH, head_height, head_height, new CallBack() {
                            @Override
                            public void onSuccess() {        //回弹完成之后的回调函数
                                isPullRefresh = true;
                                headView.loading();
                                if (onRefreshListener != null && !hasCallBack) {
                                    hasCallBack = true;
                                    onRefreshListener.onRefresh();
                                }
                            }
                        });
                    } else if (moveHeight > 0 && moveHeight < head_height) {//下拉距离不足，恢复到0
                        // Animates from the damped distance down to zero and resets state; a zero
                        // or upward move leaves the header as is.
                        setFinish(moveHeight, State.REFRESH);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏刷新布局(头部)
     */
    private void setFinish(int state) {
        if (state == State.REFRESH && this.headView != null) {
            //正在刷新，头部的初始高度大于0
            if (this.headView.getView().getLayoutParams().height > 0 && isPullRefresh) {
                setFinish(head_height, state);
            }
        }
    }

    /**
     * 恢复初始状态(头部)
     */
    private void setFinish(float moveHeight, final int state) {
        // Height runs from moveHeight, truncated to int, to zero over ANIM_TIME; the callback then
        // clears isPullRefresh, resets the header and scrolls to the top.
        createAnimatorTranslationY(state, (int) moveHeight, 0, new CallBack() {
            @Override
            public void onSuccess() {
                if (state == State.REFRESH) {
                    isPullRefresh = false;
                    headView.normal();
                    smoothScrollTo(0, 0);   //恢复到顶部
                }
            }
        });
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Grows the header from 0 to full height, then sets the same refreshing state a released
        // pull reaches, calling begin so the header flag is set without any touch.
        createAnimatorTranslationY(State.REFRESH, 0, head_height, new CallBack() {
            @Override
            public void onSuccess() {
                isPullRefresh = true;
                headView.begin();
                headView.loading();
                headView.getView().getLayoutParams().height = head_height;
                requestLayout();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 定义动画
     *
     * @param state      动画状态
     * @param startValue 初始值
     * @param endValue   结束值
     */
    public void createAnimatorTranslationY(final int state, int startValue, final int endValue, final CallBack callBack) {
        // Each frame writes the value into the header's layout height for REFRESH, updates the
        // arrow and text, then requests layout so the new height is measured.
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (state == State.REFRESH) {
                    headView.getView().getLayoutParams().height = value;
                    //更改头部特性
                    headView.progress(value, head_height);
                }
                // The callback runs from the update listener, on any frame whose value equals
                // endValue.
                if (value == endValue&&callBack!=null) {
                    callBack.onSuccess();
                }
                //请求重新布局
                requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Called from the animation's update listener when it reaches the end value.
     */
    public interface CallBack {
        void onSuccess();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the new vertical scroll offset; it sets isCanRefresh, feeds the scroll listener and
        // then checks for the bottom, in that order.
        super.onScrollChanged(l, t, oldl, oldt);
        //当滚动距离大于0，不能刷新
        isCanRefresh = t <= 0;
        //回调当前滚动距离
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        //scrollview滑动到底部事件
        validateScrollStatus();
    }

    /**
     * 滚动距离的监听
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Rounds to nearest: 50dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
     */
    public static int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /// 加载更多
    ///---------------------------------------------------------------------------------------------------------------


    /**
     * 下拉刷新与底部加载更多的回调
     */
    public interface OnRefreshListener {
        /**
         * onRefresh runs once the header reaches full height; onLoadMore when the bottom is
         * reached.
         */
        void onRefresh();

        void onLoadMore();
    }

    private FootLoadMoreView loadMoreView;

    public void setLoadMoreView(FootLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }
    //判断是否正在加载更多

    private boolean isLoadingMore = false;

    //是否加载全部完毕

    private boolean isLoadMoreFull = false;

    /**
     * 检查是否滚动到底部，是则开始加载更多
     */
    public void validateScrollStatus() {
        //判断scrollView滚动到尽头 &&一系列的状态,防止持续上拉的情况
        if (!canScrollVertically(1) && !isLoadingMore && !isLoadMoreFull && !isPullRefresh) {
            // Needs a footer set through setLoadMoreView before the content can reach its bottom;
            // isLoadingMore keeps this to one load until a result is reported.
            loadMoreView.begin();
            loadingMoreData();                             //加载更多数据
        }
    }

    /**
     * 开始加载更多数据
     */
    private void loadingMoreData() {
        isLoadingMore = true;
        isLoadMoreFull = false;
        setFooterView(1);
        //通知加载更多
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore();
        }
    }

    /**
     * 加载更多结束
     * 供外部调用
     */
    public void loadMoreComplete() {
        // Clears the loading flag so the next reach of the bottom starts another load, and hides
        // the footer.
        isLoadingMore = false;
        isLoadMoreFull = false;
        setFooterView(2);
    }

    /**
     * 加载全部结束
     * 供外部调用
     */
    public void loadMoreFull() {
        // Blocks further load-more until loadMoreComplete clears the flag.
        isLoadingMore = false;
        isLoadMoreFull = true;
        setFooterView(3);
    }

    /**
     * 根据加载状态处理footer的显示：1 加载中，2 加载完成，3 已加载全部，其他隐藏
     */
    private void setFooterView(int state) {
        //显示加载中
        if (state == 1) {
            loadMoreView.loading();
        } else if (state == 2) {  //隐藏footer
            loadMoreView.complete();
        } else if (state == 3) {  //显示“加载全部”
            // complete first clears the footer's flag; loadFull then sets the end text and makes
            // the footer GONE.
            loadMoreView.complete();
            loadMoreView.loadFull();
        } else {                       //隐藏全部footer
            loadMoreView.complete();
        }
    }

}
