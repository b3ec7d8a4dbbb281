/*
 * Parses images for any owner type and maps each to a database image row. The caller supplies the
 * catalog id and names the JSON key that holds the owner's id, so one parser serves all owners.
 * List and single-object parsing both go through the same element parser. The optional edge
 * colours are read by the nested Colors class and flattened into four columns.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBImageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An image of a catalog, category, product or map. owner_key names the JSON key that holds the
 * owner's id ("catalog_id", "category_id", "product_id" …); catalog_id is given by the parent.
 */
public class ServerImageModel {

    public int id;
    public int catalog_id;
    public int owner_id;
    public String title;
    public String uri;
    public String ext;
    /**
     * Null when the JSON has no colors object; getDBModel then leaves the four colour columns
     * unset.
     */
    public Colors colors;
    public String original_file_name;
    public String checksum_sha256;
    public long _byte;
    public int rank;
    public String metadata;

    public DBImageModel getDBModel() {
        DBImageModel image = new DBImageModel();
        image.id = id;
        image.catalog_id = catalog_id;
        image.owner_id = owner_id;
        image.title = title;
        image.uri = uri;
        image.ext = ext;
        // This guard is needed because colors is optional; without it, an image with no colours
        // would throw here.
        if (colors != null) {
            image.color_left = colors.left;
            image.color_right = colors.right;
            image.color_top = colors.top;
            image.color_bottom = colors.bottom;
        }
        image.original_file_name = original_file_name;
        image.checksum_sha256 = checksum_sha256;
        image._byte = _byte;
        image.rank = rank;
        image.metadata = metadata;
        return image;
    }

    /**
     * The element parser returns null for a null element, so the list holds only parsed images and
     * can be shorter than the array. A null array lookup gives an empty list.
     */
    public static ArrayList<ServerImageModel> parses(JSONObject json, String key_root, int catalog_id, String owner_key) {
        ArrayList<ServerImageModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                ServerImageModel model = parse(JSONReader.getJSONObject(jArray, i), catalog_id, owner_key);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Looks up a single image object under key_root and hands it to the element parser; returns
     * null when that lookup yields null.
     */
    public static ServerImageModel parse(JSONObject json, String key_root, int catalog_id, String owner_key) {
        return parse(JSONReader.getJSONObject(json, key_root), catalog_id, owner_key);
    }

    /**
     * The owner id is read by the key the caller names: with owner_key "product_id", an element
     * {"id":3,"product_id":9} yields owner_id 9. catalog_id always comes from the parameter, never
     * from the element.
     */
    public static ServerImageModel parse(JSONObject jImage, int catalog_id, String owner_key) {
        ServerImageModel image = null;
        if (jImage != null) {
            image = new ServerImageModel();
            image.id = JSONReader.getInt(jImage, "id");
            image.catalog_id = catalog_id;
            image.owner_id = JSONReader.getInt(jImage, owner_key);
            image.title = JSONReader.getString(jImage, "title");
            image.uri = JSONReader.getString(jImage, "uri");
            image.ext = JSONReader.getString(jImage, "ext");
            image.colors = Colors.parse(jImage, "colors");
            image.original_file_name = JSONReader.getString(jImage, "original_file_name");
            image.checksum_sha256 = JSONReader.getString(jImage, "checksum_sha256");
            image._byte = JSONReader.getInt(jImage, "byte");
            image.rank = JSONReader.getInt(jImage, "rank");
            image.metadata = JSONReader.getString(jImage, "metadata");
        }
        return image;
    }

    /**
     * The edge colours of an image: {left, right, top, bottom}.
     */
    public static class Colors {
        public String left;
        public String right;
        public String top;
        public String bottom;

        /**
         * Returns null when the lookup yields null, which is the case getDBModel tests before
         * copying colours.
         */
        public static Colors parse(JSONObject json, String key_root) {
            Colors colors = null;
            JSONObject jColors = JSONReader.getJSONObject(json, key_root);
            if (jColors != null) {
                colors = new Colors();
                colors.left = JSONReader.getString(jColors, "left");
                colors.right = JSONReader.getString(jColors, "right");
                colors.top = JSONReader.getString(jColors, "top");
                colors.bottom = JSONReader.getString(jColors, "bottom");
            }
            return colors;
        }
    }
}
