/*
 * Sends the logout request and, on the AUTH_LOGOUT reply, parses it, ends the call with
 * "api_client_success" and then asks for the environment.
 */
package com.telmelix.android.user.api.call;

import android.content.Context;

import com.telmelix.android.user.api.client.APICall;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.CallOnAPIBase;
import com.telmelix.android.user.api.json.JSONClient;

public class CallOnAuthLogout extends CallOnAPIBase {

	private static final String LOG_CLASS = "CallOnAuthLogout";

	public CallOnAuthLogout(Context context, APIClientCallBack apiClientCallBack) {
		super(LOG_CLASS, context, apiClientCallBack, APITag.AUTH_LOGOUT);
	}

	@Override
	public void run() {
		APICall.authLogout(mContext, apiCallBack, APITag.AUTH_LOGOUT);
	}

	@Override
	public void onApiSuccess(String result, APITag one_api_tag) {
		if (one_api_tag == APITag.AUTH_LOGOUT) {
			JSONClient.processAuthLogout(mContext, result);
			endCall("api_client_success");
			// Issued after endCall, and its ENVIRONMENT reply is not matched by the tag check
			// above.
			APICall.getEnvironment(mContext, apiCallBack, APITag.ENVIRONMENT, false);
		}
	}
}
