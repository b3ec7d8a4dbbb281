/*
 * Parses maps from a JSON array, including two image sub-objects and a nested point list, and
 * flattens a map into one database row. parses fills the scalars first, then calls
 * ServerImageModel.parse for the logo and the layout, passing the map's catalog id. It then calls
 * ServerMapPointModel.parses for the points. getDBModel spreads each image's uri, ext, four colour
 * values and metadata into prefixed columns, so one row holds both images; the points are not
 * copied.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMapModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An indoor map with its logo, layout image and points. map_normalization is not in the map
 * object: DatabaseClient takes it from the document's map_normalizations.
 */
public class ServerMapModel {

    public int id;
    public String created_at;
    public String updated_at;
    public String hash_id;
    public int creator_user_id;
    public int catalog_id;
    public String title;
    public int rank;
    public boolean is_multi_story;
    public ServerImageModel map_logo;
    public ServerImageModel map_layout;
    /**
     * Set by parses to a list that is never null; it is not part of the row built by getDBModel.
     */
    public ArrayList<ServerMapPointModel> map_points;

    /**
     * The scalar fields are copied straight across. Each image is then unpacked into its own
     * map_logo_* or map_layout_* columns.
     */
    public DBMapModel getDBModel() {
        DBMapModel map = new DBMapModel();
        map.id = id;
        map.created_at = created_at;
        map.updated_at = updated_at;
        map.hash_id = hash_id;
        map.creator_user_id = creator_user_id;
        map.catalog_id = catalog_id;
        map.title = title;
        map.rank = rank;
        map.is_multi_story = is_multi_story;
        // When there is no logo, every map_logo_* column keeps its DBMapModel default instead of
        // failing.
        if (map_logo != null) {
            map.map_logo_uri = map_logo.uri;
            map.map_logo_ext = map_logo.ext;
            // Colours are copied only when present, so an image with no colours still keeps its
            // uri, ext and metadata.
            if (map_logo.colors != null) {
                map.map_logo_color_left = map_logo.colors.left;
                map.map_logo_color_right = map_logo.colors.right;
                map.map_logo_color_top = map_logo.colors.top;
                map.map_logo_color_bottom = map_logo.colors.bottom;
            }
            map.map_logo_metadata = map_logo.metadata;
        }
        // Same flattening as for the logo, into the map_layout_* columns; a null layout leaves
        // them at their defaults.
        if (map_layout != null) {
            map.map_layout_uri = map_layout.uri;
            map.map_layout_ext = map_layout.ext;
            if (map_layout.colors != null) {
                map.map_layout_color_left = map_layout.colors.left;
                map.map_layout_color_right = map_layout.colors.right;
                map.map_layout_color_top = map_layout.colors.top;
                map.map_layout_color_bottom = map_layout.colors.bottom;
            }
            map.map_layout_metadata = map_layout.metadata;
        }
        return map;
    }

    public static ArrayList<ServerMapModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMapModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerMapModel model = new ServerMapModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.hash_id = JSONReader.getString(jObject, "hash_id");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    model.is_multi_story = JSONReader.getBoolean(jObject, "is_multi_story");
                    // catalog_id must be parsed before these two calls, since they pass it on;
                    // moving them earlier would pass the field's default of 0.
                    model.map_logo = ServerImageModel.parse(jObject, "map_logo", model.catalog_id, "map_id");
                    model.map_layout = ServerImageModel.parse(jObject, "map_layout", model.catalog_id, "map_id");
                    // The points are read from this map object's own "map_points" array and are
                    // always a list.
                    model.map_points = ServerMapPointModel.parses(jObject, "map_points");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
