/*
 * Turns the raw response text of a user call into its "status" string and the "user" object, which
 * ServerUserModel.parse reads, all inside the constructor.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerUserModel;

import org.json.JSONObject;

public class APIUserModel {

	public String status;
	public ServerUserModel user;

	public APIUserModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		user = ServerUserModel.parse(jResult, "user");
	}
}
