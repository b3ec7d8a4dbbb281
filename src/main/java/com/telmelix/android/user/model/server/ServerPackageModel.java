/*
 * Parses package entries from a JSON array and copies each one into a DBPackageModel for storage.
 * parses reads the array under key_root and builds one model per object entry. It stamps every
 * model with the caller's catalog_id rather than one read from the JSON. getDBModel then copies
 * all nine fields one to one.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBPackageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerPackageModel {

    public int id;
    public int catalog_id;
    public int product_id;
    public String title;
    public double price;
    public String hash_id;
    public int rank;
    public int derived_min_quantity;
    public int derived_max_quantity;

    /**
     * Field-by-field copy into a fresh DBPackageModel. A field added to the class needs a matching
     * line here and in parses, or it keeps its Java default.
     */
    public DBPackageModel getDBModel() {
        DBPackageModel model = new DBPackageModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.product_id = product_id;
        model.title = title;
        model.price = price;
        model.hash_id = hash_id;
        model.rank = rank;
        model.derived_min_quantity = derived_min_quantity;
        model.derived_max_quantity = derived_max_quantity;
        return model;
    }

    /**
     * Returns an empty list, never null, when key_root yields no array. Entries for which
     * getJSONObject returns null are skipped, so the list can be shorter than the array.
     */
    public static ArrayList<ServerPackageModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerPackageModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerPackageModel model = new ServerPackageModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.price = JSONReader.getDouble(jObject, "price");
                    model.hash_id = JSONReader.getString(jObject, "hash_id");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    model.derived_min_quantity = JSONReader.getInt(jObject, "derived_min_quantity");
                    model.derived_max_quantity = JSONReader.getInt(jObject, "derived_max_quantity");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
