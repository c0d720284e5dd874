/*
 * Reads and writes string values in one private preferences file, opened by name on every call.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences.
 */
public class SharedPrefsUtil {

	private static final String FILE_NAME = "eldero_prefs";

	public static String get(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public static void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// apply() writes to disk in the background, but a get() right after already sees the new
		// value.
		editor.apply();
	}
}
