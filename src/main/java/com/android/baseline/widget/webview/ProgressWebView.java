/*
 * A WebView that draws a thin horizontal progress bar over its content while a page loads. The
 * constructor adds the bar as a child with its own drawable and installs a chrome client that
 * shows and advances the bar below 100 and hides it at 100, while onScrollChanged moves the bar
 * with the scroll offset so it stays at the top of the visible area.
 */
package com.android.baseline.widget.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.baseline.R;

public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // The height of 8 is in raw pixels, not scaled for screen density.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.webview_loading_line);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast holds because WebView is an AbsoluteLayout, which converts a child's params to
        // its own type when the child is added. After a scroll to (0, 300) the bar is placed at y
        // 300, the top of the visible viewport.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
