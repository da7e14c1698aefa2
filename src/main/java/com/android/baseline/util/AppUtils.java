/*
 * Routes each kind of download to a folder set by AppDroid: videos and images keep the name taken
 * from their URL, while the area JSON always gets the fixed area file name. Each call makes a new
 * FileDownloadUtils that does the transfer.
 */
package com.android.baseline.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.net.DownloadUtil;

/**
 * Saving downloads to the app's folders on external storage, and copying text.
 */
public class AppUtils {

    public static void downloadVideo(Context context, String url, FileDownloadUtils.OnProgressListener listener) {
        download(context, url, AppDroid.videoSdCardPath, DownloadUtil.getNameFromUrl(url), listener);
    }

    public static void downloadImage(Context context, String url) {
        // No progress listener is passed for images.
        download(context, url, AppDroid.imageSdCardPath, DownloadUtil.getNameFromUrl(url), null);
    }

    public static void downloadAreaJson(Context context, String url, FileDownloadUtils.OnProgressListener listener) {
        download(context, url, AppDroid.fileSdCardAreaPath, AppDroid.areaJsonFileName, listener);
    }

    private static void download(Context context, String url, String dir, String name, FileDownloadUtils.OnProgressListener listener) {
        FileDownloadUtils downloadUtils = new FileDownloadUtils(context);
        downloadUtils.setOnProgressListener(listener);
        downloadUtils.startDownload(url, dir, name);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
