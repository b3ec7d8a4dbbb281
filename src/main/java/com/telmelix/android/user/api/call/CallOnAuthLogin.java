/*
 * Sends the login request for one mobile number and turns the AUTH_LOGIN reply into a status
 * string for endCall: "fail", "user_profile_required" or "user_profile_ready". On a reply with a
 * session it stores that session. If settings then hold a non-blank API token and the reply
 * carries a user, it stores the profile and addresses and asks for the environment.
 */
package com.telmelix.android.user.api.call;

import android.content.Context;

import com.telmelix.android.user.api.client.APICall;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.CallOnAPIBase;
import com.telmelix.android.user.api.json.JSONClient;
import com.telmelix.android.user.model.api.APIAuthLoginModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

public class CallOnAuthLogin extends CallOnAPIBase {

	private static final String LOG_CLASS = "CallOnAuthLogin";
	
	String mobile_number;

	public CallOnAuthLogin(Context context, APIClientCallBack apiClientCallBack, String mobile_number) {
		super(LOG_CLASS, context, apiClientCallBack, APITag.AUTH_LOGIN);
		this.mobile_number = mobile_number;
	}

	@Override
	public void run() {
		APICall.authLogin(mContext, apiCallBack, APITag.AUTH_LOGIN, mobile_number);
	}

	@Override
	public void onApiSuccess(String result, APITag one_api_tag) {
		if (one_api_tag == APITag.AUTH_LOGIN) {
			APIAuthLoginModel api_auth_login = JSONClient.processAuthLogin(mContext, result);

			// Stays "fail" when the reply has no session or the stored API token is blank.
			String status = "fail";

			if (api_auth_login.login_session != null) {
				SettingClient.setLoginSession(mContext, api_auth_login.login_session);

				String api_token = SettingHelper.getTokenApi(mContext);
				// The token is read back from settings after the session is stored, so a blank
				// token stops the flow here.
				if (api_token.trim().length() > 0) {

					// With a token but no user in the reply, the result is "user_profile_required"
					// and no environment request is sent.
					status = "user_profile_required";

					if (api_auth_login.user != null) {
						SettingClient.updateProfile(mContext, api_auth_login.user);
						DatabaseClient.insertUserAddresses(mContext, api_auth_login.user.user_addresses);
						if (api_auth_login.user.first_name.trim().length() > 0) {// user already set up his profile.
							status = "user_profile_ready";
						}
						
						// The environment reply arrives under APITag.ENVIRONMENT, which this
						// onApiSuccess does not match.
						APICall.getEnvironment(mContext, apiCallBack, APITag.ENVIRONMENT, false);
					}

				}
			}
			endCall(status);
		}
	}
}
