/*
 * Parses the reply to creating a catalog user. ServerCatalogUserModel.parse reads the single
 * catalog_user object from the top level.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerCatalogUserModel;

import org.json.JSONObject;

public class APICreateCatalogUserModel {

	public String status;
	public ServerCatalogUserModel catalog_user;

	public APICreateCatalogUserModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		catalog_user = ServerCatalogUserModel.parse(jResult, "catalog_user");
	}
}
