/*
 * Turns a catalog JSON object into a ServerCatalogModel, then maps that into a DBCatalogModel for
 * storage. parse reads scalar keys directly and reads theme colours from the nested theme.color
 * object. It hands the logo, banner, asset images and language to their own parsers. parses
 * applies parse to each element of an array. getDBModel then copies the fields across and flattens
 * the nested language, logo and banner objects into plain columns. Both parse overloads return
 * null when there is no object to read, while parses(JSONArray) returns a list that may be empty
 * but is never null.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCatalogModel {

    /**
     * parse fills both id and catalog_id from the JSON key "id", so they hold the same value after
     * parsing.
     */
    public int id;
    public String updated_at;
    public int catalog_id;
    public String hash_id;
    public int business_id;
    public String uid;
    public String published_at;
    public boolean is_enterprise;
    public String title;
    public String item_description;
    public int root_category_id;
    /**
     * These three colours are set only when the JSON has a theme object with a color object inside
     * it. Otherwise they stay null, because these fields have no initializer.
     */
    public String theme_bg_color;
    public String theme_text_color;
    public String theme_screen_color;
    public String calling_hours;
    public String phone;
    public String email;
    public String social_facebook;
    public String social_twitter;
    public String social_google_plus;
    public String social_linkedin;
    public String social_youtube;
    public String social_pinterest;
    public String social_instagram;
    public String social_tumblr;
    public String social_digg;
    public String migration_app_id;
    public String headings;
    public String sections_order;
    public String sections_hidden;
    public String specification_configs;
    public String package_configs;
    public String image_configs;
    public String map_configs;
    /**
     * Holds the string read from the key app_theme_id; getDBModel stores it as
     * DBCatalogModel.theme.
     */
    public String theme_type;
    public int app_home_theme_id;
    public String theme_configs_computed;
    public boolean is_cta_product_enabled;
    public boolean is_cta_category_enabled;
    public int enquiry_form_id;
    public String resource_button;
    public String cta;
    public ServerImageModel logo;
    public ServerImageModel banner;
    public ArrayList<ServerAssetImage> catalog_asset_images;
    public ServerLanguageModel language;
    public boolean is_show_login_screen;
    public boolean is_show_login_skip;
    public boolean is_private_project;
    public String test_users;
    public String order_business_note;

    /**
     * Copies fields one by one into a new DBCatalogModel; business_id and catalog_asset_images are
     * not copied. Nested objects are flattened: language gives language_code and country_code, and
     * logo and banner each give uri, ext, four edge colours and metadata. When language, logo or
     * banner is null, the matching DBCatalogModel fields keep whatever values that class gives
     * them.
     */
    public DBCatalogModel getDBModel() {
        DBCatalogModel catalog = new DBCatalogModel();
        catalog.id = this.id;
        catalog.updated_at = this.updated_at;
        catalog.catalog_id = this.catalog_id;
        catalog.hash_id = this.hash_id;
        catalog.uid = this.uid;
        catalog.published_at = this.published_at;
        catalog.is_enterprise = this.is_enterprise;
        catalog.title = this.title;
        catalog.item_description = this.item_description;
        catalog.root_category_id = this.root_category_id;
        catalog.theme_bg_color = this.theme_bg_color;
        catalog.theme_text_color = this.theme_text_color;
        catalog.theme_screen_color = this.theme_screen_color;
        catalog.calling_hours = this.calling_hours;
        catalog.phone = this.phone;
        catalog.email = this.email;
        catalog.social_facebook = this.social_facebook;
        catalog.social_twitter = this.social_twitter;
        catalog.social_google_plus = this.social_google_plus;
        catalog.social_linkedin = this.social_linkedin;
        catalog.social_youtube = this.social_youtube;
        catalog.social_pinterest = this.social_pinterest;
        catalog.social_instagram = this.social_instagram;
        catalog.social_tumblr = this.social_tumblr;
        catalog.social_digg = this.social_digg;
        catalog.migration_app_id = this.migration_app_id;
        catalog.headings = this.headings;
        catalog.sections_order = sections_order;
        catalog.sections_hidden = this.sections_hidden;
        catalog.specification_configs = this.specification_configs;
        catalog.package_configs = this.package_configs;
        catalog.image_configs = this.image_configs;
        catalog.map_configs = this.map_configs;
        catalog.theme = this.theme_type;
        catalog.app_home_theme_id = app_home_theme_id;
        catalog.theme_configs_computed = this.theme_configs_computed;
        catalog.is_cta_product_enabled = is_cta_product_enabled;
        catalog.is_cta_category_enabled = is_cta_category_enabled;
        catalog.enquiry_form_id = this.enquiry_form_id;
        catalog.resource_button = this.resource_button;
        catalog.cta = cta;
        catalog.is_show_login_screen = is_show_login_screen;
        catalog.is_show_login_skip = is_show_login_skip;
        catalog.is_private_project = is_private_project;
        catalog.test_users = test_users;
        catalog.order_business_note = order_business_note;
        if (this.language != null) {

            catalog.language_code = this.language.language_code;
            catalog.country_code = this.language.country_code;
        }
        if (this.logo != null) {

            catalog.logo_uri = logo.uri;
            catalog.logo_ext = logo.ext;

            // Edge colours are guarded separately from the image itself, so a logo without colours
            // still carries its uri, ext and metadata.
            if (this.logo.colors != null) {

                catalog.color_logo_left = logo.colors.left;
                catalog.color_logo_right = logo.colors.right;
                catalog.color_logo_top = logo.colors.top;
                catalog.color_logo_bottom = logo.colors.bottom;
            }
            catalog.logo_metadata = logo.metadata;
        }
        if (this.banner != null) {

            catalog.banner_uri = banner.uri;
            catalog.banner_ext = banner.ext;

            if (this.banner.colors != null) {

                catalog.color_banner_left = banner.colors.left;
                catalog.color_banner_right = banner.colors.right;
                catalog.color_banner_top = banner.colors.top;
                catalog.color_banner_bottom = banner.colors.bottom;
            }
            catalog.banner_metadata = banner.metadata;
        }
        return catalog;
    }

    /**
     * Looks up the child object under key_root and parses it; if that lookup yields null, the
     * result is null.
     */
    public static ServerCatalogModel parse(JSONObject json, String key_root) {
        JSONObject jCatalog = JSONReader.getJSONObject(json, key_root);
        return parse(jCatalog);
    }

    /**
     * Returns null for a null object; otherwise it assigns each field from its key. Some keys
     * differ from the field names: description goes to item_description, migration_android to
     * migration_app_id and app_theme_id to theme_type.
     */
    public static ServerCatalogModel parse(JSONObject jCatalog) {
        ServerCatalogModel catalog = null;
        if (jCatalog != null) {

            catalog = new ServerCatalogModel();
            catalog.id = JSONReader.getInt(jCatalog, "id");
            catalog.updated_at = JSONReader.getString(jCatalog, "updated_at");
            catalog.catalog_id = JSONReader.getInt(jCatalog, "id");
            catalog.hash_id = JSONReader.getString(jCatalog, "hash_id");
            catalog.business_id = JSONReader.getInt(jCatalog, "business_id");
            catalog.uid = JSONReader.getString(jCatalog, "uid");
            catalog.published_at = JSONReader.getString(jCatalog, "published_at");
            catalog.is_enterprise = JSONReader.getBoolean(jCatalog, "is_enterprise");
            catalog.title = JSONReader.getString(jCatalog, "title");
            catalog.item_description = JSONReader.getString(jCatalog, "description");
            catalog.root_category_id = JSONReader.getInt(jCatalog, "root_category_id");
            catalog.calling_hours = JSONReader.getString(jCatalog, "calling_hours");
            catalog.phone = JSONReader.getString(jCatalog, "phone");
            catalog.email = JSONReader.getString(jCatalog, "email");
            catalog.social_facebook = JSONReader.getString(jCatalog, "social_facebook");
            catalog.social_twitter = JSONReader.getString(jCatalog, "social_twitter");
            catalog.social_google_plus = JSONReader.getString(jCatalog, "social_google_plus");
            catalog.social_linkedin = JSONReader.getString(jCatalog, "social_linkedin");
            catalog.social_youtube = JSONReader.getString(jCatalog, "social_youtube");
            catalog.social_pinterest = JSONReader.getString(jCatalog, "social_pinterest");
            catalog.social_instagram = JSONReader.getString(jCatalog, "social_instagram");
            catalog.social_tumblr = JSONReader.getString(jCatalog, "social_tumblr");
            catalog.social_digg = JSONReader.getString(jCatalog, "social_digg");
            catalog.migration_app_id = JSONReader.getString(jCatalog, "migration_android");
            catalog.headings = JSONReader.getString(jCatalog, "headings");
            catalog.sections_order = JSONReader.getString(jCatalog, "sections_order");
            catalog.sections_hidden = JSONReader.getString(jCatalog, "sections_hidden");
            catalog.specification_configs = JSONReader.getString(jCatalog, "specification_configs");
            catalog.package_configs = JSONReader.getString(jCatalog, "package_configs");
            catalog.image_configs = JSONReader.getString(jCatalog, "image_configs");
            catalog.map_configs = JSONReader.getString(jCatalog, "map_configs");
            catalog.theme_type = JSONReader.getString(jCatalog, "app_theme_id");
            catalog.app_home_theme_id = JSONReader.getInt(jCatalog, "app_home_theme_id");
            catalog.theme_configs_computed = JSONReader.getString(jCatalog, "theme_configs_computed");
            catalog.is_cta_product_enabled = JSONReader.getBoolean(jCatalog, "is_cta_product_enabled");
            catalog.is_cta_category_enabled = JSONReader.getBoolean(jCatalog, "is_cta_category_enabled");
            catalog.enquiry_form_id = JSONReader.getInt(jCatalog, "enquiry_form_id");
            catalog.resource_button = JSONReader.getString(jCatalog, "resource_button");
            catalog.cta = JSONReader.getString(jCatalog, "cta");
            // Unlike the other reads in this method, these five pass a third argument to
            // JSONReader: true for the two login flags, false for is_private_project and "" for
            // the two strings.
            catalog.is_show_login_screen = JSONReader.getBoolean(jCatalog, "is_show_login_screen", true);
            catalog.is_show_login_skip = JSONReader.getBoolean(jCatalog, "is_show_login_skip", true);
            catalog.is_private_project = JSONReader.getBoolean(jCatalog, "is_private_project", false);
            catalog.test_users = JSONReader.getString(jCatalog, "test_users", "");
            catalog.order_business_note = JSONReader.getString(jCatalog, "order_business_note", "");

            JSONObject jTheme = JSONReader.getJSONObject(jCatalog, "theme");
            if (jTheme != null) {

                JSONObject jThemeColor = JSONReader.getJSONObject(jTheme, "color");
                if (jThemeColor != null) {

                    catalog.theme_bg_color = JSONReader.getString(jThemeColor, "bg");
                    catalog.theme_text_color = JSONReader.getString(jThemeColor, "text");
                    catalog.theme_screen_color = JSONReader.getString(jThemeColor, "screen");
                }
            }

            // Must run after catalog_id is assigned above, because the image parsers receive
            // catalog_id together with the key name "catalog_id".
            catalog.logo = ServerImageModel.parse(jCatalog, "catalog_logo", catalog.catalog_id, "catalog_id");
            catalog.banner = ServerImageModel.parse(jCatalog, "catalog_banner", catalog.catalog_id, "catalog_id");
            catalog.catalog_asset_images = ServerAssetImage.parses(jCatalog, "catalog_asset_images");
            catalog.language = ServerLanguageModel.parse(jCatalog, "language");
        }
        return catalog;
    }

    /**
     * Fetches the array under key_root and delegates; if that lookup yields null, the other
     * overload returns an empty list.
     */
    public static ArrayList<ServerCatalogModel> parses(JSONObject json, String key_root) {
        JSONArray jCatalogs = JSONReader.getJSONArray(json, key_root);
        return parses(jCatalogs);
    }

    /**
     * Walks the array by index and keeps only entries for which both the element lookup and parse
     * return non-null. For example, a three-element array whose middle lookup yields null produces
     * a list of two, so list positions need not match array positions. A null array gives an empty
     * list.
     */
    public static ArrayList<ServerCatalogModel> parses(JSONArray jCatalogs) {
        ArrayList<ServerCatalogModel> catalogs = new ArrayList<>();
        if (jCatalogs != null) {

            for (int c = 0; c < jCatalogs.length(); c++) {

                JSONObject jCatalog = JSONReader.getJSONObject(jCatalogs, c);
                if (jCatalog != null) {

                    ServerCatalogModel catalog = parse(jCatalog);
                    if (catalog != null) {

                        catalogs.add(catalog);
                    }
                }
            }
        }
        return catalogs;
    }
}
