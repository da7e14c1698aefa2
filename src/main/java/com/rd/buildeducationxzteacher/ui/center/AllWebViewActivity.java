/*
 * Loads the page named by the "url" intent extra into an AppCacheWebView, injected with
 * @ViewInject from the layout that getLayoutId returns, under the fixed title "详情".
 */
package com.rd.buildeducationxzteacher.ui.center;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

public class AllWebViewActivity extends AppBasicActivity {

    @ViewInject(R.id.appCacheWebView)
    AppCacheWebView mAppCacheWebView;

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        mAppCacheWebView.onLoadUrl(url);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_web_view;
    }
}
