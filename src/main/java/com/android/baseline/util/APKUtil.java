/*
 * Static helpers with no shared state of their own, covering the server address, package details,
 * pixel sizes, JSON field reads with Gson, date text, window dimming, storage space, the cache
 * folder and starting the package installer. Stored strings pass through AppStorage.
 */
package com.android.baseline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.android.baseline.AppDroid;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Application helpers: server address, version, sizes, stored strings, times and the cache.
 */
public class APKUtil {

    /** Folder for the cropped avatar image. */
    public static final String IMAGE_FILE_AVATARNAME_PATH = AppDroid.sdCardPath + "avatar/";

    private static final String KEY_TARGET_URL = "targetUrl";

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The server address, ending in "/": the system property "buildeducation.server", by default
     * http://127.0.0.1:8080/.
     */
    public static String BASE_URL() {
        String url = System.getProperty("buildeducation.server", "http://127.0.0.1:8080/");
        // A value without the trailing slash gets one, so relative paths can be appended directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Records which server the debug start asked for. The address itself stays the setting that
     * BASE_URL() reads.
     */
    public static void saveTargetUrl(boolean isTest) {
        // Stores "true" or "false" under targetUrl.
        saveString(KEY_TARGET_URL, String.valueOf(isTest));
    }

    public static String getString(String key) {
        return AppStorage.getString(key);
    }

    public static void saveString(String key, String value) {
        AppStorage.saveString(key, value);
    }

    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName, or a failed lookup, yields the empty string.
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Width of one cell when the screen holds numColumns cells, leftDp/rightDp margins and
     * spacingDp between cells.
     */
    public static int getGridItemWidth(Context context, int numColumns, int leftDp, int rightDp, int spacingDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen at density 3, with 3 columns, 15 dp margins and 10 dp
        // spacing, gives 1080 - 45 - 45 - 30 * 2 = 930, so each cell is 310 px; integer division
        // drops any remainder.
        int width = dm.widthPixels - dip2px(context, leftDp) - dip2px(context, rightDp)
                - dip2px(context, spacingDp) * (numColumns - 1);
        return width / numColumns;
    }

    /**
     * The value under key in a JSON object given as a JSON string or as a Gson-read object; null
     * when there is none.
     */
    public static String getValueByJsonObject(Object data, String key) {
        try {
            // A string is parsed as JSON text; any other object is first turned into a Gson tree,
            // so a bean's field names act as the keys.
            JsonElement element = data instanceof String ? JsonParser.parseString((String) data) : new Gson().toJsonTree(data);
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull()) {
                // A nested object value makes getAsString throw, which is caught below and yields
                // null; input that is not a JSON object ends the same way.
                return object.get(key).getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGson(List<String> list) {
        return new Gson().toJson(list);
    }

    /**
     * Rewrites time from one date format to another; an unreadable time is returned as it is.
     */
    public static String getTime(String time, String fromFormat, String toFormat) {
        try {
            // The patterns use the default locale, parsing is lenient, and a time that cannot be
            // parsed is returned unchanged.
            Date date = new SimpleDateFormat(fromFormat).parse(time);
            return new SimpleDateFormat(toFormat).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: 1 when time1 is later, 2 when equal, 3 when earlier.
     */
    public static int timeCompare(String time1, String time2) {
        // Minutes are the finest unit read, so two times within the same minute compare as equal
        // (2).
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        try {
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() == date2.getTime()) {
                return 2;
            }
            return 3;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 means one of the times could not be read.
        return 0;
    }

    public static void setWindowAlpha(Context context) {
        setAlpha(context, 0.5f);
    }

    public static void removeWindowAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        // A context that is not an Activity has no window to dim, and the call does nothing.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when external storage has more than 10 MB free.
     */
    public static boolean isSDCardFreeToUse() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 10L keeps the product in long arithmetic: 10 MB is 10,485,760 bytes.
        return statFs.getAvailableBytes() > 10L * 1024 * 1024;
    }

    public static long getCacheSize(Context context) {
        return getFolderSize(context.getCacheDir());
    }

    public static String caculateCacheSize(Context context) {
        long size = getCacheSize(context);
        // Example: 1,536 bytes shows as 1.50KB, and anything from 1 MB up is shown in MB; the
        // decimals follow the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024f);
        }
        return String.format("%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAppCache(Context context) {
        deleteFolderContent(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Sums file lengths recursively; a folder that cannot be listed adds 0.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteFolderContent(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty folder; the cache
                    // folder itself is kept.
                    deleteFolderContent(f);
                }
                f.delete();
            }
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Android 7+ refuses a file link: the update provider hands the installer a content link, as the update dialog does
        Uri uri = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", new File(path)) : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content link.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
