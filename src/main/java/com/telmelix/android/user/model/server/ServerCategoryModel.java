/*
 * Reads categories from server JSON and converts each one into a stored DBCategoryModel. parses
 * walks an array and hands each entry to parse, which reads plain fields, the nested theme
 * colours, the logo, the banners and the video pivots. getDBModel copies the plain fields and
 * flattens the logo into logo_* fields.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category as parsed from the server JSON. Banners and video pivots stay on this object; the rest
 * goes into DBCategoryModel.
 */
public class ServerCategoryModel {

    public int id;
    public int catalog_id;
    public int parent_category_id;
    public String title;
    // read from the "description" key
    public String item_description;
    public String hash_id;
    public int rank;
    public String phone;
    public int enquiry_form_id;
    public String theme_bg_color;
    public String theme_text_color;
    public String theme_screen_color;
    public String headings;
    public String video_link;
    public ServerImageModel logo;
    public String updated_at;
    public String cta;

    // "category_banners": [
    public ArrayList<ServerImageModel> banners = new ArrayList<>();

    // "category_video_pivots": [
    public ArrayList<ServerVideoPivotModel> category_video_pivots = new ArrayList<>();

    /**
     * Creates a fresh DBCategoryModel on each call. item_description and the theme colours are
     * copied in the flat form parse already gave them.
     */
    public DBCategoryModel getDBModel() {
        DBCategoryModel category = new DBCategoryModel();
        category.id = id;
        category.catalog_id = catalog_id;
        category.parent_category_id = parent_category_id;
        category.title = title;
        category.item_description = item_description;
        category.hash_id = hash_id;
        category.rank = rank;
        category.phone = phone;
        category.enquiry_form_id = enquiry_form_id;
        category.theme_bg_color = theme_bg_color;
        category.theme_text_color = theme_text_color;
        category.theme_screen_color = theme_screen_color;
        category.headings = headings;
        category.video_link = video_link;
        category.updated_at = updated_at;
        category.cta = cta;
        // With no logo, the logo_* and color_logo_* fields stay at DBCategoryModel's own defaults.
        // With a logo but no colors, only the four colour fields stay there.
        if (logo != null) {
            category.logo_uri = logo.uri;
            category.logo_ext = logo.ext;
            if (logo.colors != null) {
                category.color_logo_left = logo.colors.left;
                category.color_logo_right = logo.colors.right;
                category.color_logo_top = logo.colors.top;
                category.color_logo_bottom = logo.colors.bottom;
            }
            category.logo_metadata = logo.metadata;
        }
        return category;
    }

    /**
     * Returns the models in array order, or an empty list when JSONReader.getJSONArray gives null,
     * and drops entries that parse turns into null.
     */
    public static ArrayList<ServerCategoryModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerCategoryModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                ServerCategoryModel model = parse(JSONReader.getJSONObject(jArray, i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Returns null for a null object. catalog_id must be read before the logo, banner and video
     * calls at the end, because they receive its parsed value; if those calls ran first they would
     * get 0.
     */
    public static ServerCategoryModel parse(JSONObject jCategory) {
        ServerCategoryModel category = null;
        if (jCategory != null) {
            category = new ServerCategoryModel();
            category.id = JSONReader.getInt(jCategory, "id");
            category.catalog_id = JSONReader.getInt(jCategory, "catalog_id");
            category.parent_category_id = JSONReader.getInt(jCategory, "parent_category_id");
            category.title = JSONReader.getString(jCategory, "title");
            category.item_description = JSONReader.getString(jCategory, "description");
            category.hash_id = JSONReader.getString(jCategory, "hash_id");
            category.rank = JSONReader.getInt(jCategory, "rank");
            category.phone = JSONReader.getString(jCategory, "phone");
            category.enquiry_form_id = JSONReader.getInt(jCategory, "enquiry_form_id");

            // The colours live at theme.color.{bg,text,screen}. When that object is null, the
            // three theme fields keep their null default.
            JSONObject jThemeColor = JSONReader.getJSONObject(JSONReader.getJSONObject(jCategory, "theme"), "color");
            if (jThemeColor != null) {
                category.theme_bg_color = JSONReader.getString(jThemeColor, "bg");
                category.theme_text_color = JSONReader.getString(jThemeColor, "text");
                category.theme_screen_color = JSONReader.getString(jThemeColor, "screen");
            }

            // headings, video_link, updated_at and cta are kept as raw text.
            category.headings = JSONReader.getString(jCategory, "headings");
            category.video_link = JSONReader.getString(jCategory, "video_link");
            category.updated_at = JSONReader.getString(jCategory, "updated_at");
            category.cta = JSONReader.getString(jCategory, "cta");

            // Each call gets the category's catalog_id and the key name "category_id" along with
            // the JSON.
            category.logo = ServerImageModel.parse(jCategory, "category_logo", category.catalog_id, "category_id");
            // banners and category_video_pivots are replaced by whatever the parses calls return,
            // so their initial empty lists last only for objects that parse did not build.
            category.banners = ServerImageModel.parses(jCategory, "category_banners", category.catalog_id, "category_id");
            category.category_video_pivots = ServerVideoPivotModel.parses(jCategory, "category_video_pivots", category.catalog_id, "category_id");
        }
        return category;
    }
}
