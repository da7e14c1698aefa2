// Stand-in for PullToRefresh by jwenfeng (not served): only its nested CallBack is used (by MScrollView).
package com.jwenfeng.library.pulltorefresh;

public class PullToRefreshLayout {
    private PullToRefreshLayout() {
    }

    public interface CallBack {
        void onSuccess();
    }
}
