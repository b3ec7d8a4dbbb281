/*
 * Parses map points, each a position on a map, from a JSON array and turns each one into its
 * database row. ServerMapModel.parses calls parses with each map object's "map_points" key.
 * getDBModel copies all nine fields by name into a new DBMapPointModel.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapPointModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMapPointModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public String updated_at;
    public String hash_id;
    public int creator_user_id;
    public int map_id;
    /**
     * The coordinates are ints in both the JSON read and the database row, and no scaling or
     * conversion happens between them.
     */
    public int map_x;
    public int map_y;

    /**
     * Builds a new row on each call, with every field copied unchanged.
     */
    public DBMapPointModel getDBModel() {
        DBMapPointModel point = new DBMapPointModel();
        point.id = id;
        point.catalog_id = catalog_id;
        point.created_at = created_at;
        point.updated_at = updated_at;
        point.hash_id = hash_id;
        point.creator_user_id = creator_user_id;
        point.map_id = map_id;
        point.map_x = map_x;
        point.map_y = map_y;
        return point;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Entries
     * JSONReader gives no object for are skipped, and the rest keep their array order.
     */
    public static ArrayList<ServerMapPointModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapPointModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapPointModel model = new ServerMapPointModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.hash_id = JSONReader.getString(jObject, "hash_id");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.map_id = JSONReader.getInt(jObject, "map_id");
                    model.map_x = JSONReader.getInt(jObject, "map_x");
                    model.map_y = JSONReader.getInt(jObject, "map_y");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
