/*
 * A footer bar that shows a spinner and a status text below scrolling content while more data
 * loads. RefreshScrollView drives it: begin marks a load as started and shows the bar, loading
 * turns on the spinner and loading text, complete clears the flag and hides the bar, and loadFull
 * switches to the end-of-data text. Only the two-argument constructor inflates the layout, so the
 * child views exist only on that path.
 */
package com.android.baseline.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.baseline.R;

/**
 * 滑动到底部显示的加载更多view 主要供ScrollView使用
 *
 */
public class FootLoadMoreView extends FrameLayout {
    //是否正在加载更多
    private boolean isLoadMore = false;
    private ProgressBar progressBarFoot;
    private TextView tvFoot;
    private Context context;

    public FootLoadMoreView(Context context) {
        super(context);
        this.context = context;
    }

    public FootLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FootLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        addView(view);
        tvFoot = (TextView) view.findViewById(R.id.tv_load_more);
        progressBarFoot = (ProgressBar) view.findViewById(R.id.progress_load_more);
        // INVISIBLE still reserves the footer's space in layout; it stays hidden until begin shows
        // it.
        setVisibility(View.INVISIBLE);
    }

    public boolean isLoadMore() {
    	return isLoadMore;
    }

    /**
     * isLoadMore stays true from here until complete is called.
     */
    public void begin(){
        isLoadMore = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Turns the spinner back on in case loadFull had removed it.
     */
    public void loading(){
        tvFoot.setVisibility(View.VISIBLE);
        progressBarFoot.setVisibility(View.VISIBLE);
        tvFoot.setText("数据加载中...");
    }

    public void complete(){
        isLoadMore = false;
        setVisibility(View.INVISIBLE);
    }

    /**
     * GONE removes the whole footer from layout, while the inner text and spinner are switched to
     * the finished state.
     */
    public void loadFull(){
        setVisibility(View.GONE);
        tvFoot.setVisibility(View.VISIBLE);
        progressBarFoot.setVisibility(View.GONE);
        tvFoot.setText("已加载全部数据");
    }

    public View getView(){
        return this;
    }
}
