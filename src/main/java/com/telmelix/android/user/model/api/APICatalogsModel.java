/*
 * Parses the catalog list reply into its status, the user and the user's catalog rows.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerCatalogUserModel;
import com.telmelix.android.user.model.server.ServerUserModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The user's catalogs. catalog_users is null only when the response has no such array.
 */
public class APICatalogsModel {

	public String status;
	public ServerUserModel user;
	public ArrayList<ServerCatalogUserModel> catalog_users;

	public APICatalogsModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		user = ServerUserModel.parse(jResult, "user");
		// Checking for the array before parsing keeps the field null, not an empty list, when the
		// array is absent.
		if (JSONReader.getJSONArray(jResult, "catalog_users") != null) {
			catalog_users = ServerCatalogUserModel.parses(jResult, "catalog_users");
		}
	}
}
