package com.solbebex.yqba.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences file. The methods are static; getInstance() only
 * lets callers reach them through an object as well.
 */
public class SpUtil {

	private static final String SP_NAME = "yqba_config";

	private static SpUtil instance;

	public static SpUtil getInstance() {
		if (instance == null) {
			instance = new SpUtil();
		}
		return instance;
	}

	public static SharedPreferences getSharePerference(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Answers null for a key never written.
	 */
	public static String getStringSharedPerference(SharedPreferences sp, String key) {
		return sp.getString(key, null);
	}

	public static void setStringSharedPerference(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/**
	 * Answers true for a key never written, so "isFirst" is true on the first launch.
	 */
	public static boolean getBooleanSharedPerference(SharedPreferences sp, String key) {
		return sp.getBoolean(key, true);
	}

	public static void setBooleanSharedPerference(SharedPreferences sp, String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
