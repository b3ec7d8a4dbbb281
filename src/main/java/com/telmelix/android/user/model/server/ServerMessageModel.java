/*
 * Parses the messages of a thread from a JSON array and turns each one into its database row.
 * ServerMessageThreadModel.parse calls parses with the thread object's "reply_messages" key.
 * getDBModel copies all twelve fields by name into a new DBMessageModel, so status values and
 * timestamps stay as the server sent them.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMessageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMessageModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public int creator_user_id;
    public String creator_user_name;
    public int message_thread_id;
    public String message_status;
    public String message;
    /**
     * Parsed as an int, unlike message_status, which is kept as a string; both pass to the
     * database unchanged.
     */
    public int message_sending_state;
    /**
     * Both read timestamps are kept as strings, with no date parsing or time-zone conversion here.
     */
    public String read_by_user_at;
    public String read_by_business_at;
    public String source_type;

    /**
     * Builds a new row on each call; the message's thread link is only message_thread_id, copied
     * as read.
     */
    public DBMessageModel getDBModel() {
        DBMessageModel model = new DBMessageModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.created_at = created_at;
        model.creator_user_id = creator_user_id;
        model.creator_user_name = creator_user_name;
        model.message_thread_id = message_thread_id;
        model.message_status = message_status;
        model.message = message;
        model.message_sending_state = message_sending_state;
        model.read_by_user_at = read_by_user_at;
        model.read_by_business_at = read_by_business_at;
        model.source_type = source_type;
        return model;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Entries
     * JSONReader gives no object for are skipped, and the rest keep their array order.
     */
    public static ArrayList<ServerMessageModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMessageModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMessageModel model = new ServerMessageModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.creator_user_name = JSONReader.getString(jObject, "creator_user_name");
                    model.message_thread_id = JSONReader.getInt(jObject, "message_thread_id");
                    model.message_status = JSONReader.getString(jObject, "message_status");
                    model.message = JSONReader.getString(jObject, "message");
                    model.message_sending_state = JSONReader.getInt(jObject, "message_sending_state");
                    model.read_by_user_at = JSONReader.getString(jObject, "read_by_user_at");
                    model.read_by_business_at = JSONReader.getString(jObject, "read_by_business_at");
                    model.source_type = JSONReader.getString(jObject, "source_type");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
