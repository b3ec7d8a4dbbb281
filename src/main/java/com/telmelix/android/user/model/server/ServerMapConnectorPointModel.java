/*
 * Parses the points of a map connector, each linking the connector to a map point, and maps each
 * point one to one to a database row. Every field, catalog id included, is read from the element
 * itself rather than passed down. A point's connector and type ids therefore come from the server,
 * not from the parent connector. The two track flags are read and stored independently, so either
 * can be set without the other.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMapConnectorPointModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public String updated_at;
    public int creator_user_id;
    public int map_connector_type_id;
    public int map_connector_id;
    public int map_point_id;
    public boolean is_map_to_connector_track;
    public boolean is_connector_to_map_track;

    /**
     * A plain field copy. The connector and map point ids it carries are what a caller joins on to
     * reach the connector and map point rows.
     */
    public DBMapConnectorPointModel getDBModel() {
        DBMapConnectorPointModel point = new DBMapConnectorPointModel();
        point.id = id;
        point.catalog_id = catalog_id;
        point.created_at = created_at;
        point.updated_at = updated_at;
        point.creator_user_id = creator_user_id;
        point.map_connector_type_id = map_connector_type_id;
        point.map_connector_id = map_connector_id;
        point.map_point_id = map_point_id;
        point.is_map_to_connector_track = is_map_to_connector_track;
        point.is_connector_to_map_track = is_connector_to_map_track;
        return point;
    }

    /**
     * Always returns a list, never null, which gives ServerMapConnectorModel a non-null points
     * field. An empty result means the lookup yielded null, the array was empty, or every element
     * was null.
     */
    public static ArrayList<ServerMapConnectorPointModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapConnectorPointModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapConnectorPointModel model = new ServerMapConnectorPointModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.map_connector_type_id = JSONReader.getInt(jObject, "map_connector_type_id");
                    model.map_connector_id = JSONReader.getInt(jObject, "map_connector_id");
                    model.map_point_id = JSONReader.getInt(jObject, "map_point_id");
                    model.is_map_to_connector_track = JSONReader.getBoolean(jObject, "is_map_to_connector_track");
                    model.is_connector_to_map_track = JSONReader.getBoolean(jObject, "is_connector_to_map_track");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
