/*
 * Parses the version-check reply. The version bounds come from the nested app_version object and
 * the session state from the nested session object, each read through JSONReader.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * {status, app_version:{version_code_min, version_code_latest, version_name_latest, is_update_required},
 * session:{user_id, is_logged_in, server_time}}
 */
public class APIAppVersionModel {

	public String status;
	public int version_code_min;
	public int version_code_latest;
	public String version_name_latest;
	public boolean is_update_required;
	public int user_id;
	public boolean is_logged_in;
	public String server_time;

	public APIAppVersionModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		JSONObject jAppVersion = JSONReader.getJSONObject(jResult, "app_version");
		// This class only stores the version codes and does not compare them with the running app;
		// the update decision arrives already made in is_update_required.
		version_code_min = JSONReader.getInt(jAppVersion, "version_code_min");
		version_code_latest = JSONReader.getInt(jAppVersion, "version_code_latest");
		version_name_latest = JSONReader.getString(jAppVersion, "version_name_latest");
		is_update_required = JSONReader.getBoolean(jAppVersion, "is_update_required");
		JSONObject jSession = JSONReader.getJSONObject(jResult, "session");
		user_id = JSONReader.getInt(jSession, "user_id");
		is_logged_in = JSONReader.getBoolean(jSession, "is_logged_in");
		// server_time is kept as the raw string and is not parsed here.
		server_time = JSONReader.getString(jSession, "server_time");
	}
}
