package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh header of MScrollView: the scrollview header, plus the closing state.
 */
public class HeadRefreshView extends com.android.baseline.widget.scrollview.HeadRefreshView {

    public HeadRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called while the header closes after a refresh.
     */
    public void finishing(float progress, float all) {
        normal();
    }
}
