/*
 * An empty activity; all of its behavior comes from the inherited WeChat callback activity.
 */
package com.rd.buildeducationxzteacher.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
