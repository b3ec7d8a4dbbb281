package com.telmelix.android.user.storage.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences values under keys that the callers name.
 */
public class SPHelper {

	private static final String PREFS_NAME = "app_sp";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Returns a copy that the caller may change, or defValue when the key is unset.
	 */
	public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
		Set<String> set = prefs(context).getStringSet(key, null);
		return set == null ? defValue : new HashSet<>(set);
	}

	/**
	 * A null set removes the key.
	 */
	public static void putStringSet(Context context, String key, Set<String> value) {
		if (value == null) {
			prefs(context).edit().remove(key).apply();
		} else {
			prefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
		}
	}
}
