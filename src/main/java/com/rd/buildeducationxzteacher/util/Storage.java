/*
 * Thin wrapper over one SharedPreferences file named teachers, opened through the application
 * instance in private mode (0). Every write uses commit, so each save blocks until the value is
 * written.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.SharedPreferences;

import com.rd.buildeducationxzteacher.MyDroid;

public class Storage {
	public static SharedPreferences getSharedPreferences() {
		return MyDroid.getInstance().getApplicationContext().getSharedPreferences("teachers",0);
	}
	public static void saveString(String key, String value) {
		getSharedPreferences().edit().putString(key, value).commit();
	}
	/**
	 * A missing key reads as "". getBoolean defaults to false and getInt to 0 unless a default is
	 * passed.
	 */
	public static String getString(String key) {
		return getSharedPreferences().getString(key, "");
	}
	public static void saveBoolean(String key, boolean value) {
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}
	public static boolean getBoolean(String key) {
		return getSharedPreferences().getBoolean(key, false);
	}
	public static boolean getBoolean(String key,boolean value) {
		return getSharedPreferences().getBoolean(key, value);
	}
	public static void saveInt(String key, int value) {
		getSharedPreferences().edit().putInt(key, value).commit();
	}
	public static int getInt(String key) {
		return getSharedPreferences().getInt(key, 0);
	}
	public static void clear() {
		// Removes every key in the file, including the mute flags read by RongNotificationManager.
		getSharedPreferences().edit().clear().commit();
	}

}
