package com.telmelix.android.user.api.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON accessors. A null container, a missing key or a value of the wrong type gives the
 * default (null, "", 0, false or the one passed in); nothing here throws.
 */
public class JSONReader {

	public static JSONObject getJSONObject(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray json, int index) {
		return json == null ? null : json.optJSONObject(index);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	/**
	 * Non-string values come back as their JSON text, and JSON null as "null".
	 */
	public static String getString(JSONObject json, String key, String defaultValue) {
		return json == null ? defaultValue : json.optString(key, defaultValue);
	}

	public static String getString(JSONArray json, int index) {
		return json == null ? "" : json.optString(index, "");
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		return json == null ? defaultValue : json.optInt(key, defaultValue);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return getBoolean(json, key, false);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json == null ? defaultValue : json.optBoolean(key, defaultValue);
	}

	public static double getDouble(JSONObject json, String key) {
		return json == null ? 0 : json.optDouble(key, 0);
	}
}
