/*
 * Parses the environment reply into its status and the four base URLs. The URLs are read from the
 * nested environment object, and the status is read from the top level.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * {status, environment:{api_base_url, web_base_url, shortlink_base_url, storage_base_url}}.
 * The bases have no trailing slash; api_base_url has no /api/v2/user.
 */
public class APIAppEnvironmentModel {

	public String status;
	public String api_base_url;
	public String web_base_url;
	public String shortlink_base_url;
	public String storage_base_url;

	public APIAppEnvironmentModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		// The four URL reads below all use this nested object, so what an absent environment gives
		// depends on JSONReader.
		JSONObject jEnvironment = JSONReader.getJSONObject(jResult, "environment");
		api_base_url = JSONReader.getString(jEnvironment, "api_base_url");
		web_base_url = JSONReader.getString(jEnvironment, "web_base_url");
		shortlink_base_url = JSONReader.getString(jEnvironment, "shortlink_base_url");
		storage_base_url = JSONReader.getString(jEnvironment, "storage_base_url");
	}
}
