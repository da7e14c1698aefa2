/*
 * Creates a new SDK WebView bound to the given context.
 */
package com.android.baseline.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class WebViewUtil {
    private WebView getWebView(Context mContext) {
        return new WebView(mContext);
    }
}
