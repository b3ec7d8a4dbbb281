/*
 * Parses product–form links for one catalog into pivot rows, stamping the caller's catalog id on
 * each, and converts each row into its database model.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBFormPivotModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerFormPivotModel {

    public int product_id;
    public int catalog_id;
    public int form_id;

    public DBFormPivotModel getDBModel() {
        DBFormPivotModel model = new DBFormPivotModel();
        model.product_id = product_id;
        model.catalog_id = catalog_id;
        model.form_id = form_id;
        return model;
    }

    /**
     * A null array lookup gives an empty list, and null elements are skipped. Duplicate
     * product/form pairs are kept as separate entries, since nothing here filters them.
     */
    public static ArrayList<ServerFormPivotModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerFormPivotModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerFormPivotModel model = new ServerFormPivotModel();
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.catalog_id = catalog_id;
                    model.form_id = JSONReader.getInt(jObject, "form_id");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
