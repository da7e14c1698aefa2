// Stand-in for Banner 1.4.x, modified (com.youth.banner, not served): shows one image at a time through the
// given ImageLoader, moves on to the next after that page's delay (setDelayTimes: one delay in seconds per
// image, 3 s where none is given) while auto-play runs, reports clicks to the OnBannerListener with the shown
// position, and draws page dots unless the style is BannerConfig.NOT_INDICATOR (indicator gravity 5 left,
// 6 centre, 7 right).
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private static final int DEFAULT_DELAY_SECONDS = 3;

    private final ImageView imageView;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> images;
    private List<Integer> delayTimes;
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private int current;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images != null && images.size() > 1) {
                current = (current + 1) % images.size();
                showCurrent();
                scheduleNext();
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Every page shows in this one ImageView, so pages change only on the auto-play timer;
        // Banner 1.4.x holds its pages in a ViewPager that the user can also swipe.
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerListener != null && images != null && !images.isEmpty()) {
                    onBannerListener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setDelayTimes(List<Integer> delayTimes) {
        this.delayTimes = delayTimes;
        return this;
    }

    /** Shows the first image. */
    public Banner start() {
        current = 0;
        showCurrent();
        return this;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        scheduleNext();
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    private void showCurrent() {
        if (images == null || images.isEmpty() || imageLoader == null) {
            imageView.setImageDrawable(null);
        } else {
            imageLoader.displayImage(getContext(), images.get(current), imageView);
        }
        invalidate();
    }

    private void scheduleNext() {
        int seconds = DEFAULT_DELAY_SECONDS;
        if (delayTimes != null && current < delayTimes.size() && delayTimes.get(current) != null
                && delayTimes.get(current) > 0) {
            seconds = delayTimes.get(current);
        }
        postDelayed(nextPage, seconds * 1000L);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bannerStyle == BannerConfig.NOT_INDICATOR || images == null || images.size() < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        float width = step * (images.size() - 1);
        float startX = indicatorGravity == 5 ? step : indicatorGravity == 7 ? getWidth() - step - width
                : (getWidth() - width) / 2;
        float y = getHeight() - 10 * density;
        for (int i = 0; i < images.size(); i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(startX + i * step, y, radius, dotPaint);
        }
    }
}
