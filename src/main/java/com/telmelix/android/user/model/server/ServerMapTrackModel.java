/*
 * Parses tracks, links between two map points, from a JSON array and turns each one into its
 * database row. parses reads one model per object entry under the given key. getDBModel copies all
 * ten fields by name into a new DBMapTrackModel.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapTrackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A walkable track between two map points; is_oneway is read from "is_one_way".
 */
public class ServerMapTrackModel {

    public int id;
    public String created_at;
    public String updated_at;
    public int creator_user_id;
    public int catalog_id;
    /**
     * Both endpoints are plain map point ids; no point objects are attached to a track.
     */
    public int start_map_point_id;
    public int end_map_point_id;
    public String published_at;
    /**
     * The DB model uses this same field name, while parses reads a differently spelled JSON key,
     * so renaming one does not rename the other.
     */
    public boolean is_oneway;
    public int rank;

    /**
     * Builds a new row on each call; every field, including the one-way flag, is copied unchanged.
     */
    public DBMapTrackModel getDBModel() {
        DBMapTrackModel track = new DBMapTrackModel();
        track.id = id;
        track.created_at = created_at;
        track.updated_at = updated_at;
        track.creator_user_id = creator_user_id;
        track.catalog_id = catalog_id;
        track.start_map_point_id = start_map_point_id;
        track.end_map_point_id = end_map_point_id;
        track.published_at = published_at;
        track.is_oneway = is_oneway;
        track.rank = rank;
        return track;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root; entries
     * JSONReader gives no object for are skipped.
     */
    public static ArrayList<ServerMapTrackModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapTrackModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapTrackModel model = new ServerMapTrackModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.start_map_point_id = JSONReader.getInt(jObject, "start_map_point_id");
                    model.end_map_point_id = JSONReader.getInt(jObject, "end_map_point_id");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    // The key string must match the server's spelling, which differs from the
                    // field name; reading "is_oneway" here would not find it.
                    model.is_oneway = JSONReader.getBoolean(jObject, "is_one_way");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
