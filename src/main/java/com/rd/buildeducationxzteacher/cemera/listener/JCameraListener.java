package com.rd.buildeducationxzteacher.cemera.listener;

import android.graphics.Bitmap;

/**
 * What the camera view reports: a photo taken, a video recorded (file path and first frame), and
 * the quit / confirm / cancel buttons.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();

    void confirm();

    void cancel();
}
