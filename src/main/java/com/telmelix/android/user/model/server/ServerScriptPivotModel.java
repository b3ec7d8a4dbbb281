/*
 * Parses product-to-script links from a JSON array and maps them to DBScriptPivotModel rows. Each
 * entry supplies product_id and script_id, while catalog_id comes from the caller. Each row
 * therefore pairs one product_id with one script_id inside the given catalog.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBScriptPivotModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerScriptPivotModel {

    public int product_id;
    public int catalog_id;
    public int script_id;

    public DBScriptPivotModel getDBModel() {
        DBScriptPivotModel model = new DBScriptPivotModel();
        model.product_id = product_id;
        model.catalog_id = catalog_id;
        model.script_id = script_id;
        return model;
    }

    /**
     * Returns an empty list if key_root has no array. Duplicate pairs in the JSON are kept as
     * separate models, since nothing here removes them.
     */
    public static ArrayList<ServerScriptPivotModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerScriptPivotModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerScriptPivotModel model = new ServerScriptPivotModel();
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.catalog_id = catalog_id;
                    model.script_id = JSONReader.getInt(jObject, "script_id");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
