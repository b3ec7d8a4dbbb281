/*
 * Parses video links from a JSON array and maps them to DBVideoPivotModel rows holding catalog_id,
 * owner_id and video_id. The caller supplies both catalog_id and the key the owner id is read
 * from. This lets one model serve every owner kind the caller names.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBVideoPivotModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Links a video to a category or product; owner_key ("category_id", "product_id") names the JSON
 * key of the owner's id.
 */
public class ServerVideoPivotModel {

    public int catalog_id;
    /**
     * Holds whichever id owner_key pointed at. The row does not record which key that was.
     */
    public int owner_id;
    public int video_id;

    public DBVideoPivotModel getDBModel() {
        DBVideoPivotModel model = new DBVideoPivotModel();
        model.catalog_id = catalog_id;
        model.owner_id = owner_id;
        model.video_id = video_id;
        return model;
    }

    /**
     * For example, owner_key "product_id" fills owner_id from each entry's product_id. A missing
     * array gives an empty list, and entries for which getJSONObject returns null are skipped.
     */
    public static ArrayList<ServerVideoPivotModel> parses(JSONObject json, String key_root, int catalog_id, String owner_key) {
        ArrayList<ServerVideoPivotModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerVideoPivotModel model = new ServerVideoPivotModel();
                    model.catalog_id = catalog_id;
                    model.owner_id = JSONReader.getInt(jObject, owner_key);
                    model.video_id = JSONReader.getInt(jObject, "video_id");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
