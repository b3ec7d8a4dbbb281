/*
 * Turns the raw response text of a user-address call into its "status" string and the
 * "user_address" object, which ServerUserAddressModel.parse reads, all inside the constructor.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerUserAddressModel;

import org.json.JSONObject;

public class APIUserAddressModel {

	public String status;
	public ServerUserAddressModel user_address;

	public APIUserAddressModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		user_address = ServerUserAddressModel.parse(jResult, "user_address");
	}
}
