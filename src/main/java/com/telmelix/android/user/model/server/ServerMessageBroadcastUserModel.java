/*
 * Parses the broadcasts a user received from a JSON array and turns each one into its database
 * row. parses reads one model per object entry under the given key. getDBModel copies all nine
 * fields by name. The broadcast, thread, product and address references stay plain ids that link
 * to other records.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMessageBroadcastUserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A broadcast as received by the user, with the broadcast's title and message.
 */
public class ServerMessageBroadcastUserModel {

    public int id;
    public String created_at;
    public int catalog_id;
    public int message_broadcast_id;
    /**
     * Links the broadcast to a message thread by id only; no thread object is parsed here.
     */
    public int message_thread_id;
    public int product_id;
    public int catalog_address_id;
    public String title;
    public String message;

    /**
     * Builds a new row on each call, with every field copied unchanged.
     */
    public DBMessageBroadcastUserModel getDBModel() {
        DBMessageBroadcastUserModel model = new DBMessageBroadcastUserModel();
        model.id = id;
        model.created_at = created_at;
        model.catalog_id = catalog_id;
        model.message_broadcast_id = message_broadcast_id;
        model.message_thread_id = message_thread_id;
        model.product_id = product_id;
        model.catalog_address_id = catalog_address_id;
        model.title = title;
        model.message = message;
        return model;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Entries
     * JSONReader gives no object for are skipped, and the rest keep their array order.
     */
    public static ArrayList<ServerMessageBroadcastUserModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMessageBroadcastUserModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMessageBroadcastUserModel model = new ServerMessageBroadcastUserModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.message_broadcast_id = JSONReader.getInt(jObject, "message_broadcast_id");
                    model.message_thread_id = JSONReader.getInt(jObject, "message_thread_id");
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.catalog_address_id = JSONReader.getInt(jObject, "catalog_address_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.message = JSONReader.getString(jObject, "message");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
