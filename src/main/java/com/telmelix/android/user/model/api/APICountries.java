/*
 * Parses the country list reply. ServerCountry.parses reads the countries array from the top-level
 * object.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerCountry;

import java.util.ArrayList;

import org.json.JSONObject;

public class APICountries {

	public String status;
	public ArrayList<ServerCountry> countries;

	public APICountries(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		countries = ServerCountry.parses(jResult, "countries");
	}
}
