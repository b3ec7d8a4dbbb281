/*
 * Reads reference groups from a JSON array under key_root and converts each into a
 * DBReferenceGroupModel. All four fields, catalog_id included, come from the JSON entry itself
 * rather than from a caller argument.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBReferenceGroupModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerReferenceGroupModel {

    public int id;
    public int catalog_id;
    public String title;
    public int rank;

    /**
     * Plain one-to-one copy into a new DBReferenceGroupModel. Nothing is validated or defaulted
     * here.
     */
    public DBReferenceGroupModel getDBModel() {
        DBReferenceGroupModel model = new DBReferenceGroupModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.title = title;
        model.rank = rank;
        return model;
    }

    /**
     * Always returns a list, empty when key_root yields no array. Entries for which getJSONObject
     * returns null are skipped.
     */
    public static ArrayList<ServerReferenceGroupModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerReferenceGroupModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerReferenceGroupModel model = new ServerReferenceGroupModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
