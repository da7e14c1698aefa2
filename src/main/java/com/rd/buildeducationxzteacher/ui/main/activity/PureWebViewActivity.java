/*
 * Loads the page from the "loadURL" extra into an XWebView and keeps the title bar in step with
 * the page title. It exposes a JavaScript object named "android" to the page. Through it, the page
 * can set the title, open an image preview, or pass a file URL to FileReaderActivity. When the URL
 * is missing, an error is shown and the web view is never set up.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

public class PureWebViewActivity extends AppBasicActivity {
    @ViewInject(R.id.xWebView)
    private XWebView xWebView;
    private String mLoadURL;

    @Override
    protected void initView() {
        setTitleBar(true,"",false);
    }

    @Override
    protected void initData() {
        mLoadURL = getIntent().getStringExtra("loadURL");
        // The extra key here is "loadURL", with a capitalised URL, so callers must use this exact
        // case.
        if (TextUtils.isEmpty(mLoadURL)){
            showError("加载地址不能为空");
        }else{
            initWebView();
        }
    }

    private void initWebView() {
        xWebView.loadUrl(mLoadURL);
        // Pages call these methods as window.android.ChangeNaviTitle, window.android.previewImage
        // and window.android.RequestJsDownloadFile.
        xWebView.addJavascriptInterface(new PureWebViewJavaScriptInterface(), "android");
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onPageFinished(final WebView view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty titles are ignored, so the last title stays visible.
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            setTitleText(view.getTitle());
                        }
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onReceivedTitle(final String title) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(title)) {
                            setTitleText(title);
                        }
                    }
                });
            }

            @Override
            public void onPageLoad(WebView view, int progress) {

            }

            @Override
            public void onReceivedError(WebView view) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pure_web_view;
    }

    public class PureWebViewJavaScriptInterface {
        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the page-title callbacks, this sets whatever the page sends, even an
                    // empty string.
                    setTitleText(title);
                }
            });
        }
        @JavascriptInterface
        public void previewImage(String imageUrl) {
            // Opens the preview screen for one image URL sent by the page.
            PicturePreviewActivity.actionStart(PureWebViewActivity.this, imageUrl);
        }
        @JavascriptInterface
        public void RequestJsDownloadFile(final String url){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the page-supplied URL straight to FileReaderActivity on the UI
                    // thread.
                    FileReaderActivity.startFileReaderUrl(PureWebViewActivity.this, url, "");
                }
            });
        }
    }
}
