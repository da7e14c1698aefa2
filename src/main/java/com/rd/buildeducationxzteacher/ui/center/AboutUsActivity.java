/*
 * Shows the about-us page. Once the layout is set, it registers with EventBus, sets the title bar
 * and loads into the web view the URL from the logged-in user's info.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;

import org.greenrobot.eventbus.EventBus;

public class AboutUsActivity extends BasicActivity {

    private XWebView xWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registration happens here, after the base class has finished its content-view setup.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_about, false);
        xWebView = findViewById(R.id.xWebView);
    }

    private void initData() {
        // When no user info is held, nothing is loaded and the web view stays blank.
        if (MyDroid.getsInstance().getUserInfo()!=null){
            String url = MyDroid.getsInstance().getUserInfo().getAboutUsUrl();
            xWebView.loadUrl(url);
        }
    }
}
