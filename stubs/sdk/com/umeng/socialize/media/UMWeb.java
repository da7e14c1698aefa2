// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMWeb (not served here): a web
// page to share. Nothing reads it back, since no share reaches another app (see ShareAction).
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
