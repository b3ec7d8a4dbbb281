/*
 * Parses facility objects from a JSON array and turns a facility into its database row. parses
 * reads a facility's scalars and then hands its nested array to
 * ServerMapFacilityPointModel.parses, so one call yields a two-level tree. getDBModel flattens
 * only the facility's own fields, so the points need their own getDBModel calls.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapFacilityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A map facility (lift, toilet …) with the points where it is found.
 */
public class ServerMapFacilityModel {

    public int id;
    public String created_at;
    public String updated_at;
    public int creator_user_id;
    public int catalog_id;
    public String title;
    public String published_at;
    public int rank;
    /**
     * Set by parses to the result of ServerMapFacilityPointModel.parses, which is always a list,
     * never null.
     */
    public ArrayList<ServerMapFacilityPointModel> published_map_facility_points;

    /**
     * Copies the eight scalar fields into a new row; published_map_facility_points is not carried
     * over.
     */
    public DBMapFacilityModel getDBModel() {
        DBMapFacilityModel facility = new DBMapFacilityModel();
        facility.id = id;
        facility.created_at = created_at;
        facility.updated_at = updated_at;
        facility.creator_user_id = creator_user_id;
        facility.catalog_id = catalog_id;
        facility.title = title;
        facility.published_at = published_at;
        facility.rank = rank;
        return facility;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root; entries
     * JSONReader gives no object for are skipped.
     */
    public static ArrayList<ServerMapFacilityModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapFacilityModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapFacilityModel model = new ServerMapFacilityModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    // The nested key is read from this facility's own object, so each point list
                    // belongs to its facility; it is an empty list when no array is found there.
                    model.published_map_facility_points = ServerMapFacilityPointModel.parses(jObject, "published_map_facility_points");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
