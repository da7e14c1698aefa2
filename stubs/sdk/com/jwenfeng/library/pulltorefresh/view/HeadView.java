// Stand-in for PullToRefresh by jwenfeng (not served): the refresh header's states (HeadRefreshView implements it).
package com.jwenfeng.library.pulltorefresh.view;

import android.view.View;

public interface HeadView {
    void begin();

    void progress(float progress, float all);

    void finishing(float progress, float all);

    void loading();

    void normal();

    View getView();
}
