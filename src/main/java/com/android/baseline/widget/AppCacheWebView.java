/*
 * Wraps a WebView in a FrameLayout with a thin horizontal progress bar drawn over its top. Page
 * resource requests go through WebViewCache, using the isRefresh flag set by the latest onLoadUrl
 * call. An inner WebChromeClient drives the progress bar and forwards progress, title and, when
 * file choosing is off, chooser requests to the host's client. With file choosing on, it holds the
 * page's file callback until onActivityResult answers it, either after the system chooser or after
 * the host picks a file itself.
 */
package com.android.baseline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.baseline.cache.WebViewCache;
import com.android.baseline.util.APKUtil;

/**
 * A WebView with a page-load progress line, the local resource cache (WebViewCache) and page file
 * choosing (the system chooser, or the host's own through OnActivityResultListener).
 */
public class AppCacheWebView extends FrameLayout {

    private static final int REQUEST_CODE_FILE_CHOOSE = 1001;

    private final WebView webView;
    private final ProgressBar progressBar;
    private boolean showProgressBar = true;
    /**
     * Read on every intercepted request, so it stays in force for all resources until the next
     * onLoadUrl call changes it.
     */
    private boolean isRefresh;
    private WebChromeClient webChromeClient;
    private boolean enableFileChoose;
    private boolean customFileChoose;
    private Activity activity;
    private OnActivityResultListener onActivityResultListener;
    /**
     * The page's pending file request, answered once and then cleared by onActivityResult, or
     * closed with null when a new chooser request replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public AppCacheWebView(Context context) {
        this(context, null);
    }

    public AppCacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A non-null response is served instead of a network load; on null the WebView
                // loads the resource itself.
                return WebViewCache.onWebResourceResponse(getContext(), request, isRefresh);
            }
        });
        webView.setWebChromeClient(new ChromeClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // Added after the WebView, so the FrameLayout draws the bar on top of the page; its height
        // comes from APKUtil.dip2px(context, 3).
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, APKUtil.dip2px(context, 3)));
    }

    public WebView getDXHWebView() {
        return webView;
    }

    public void onLoadUrl(String url) {
        onLoadUrl(url, false);
    }

    /**
     * isRefresh: fetch cached resources again instead of serving the stored copies.
     */
    public void onLoadUrl(String url, boolean isRefresh) {
        this.isRefresh = isRefresh;
        webView.loadUrl(url);
    }

    public void setWebViewClient(WebViewClient client) {
        // This replaces the internal client, so requests no longer pass through WebViewCache.
        webView.setWebViewClient(client);
    }

    /**
     * Receives the page's progress, title and (unless file choosing is on) file chooser requests.
     */
    public void setWebChromeClient(WebChromeClient client) {
        // Kept rather than set on the WebView, so the internal ChromeClient stays installed and
        // forwards to it.
        this.webChromeClient = client;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        if (!showProgressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    public void clearCache() {
        webView.clearCache(true);
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    /**
     * Lets the page choose files; results come back through onActivityResult.
     */
    public void setEnableFileChoose(boolean enable, Activity activity) {
        this.enableFileChoose = enable;
        this.activity = activity;
    }

    /**
     * With true, the host chooses the file itself (OnActivityResultListener) instead of the system
     * chooser.
     */
    public void setCustomFileChoose(boolean customFileChoose) {
        this.customFileChoose = customFileChoose;
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    /**
     * Hands the chosen file (the result's data Uri) to the page; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns without effect for other request codes or when no file request is pending.
        if (requestCode != REQUEST_CODE_FILE_CHOOSE || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Cancel, missing data or no data Uri gives null, which tells the page no file was chosen;
        // at most one Uri is passed.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (showProgressBar) {
                // Shown while loading and hidden once progress reaches 100.
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
                progressBar.setProgress(newProgress);
            }
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (!enableFileChoose) {
                // Returning false tells the WebView the request was not handled.
                return webChromeClient != null && webChromeClient.onShowFileChooser(view, callback, params);
            }
            if (filePathCallback != null) {
                // An unanswered earlier request is closed with null before the new one replaces
                // it.
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            if (customFileChoose && onActivityResultListener != null) {
                // The host must later call onActivityResult with this request code to deliver the
                // file.
                onActivityResultListener.onCustomChooseFileClick(REQUEST_CODE_FILE_CHOOSE);
            } else if (activity != null) {
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSE);
            }
            return true;
        }


    }

    /**
     * A host that chooses page files itself; it answers through onActivityResult with the given
     * request code.
     */
    public interface OnActivityResultListener {
        void onCustomChooseFileClick(int requestCode);
    }
}
