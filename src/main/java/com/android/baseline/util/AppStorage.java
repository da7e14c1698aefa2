package com.android.baseline.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.baseline.AppDroid;

/**
 * Strings kept in the application's private "baseline" preferences; a missing key reads as "".
 */
public class AppStorage {

    private static SharedPreferences getSharedPreferences() {
        return AppDroid.getInstance().getSharedPreferences("baseline", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }
}
