/*
 * Drives a load-more footer for an MScrollView. When validateScrollStatus finds the view cannot
 * scroll further down and no load is pending or finished, it shows a loading footer and calls
 * onLoadMoreData one second later. The caller then reports the outcome with loadMoreComplete or
 * loadMoreFull, which reset the flags and update the footer. init must run before any footer
 * update, and setScrollView before validateScrollStatus.
 */
package com.android.baseline.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.R;

public class MScrollViewUtil {
    View loading_bar, loading_layout;
    TextView loading_text;
    MScrollView mScrollView;

    private OnRefreshListener onRefreshListener;

    private boolean isLoadingMore;
    private boolean isLoadingFull;
    private boolean isPullRefresh;
    private int pageIndex = 1;

    public void init(View view, OnRefreshListener onRefreshListener) {
        loading_layout = view.findViewById(R.id.loading_layout);
        loading_layout.setVisibility(View.INVISIBLE);
        loading_bar = view.findViewById(R.id.loading_bar);
        loading_text = view.findViewById(R.id.loading_text);

        this.onRefreshListener = onRefreshListener;
    }

    public void init(Activity activity, OnRefreshListener onRefreshListener) {
        loading_layout = activity.findViewById(R.id.loading_layout);
        loading_layout.setVisibility(View.INVISIBLE);
        loading_bar = activity.findViewById(R.id.loading_bar);
        loading_text = activity.findViewById(R.id.loading_text);

        this.onRefreshListener = onRefreshListener;
    }

    public void setScrollView(MScrollView mScrollView) {
        this.mScrollView = mScrollView;
    }

    /**
     * Call this from a scroll callback. canScrollVertically(1) returning false means the bottom
     * has been reached, and the three flags stop repeat requests while a load is pending or the
     * data is exhausted.
     */
    public void validateScrollStatus() {
        if (!mScrollView.canScrollVertically(1) && !isLoadingMore && !isLoadingFull && !isPullRefresh) {
            loadMoreData();
        }
    }

    public interface OnRefreshListener {
        void onRefreshData();

        void onLoadMoreData();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * object, so that thread must have a looper.
     */
    Handler mHandler = new Handler();

    private void loadMoreData() {
        // The flag is set before the delayed post, so calls made during the one-second wait do not
        // queue a second load.
        isLoadingMore = true;
        isLoadingFull = false;

        setFooterView(1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onLoadMoreData();
            }
        }, 1000);
    }

    /**
     * One of this or loadMoreFull must follow every onLoadMoreData call; otherwise isLoadingMore
     * stays true and no further load starts.
     */
    public void loadMoreComplete() {
        isLoadingFull = false;
        isPullRefresh = false;
        isLoadingMore = false;
        setFooterView(2);
    }

    /**
     * Marks the data as exhausted, and only resetLoadMore clears that.
     */
    public void loadMoreFull() {
        isLoadingFull = true;
        isPullRefresh = false;
        isLoadingMore = false;

        setFooterView(3);
    }

    public void resetLoadMore() {
        isLoadingFull = false;
        setFooterView(0);
    }

    /**
     * Footer states: 1 shows the loading text, 2 hides the footer, 3 hides the bar and shows the
     * no-more text, and any other value hides the footer.
     */
    private void setFooterView(int state) {
        loading_bar.setVisibility(View.VISIBLE);
        loading_layout.setVisibility(View.VISIBLE);

        if (state == 1) {
            loading_text.setText(R.string.loading_more);
        } else if (state == 2) {
            loading_layout.setVisibility(View.INVISIBLE);
        } else if (state == 3) {
            loading_bar.setVisibility(View.INVISIBLE);
            loading_text.setText(R.string.nomore_loading_text);
        } else {
            loading_layout.setVisibility(View.INVISIBLE);
        }
    }
}
