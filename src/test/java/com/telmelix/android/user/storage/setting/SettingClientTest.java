/*
 * Runs the stored start-up settings through one sequence against Robolectric's application
 * context. The steps are the first-start state, the environment URL and base URLs, the app-version
 * check, a login session and profile, a logout, the per-id authorised flag, and the raw
 * SharedPreferences helpers. Each step reads back what an earlier one wrote, so the order of the
 * calls matters.
 */
package com.telmelix.android.user.storage.setting;

import android.content.Context;
import android.text.TextUtils;

import com.telmelix.android.user.api.client.APIConstant;
import com.telmelix.android.user.model.api.APIAppEnvironmentModel;
import com.telmelix.android.user.model.api.APIAppVersionModel;
import com.telmelix.android.user.model.api.APIAuthLoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingClientTest {

	/**
	 * A fixed base used to build the four environment URLs, so each read-back can be compared with
	 * the text that was written.
	 */
	private static final String BASE = "http://127.0.0.1:8123";

	@Test
	public void startUpSettingsKeepWhatWasWritten() {
		Context context = RuntimeEnvironment.getApplication();

		// A first start: the production environment URL, nothing stored, a version check due.
		assertEquals(APIConstant.PROD_APP_ENVIRONMENT, SettingHelper.getEnvironmentUrl(context));
		assertFalse(SettingClient.hasValidEnvironment(context));
		assertFalse(SettingClient.isUserLoggedIn(context));
		assertTrue(SettingClient.shouldCheckAppVersion(context));
		// After versionUpdated, the environment is reported as needing a forced update.
		SettingClient.versionUpdated(context);
		assertTrue(SettingClient.forceUpdateEnvironment(context));

		SettingHelper.setEnvironmentUrl(context, BASE + "/api/v2/user/environment");
		assertEquals(BASE + "/api/v2/user/environment", SettingHelper.getEnvironmentUrl(context));

		SettingClient.setEnvironment(context, new APIAppEnvironmentModel("{\"status\":\"success\",\"environment\":{"
				+ "\"api_base_url\":\"" + BASE + "\",\"web_base_url\":\"" + BASE + "/web\","
				+ "\"shortlink_base_url\":\"" + BASE + "/s\",\"storage_base_url\":\"" + BASE + "/storage\"}}"));
		// An answer without bases keeps the stored environment.
		SettingClient.setEnvironment(context, new APIAppEnvironmentModel("{\"status\":\"fail\"}"));
		// The valid environment survives the failing answer, and while it is stored no environment
		// update is pending.
		assertTrue(SettingClient.hasValidEnvironment(context));
		assertFalse(SettingClient.isUpdateEnvironment(context));
		assertEquals(BASE, SettingHelper.getApiBaseUrl(context));
		assertEquals(BASE + "/web", SettingHelper.getWebBaseUrl(context));
		assertEquals(BASE + "/s", SettingHelper.getShortlinkBaseUrl(context));
		assertEquals(BASE + "/storage", SettingHelper.getStorageBaseUrl(context));

		// An answer with is_update_required false records a check time and clears the due check;
		// the next answer with true makes the check due again even though a time is stored.
		SettingClient.setAppVersionAndSession(context, new APIAppVersionModel("{\"status\":\"success\","
				+ "\"app_version\":{\"is_update_required\":false},\"session\":{\"user_id\":0}}"));
		assertFalse(TextUtils.isEmpty(SettingHelper.getVersionCheckTime(context)));
		assertFalse(SettingClient.shouldCheckAppVersion(context));
		SettingClient.setAppVersionAndSession(context, new APIAppVersionModel("{\"status\":\"success\","
				+ "\"app_version\":{\"is_update_required\":true},\"session\":{\"user_id\":0}}"));
		assertTrue(SettingClient.shouldCheckAppVersion(context));

		APIAuthLoginModel login = new APIAuthLoginModel("{\"status\":\"success\","
				+ "\"login_session\":{\"id\":15,\"user_id\":7,\"api_token\":\"t0k3n\"},"
				+ "\"user\":{\"id\":7,\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"email\":\"\","
				+ "\"mobile_number\":\"+919876543210\",\"user_addresses\":[]}}");
		SettingClient.setLoginSession(context, login.login_session);
		// The profile stores the user's name as first and last name joined by one space, which is
		// read back below.
		SettingClient.updateProfile(context, login.user);
		assertTrue(SettingClient.isUserLoggedIn(context));
		assertEquals("t0k3n", SettingHelper.getTokenApi(context));
		assertEquals(7, SettingHelper.getUserId(context));
		assertEquals("Asha Rao", SettingHelper.getUserName(context));

		// Logout as SettingsActivity does it.
		SettingHelper.setTokenApi(context, "");
		// Clearing the token and zeroing the user id and the session is enough for isUserLoggedIn
		// to report false.
		SettingHelper.setUserId(context, 0);
		SettingHelper.setLoginSession(context, 0);
		assertFalse(SettingClient.isUserLoggedIn(context));

		// For id 3 the flag reads true before anything is stored for that id, and false once it is
		// set to false.
		assertTrue(SettingClient.isAuthorisedUser(context, 3, true));
		SettingClient.setAuthorisedUser(context, 3, false);
		assertFalse(SettingClient.isAuthorisedUser(context, 3, true));

		assertFalse(SPHelper.getBoolean(context, "continueWithoutLogin", false));
		SPHelper.putBoolean(context, "continueWithoutLogin", true);
		assertTrue(SPHelper.getBoolean(context, "continueWithoutLogin", false));

		// The set read back is a copy: changing it changes nothing stored.
		SPHelper.putStringSet(context, "catalogsReqInfo", Collections.singleton("3"));
		Set<String> catalogsInfo = SPHelper.getStringSet(context, "catalogsReqInfo", null);
		catalogsInfo.add("4");
		assertEquals(Collections.singleton("3"), SPHelper.getStringSet(context, "catalogsReqInfo", null));
		// Putting null clears the key, so the next read falls back to the given default, null.
		SPHelper.putStringSet(context, "catalogsReqInfo", null);
		assertNull(SPHelper.getStringSet(context, "catalogsReqInfo", null));
	}
}
