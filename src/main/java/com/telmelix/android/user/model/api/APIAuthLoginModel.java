/*
 * Parses a login reply into its status, login session and user. Each nested object is passed to
 * its server model's parse together with its key.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerLoginSessionModel;
import com.telmelix.android.user.model.server.ServerUserModel;

import org.json.JSONObject;

public class APIAuthLoginModel {

	public String status;
	public ServerLoginSessionModel login_session;
	public ServerUserModel user;

	public APIAuthLoginModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		// Both parse calls read from the same top-level result object.
		login_session = ServerLoginSessionModel.parse(jResult, "login_session");
		user = ServerUserModel.parse(jResult, "user");
	}
}
