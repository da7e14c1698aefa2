// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (not served here). Sharing
// hands the content to another app (WeChat, QQ, Weibo), and none is installed here: share()
// reports that to the listener's onError; no share ever succeeds.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onError(platform, new Throwable("the app for " + platform + " is not installed here"));
        }
    }
}
