// Stand-in for XRecyclerView (com.jcodecraeer, not served): a RecyclerView with header views put before the
// adapter's items, an empty view shown while the adapter is empty, and a LoadingListener called when the
// list is pulled down at its top (onRefresh) or scrolled to its last item (onLoadMore). It draws no
// refresh/load-more indicator, so the progress styles and arrow are accepted and not shown.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's adapter in dataAdapter, puts it after any headers in a ConcatAdapter, and
 * watches it to swap in the empty view. A downward drag of more than 80 dp at the top calls
 * onRefresh, and an idle scroll that reaches the last position calls onLoadMore. Each is then
 * blocked by its flag until refreshComplete, loadMoreComplete or setNoMore clears it.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headers = new ArrayList<>();
    private LoadingListener loadingListener;
    private View emptyView;
    private Adapter<?> dataAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Add headers before setAdapter. */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (dataAdapter != null) {
            dataAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        if (adapter != null && !headers.isEmpty()) {
            // getAdapter is not overridden here, so it returns this ConcatAdapter with the headers
            // counted, while XRecyclerView's own getAdapter returns the adapter that was passed
            // in.
            super.setAdapter(new ConcatAdapter(new HeaderAdapter(headers), adapter));
        } else {
            super.setAdapter(adapter);
        }
        updateEmptyView();
    }

    /** Positions as XRecyclerView gives them: its pull-refresh header (laid out by none here) is position 0. */
    @Override
    public int getChildAdapterPosition(@NonNull View child) {
        int position = super.getChildAdapterPosition(child);
        return position == NO_POSITION ? NO_POSITION : position + 1;
    }

    private void updateEmptyView() {
        if (emptyView == null || dataAdapter == null) {
            return;
        }
        boolean empty = dataAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing
                && loadingListener != null && !canScrollVertically(-1)
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            noMore = false;
            loadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        int count = getAdapter().getItemCount();
        if (count > headers.size() && last >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    /** Shows the header views, one per row, before the data. */
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private final List<View> headers;

        HeaderAdapter(List<View> headers) {
            this.headers = headers;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View header = headers.get(viewType);
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
