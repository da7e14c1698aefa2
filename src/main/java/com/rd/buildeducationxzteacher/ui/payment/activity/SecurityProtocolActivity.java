/*
 * Shows a page titled "服务协议" whose WebView, filled in by @ViewInject, loads the bundled test.htm
 * asset from the app's assets.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;

public class SecurityProtocolActivity extends BasicActivity {
    @ViewInject(R.id.content)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_protocol_layout);
        setTitleBar(true, "服务协议", false);
        mWebView.loadUrl("file:///android_asset/test.htm");
    }
}
