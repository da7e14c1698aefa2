/*
 * A pull-down header that shows an arrow, a spinner and a status text above scrolling content, and
 * records whether a pull gesture is active. RefreshScrollView calls begin when a touch arrives,
 * progress as the header height changes, loading once the refresh starts and normal when it ends,
 * which also clears the flag. progress turns the arrow and changes the text once the pull reaches
 * 80% of the full header height. Only the two-argument constructor inflates the layout and finds
 * the child views.
 */
package com.android.baseline.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.baseline.R;

/**
 * 下拉刷新view 主要提供给scrollview使用
 *
 */
public class HeadRefreshView extends FrameLayout {
    //是否正在刷新
    private boolean isRefresh = false;
    private ImageView ivHead;
    private TextView tvHead;
    private ProgressBar progressBarHead;
    private Context context;

    public HeadRefreshView(Context context) {
        super(context);
        this.context = context;
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HeadRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates the header layout into this frame and keeps the arrow, text and spinner that the
     * state methods update.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_head_refresh, null);
        addView(view);
        tvHead=  view.findViewById(R.id.tv_head_refresh);
        ivHead=  view.findViewById(R.id.iv_head_arrow);
        progressBarHead=  view.findViewById(R.id.progress_head_refresh);
    }

    public boolean isRefresh() {
        return isRefresh;
    }
    public void begin() {
        // normal() sets the flag back to false.
        isRefresh = true;
    }

    public void progress(float process, float max) {
        // Example: with max 100 px, a height of 80 px gives 0.8 and shows the release text with
        // the arrow turned; 79 px keeps the pull text.
        if (process / max >= 0.8f) {
            // 释放刷新(箭头旋转 180°)
            ivHead.setRotation(180);
            tvHead.setText("松开刷新");
        } else {
            ivHead.setRotation(0);
            tvHead.setText("下拉加载");
        }
    }

    public void loading() {
        // Swaps the arrow for the spinner; normal swaps them back.
        ivHead.setVisibility(GONE);
        progressBarHead.setVisibility(VISIBLE);
        tvHead.setText("正在刷新");
    }

    public void normal() {
        isRefresh = false;
        ivHead.setVisibility(VISIBLE);
        progressBarHead.setVisibility(GONE);
        tvHead.setText("下拉加载");
    }

    public View getView() {
        return this;
    }
}
