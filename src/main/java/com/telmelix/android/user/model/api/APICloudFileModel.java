package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerCloudFileModel;
import com.telmelix.android.user.model.server.ServerPermissionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of catalog sync, patch and status. permissions stays null when the response has none, so
 * the stored permissions are left alone; cloud_file is null when no file was made.
 */
public class APICloudFileModel {

	public JSONObject jResult;
	public String status;
	public int catalog_id;
	public ArrayList<ServerPermissionModel> permissions;
	public ServerCloudFileModel cloud_file;

	public APICloudFileModel(String result) {
		jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		catalog_id = JSONReader.getInt(jResult, "catalog_id");
		JSONArray jPermissions = JSONReader.getJSONArray(jResult, "permissions");
		if (jPermissions != null) {
			permissions = ServerPermissionModel.parses(jPermissions);
		}
		cloud_file = ServerCloudFileModel.parse(jResult, "cloud_file");
	}
}
