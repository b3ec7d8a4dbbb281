/*
 * Parses facility points, records that tie a facility to a map point by id, from a JSON array and
 * turns each one into its database row. ServerMapFacilityModel.parses calls parses with each
 * facility's object, so these points arrive nested under their facility. getDBModel copies all ten
 * fields by name into a new DBMapFacilityPointModel.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMapFacilityPointModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public String updated_at;
    public int creator_user_id;
    /**
     * Read from the point's own JSON rather than filled in from the enclosing facility, so it
     * holds whatever the server sends.
     */
    public int map_facility_id;
    /**
     * Refers to a map point by id only; no point object is attached.
     */
    public int map_point_id;
    public String title;
    public String published_at;
    public int rank;

    /**
     * Builds a new row on each call; every field is copied unchanged, with no lookup or
     * conversion.
     */
    public DBMapFacilityPointModel getDBModel() {
        DBMapFacilityPointModel point = new DBMapFacilityPointModel();
        point.id = id;
        point.catalog_id = catalog_id;
        point.created_at = created_at;
        point.updated_at = updated_at;
        point.creator_user_id = creator_user_id;
        point.map_facility_id = map_facility_id;
        point.map_point_id = map_point_id;
        point.title = title;
        point.published_at = published_at;
        point.rank = rank;
        return point;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Entries
     * JSONReader gives no object for are skipped, and the rest keep their array order.
     */
    public static ArrayList<ServerMapFacilityPointModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapFacilityPointModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapFacilityPointModel model = new ServerMapFacilityPointModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.map_facility_id = JSONReader.getInt(jObject, "map_facility_id");
                    model.map_point_id = JSONReader.getInt(jObject, "map_point_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
