/*
 * Parses the device registration reply into its status and the device that ServerDeviceModel.parse
 * builds.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerDeviceModel;

import org.json.JSONObject;

public class APIRegisterDevice {

	public String status;
	public ServerDeviceModel device;

	public APIRegisterDevice(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		device = ServerDeviceModel.parse(jResult, "device");
	}
}
