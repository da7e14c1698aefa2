// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (not
// served here): WeChat would start it with its answer; WeChat is not here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
