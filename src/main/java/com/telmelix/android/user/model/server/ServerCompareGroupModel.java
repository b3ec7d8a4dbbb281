/*
 * Parses a JSON array of compare groups, each with an id, a catalog id and a title, and maps each
 * group one to one to its database model.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCompareGroupModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCompareGroupModel {

    public int id;
    public int catalog_id;
    public String title;

    public DBCompareGroupModel getDBModel() {
        DBCompareGroupModel model = new DBCompareGroupModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.title = title;
        return model;
    }

    /**
     * Unlike the pivot parsers, this one takes catalog_id from each element rather than from a
     * parameter. An array lookup that yields null gives an empty list. Null elements are dropped,
     * so indexes in the result need not match the array.
     */
    public static ArrayList<ServerCompareGroupModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerCompareGroupModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerCompareGroupModel model = new ServerCompareGroupModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
