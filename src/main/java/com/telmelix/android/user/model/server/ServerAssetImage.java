/*
 * Reads catalog asset images from server JSON and turns each one into a stored DBAssetImage.
 * parses walks an array and calls parse for each entry. parse reads one object, and getDBModel
 * flattens its nested colors into four edge fields.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBAssetImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A catalog asset image (onboarding screens, home background …), told apart by slug.
 */
public class ServerAssetImage {

    public int id;
    public int catalog_id;
    public int catalog_asset_image_type_id;
    public String slug;
    public String uri;
    public String ext;
    public ServerImageModel.Colors colors;
    public String metadata;
    public String img_alt;
    public String data;
    public int rank;

    public DBAssetImage getDBModel() {
        DBAssetImage image = new DBAssetImage();
        image.id = id;
        image.catalog_id = catalog_id;
        image.catalog_asset_image_type_id = catalog_asset_image_type_id;
        image.slug = slug;
        image.uri = uri;
        image.ext = ext;
        // With no colors object the four color fields keep DBAssetImage's "" defaults. getBgColor,
        // which returns color_top, then gives an empty string.
        if (colors != null) {
            image.color_left = colors.left;
            image.color_right = colors.right;
            image.color_top = colors.top;
            image.color_bottom = colors.bottom;
        }
        image.metadata = metadata;
        image.img_alt = img_alt;
        image.data = data;
        image.rank = rank;
        return image;
    }

    /**
     * Returns the models in array order, or an empty list when there is no array, and drops
     * entries that parse turns into null.
     */
    public static ArrayList<ServerAssetImage> parses(JSONObject json, String key_root) {
        ArrayList<ServerAssetImage> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                ServerAssetImage model = parse(JSONReader.getJSONObject(jArray, i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Returns null for a null object. Otherwise each field holds whatever JSONReader gave for its
     * key, and colors comes from ServerImageModel.Colors.parse on the nested "colors" key.
     */
    public static ServerAssetImage parse(JSONObject jImage) {
        ServerAssetImage image = null;
        if (jImage != null) {
            image = new ServerAssetImage();
            image.id = JSONReader.getInt(jImage, "id");
            image.catalog_id = JSONReader.getInt(jImage, "catalog_id");
            image.catalog_asset_image_type_id = JSONReader.getInt(jImage, "catalog_asset_image_type_id");
            image.slug = JSONReader.getString(jImage, "slug");
            image.uri = JSONReader.getString(jImage, "uri");
            image.ext = JSONReader.getString(jImage, "ext");
            image.colors = ServerImageModel.Colors.parse(jImage, "colors");
            // metadata stays raw text here, and DBImageMetadata.getInstance can parse it into
            // per-size entries.
            image.metadata = JSONReader.getString(jImage, "metadata");
            image.img_alt = JSONReader.getString(jImage, "img_alt");
            image.data = JSONReader.getString(jImage, "data");
            image.rank = JSONReader.getInt(jImage, "rank");
        }
        return image;
    }
}
