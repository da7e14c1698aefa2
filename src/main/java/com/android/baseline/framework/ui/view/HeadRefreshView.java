/*
 * Header view for a pull-to-refresh container. The library calls progress while the user drags,
 * loading when refreshing starts and normal when it ends. While dragging, an arrow flips and the
 * prompt text switches near full distance. During loading the arrow is hidden and a frame
 * animation plays. normal stops the animation and shows the arrow again. The animation is the
 * drawable of the header_anima image in the inflated layout.
 */
package com.android.baseline.framework.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.R;
import com.jwenfeng.library.pulltorefresh.view.HeadView;

/**
 * Description:下拉刷新view
 * 使用AnimationDrawable实现帧动画
 */

public class HeadRefreshView extends FrameLayout implements HeadView {

    private AnimationDrawable mAnimationDrawable;

    private TextView tv;
    private ImageView arrow;
    private ImageView header_anima;


    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeadRefreshView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so layout attributes on the layout's root are dropped and
        // addView applies this FrameLayout's defaults.
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.layout_refresh_header, null);
        addView(v);

        tv = (TextView) v.findViewById(R.id.header_tv);
        arrow = (ImageView) v.findViewById(R.id.header_arrow);


        // startAnimation and stopAnimation use mAnimationDrawable, so the image's drawable must be
        // an AnimationDrawable; a failed cast here is only printed.
        try{
            header_anima = (ImageView) v.findViewById(R.id.header_anima);
            mAnimationDrawable = (AnimationDrawable)header_anima.getDrawable();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 开始播放动画
     */
    private void startAnimation() {
        header_anima.setVisibility(VISIBLE);
        mAnimationDrawable.start();
    }
    /**
     * 停止播放动画
     */
    private void stopAnimation() {
        header_anima.setVisibility(GONE);
        mAnimationDrawable.stop();

    }

    //视图开始滑动
    @Override
    public void begin() {

    }

    //视图正在滑动
    @Override
    public void progress(float progress, float all) {

        // E.g. with all 200, the arrow flips at progress 180 and the text switches at 190; with
        // all 100, both change at 90.
        if (progress/all >= 0.9f) {
            arrow.setRotation(180);
        } else {
            arrow.setRotation(0);
        }

        if (progress >= all - 10) {
            tv.setText("松开刷新");
        } else {
            tv.setText("下拉加载");
        }
    }

    //视图加载动画
    @Override
    public void loading() {
        arrow.setVisibility(GONE);
        startAnimation();
        tv.setText("正在刷新");
    }

    //视图加载结束动画
    @Override
    public void finishing(float progress, float all) {

    }

    //视图回复原样
    @Override
    public void normal() {
        stopAnimation();
        arrow.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        // The frame itself, holding the inflated layout, is handed over as the header view.
        return this;
    }


}
