/*
 * Renders the merchant payment result HTML passed in the "payHtml" extra and watches the URLs the
 * page loads for a "jycmbpayresult=" parameter. "jycmbpayresult=ok" posts a PayEvent with what
 * 1100 and code 0. Any other value posts 1100 with code -3. Both outcomes finish the activity, and
 * the web view is destroyed in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 招行支付shtml页面显示结果
 */

public class CmbPayResultWebViewActivity extends BasicActivity {

    private AppCacheWebView mWebView;

    private String payHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmb_pay_result_web_view);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        setTitleBar(true, getResources().getString(R.string.cmbpay_title), false);
        payHtml = getIntent().getStringExtra("payHtml");

        mWebView = ((AppCacheWebView) findViewById(R.id.web_view));
        // Registers this activity under the JavaScript name "android" on the inner web view.
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new MyWebViewClient());

        if (!TextUtils.isEmpty(payHtml)){
            // The page is rendered from the string itself with no base URL, so nothing is fetched
            // for the main document.
            mWebView.getDXHWebView().loadDataWithBaseURL(null,payHtml,"text/html", "UTF-8", null);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult result =  view.getHitTestResult();
            // When the hit-test result is null the URL is loaded here directly and its result
            // parameter is not checked on this path.
            if(!TextUtils.isEmpty(url) && result == null) {
                view.loadUrl(url);
            }else if(!TextUtils.isEmpty(url) && url.contains("jycmbpayresult=")){
                // Matching is by substring anywhere in the URL: "...&jycmbpayresult=ok" counts as
                // success, while "jycmbpayresult=fail" or any other value is treated as failure.
                if (url.contains("jycmbpayresult=ok")){
                    resultPayOk();
                    return true;
                }else {
                    showToast("支付失败");
                    resultPayFail();
                    return true;
                }
            }
            // Returning false lets the WebView handle every other URL normally.
            return false;
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // From API 21 every sub-request is also inspected, so the result is caught even when
            // the page fetches it rather than navigating; the request itself still proceeds
            // through super.
            if (request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                String url = request.getUrl().toString();
                if(!TextUtils.isEmpty(url) && url.contains("jycmbpayresult=")){
                    if (url.contains("jycmbpayresult=ok")){
                        resultPayOk();
                    }else {
                        resultPayFail();
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }


    /**
     * 支付成功
     */
    private void resultPayOk(){
        // Subscribers tell the result apart by what 1100 plus the error code, 0 here and -3 on
        // failure.
        PayEvent payEvent = new PayEvent();
        payEvent.setMsgWhat(1100);
        payEvent.setErrorMsg("支付成功");
        payEvent.setErrorCode(0);
        EventBus.getDefault().post(payEvent);
        finish();
    }


    /**
     * 支付失败
     */
    private void resultPayFail(){
        PayEvent payEvent = new PayEvent();
        payEvent.setMsgWhat(1100);
        payEvent.setErrorMsg("支付失败");
        payEvent.setErrorCode(-3);
        EventBus.getDefault().post(payEvent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view once the activity is torn down.
        mWebView.destroy();
    }
}
