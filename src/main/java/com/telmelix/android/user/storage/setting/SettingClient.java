package com.telmelix.android.user.storage.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.api.APIAppEnvironmentModel;
import com.telmelix.android.user.model.api.APIAppVersionModel;
import com.telmelix.android.user.model.server.ServerLoginSessionModel;
import com.telmelix.android.user.model.server.ServerUserModel;

/**
 * Settings logic on top of SettingHelper: login session, profile, environment, app version
 * check, refresh flags and the per-catalog authorised-user flags.
 */
public class SettingClient {

	private static final String LOG_CLASS = "SettingClient";

	private static final String KEY_ENVIRONMENT_TIME = "environment_time";
	private static final String KEY_FORCE_UPDATE_ENVIRONMENT = "force_update_environment";
	private static final String KEY_FORCE_UPDATE_ENTERPRISE = "force_update_enterprise";
	private static final String KEY_APP_VERSION_CODE = "app_version_code";
	private static final String KEY_UPDATE_REQUIRED = "is_update_required";
	private static final String KEY_AUTHORISED_USER = "authorised_user_";

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final long VERSION_CHECK_INTERVAL_MILLIS = DAY_MILLIS;

	private static SharedPreferences prefs(Context context) {
		return SettingHelper.getPreferences(context);
	}

	public static boolean isUserLoggedIn(Context context) {
		return SettingHelper.getTokenApi(context).trim().length() > 0;
	}

	public static void setLoginSession(Context context, ServerLoginSessionModel loginSession) {
		if (loginSession == null) {
			return;
		}
		SettingHelper.setLoginSession(context, loginSession.id);
		SettingHelper.setUserId(context, loginSession.user_id);
		SettingHelper.setTokenApi(context, loginSession.api_token == null ? "" : loginSession.api_token);
		LogUtils.d(LOG_CLASS, "setLoginSession", "session [" + loginSession.id + "] user [" + loginSession.user_id + "]");
	}

	public static void updateProfile(Context context, ServerUserModel user) {
		if (user == null) {
			return;
		}
		if (user.id > 0) {
			SettingHelper.setUserId(context, user.id);
		}
		String name = (user.first_name == null ? "" : user.first_name) + " " + (user.last_name == null ? "" : user.last_name);
		SettingHelper.setUserName(context, name.trim());
	}

	public static boolean isAuthorisedUser(Context context, int catalogId, boolean defaultValue) {
		return prefs(context).getBoolean(KEY_AUTHORISED_USER + catalogId, defaultValue);
	}

	public static void setAuthorisedUser(Context context, int catalogId, boolean isAuthorised) {
		prefs(context).edit().putBoolean(KEY_AUTHORISED_USER + catalogId, isAuthorised).apply();
	}

	/**
	 * Keeps the bases of an environment that names an API base, with the time it was fetched. An
	 * answer without one leaves the stored environment as it was.
	 */
	public static void setEnvironment(Context context, APIAppEnvironmentModel environment) {
		if (environment == null || TextUtils.isEmpty(environment.api_base_url)) {
			LogUtils.d(LOG_CLASS, "setEnvironment", "no api base url, status [" + (environment == null ? null : environment.status) + "]");
			return;
		}
		SettingHelper.setApiBaseUrl(context, environment.api_base_url);
		SettingHelper.setWebBaseUrl(context, environment.web_base_url);
		SettingHelper.setShortlinkBaseUrl(context, environment.shortlink_base_url);
		SettingHelper.setStorageBaseUrl(context, environment.storage_base_url);
		prefs(context).edit().putLong(KEY_ENVIRONMENT_TIME, System.currentTimeMillis()).apply();
		LogUtils.d(LOG_CLASS, "setEnvironment", "api [" + environment.api_base_url + "]");
	}

	public static boolean hasValidEnvironment(Context context) {
		return !TextUtils.isEmpty(SettingHelper.getApiBaseUrl(context));
	}

	/**
	 * True when the stored environment is older than ENV_NEXT_UPDATE_TIME_IN_DAYS.
	 */
	public static boolean isUpdateEnvironment(Context context) {
		long time = prefs(context).getLong(KEY_ENVIRONMENT_TIME, 0);
		return System.currentTimeMillis() - time > AppConstants.ENV_NEXT_UPDATE_TIME_IN_DAYS * DAY_MILLIS;
	}

	public static boolean forceUpdateEnvironment(Context context) {
		return prefs(context).getBoolean(KEY_FORCE_UPDATE_ENVIRONMENT, false);
	}

	public static void setForceUpdateEnvironment(Context context, boolean force) {
		prefs(context).edit().putBoolean(KEY_FORCE_UPDATE_ENVIRONMENT, force).apply();
	}

	public static boolean forceUpdateEnterprise(Context context) {
		return prefs(context).getBoolean(KEY_FORCE_UPDATE_ENTERPRISE, false);
	}

	public static void setForceUpdateEnterprise(Context context, boolean force) {
		prefs(context).edit().putBoolean(KEY_FORCE_UPDATE_ENTERPRISE, force).apply();
	}

	/**
	 * A successful answer records the check time and whether this build must be updated. Other
	 * answers change nothing.
	 */
	public static void setAppVersionAndSession(Context context, APIAppVersionModel appVersion) {
		if (appVersion == null || !AppConstants.SUCCESS.equalsIgnoreCase(appVersion.status)) {
			return;
		}
		prefs(context).edit().putBoolean(KEY_UPDATE_REQUIRED, appVersion.is_update_required).apply();
		SettingHelper.setVersionCheckTime(context, String.valueOf(System.currentTimeMillis()));
		LogUtils.d(LOG_CLASS, "setAppVersionAndSession", "update required [" + appVersion.is_update_required + "]");
	}

	/**
	 * A check is due when there was none yet, when the last one said this build must be updated,
	 * or when it is older than a day.
	 */
	public static boolean shouldCheckAppVersion(Context context) {
		String checkTime = SettingHelper.getVersionCheckTime(context);
		if (TextUtils.isEmpty(checkTime) || prefs(context).getBoolean(KEY_UPDATE_REQUIRED, false)) {
			return true;
		}
		long time = 0;
		try {
			time = Long.parseLong(checkTime);
		} catch (NumberFormatException e) {
			LogUtils.ex(LOG_CLASS, "shouldCheckAppVersion", e);
		}
		return System.currentTimeMillis() - time > VERSION_CHECK_INTERVAL_MILLIS;
	}

	/**
	 * When the running version code differs from the stored one, stores it, drops the last update
	 * demand and forces the environment and the enterprise catalog to be fetched again.
	 */
	public static void versionUpdated(Context context) {
		long versionCode = AppUtils.getAppVersionCode(context);
		if (prefs(context).getLong(KEY_APP_VERSION_CODE, -1) != versionCode) {
			prefs(context).edit()
					.putLong(KEY_APP_VERSION_CODE, versionCode)
					.putBoolean(KEY_UPDATE_REQUIRED, false)
					.apply();
			setForceUpdateEnvironment(context, true);
			setForceUpdateEnterprise(context, true);
			LogUtils.d(LOG_CLASS, "versionUpdated", "version code [" + versionCode + "]");
		}
	}
}
