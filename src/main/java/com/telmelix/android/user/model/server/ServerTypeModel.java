/*
 * Parses form question types from a JSON array and converts each into a DBTypeModel. catalog_id,
 * title and slug all come from the entry. The slug is copied as given, with no check against any
 * set of values.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form question type; slug is one of the FormInputType slugs.
 */
public class ServerTypeModel {

    public int id;
    public int catalog_id;
    public String title;
    public String slug;

    public DBTypeModel getDBModel() {
        DBTypeModel type = new DBTypeModel();
        type.id = id;
        type.catalog_id = catalog_id;
        type.title = title;
        type.slug = slug;
        return type;
    }

    /**
     * Returns an empty list when key_root has no array. Entries for which getJSONObject returns
     * null are skipped.
     */
    public static ArrayList<ServerTypeModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerTypeModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerTypeModel model = new ServerTypeModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.slug = JSONReader.getString(jObject, "slug");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
