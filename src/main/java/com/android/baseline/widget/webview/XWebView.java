/*
 * A WebView set up for general page display: JavaScript and DOM storage on, wide viewport with
 * overview fit, no cache, no zoom, long press swallowed, and file access turned off. Each
 * constructor runs initWebView except in the layout editor, where isInEditMode is true. Its
 * WebViewClient keeps http and https links in the view and passes other schemes to the system,
 * while its WebChromeClient drives a thin progress bar pinned to the scroll offset. Both clients
 * forward page start, progress, finish, error and title to one optional OnPageLoadListener, which
 * is null-checked at each use.
 */
package com.android.baseline.widget.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.baseline.util.APKUtil;

/**
 * 正常的设置，根据不同的需求完成不同的功能
 */
public class XWebView extends WebView {

    private ProgressBar progressBar;

    private Context context;

    public XWebView(Context context) {
        super(context);
        this.context = context;
        if (!isInEditMode()) {
            initWebView();
        }
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            initWebView();
        }
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) {
            initWebView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        addLoadingProgress();
        super.getSettings().setDomStorageEnabled(true);
        super.getSettings().setJavaScriptEnabled(true);
        super.getSettings().setUseWideViewPort(true);
        super.getSettings().setLoadWithOverviewMode(true);
        super.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        super.getSettings().setSupportZoom(false);
        super.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        super.getSettings().setAllowFileAccess(true);
        super.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        super.getSettings().setDefaultTextEncodingName("utf-8");
        super.setWebViewClient(new WebViewClient());
        super.setWebChromeClient(new WebChromeClient());
        // The listener field is set by its initializer, which runs before any constructor body, so
        // it is already non-null here.
        super.setOnLongClickListener(onLongClickListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat images are held back at first and switched on in onPageFinished, so the
            // page text can render before images load.
            super.getSettings().setLoadsImagesAutomatically(true);
        } else {
            super.getSettings().setLoadsImagesAutomatically(false);
        }
        // This later call overrides the setAllowFileAccess(true) above, so file access ends up
        // disabled.
        super.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These two settings exist only from Jelly Bean on, hence the version check.
            super.getSettings().setAllowFileAccessFromFileURLs(false);
            super.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * 添加进度条
     */
    private void addLoadingProgress() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(context, 1f));
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * webView滚动改变
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Same cast and pinning as for any AbsoluteLayout child: after a scroll to (0, 500) the
        // bar sits at y 500, the top of the viewport.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 禁用长按
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true marks the long press as handled, so the WebView's default long-press
            // handling, such as text selection, does not start.
            return true;
        }
    };


    class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Web links are left to this same view by returning false. Other schemes are handed to
            // the system, and returning true stops the WebView from also handling the URL itself.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                webview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.e("XWebView", "No activity for " + url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading back on once a page finishes, undoing the pre-KitKat deferral;
            // on later versions it is already on and nothing changes.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (onPageLoadListener != null) {
                // The listener may also get onPageFinished from onProgressChanged at 100, so it
                // can see more than one such call per page.
                onPageLoadListener.onPageFinished(view);
            }
            Log.e("XWebView", "onPageFinished=" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (onPageLoadListener != null) {
                onPageLoadListener.onPageStarted(view, url);
            }
            Log.e("XWebView", "onPageStarted=" + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (onPageLoadListener != null) {
                onPageLoadListener.onReceivedError(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Since M the request-based overload above is the one the framework calls, and its
            // super call forwards main-frame errors here; the SDK check keeps those from reaching
            // the listener a second time, while older versions report errors only through this
            // overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && onPageLoadListener != null) {
                onPageLoadListener.onReceivedError(view);
            }
        }
    }


    class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            // The bar's default range is 0 to 100, so a progress of 40 fills it to 40 of 100; at
            // 100 it is hidden until the next load reports a lower value.
            if (progress < 100) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            if (onPageLoadListener != null) {
                // Mirrors the bar: values under 100 go to onPageLoad, and 100 goes to
                // onPageFinished instead.
                if (progress < 100) {
                    onPageLoadListener.onPageLoad(webView, progress);
                } else {
                    onPageLoadListener.onPageFinished(webView);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (onPageLoadListener != null) {
                onPageLoadListener.onReceivedTitle(s);
            }
        }
    }


    public interface OnPageLoadListener {

        void onPageStarted(WebView webView, String s);

        void onPageLoad(WebView webView, int progress);

        void onPageFinished(WebView webView);

        void onReceivedError(WebView webView);

        void onReceivedTitle(String title);
    }

    /**
     * One optional listener shared by both clients; replacing it takes effect from the next
     * callback on.
     */
    private OnPageLoadListener onPageLoadListener;

    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    @Override
    public void destroy() {
        // Removes the progress bar child before the WebView releases its own resources.
        super.removeAllViews();
        super.destroy();
    }
}
