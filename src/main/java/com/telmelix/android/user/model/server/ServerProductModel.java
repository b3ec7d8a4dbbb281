/*
 * Reads products from server JSON, together with their logo, images, specifications, packages,
 * resources, pivot links and references, and flattens a product's scalar fields and logo into a
 * DBProductModel. parse reads the product's own keys first, including catalog_id, then hands
 * catalog_id, and for some child types the name of the owning id key, to each child parser.
 * getDBModel copies scalar fields, theme colors and the logo only; the child lists stay on this
 * object. The parses overloads map parse over a JSON array, skip entries that give null and return
 * an empty list for a null array.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBProductModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerProductModel {

    public int id;

    public int compare_group_id;

    public int catalog_id;

    public String title;

    // read from the "description" key
    public String item_description;

    public String hash_id;

    public int rank;
    public String video_link;
    public String headings;
    public String phone;

    public String datasets;
    public String search_keywords;
    public int map_point_id;
    public String mode;
    public int enquiry_form_id;
    public String cta;

    /**
     * Filled from the "product_logo" key, not "logo", and flattened into the logo_* and
     * color_logo_* fields of the DB model.
     */
    public ServerImageModel logo;
    /**
     * These three come from the nested theme.color object, keys bg, text and screen, not from
     * top-level keys.
     */
    public String theme_bg_color;
    public String theme_text_color;
    public String theme_screen_color;

    /**
     * Private, so outside this class these three values are only reachable through the copy that
     * getDBModel makes.
     */
    private String updated_at;
    private String created_at;
    private String featured_rank;

    // "product_banners": [
    public ArrayList<ServerImageModel> banners = new ArrayList<>();

    // "product_images": [
    public ArrayList<ServerImageModel> product_images = new ArrayList<>();

    // "specifications": [
    public ArrayList<ServerSpecificationModel> specifications = new ArrayList<>();

    // "packages": [
    public ArrayList<ServerPackageModel> packages = new ArrayList<>();

    // "resources": [
    public ArrayList<ServerResourceModel> resources = new ArrayList<>();

    // "category_product_pivots": [
    public ArrayList<ServerCategoryProductPivotModel> category_product_pivots = new ArrayList<>();

    // "product_video_pivots": [
    public ArrayList<ServerVideoPivotModel> product_video_pivots = new ArrayList<>();

    // "form_product_pivots": [
    public ArrayList<ServerFormPivotModel> form_product_pivots = new ArrayList<>();

    // "product_script_pivots": [
    public ArrayList<ServerScriptPivotModel> product_script_pivots = new ArrayList<>();

    // "reference_products": [
    public ArrayList<ServerReferencePageModel> reference_products = new ArrayList<>();

    // "reference_categories": [
    public ArrayList<ServerReferencePageModel> reference_categories = new ArrayList<>();


    /**
     * Copies fields one by one into a new DBProductModel; the lists of images, specifications,
     * packages, resources, pivots and references are not carried over.
     */
    public DBProductModel getDBModel() {
        DBProductModel productModel = new DBProductModel();
        productModel.id = this.id;
        productModel.compare_group_id = this.compare_group_id;
        productModel.catalog_id = this.catalog_id;
        productModel.title = this.title;
        productModel.item_description = this.item_description;
        productModel.hash_id = this.hash_id;
        productModel.rank = this.rank;
        productModel.theme_bg_color = this.theme_bg_color;
        productModel.theme_text_color = this.theme_text_color;
        productModel.theme_screen_color = this.theme_screen_color;

        productModel.video_link = this.video_link;
        productModel.headings = this.headings;
        productModel.updated_at = this.updated_at;
        productModel.created_at = this.created_at;
        productModel.featured_rank = this.featured_rank;
        productModel.phone = this.phone;
        productModel.datasets = this.datasets;
        productModel.search_keywords = this.search_keywords;

        productModel.map_point_id = this.map_point_id;
        productModel.mode = this.mode;
        productModel.enquiry_form_id = this.enquiry_form_id;
        productModel.cta = this.cta;

        // Without a logo every logo and color field keeps DBProductModel's default. With a logo
        // but no colors, uri, ext and metadata are still copied and only the four edge colors stay
        // unset.
        if (this.logo != null) {

            productModel.logo_uri = this.logo.uri;
            productModel.logo_ext = this.logo.ext;

            if (this.logo.colors != null) {
                productModel.color_logo_left = this.logo.colors.left;
                productModel.color_logo_right = this.logo.colors.right;
                productModel.color_logo_top = this.logo.colors.top;
                productModel.color_logo_bottom = this.logo.colors.bottom;
            }
            productModel.logo_metadata = this.logo.metadata;
        }

        return productModel;
    }

    public static ArrayList<ServerProductModel> parses(JSONObject jObject, String key_root) {
        JSONArray jProductArray = JSONReader.getJSONArray(jObject, key_root);
        return parses(jProductArray);
    }

    public static ArrayList<ServerProductModel> parses(JSONArray jProductArray) {
        ArrayList<ServerProductModel> models = new ArrayList<>();
        if (jProductArray != null) {
            for (int i = 0; i < jProductArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jProductArray, i);
                if (jObject != null) {
                    ServerProductModel model = parse(jObject);
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    public static ServerProductModel parse(JSONObject jObject, String key_root) {
        JSONObject jProductModel = JSONReader.getJSONObject(jObject, key_root);
        return parse(jProductModel);
    }

    /**
     * A null object gives null; otherwise a model is returned and each child list is replaced by
     * what its parser returns.
     */
    public static ServerProductModel parse(JSONObject jObject) {
        ServerProductModel productModel = null;
        if (jObject != null) {
            productModel = new ServerProductModel();

            productModel.id = JSONReader.getInt(jObject, "id");
            productModel.compare_group_id = JSONReader.getInt(jObject, "compare_group_id");
            // catalog_id is read early because every child parser further down receives it as an
            // argument.
            productModel.catalog_id = JSONReader.getInt(jObject, "catalog_id");
            productModel.title = JSONReader.getString(jObject, "title");
            productModel.item_description = JSONReader.getString(jObject, "description");
            productModel.hash_id = JSONReader.getString(jObject, "hash_id");
            productModel.rank = JSONReader.getInt(jObject, "rank");

            // For {"theme":{"color":{...}}} the keys bg, text and screen fill the three
            // theme_*_color fields; if either "theme" or "color" is missing, all three keep their
            // null default.
            JSONObject jTheme = JSONReader.getJSONObject(jObject, "theme");
            if (jTheme != null) {
                JSONObject jThemeColor = JSONReader.getJSONObject(jTheme, "color");
                if (jThemeColor != null) {
                    productModel.theme_bg_color = JSONReader.getString(jThemeColor, "bg");
                    productModel.theme_text_color = JSONReader.getString(jThemeColor, "text");
                    productModel.theme_screen_color = JSONReader.getString(jThemeColor, "screen");
                }
            }

            productModel.video_link = JSONReader.getString(jObject, "video_link");
            productModel.headings = JSONReader.getString(jObject, "headings");
            productModel.updated_at = JSONReader.getString(jObject, "updated_at");
            productModel.created_at = JSONReader.getString(jObject, "created_at");
            // featured_rank is read as a string and copied to the DB model as that string.
            productModel.featured_rank = JSONReader.getString(jObject, "featured_rank");
            productModel.phone = JSONReader.getString(jObject, "phone");
            productModel.datasets = JSONReader.getString(jObject, "datasets");
            productModel.search_keywords = JSONReader.getString(jObject, "search_keywords");

            productModel.map_point_id = JSONReader.getInt(jObject, "map_point_id");
            productModel.mode = JSONReader.getString(jObject, "mode");
            productModel.enquiry_form_id = JSONReader.getInt(jObject, "enquiry_form_id");
            productModel.cta = JSONReader.getString(jObject, "cta");

            // The last argument names the owning id key for the image parser; the logo, banners
            // and product images all pass "product_id".
            productModel.logo = ServerImageModel.parse(jObject, "product_logo", productModel.catalog_id, "product_id");

            // This and the following assignments replace the empty lists set at declaration with
            // whatever each child parser returns.
            productModel.banners = ServerImageModel.parses(jObject, "product_banners", productModel.catalog_id, "product_id");

            productModel.product_images = ServerImageModel.parses(jObject, "product_images", productModel.catalog_id, "product_id");

            productModel.specifications = ServerSpecificationModel.parses(jObject, "specifications", productModel.catalog_id);
            productModel.packages = ServerPackageModel.parses(jObject, "packages", productModel.catalog_id);

            productModel.resources = ServerResourceModel.parses(jObject, "resources", productModel.catalog_id);

            productModel.category_product_pivots = ServerCategoryProductPivotModel.parses(jObject, "category_product_pivots", productModel.catalog_id);

            // Only the video pivots and the image parsers take an owner key name; the other child
            // parsers receive just catalog_id.
            productModel.product_video_pivots = ServerVideoPivotModel.parses(jObject, "product_video_pivots", productModel.catalog_id, "product_id");
            productModel.form_product_pivots = ServerFormPivotModel.parses(jObject, "form_product_pivots", productModel.catalog_id);
            productModel.product_script_pivots = ServerScriptPivotModel.parses(jObject, "product_script_pivots", productModel.catalog_id);

            // Both reference lists use the same model type and differ only in the key name passed
            // in, "product_reference_id" against "category_reference_id".
            productModel.reference_products = ServerReferencePageModel.parses(jObject, "reference_products", productModel.catalog_id, "product_reference_id");
            productModel.reference_categories = ServerReferencePageModel.parses(jObject, "reference_categories", productModel.catalog_id, "category_reference_id");
        }
        return productModel;
    }

}
