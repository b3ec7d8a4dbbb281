/*
 * Parses the broadcast list reply. The top-level object and the array key are passed to
 * ServerMessageBroadcastUserModel.parses, which builds the list.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerMessageBroadcastUserModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class APIBroadcastsModel {

	public String status;
	public ArrayList<ServerMessageBroadcastUserModel> message_broadcast_users;

	public APIBroadcastsModel(String result) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		message_broadcast_users = ServerMessageBroadcastUserModel.parses(jResult, "message_broadcast_users");
	}
}
