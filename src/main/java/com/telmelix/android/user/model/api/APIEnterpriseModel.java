/*
 * Parses the enterprise reply into its status and one catalog, read by ServerCatalogModel.parse
 * from the top-level catalog key.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerCatalogModel;

import org.json.JSONObject;

public class APIEnterpriseModel {

	public String status;
	public ServerCatalogModel catalog;

	public APIEnterpriseModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		catalog = ServerCatalogModel.parse(jResult, "catalog");
	}
}
