/*
 * Parses map connectors with their connection points and maps each connector to its database row.
 * parses reads every scalar from the element, catalog_id included, and delegates the nested
 * map_connector_points array to ServerMapConnectorPointModel.parses. getDBModel carries only the
 * connector's own columns, so points must be converted and stored through their own model.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapConnectorModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A connector between map stories (stairs, lift …) with the points it joins.
 */
public class ServerMapConnectorModel {

    public int id;
    public String created_at;
    public String updated_at;
    public int creator_user_id;
    public int catalog_id;
    public int map_connector_type_id;
    public String title;
    public String published_at;
    public int rank;
    /**
     * Never null after parses, since the point parser always returns a list, though it may be
     * empty.
     */
    public ArrayList<ServerMapConnectorPointModel> map_connector_points;

    public DBMapConnectorModel getDBModel() {
        DBMapConnectorModel connector = new DBMapConnectorModel();
        connector.id = id;
        connector.created_at = created_at;
        connector.updated_at = updated_at;
        connector.creator_user_id = creator_user_id;
        connector.catalog_id = catalog_id;
        connector.map_connector_type_id = map_connector_type_id;
        connector.title = title;
        connector.published_at = published_at;
        connector.rank = rank;
        return connector;
    }

    /**
     * A null array lookup gives an empty list, and null elements are dropped. Timestamps and
     * published_at are kept as unparsed strings.
     */
    public static ArrayList<ServerMapConnectorModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapConnectorModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapConnectorModel model = new ServerMapConnectorModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.map_connector_type_id = JSONReader.getInt(jObject, "map_connector_type_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    // Points are parsed from inside each connector element, so each point list
                    // belongs to the connector it was found in.
                    model.map_connector_points = ServerMapConnectorPointModel.parses(jObject, "map_connector_points");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
