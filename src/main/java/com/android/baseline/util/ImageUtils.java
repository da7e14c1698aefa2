package com.android.baseline.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Image helpers.
 */
public class ImageUtils {

    /** Request code of the crop result. */
    private static final int REQUEST_CODE_CROP = 13;

    /**
     * Opens the system crop screen for a square crop of the image; the cropped bitmap comes back
     * in the result's "data" extra (request code 13).
     */
    public static void startPhotoZoom(Activity activity, Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
