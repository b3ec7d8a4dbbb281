/*
 * Parses reference entries that tie a product to another item and maps them to
 * DBReferencePageModel rows. The caller decides two things per call: the catalog_id stamped on
 * every row, and the JSON key from which reference_id is read. This lets one model and one table
 * serve several kinds of reference.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBReferencePageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product's reference to another product or category; reference_key ("product_reference_id",
 * "category_reference_id") names the JSON key of the referenced id.
 */
public class ServerReferencePageModel {

    public int id;
    public int catalog_id;
    public int reference_group_id;
    public int product_id;
    /**
     * Holds whichever id the reference_key argument pointed at. The row itself does not record
     * which key that was.
     */
    public int reference_id;
    public int rank;

    public DBReferencePageModel getDBModel() {
        DBReferencePageModel model = new DBReferencePageModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.reference_group_id = reference_group_id;
        model.product_id = product_id;
        model.reference_id = reference_id;
        model.rank = rank;
        return model;
    }

    /**
     * For example, reference_key "category_reference_id" fills reference_id from that member of
     * each entry. id, reference_group_id, product_id and rank still come from their fixed keys. A
     * missing array gives an empty list.
     */
    public static ArrayList<ServerReferencePageModel> parses(JSONObject json, String key_root, int catalog_id, String reference_key) {
        ArrayList<ServerReferencePageModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerReferencePageModel model = new ServerReferencePageModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.reference_group_id = JSONReader.getInt(jObject, "reference_group_id");
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.reference_id = JSONReader.getInt(jObject, reference_key);
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
