package com.android.baseline.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.android.baseline.AppDroid;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders, file sizes as text, and registering a saved image with the media store.
 */
public class FileUtils {

    /**
     * The external cache folder, or "" when there is none.
     */
    public static String getCacheDir() {
        File dir = AppDroid.getInstance().getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The folder the application chose for cached files (AppDroid.initFileConfig).
     */
    public static String getCachePath() {
        return AppDroid.getInstance().getCacheFilePath().getAbsolutePath();
    }

    /**
     * The folder for generated video thumbnails, created when missing.
     */
    public static File createThumbnailPath() {
        File dir = new File(getCachePath(), "thumbnail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String formateFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * Adds the image file to the media store's images.
     */
    public static void saveFileToDb(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
