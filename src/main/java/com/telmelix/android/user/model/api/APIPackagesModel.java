/*
 * Parses the package list reply. ServerProductModel.parses builds the product rows from the
 * products array.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerProductModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class APIPackagesModel {

	public String status;
	public ArrayList<ServerProductModel> products;

	public APIPackagesModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		products = ServerProductModel.parses(jResult, "products");
	}
}
