/*
 * Loads the signed-in user's new-life page in a cached web view and exposes the activity to the
 * page's JavaScript as "android". The URL is only taken when the user is logged in and flagged as
 * new life. Otherwise nothing is loaded.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.UserInfo;

public class JianYeJiaActivity extends BasicActivity {

    private AppCacheWebView mWebView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyejia_layout);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView(){
        setTitleBar(true,this.getResources().getString(R.string.jianye_jia_message),false);
        mWebView= (AppCacheWebView) this.findViewById(R.id.web_view);

        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        if (MyDroid.getsInstance().isLogined()){
            UserInfo userInfo= MyDroid.getsInstance().getUserInfo();
            if (userInfo.isNewLife()){
                url=userInfo.getNewLifeUrl();
            }
        }
        // An absent or empty URL leaves the web view blank. A present URL is first passed through
        // getUserIDURoleFromVersion before loading.
        if (!TextUtils.isEmpty(url)) {
          mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(url));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base teardown, so it is not kept alive once the page
        // closes.
        mWebView.destroy();
    }
}
