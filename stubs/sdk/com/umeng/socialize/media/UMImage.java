// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (not served here): the
// image of a share (a URL, a resource id or a bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
