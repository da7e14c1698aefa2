// Stand-in for Rong IM 2.x's io.rong.imkit.widget.AutoRefreshListView (the SDK is not served here): a
// ListView that asks its listener for more rows when it is scrolled to its first (START) or last
// (END) row, unless a load is under way; onRefreshComplete ends the load, and a short load (fewer
// rows than asked for) stops further loads from that end.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class AutoRefreshListView extends ListView {
    private OnRefreshListener listener;
    private Mode mode = Mode.BOTH;
    private Mode refreshing;
    private boolean moreAtStart = true;
    private boolean moreAtEnd = true;
    private boolean requested;

    public enum Mode {START, END, BOTH}

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener == null || refreshing != null || requested || totalItemCount == 0) {
                    return;
                }
                if (firstVisibleItem == 0 && moreAtStart && mode != Mode.END) {
                    request(Mode.START);
                } else if (firstVisibleItem + visibleItemCount >= totalItemCount && moreAtEnd && mode != Mode.START) {
                    request(Mode.END);
                }
            }
        });
    }

    /** Asks the listener after the scroll or layout pass that noticed the end, not during it. */
    private void request(final Mode end) {
        requested = true;
        post(new Runnable() {
            @Override
            public void run() {
                requested = false;
                if (end == Mode.START) {
                    listener.onRefreshFromStart();
                } else {
                    listener.onRefreshFromEnd();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void onRefreshStart(Mode mode) {
        refreshing = mode;
    }

    public void onRefreshComplete(int loaded, int asked, boolean more) {
        if (refreshing == Mode.START) {
            moreAtStart = loaded >= asked && loaded > 0;
        } else if (refreshing == Mode.END) {
            moreAtEnd = loaded >= asked && loaded > 0;
        }
        refreshing = null;
    }
}
