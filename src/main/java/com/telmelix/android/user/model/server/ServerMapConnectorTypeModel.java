/*
 * Reads connector types from a JSON array and turns each one into its database row. parses builds
 * one instance per object entry under the given key. getDBModel then copies the five scalar fields
 * by name into a fresh DBMapConnectorTypeModel.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMapConnectorTypeModel {

    public int id;
    public int catalog_id;
    public String title;
    public String slug;
    public String description;

    /**
     * Each call builds a new database object, and fields map one to one by name, so a field added
     * here must also be added to the DB model and to parses.
     */
    public DBMapConnectorTypeModel getDBModel() {
        DBMapConnectorTypeModel type = new DBMapConnectorTypeModel();
        type.id = id;
        type.catalog_id = catalog_id;
        type.title = title;
        type.slug = slug;
        type.description = description;
        return type;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Entries for
     * which JSONReader gives no object are skipped, so a three-element array with one such entry
     * yields two models.
     */
    public static ArrayList<ServerMapConnectorTypeModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapConnectorTypeModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapConnectorTypeModel model = new ServerMapConnectorTypeModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.slug = JSONReader.getString(jObject, "slug");
                    model.description = JSONReader.getString(jObject, "description");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
