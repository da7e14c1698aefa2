// Stand-in for Umeng common's com.umeng.analytics.MobclickAgent (see UMConfigure): analytics is an outside service,
// the page collection mode is accepted and nothing is collected or sent.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
