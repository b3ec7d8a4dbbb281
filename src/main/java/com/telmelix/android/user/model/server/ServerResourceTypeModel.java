/*
 * Reads resource types (title, slug, description, icon) from a JSON array and maps each one to a
 * DBResourceTypeModel. Unlike most sibling models, these rows carry no catalog_id at all.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBResourceTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerResourceTypeModel {

    public int id;
    public String title;
    public String slug;
    public String description;
    public String icon;

    /**
     * Straight copy of the five fields into a new DBResourceTypeModel, with no checks or defaults.
     */
    public DBResourceTypeModel getDBModel() {
        DBResourceTypeModel type = new DBResourceTypeModel();
        type.id = id;
        type.title = title;
        type.slug = slug;
        type.description = description;
        type.icon = icon;
        return type;
    }

    /**
     * Yields an empty list when key_root has no array. Entries for which getJSONObject returns
     * null are skipped, and the rest keep array order.
     */
    public static ArrayList<ServerResourceTypeModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerResourceTypeModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerResourceTypeModel model = new ServerResourceTypeModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.slug = JSONReader.getString(jObject, "slug");
                    model.description = JSONReader.getString(jObject, "description");
                    model.icon = JSONReader.getString(jObject, "icon");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
