package com.telmelix.android.user.misc.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Test accounts of a catalog, e.g. [{"phone":"+15550100","otp":"123456"}]: signing in with such a
 * phone takes its fixed code instead of a sent one.
 */
public class TestLoginUtils {

	private static final String LOG_CLASS = "TestLoginUtils";

	public static class PhoneLoginData {
		public String phone;
		public String otp;

		public PhoneLoginData(String phone, String otp) {
			this.phone = phone;
			this.otp = otp;
		}
	}

	/**
	 * Empty or invalid text gives an empty list. Entries without both a phone and a code are left out.
	 */
	public static ArrayList<PhoneLoginData> getTestLoginAccounts(String testUsersJson) {
		ArrayList<PhoneLoginData> accounts = new ArrayList<>();
		if (StringUtils.isEmptyString(testUsersJson)) {
			return accounts;
		}
		try {
			JSONArray jUsers = new JSONArray(testUsersJson);
			for (int i = 0; i < jUsers.length(); i++) {
				JSONObject jUser = jUsers.optJSONObject(i);
				if (jUser != null) {
					String phone = jUser.optString("phone", "");
					String otp = jUser.optString("otp", "");
					if (!phone.isEmpty() && !otp.isEmpty()) {
						accounts.add(new PhoneLoginData(phone, otp));
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.ex(LOG_CLASS, "getTestLoginAccounts", e);
		}
		return accounts;
	}
}
