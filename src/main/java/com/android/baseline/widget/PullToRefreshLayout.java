/*
 * A vertical LinearLayout that puts the header view at index 0 with zero height above the WebView.
 * onInterceptTouchEvent takes over a downward drag only once it passes the touch slop while the
 * WebView is already at its top; onTouchEvent then grows the header with the drag and, on release,
 * either starts a refresh or collapses. While refreshing, touches pass through untouched until
 * finishRefresh() resets the header.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.baseline.util.APKUtil;
import com.jwenfeng.library.pulltorefresh.view.HeadView;

/**
 * Pull-down refresh around a WebView: the header view grows while pulling; released far enough it
 * shows loading and calls refresh(webView) until finishRefresh().
 */
public class PullToRefreshLayout extends LinearLayout {

    private HeadView headerView;
    private WebView mChildView;
    private MBaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    /**
     * Header height during a refresh and the pull distance needed to start one, from
     * APKUtil.dip2px(context, 60).
     */
    private final int headHeight;
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent to measure the pull.
     */
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headHeight = APKUtil.dip2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(HeadView headerView) {
        if (this.headerView != null) {
            // Replaces any earlier header so only one sits above the content.
            removeView(this.headerView.getView());
        }
        this.headerView = headerView;
        addView(headerView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setmChildView(WebView childView) {
        this.mChildView = childView;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setRefreshListener(MBaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        refreshing = false;
        if (headerView != null) {
            headerView.normal();
            setHeaderHeight(0);
        }
    }

    private boolean canChildScrollUp() {
        // -1 asks whether the WebView can still scroll upward; without a WebView it never can, so
        // pulling is allowed.
        return mChildView != null && mChildView.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        headerView.getView().getLayoutParams().height = height;
        headerView.getView().requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerView == null || refreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    headerView.begin();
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
        if (headerView == null || refreshing) {
            return super.onTouchEvent(event);
        }
        // Half the finger distance, never negative. Example: with headHeight 120 px, a 300 px drag
        // gives 150, the header is drawn 150 px tall, and release starts a refresh; the header
        // never grows past 240 px.
        float dy = Math.max(0, (event.getY() - downY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight((int) Math.min(dy, headHeight * 2));
                headerView.progress(dy, headHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Below the threshold the header collapses without calling the listener.
                if (dy >= headHeight) {
                    refreshing = true;
                    setHeaderHeight(headHeight);
                    headerView.loading();
                    if (refreshListener != null) {
                        // The listener gets the WebView, which is null if setmChildView was never
                        // called.
                        refreshListener.refresh(mChildView);
                    }
                } else {
                    finishRefresh();
                }
                return true;
            // Other actions are still consumed so the gesture stays with this view.
            default:
                return true;
        }
    }

    public interface MBaseRefreshListener {
        void refresh(WebView webView);

        void loadMore();
    }
}
