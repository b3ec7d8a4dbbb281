/*
 * Parses product specifications, each a title and a specification text with a rank, and converts
 * them into DBSpecificationModel rows. parses stamps every model with the catalog_id argument and
 * reads the rest from the entry. getDBModel copies the six fields one to one.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBSpecificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerSpecificationModel {

    public int id;
    public int catalog_id;
    public int product_id;
    public String title;
    public String specification;
    public int rank;

    public DBSpecificationModel getDBModel() {
        DBSpecificationModel model = new DBSpecificationModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.product_id = product_id;
        model.title = title;
        model.specification = specification;
        model.rank = rank;
        return model;
    }

    /**
     * Returns an empty list when key_root yields no array. Entries for which getJSONObject returns
     * null are skipped, so the result can be shorter than the JSON array. The list keeps array
     * order, not rank order.
     */
    public static ArrayList<ServerSpecificationModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerSpecificationModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerSpecificationModel model = new ServerSpecificationModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.specification = JSONReader.getString(jObject, "specification");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
