/*
 * Parses the status history entries of an order item from a JSON array and turns each one into its
 * database row. ServerOrderItemModel.parses calls parses with the item's "order_item_statuses" key
 * and its own catalog id. getDBModel turns the status id into text through an id-to-title map.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBOrderItemStatusModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One step in the history of an order item.
 */
public class ServerOrderItemStatusModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public int order_item_id;
    public int order_status_id;
    public String note;

    public DBOrderItemStatusModel getDBModel(HashMap<Integer, String> order_status) {
        DBOrderItemStatusModel status = new DBOrderItemStatusModel();
        status.id = id;
        status.catalog_id = catalog_id;
        status.created_at = created_at;
        status.order_item_id = order_item_id;
        // A null map or an unknown id leaves order_status null; the numeric id itself is not
        // stored in the row.
        status.order_status = order_status == null ? null : order_status.get(order_status_id);
        status.note = note;
        return status;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root; entries
     * JSONReader gives no object for are skipped.
     */
    public static ArrayList<ServerOrderItemStatusModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerOrderItemStatusModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerOrderItemStatusModel model = new ServerOrderItemStatusModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    // Comes from the argument rather than the JSON, so every entry in one call
                    // gets the same catalog id.
                    model.catalog_id = catalog_id;
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.order_item_id = JSONReader.getInt(jObject, "order_item_id");
                    model.order_status_id = JSONReader.getInt(jObject, "order_status_id");
                    model.note = JSONReader.getString(jObject, "note");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
