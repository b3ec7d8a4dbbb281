/*
 * Reads only the status of the remove-catalog reply from the top-level object.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;

public class APIRemoveCatalog {

	public String status;

	public APIRemoveCatalog(String result) {
		status = JSONReader.getString(JSONReader.getJSONObject(result), "status");
	}
}
