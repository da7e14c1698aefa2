/*
 * Stores strings as serialized objects in the app's private files directory under per-user keys,
 * and reads, deletes and ages them. The key getters join a fixed prefix, a section name and
 * EaseUI.userId, so each user gets separate files. readObject returns null when the file is
 * missing or unreadable. isCacheDataFailure treats a file as stale after five minutes on Wi-Fi or
 * ten otherwise, and isWifiOpen chooses between those limits.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.easeui.EaseUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DiskCacheManager {
    public static final String ADDRESS_BOOK_CACHE_KEY = "address_book_cache";
    /**
     * The limits are in milliseconds: 5*60*1000 = 300000 on Wi-Fi and 600000 on other networks.
     */
    private static long wifi_cache_time = 5 * 60 * 1000;
    private static long other_cache_time = 10 * 60 * 1000;

    public static String getParentAddressBookCacheKey() {
        // Example: with EaseUI.userId equal to 42 this gives "address_book_cacheparents42", which
        // is used as a file name.
        return ADDRESS_BOOK_CACHE_KEY + "parents" + EaseUI.userId;
    }

    public static String getChatSetStatusKey() {
        return ADDRESS_BOOK_CACHE_KEY + "chatset" + EaseUI.userId;
    }

    public static String getClassInfoListKey() {
        return ADDRESS_BOOK_CACHE_KEY + "classinfolist" + EaseUI.userId;
    }

    public static String getChatGroupListKey() {
        return ADDRESS_BOOK_CACHE_KEY + "grouplist" + EaseUI.userId;
    }

    public static String getChatGroupListKeyCreated() {
        return ADDRESS_BOOK_CACHE_KEY + "grouplistcreated" + EaseUI.userId;
    }

    public static String getChatGroupMutedKey() {
        return ADDRESS_BOOK_CACHE_KEY + "groupmembermuted" + EaseUI.userId;
    }

    public static String getTeacherAddressBookCacheKey() {
        return ADDRESS_BOOK_CACHE_KEY + "teacher" + EaseUI.userId;
    }

    /**
     * 保存对象
     */
    public static boolean saveObject(Context context, String str, String key) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file with this key. Any exception is printed and
            // yields false.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(str);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtil.close(fos, oos);
        }
    }

    public static void deleteObject(Context context, String key) {
        // Builds the same path under getFilesDir that openFileOutput and getFileStreamPath use for
        // this key.
        String path = context.getFilesDir().getPath() + "/" + key;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取对象
     */
    public static String readObject(Context context, String key) {
        if (!isExistDataCache(context, key))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(key);
            ois = new ObjectInputStream(fis);
            Object data = ois.readObject();
            if (data != null) {
                // A stored null returns an empty string, whereas a missing or unreadable file
                // returns null.
                return data.toString();
            }
            return "";
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File file = context.getFileStreamPath(key);
                file.delete();
            }
        } finally {
            CloseUtil.close(ois, fis);
        }
        return null;
    }

    /**
     * 判断缓存是否存在
     */
    public static boolean isExistDataCache(Context context, String key) {
        if (context == null)
            return false;
        boolean exist = false;
        File data = context.getFileStreamPath(key);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }

    /**
     * 判断缓存是否失效
     */
    public static boolean isCacheDataFailure(Context context, String key) {
        boolean failure = false;
        File data = context.getFileStreamPath(key);
        // A missing file has lastModified 0, so its age equals the current time and it counts as
        // stale.
        long existTime = System.currentTimeMillis() - data.lastModified();
        // Example: a file 7 minutes old is stale on Wi-Fi (over 5 minutes) but still fresh on
        // other networks (under 10 minutes).
        if (isWifiOpen(context)) {
            if (existTime > wifi_cache_time) {
                return failure = true;
            }
        } else {
            if (existTime > other_cache_time) {
                return failure = true;
            }
        }
        return failure;
    }

    /**
     * 判断网络状态
     */
    public static boolean isWifiOpen(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, so the ten-minute limit applies.
        if (networkInfo == null) {
            return false;
        }
        if (networkInfo.isAvailable() && networkInfo.isConnected()) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return false;
        }
    }
}
