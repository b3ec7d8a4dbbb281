/*
 * Turns a JSON array of category–product links into pivot rows and converts each row into its
 * database model. The catalog id is not read from the JSON: the caller passes it to parses, and it
 * is stamped on every row, so all rows from one call share one catalog.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCategoryProductPivotModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCategoryProductPivotModel {

    public int catalog_id;
    public int category_id;
    public int product_id;

    public DBCategoryProductPivotModel getDBModel() {
        DBCategoryProductPivotModel model = new DBCategoryProductPivotModel();
        model.catalog_id = catalog_id;
        model.category_id = category_id;
        model.product_id = product_id;
        return model;
    }

    /**
     * Returns an empty list, never null, when the array lookup under key_root yields null. Null
     * elements are skipped, so the result can be shorter than the array.
     */
    public static ArrayList<ServerCategoryProductPivotModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerCategoryProductPivotModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerCategoryProductPivotModel model = new ServerCategoryProductPivotModel();
                    model.catalog_id = catalog_id;
                    model.category_id = JSONReader.getInt(jObject, "category_id");
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
