/*
 * Four private helpers read and write strings and ints in one private preferences file, and each
 * public getter and setter pair binds one setting to its key through them. Writes use apply, so
 * the in-memory value changes at once and reaches disk later; a get right after a set sees the new
 * value. The file is package-visible through getPreferences, which SettingClient uses for its own
 * keys. Most getters default to "" or 0 when unset; a few substitute a fixed value instead.
 */
package com.telmelix.android.user.storage.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmelix.android.user.api.client.APIConstant;
import com.telmelix.android.user.misc.config.AppConstants;

/**
 * Typed getters and setters of the app settings, each value under its own key in one
 * SharedPreferences file.
 */
public class SettingHelper {

	/**
	 * Renaming the file would make every setting read as unset, since values are looked up in this
	 * file only.
	 */
	private static final String PREFS_NAME = "app_settings";

	/**
	 * Key strings are the stored identities; renaming one leaves its old value behind and the
	 * setting reads as unset.
	 */
	private static final String KEY_ENVIRONMENT_URL = "environment_url";
	private static final String KEY_API_BASE_URL = "api_base_url";
	private static final String KEY_WEB_BASE_URL = "web_base_url";
	private static final String KEY_SHORTLINK_BASE_URL = "shortlink_base_url";
	private static final String KEY_STORAGE_BASE_URL = "storage_base_url";
	private static final String KEY_TOKEN_API = "token_api";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_LOGIN_SESSION = "login_session";
	private static final String KEY_FIRST_TIME = "first_time";
	private static final String KEY_ENTERPRISE_CATALOG_ID = "enterprise_catalog_id";
	private static final String KEY_SOURCE = "source";
	private static final String KEY_KIOSK_COUNTRY_CODE_ISO2 = "kiosk_country_code_iso2";
	private static final String KEY_VERSION_CHECK_TIME = "version_check_time";
	private static final String KEY_REGISTER_DEVICE_REQ = "register_device_req";

	/**
	 * SettingClient writes its own keys into this same file, so key names here must not collide
	 * with its keys.
	 */
	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * defValue applies only when the key is absent; a value of another type under the key makes
	 * getString throw ClassCastException.
	 */
	private static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	private static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * Same rule for ints; reading an int key that holds a string throws ClassCastException.
	 */
	private static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	private static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	/**
	 * The URL the environment is fetched from: APIConstant.PROD_APP_ENVIRONMENT unless another one
	 * is set.
	 */
	public static String getEnvironmentUrl(Context context) {
		// Both a missing key and a stored "" fall back, so setting "" restores the default URL.
		String url = getString(context, KEY_ENVIRONMENT_URL, "");
		return TextUtils.isEmpty(url) ? APIConstant.PROD_APP_ENVIRONMENT : url;
	}

	public static void setEnvironmentUrl(Context context, String url) {
		putString(context, KEY_ENVIRONMENT_URL, url);
	}

	/**
	 * The bases of the stored environment, without a trailing slash. "" when none is stored.
	 */
	public static String getApiBaseUrl(Context context) {
		return getString(context, KEY_API_BASE_URL, "");
	}

	public static void setApiBaseUrl(Context context, String url) {
		putString(context, KEY_API_BASE_URL, url);
	}

	public static String getWebBaseUrl(Context context) {
		return getString(context, KEY_WEB_BASE_URL, "");
	}

	public static void setWebBaseUrl(Context context, String url) {
		putString(context, KEY_WEB_BASE_URL, url);
	}

	public static String getShortlinkBaseUrl(Context context) {
		return getString(context, KEY_SHORTLINK_BASE_URL, "");
	}

	public static void setShortlinkBaseUrl(Context context, String url) {
		putString(context, KEY_SHORTLINK_BASE_URL, url);
	}

	public static String getStorageBaseUrl(Context context) {
		return getString(context, KEY_STORAGE_BASE_URL, "");
	}

	public static void setStorageBaseUrl(Context context, String url) {
		putString(context, KEY_STORAGE_BASE_URL, url);
	}

	/**
	 * Never null: "" when no one is logged in.
	 */
	public static String getTokenApi(Context context) {
		String token = getString(context, KEY_TOKEN_API, "");
		return token == null ? "" : token;
	}

	public static void setTokenApi(Context context, String token) {
		putString(context, KEY_TOKEN_API, token);
	}

	/**
	 * 0 when unset, which reads the same as a stored 0.
	 */
	public static int getUserId(Context context) {
		return getInt(context, KEY_USER_ID, 0);
	}

	public static void setUserId(Context context, int userId) {
		putInt(context, KEY_USER_ID, userId);
	}

	public static String getUserName(Context context) {
		return getString(context, KEY_USER_NAME, "");
	}

	public static void setUserName(Context context, String userName) {
		putString(context, KEY_USER_NAME, userName);
	}

	public static void setLoginSession(Context context, int loginSessionId) {
		putInt(context, KEY_LOGIN_SESSION, loginSessionId);
	}

	public static void setFirstTime(Context context, String firstTime) {
		putString(context, KEY_FIRST_TIME, firstTime);
	}

	/**
	 * 0 when unset, like the user id.
	 */
	public static int getEnterpriseCatalogId(Context context) {
		return getInt(context, KEY_ENTERPRISE_CATALOG_ID, 0);
	}

	public static void setEnterpriseCatalogId(Context context, int catalogId) {
		putInt(context, KEY_ENTERPRISE_CATALOG_ID, catalogId);
	}

	public static String getSource(Context context) {
		return getString(context, KEY_SOURCE, "");
	}

	public static void setSource(Context context, String source) {
		putString(context, KEY_SOURCE, source);
	}

	public static String getKioskCountryCodeIso2(Context context) {
		// Unset gives AppConstants.DEFAULT_COUNTRY_CODE_ISO2 rather than ""; a stored "" is
		// returned as is.
		return getString(context, KEY_KIOSK_COUNTRY_CODE_ISO2, AppConstants.DEFAULT_COUNTRY_CODE_ISO2);
	}

	public static void setKioskCountryCodeIso2(Context context, String code) {
		putString(context, KEY_KIOSK_COUNTRY_CODE_ISO2, code);
	}

	/**
	 * Time in milliseconds of the last successful version check, as text; "" when never checked.
	 */
	public static String getVersionCheckTime(Context context) {
		return getString(context, KEY_VERSION_CHECK_TIME, "");
	}

	/**
	 * Kept as text; SettingClient parses it with Long.parseLong and treats unparsable text as time
	 * 0, so a check becomes due.
	 */
	public static void setVersionCheckTime(Context context, String time) {
		putString(context, KEY_VERSION_CHECK_TIME, time);
	}

	/**
	 * Only stores the flag with apply; no request is made in this method.
	 */
	public static void sendRegisterDeviceReq(Context context, boolean send) {
		getPreferences(context).edit().putBoolean(KEY_REGISTER_DEVICE_REQ, send).apply();
	}
}
