/*
 * Parses message replies into one list whichever shape arrives. The single flag picks the
 * message_thread object or the message_threads array.
 */
package com.telmelix.android.user.model.api;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.server.ServerMessageThreadModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * single: {status, message_thread:{…}} (create, reply); otherwise {status, message_threads:[…]}.
 */
public class APIMessageModel {

	public String status;
	public ArrayList<ServerMessageThreadModel> messageThreads;

	public APIMessageModel(String result, boolean single) {
		JSONObject jResult = JSONReader.getJSONObject(result);
		status = JSONReader.getString(jResult, "status");
		if (single) {
			messageThreads = new ArrayList<>();
			ServerMessageThreadModel messageThread = ServerMessageThreadModel.parse(jResult, "message_thread");
			// A missing thread leaves the list empty, so in the single case the field is never
			// null.
			if (messageThread != null) {
				messageThreads.add(messageThread);
			}
		} else {
			messageThreads = ServerMessageThreadModel.parses(jResult, "message_threads");
		}
	}
}
