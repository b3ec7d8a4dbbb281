/*
 * Parses order replies into a status, a map from status id to title, and a list of orders. The
 * single flag chooses between the order object and the orders array.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerOrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * single: {status, order_status, order:{…}} (create); otherwise {status, order_status, orders:[…]}.
 * order_status maps a status id to its title: {"1":"Placed", …}.
 */
public class APIOrdersModel {

	public String status;
	public HashMap<Integer, String> order_status;
	public ArrayList<ServerOrderModel> orders;

	public APIOrdersModel(String result, boolean single) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");

		// The map is created before any parsing, so it is empty, never null, when order_status is
		// absent.
		order_status = new HashMap<>();
		JSONObject jOrderStatus = JSONReader.getJSONObject(jResult, "order_status");
		if (jOrderStatus != null) {
			Iterator<String> keys = jOrderStatus.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Keys are trimmed and then parsed, so " 1 " becomes 1. A key such as "x"
					// throws before put and is left out.
					order_status.put(Integer.parseInt(key.trim()), JSONReader.getString(jOrderStatus, key));
				} catch (NumberFormatException e) {
					// skipped
				}
			}
		}

		// This branch runs only when an order object exists. If single is true but there is no
		// order object, orders is read from the orders array instead.
		if (single && JSONReader.getJSONObject(jResult, "order") != null) {
			orders = new ArrayList<>();
			orders.add(ServerOrderModel.parse(jResult, "order"));
		} else {
			orders = ServerOrderModel.parses(jResult, "orders");
		}
	}
}
