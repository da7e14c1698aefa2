/*
 * Applies shared XRecyclerView settings. setRecyclerView sets the refresh and load-more progress
 * style codes and the pull-down arrow icon. setLinearLayoutManager installs a LinearLayoutManager
 * built from the view's own context, which lays items out vertically by default.
 * setRecyclerViewWithLinear runs both, style first.
 */
package com.android.baseline.util;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * RecyclerView工具
 *
 */

public class XRecyclerViewUtil {

    /**
     * recyclerView 设置
     *
     * @param xRecyclerView
     */
    public static void setRecyclerView (XRecyclerView xRecyclerView) {
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
    }

    public static void setLinearLayoutManager (XRecyclerView xRecyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(xRecyclerView.getContext());
        xRecyclerView.setLayoutManager(layoutManager);
    }

    public static void setRecyclerViewWithLinear (XRecyclerView xRecyclerView) {
        setRecyclerView(xRecyclerView);
        setLinearLayoutManager(xRecyclerView);
    }
}
