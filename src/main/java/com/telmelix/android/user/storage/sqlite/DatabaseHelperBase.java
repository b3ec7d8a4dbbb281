/*
 * Manages the app's local SQLite schema. onCreate builds the full set of tables for a new
 * database. onUpgrade moves a stored schema version forward through numbered steps, or drops and
 * rebuilds every table when the version is not one it lists. Steps add columns through addColumn,
 * which checks whether a column exists, adds it with ALTER TABLE and fills existing rows, so a
 * step whose column is already there changes nothing. Some steps also reach DatabaseHelper through
 * the stored context to call clearCatalogUpdateAt, sometimes filtered by a permission slug. The
 * remaining methods print a table or cursor to the debug log and delete rows using WHERE clauses
 * built from their arguments.
 */
package com.telmelix.android.user.storage.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database does not exist yet
 * and onUpgrade when the stored version is lower than the one passed to the constructor. The
 * helper runs each of these callbacks inside one transaction. An exception anywhere in a step
 * therefore rolls back every change made by that call and keeps the old version number, and the
 * next open attempts the same upgrade again.
 */
class DatabaseHelperBase extends SQLiteOpenHelper implements DatabaseSQL, DatabaseConfig {

    /**
     * Log tag that print and delete pass to LogUtils.d.
     */
    private static final String LOG_CLASS = "DatabaseHelperBase";
    /**
     * Held for the helper's whole life. onUpgrade uses it only to get DatabaseHelper.getInstance
     * before calling clearCatalogUpdateAt.
     */
    private Context context;

    /**
     * name, factory and version go unchanged to SQLiteOpenHelper. On first open, version is
     * compared with the number stored in the file to decide whether onCreate, onUpgrade or neither
     * runs.
     */
    public DatabaseHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables occurs.
     *
     * @param _db
     *            The database.
     */
    @Override
    public void onCreate(SQLiteDatabase _db) {
        // Every table declares id INTEGER PRIMARY KEY, which aliases SQLite's rowid. Without
        // AUTOINCREMENT, a new row can take the id of a deleted highest row; only the tables
        // declared AUTOINCREMENT below prevent that. Most tables carry catalog_id, which is what
        // delete(table_name, catalog_id) filters on to clear one catalog's rows.
        _db.execSQL("CREATE TABLE catalogs (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,hash_id TEXT,uid TEXT,theme TEXT,_app_home_theme_id INTEGER,_theme_configs_computed TEXT,published_at TEXT,is_enterprise INTEGER,title TEXT,item_description TEXT,root_category_id INTEGER,theme_bg_color TEXT,theme_text_color TEXT,theme_screen_color TEXT,calling_hours TEXT,phone TEXT,email TEXT,social_facebook TEXT,social_twitter TEXT,social_google_plus TEXT,social_linkedin TEXT,social_youtube TEXT,social_pinterest TEXT,social_instagram TEXT,social_tumblr TEXT,social_digg TEXT,migration_app_id TEXT,_headings TEXT,logo_uri TEXT,logo_ext TEXT,color_logo_left TEXT,color_logo_right TEXT,color_logo_top TEXT,color_logo_bottom TEXT,logo_metadata TEXT,banner_uri TEXT,banner_ext TEXT,color_banner_left TEXT,color_banner_right TEXT,color_banner_top TEXT,color_banner_bottom TEXT,banner_metadata TEXT,shared_by_user_name TEXT,shared_by_user_mobile TEXT,shared_by_user_email TEXT,default_logo_uri TEXT,default_logo_ext TEXT,color_default_logo_left TEXT,color_default_logo_right TEXT,color_default_logo_top TEXT,color_default_logo_bottom TEXT,default_logo_metadata TEXT,_language_code TEXT,_country_code TEXT,updated_at TEXT,last_synced_at TEXT,sync_started_at TEXT,catalog_status TEXT,is_cta_product_enabled INTEGER DEFAULT 0,is_cta_category_enabled INTEGER DEFAULT 0,_enquiry_form_id INTEGER,_sections_order TEXT,_sections_hidden TEXT,_specification_configs TEXT,_package_configs TEXT,_image_configs TEXT,_map_configs TEXT,_cta TEXT,_is_show_login_screen INTEGER,_is_show_login_skip INTEGER,_is_private_project INTEGER,_test_users TEXT,_order_business_note TEXT,_btn_data TEXT )");
        // Categories link to their parent through parent_category_id in the same table. The
        // products table has no category column; products are tied to categories only through
        // category_product_pivots.
        _db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,parent_category_id INTEGER,title TEXT,item_description TEXT,hash_id TEXT,rank INTEGER,phone TEXT,_enquiry_form_id INTEGER,theme_bg_color TEXT,theme_text_color TEXT,theme_screen_color TEXT,_headings TEXT,video_link TEXT,logo_uri TEXT,logo_ext TEXT,color_logo_left TEXT,color_logo_right TEXT,color_logo_top TEXT,color_logo_bottom TEXT,logo_metadata TEXT,default_logo_uri TEXT,default_logo_ext TEXT,color_default_logo_left TEXT,color_default_logo_right TEXT,color_default_logo_top TEXT,color_default_logo_bottom TEXT,default_logo_metadata TEXT,hq_image_sync TEXT,_cta TEXT,updated_at TEXT )");
        _db.execSQL("CREATE TABLE products (id INTEGER PRIMARY KEY,_compare_group_id INTEGER,catalog_id INTEGER NOT NULL,title TEXT,item_description TEXT,hash_id TEXT,rank INTEGER,phone TEXT,theme_bg_color TEXT,theme_text_color TEXT,theme_screen_color TEXT,video_link TEXT,_headings TEXT,logo_uri TEXT,logo_ext TEXT,color_logo_left TEXT,color_logo_right TEXT,color_logo_top TEXT,color_logo_bottom TEXT,logo_metadata TEXT,default_logo_uri TEXT,default_logo_ext TEXT,color_default_logo_left TEXT,color_default_logo_right TEXT,color_default_logo_top TEXT,color_default_logo_bottom TEXT,default_logo_metadata TEXT,updated_at TEXT,created_at TEXT,featured_rank TEXT,_map_point_id INTEGER,_product_mode TEXT,_enquiry_form_id INTEGER,_cta TEXT,_search_keywords TEXT,_data_sets TEXT )");
        // packages and specifications attach to products through product_id. price is REAL, so
        // amounts are stored as binary floating point and may not match decimal values exactly.
        _db.execSQL("CREATE TABLE packages (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,product_id INTEGER,title TEXT,price REAL,hash_id TEXT,rank INTEGER,derived_min_quantity INTEGER,derived_max_quantity INTEGER )");
        _db.execSQL("CREATE TABLE specifications (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,product_id INTEGER,title TEXT,specification TEXT,rank INTEGER )");
        // category_banners and product_banners have identical columns. owner_id holds the id of
        // the category or product that the banner belongs to.
        _db.execSQL("CREATE TABLE category_banners (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,owner_id INTEGER,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,original_file_name TEXT,checksum_sha256 TEXT,_metadata TEXT,_byte INTEGER,rank INTEGER )");
        _db.execSQL("CREATE TABLE product_banners (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,owner_id INTEGER,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,original_file_name TEXT,checksum_sha256 TEXT,_metadata TEXT,_byte INTEGER,rank INTEGER )");
        _db.execSQL("CREATE TABLE product_images (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,owner_id INTEGER,title TEXT,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,original_file_name TEXT,checksum_sha256 TEXT,_metadata TEXT,_byte INTEGER,rank INTEGER )");
        // reference_products and reference_categories have the same columns. Both pair a
        // product_id with a _reference_id and group the pairs through _reference_group_id, which
        // matches the reference_groups table created near the end.
        _db.execSQL("CREATE TABLE reference_products (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,_reference_group_id INTEGER,product_id INTEGER,_reference_id INTEGER,rank INTEGER )");
        _db.execSQL("CREATE TABLE reference_categories (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,_reference_group_id INTEGER,product_id INTEGER,_reference_id INTEGER,rank INTEGER )");
        // The UNIQUE pair makes a second insert of the same product_id and category_id fail with a
        // constraint error unless the insert asks for a conflict strategy. SQLite treats NULLs as
        // distinct here, so a row with either half NULL is never rejected.
        _db.execSQL("CREATE TABLE category_product_pivots (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,category_id INTEGER,product_id INTEGER, UNIQUE (product_id ,category_id ) )");
        _db.execSQL("CREATE TABLE catalog_addresses (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,title TEXT,address_line_1 TEXT,address_line_2 TEXT,city TEXT,state_id INTEGER,state_title TEXT,country_id INTEGER,country_title TEXT,pin_code TEXT,latitude TEXT,longitude TEXT,email TEXT,phone_1 TEXT,phone_2 TEXT,calling_hours TEXT,rank INTEGER )");
        _db.execSQL("CREATE TABLE broadcasts (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,created_at TEXT,message_broadcast_id INTEGER,message_thread_id INTEGER,product_id INTEGER,catalog_address_id INTEGER,title TEXT,message TEXT )");
        _db.execSQL("CREATE TABLE message_threads (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,created_at TEXT,updated_at TEXT,message_type TEXT,message_status TEXT,creator_user_id INTEGER,creator_user_name TEXT,product_id INTEGER,category_id INTEGER,order_id INTEGER,catalog_address_id INTEGER,reference_message_thread_id INTEGER,title TEXT,alternate_name TEXT,alternate_email TEXT,source_type TEXT )");
        _db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,created_at TEXT,creator_user_id INTEGER,creator_user_name TEXT,message_thread_id INTEGER,message_status TEXT,message TEXT,message_sending_state INTEGER,read_by_user_at TEXT,read_by_business_at TEXT,source_type TEXT )");
        // Same columns as messages, but AUTOINCREMENT means ids assigned here only grow and are
        // never reused, even after rows are deleted.
        _db.execSQL("CREATE TABLE temp_messages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER NOT NULL,created_at TEXT,creator_user_id INTEGER,creator_user_name TEXT,message_thread_id INTEGER,message_status TEXT,message TEXT,message_sending_state INTEGER,read_by_user_at TEXT,read_by_business_at TEXT,source_type TEXT )");
        _db.execSQL("CREATE TABLE user_addresses (id INTEGER PRIMARY KEY,user_id INTEGER NOT NULL,full_name TEXT,phone_number TEXT,alternate_phone_number TEXT,title TEXT,address_line_1 TEXT,address_line_2 TEXT,city TEXT,state_id INTEGER,state_title TEXT,country_id INTEGER,country_title TEXT,pin_code TEXT,latitude TEXT,longitude TEXT,landmark TEXT,rank INTEGER )");
        _db.execSQL("CREATE TABLE countries (id INTEGER PRIMARY KEY NOT NULL,title TEXT,country_codes_iso2 TEXT,country_codes_iso3 TEXT,dial_code TEXT )");
        _db.execSQL("CREATE TABLE states (id INTEGER PRIMARY KEY NOT NULL,country_id INTEGER NOT NULL,title TEXT )");
        // Unlike the catalog content tables above, the order tables declare catalog_id without NOT
        // NULL, so rows with no catalog are accepted.
        _db.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,total_items INTEGER,total_price REAL,total_quantity INTEGER,shipping_address_id INTEGER,billing_address_id INTEGER,full_shipping_address TEXT,full_billing_address TEXT,_order_business_note TEXT )");
        _db.execSQL("CREATE TABLE order_items (id INTEGER PRIMARY KEY,catalog_id INTEGER,updated_at TEXT,order_id INTEGER,order_status TEXT,package_id INTEGER,package_title TEXT,package_price REAL,product_id INTEGER,product_title TEXT,quantity INTEGER )");
        _db.execSQL("CREATE TABLE order_item_statuses (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,order_id INTEGER,order_status TEXT,note TEXT )");
        _db.execSQL("CREATE TABLE cart (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,package_id INTEGER,product_id INTEGER,quantity INTEGER,price REAL,package_title TEXT,note TEXT,product_title TEXT )");
        // The two recent-info tables have no catalog_id column, so delete(table_name, catalog_id)
        // on them fails with a no-such-column error instead of deleting anything.
        _db.execSQL("CREATE TABLE categories_recent_info (id INTEGER PRIMARY KEY,recent_view TEXT,favourite TEXT,recent_share TEXT,enquired_items TEXT )");
        _db.execSQL("CREATE TABLE products_recent_info (id INTEGER PRIMARY KEY,recent_view TEXT,favourite TEXT,recent_share TEXT,order_items TEXT,enquired_items TEXT )");
        _db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,published_at TEXT,hash_id TEXT,creator_user_id INTEGER,catalog_id INTEGER,uri TEXT,ext TEXT,original_file_name TEXT,checksum_sha256 TEXT,width INTEGER,height INTEGER,_byte INTEGER,rank INTEGER,title TEXT,item_description TEXT,video_state INTEGER )");
        // The video pivots map owner_id to video_id with no unique constraint, so the same pair
        // can be stored more than once.
        _db.execSQL("CREATE TABLE product_video_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,owner_id INTEGER,video_id INTEGER )");
        _db.execSQL("CREATE TABLE category_video_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,owner_id INTEGER,video_id INTEGER )");
        _db.execSQL("CREATE TABLE resource_types (id INTEGER PRIMARY KEY,title TEXT,slug TEXT,item_description TEXT,_icon TEXT )");
        _db.execSQL("CREATE TABLE resources (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,creator_user_id INTEGER,product_id INTEGER,resource_type_id INTEGER,_is_available_for_user INTEGER,hash_id TEXT,_is_url_action_external INTEGER,rank INTEGER,title TEXT,url TEXT,url_scheme TEXT,url_user TEXT,url_pass TEXT,url_host TEXT,url_port TEXT,url_path TEXT,url_query TEXT,url_fragment TEXT,_btn_data TEXT )");
        _db.execSQL("CREATE TABLE permissions (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,_name TEXT,slug TEXT,item_description TEXT )");
        _db.execSQL("CREATE TABLE currency (id INTEGER PRIMARY KEY,currency_id INTEGER,catalog_id INTEGER,title TEXT,currency_code_iso TEXT,unicodes_hex TEXT,published_at TEXT,preferred_rank TEXT,country_codes_iso2 TEXT )");
        _db.execSQL("CREATE TABLE _maps (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,hash_id TEXT,creator_user_id INTEGER,catalog_id INTEGER,title TEXT,rank INTEGER,_map_normalization INTEGER,_is_multi_story INTEGER,_map_logo_uri TEXT,_map_logo_ext TEXT,_map_logo_color_left TEXT,_map_logo_color_right TEXT,_map_logo_color_top TEXT,_map_logo_color_bottom TEXT,_map_logo_metadata TEXT,_map_layout_uri TEXT,_map_layout_ext TEXT,_map_layout_color_left TEXT,_map_layout_color_right TEXT,_map_layout_color_top TEXT,_map_layout_color_bottom TEXT,_map_layout_metadata TEXT )");
        _db.execSQL("CREATE TABLE _map_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,hash_id TEXT,creator_user_id INTEGER,_map_id INTEGER,_map_x INTEGER,_map_y INTEGER )");
        _db.execSQL("CREATE TABLE _map_facilities (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
        _db.execSQL("CREATE TABLE _map_facility_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,_map_facility_id INTEGER,_map_point_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
        _db.execSQL("CREATE TABLE _map_connectors (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,_map_connector_type_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
        _db.execSQL("CREATE TABLE _map_connector_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,_map_connector_type_id INTEGER,_map_connector_id INTEGER,_map_point_id INTEGER,_is_map_to_connector_track INTEGER,_is_connector_to_map_track INTEGER,rank INTEGER )");
        _db.execSQL("CREATE TABLE _map_tracks (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,_start_map_point_id INTEGER,_end_map_point_id INTEGER,published_at TEXT,_is_one_way INTEGER,rank INTEGER )");
        _db.execSQL("CREATE TABLE _map_connector_types (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,slug TEXT,item_description TEXT )");
        _db.execSQL("CREATE TABLE _compare_groups (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT )");
        _db.execSQL("CREATE TABLE _cloud_file (id INTEGER PRIMARY KEY,catalog_id INTEGER,_status TEXT,hash_id TEXT,uri TEXT,ext TEXT,_byte INTEGER,_metadata TEXT,_trigger_from TEXT )");
        _db.execSQL("CREATE TABLE _scripts (id INTEGER PRIMARY KEY,published_at TEXT,catalog_id INTEGER,rank INTEGER,title TEXT,_code TEXT,_is_available_for_user INTEGER )");
        _db.execSQL("CREATE TABLE _product_script_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,product_id INTEGER,catalog_id INTEGER,_script_id INTEGER )");
        _db.execSQL("CREATE TABLE _form_product_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,product_id INTEGER,catalog_id INTEGER,_form_id INTEGER )");
        _db.execSQL("CREATE TABLE _forms (id INTEGER PRIMARY KEY,catalog_id INTEGER,rank INTEGER,_version_id INTEGER,_archive_id INTEGER,title TEXT,item_description TEXT,_thank_you_title TEXT,_thank_you_message TEXT,_is_title_visible INTEGER,_footer_title TEXT,_footer_desc TEXT,_is_available_for_user INTEGER,_is_auth_required INTEGER,_button_submit TEXT )");
        _db.execSQL("CREATE TABLE _form_pages (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_version_id INTEGER,_archive_id INTEGER,title TEXT,item_description TEXT )");
        _db.execSQL("CREATE TABLE _form_questions (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_form_page_id INTEGER,_version_id INTEGER,_archive_id INTEGER,_form_question_type_id INTEGER,title TEXT,item_description TEXT,_is_required INTEGER,_config TEXT )");
        _db.execSQL("CREATE TABLE _form_question_types (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,slug TEXT )");
        _db.execSQL("CREATE TABLE _form_response (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,_form_id INTEGER,title TEXT,product_id INTEGER,category_id INTEGER,_submitted_at INTEGER,_questions_info TEXT,_status TEXT,_response TEXT )");
        _db.execSQL("CREATE TABLE _form_answer (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_answers TEXT )");
        _db.execSQL("CREATE TABLE reference_groups (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,rank INTEGER )");
        // The DROP list in onUpgrade's default branch names the same 53 tables created here. A new
        // table has to go into both lists and into a new upgrade step, or databases that come
        // through onUpgrade will not have it.
        _db.execSQL("CREATE TABLE asset_images (id INTEGER PRIMARY KEY,_catalog_asset_image_type_id INTEGER,catalog_id INTEGER NOT NULL,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,rank INTEGER,_metadata TEXT,_img_alt TEXT,_data TEXT,slug TEXT )");
    }

    /**
     * Called when the database needs to be upgraded. Known versions are
     * migrated step by step; any other version drops and recreates all tables.
     *
     * @param _db
     *            The database.
     * @param _oldVersion
     *            The old database version.
     * @param _newVersion
     *            The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {

        // No case breaks until 47, so entering at the stored version runs that step and every
        // later one in order. For example, an old version of 45 adds cart.note, then the login
        // columns of step 46, then the business-note columns of step 47. Version 48 changes
        // nothing. Any value not listed, such as 11 or 49, goes to default and loses all stored
        // data. _newVersion is never read, so the target number has no effect on which steps run.
        switch (_oldVersion) {

            case 12:
                // These colours are written as quoted literals into every existing row. On a
                // database whose tables already have the column, addColumn finds it and writes
                // nothing, which is how later steps pass harmlessly over columns that earlier
                // steps created.
                addColumn(_db, "catalogs", "theme_screen_color", "TEXT", "#e3e3e3", true);
                addColumn(_db, "categories", "theme_screen_color", "TEXT", "#e3e3e3", true);
                addColumn(_db, "products", "theme_screen_color", "TEXT", "#e3e3e3", true);

            case 13:
                addColumn(_db, "catalogs", "theme", "TEXT", "1", true);
                addColumn(_db, "categories", "updated_at", "TEXT", "", true);
                addColumn(_db, "products", "updated_at", "TEXT", "", true);
                // These are plain CREATE TABLE statements, not IF NOT EXISTS. The step assumes the
                // tables are absent; if they already exist, execSQL throws and the whole upgrade
                // rolls back. The same holds for every CREATE TABLE in the later steps.
                _db.execSQL("CREATE TABLE categories_recent_info (id INTEGER PRIMARY KEY,recent_view TEXT,favourite TEXT,recent_share TEXT,enquired_items TEXT )");
                _db.execSQL("CREATE TABLE products_recent_info (id INTEGER PRIMARY KEY,recent_view TEXT,favourite TEXT,recent_share TEXT,order_items TEXT,enquired_items TEXT )");

            case 14:
                addColumn(_db, "products", "created_at", "TEXT", "", true);
                addColumn(_db, "products", "featured_rank", "TEXT", "", true);
                // Passes the database being upgraded to DatabaseHelper's clearCatalogUpdateAt with
                // no filter. The same unfiltered call runs again at step 21 for any start at or
                // below 21.
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db);

            case 15:
                addColumn(_db, "catalogs", "resource_heading", "TEXT", "", true);
                addColumn(_db, "catalogs", "video_heading", "TEXT", "", true);
                addColumn(_db, "products", "resource_heading", "TEXT", "", true);
                addColumn(_db, "products", "video_heading", "TEXT", "", true);
                _db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,published_at TEXT,hash_id TEXT,creator_user_id INTEGER,catalog_id INTEGER,uri TEXT,ext TEXT,original_file_name TEXT,checksum_sha256 TEXT,width INTEGER,height INTEGER,_byte INTEGER,rank INTEGER,title TEXT,item_description TEXT,video_state INTEGER )");
                _db.execSQL("CREATE TABLE product_video_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,owner_id INTEGER,video_id INTEGER )");
                _db.execSQL("CREATE TABLE category_video_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,owner_id INTEGER,video_id INTEGER )");
                _db.execSQL("CREATE TABLE resource_types (id INTEGER PRIMARY KEY,title TEXT,slug TEXT,item_description TEXT,_icon TEXT )");
                _db.execSQL("CREATE TABLE resources (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,creator_user_id INTEGER,product_id INTEGER,resource_type_id INTEGER,_is_available_for_user INTEGER,hash_id TEXT,_is_url_action_external INTEGER,rank INTEGER,title TEXT,url TEXT,url_scheme TEXT,url_user TEXT,url_pass TEXT,url_host TEXT,url_port TEXT,url_path TEXT,url_query TEXT,url_fragment TEXT,_btn_data TEXT )");
                _db.execSQL("CREATE TABLE permissions (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,_name TEXT,slug TEXT,item_description TEXT )");

            case 16:
                // videos is created at step 15 with video_state already in it. For a start below
                // 16 the check finds the column and nothing changes; only a database entering at
                // 16 gets it added, with 0 in existing rows.
                addColumn(_db, "videos", "video_state", "INTEGER", "0", true);
                addColumn(_db, "categories", "video_heading", "TEXT", "", true);
                _db.execSQL("CREATE TABLE currency (id INTEGER PRIMARY KEY,currency_id INTEGER,catalog_id INTEGER,title TEXT,currency_code_iso TEXT,unicodes_hex TEXT,published_at TEXT,preferred_rank TEXT,country_codes_iso2 TEXT )");

            case 17:
                // currency is created at step 16 with this column, so only a start at 17 adds it.
                // Existing rows then get the quoted literal US.
                addColumn(_db, "currency", "country_codes_iso2", "TEXT", "US", true);

            case 18:
                addColumn(_db, "catalogs", "logo_metadata", "TEXT", "", true);
                addColumn(_db, "catalogs", "default_logo_metadata", "TEXT", "", true);
                addColumn(_db, "catalogs", "banner_metadata", "TEXT", "", true);
                addColumn(_db, "categories", "logo_metadata", "TEXT", "", true);
                addColumn(_db, "categories", "default_logo_metadata", "TEXT", "", true);
                addColumn(_db, "products", "logo_metadata", "TEXT", "", true);
                addColumn(_db, "products", "default_logo_metadata", "TEXT", "", true);
                addColumn(_db, "category_banners", "original_file_name", "TEXT", "", true);
                addColumn(_db, "category_banners", "checksum_sha256", "TEXT", "", true);
                addColumn(_db, "category_banners", "_metadata", "TEXT", "", true);
                addColumn(_db, "category_banners", "_byte", "INTEGER", "0", true);
                addColumn(_db, "product_banners", "original_file_name", "TEXT", "", true);
                addColumn(_db, "product_banners", "checksum_sha256", "TEXT", "", true);
                addColumn(_db, "product_banners", "_metadata", "TEXT", "", true);
                addColumn(_db, "product_banners", "_byte", "INTEGER", "0", true);
                _db.execSQL("CREATE TABLE broadcasts (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,created_at TEXT,message_broadcast_id INTEGER,message_thread_id INTEGER,product_id INTEGER,catalog_address_id INTEGER,title TEXT,message TEXT )");

            case 19:
                // Non-constant values are spliced in unquoted. Here the UPDATE reads SET
                // checksum_sha256 = url_checksum_sha256, copying each row's old column into the
                // new one, and _byte is copied from video_byte the same way. A videos table built
                // at step 15 already has both columns, so the copy happens only when they are
                // missing.
                addColumn(_db, "videos", "checksum_sha256", "TEXT", "url_checksum_sha256", false);
                addColumn(_db, "videos", "_byte", "INTEGER", "video_byte", false);

            case 20:
                addColumn(_db, "categories", "phone", "TEXT", "", true);
                addColumn(_db, "products", "phone", "TEXT", "", true);
                addColumn(_db, "catalogs", "is_cta_product_enabled", "INTEGER", "0", true);
                addColumn(_db, "catalogs", "is_cta_category_enabled", "INTEGER", "0", true);

            case 21:
                addColumn(_db, "catalogs", "_view_all_heading", "TEXT", "", true);
                addColumn(_db, "catalogs", "_sections_order", "TEXT", "", true);
                addColumn(_db, "products", "_data_sets", "TEXT", "", true);
                // A second unfiltered clearCatalogUpdateAt. Starting at or below 14 runs both this
                // call and the one at step 14.
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db);

            case 22:
                // Map
                _db.execSQL("CREATE TABLE _maps (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,hash_id TEXT,creator_user_id INTEGER,catalog_id INTEGER,title TEXT,rank INTEGER,_map_normalization INTEGER,_is_multi_story INTEGER,_map_logo_uri TEXT,_map_logo_ext TEXT,_map_logo_color_left TEXT,_map_logo_color_right TEXT,_map_logo_color_top TEXT,_map_logo_color_bottom TEXT,_map_logo_metadata TEXT,_map_layout_uri TEXT,_map_layout_ext TEXT,_map_layout_color_left TEXT,_map_layout_color_right TEXT,_map_layout_color_top TEXT,_map_layout_color_bottom TEXT,_map_layout_metadata TEXT )");
                _db.execSQL("CREATE TABLE _map_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,hash_id TEXT,creator_user_id INTEGER,_map_id INTEGER,_map_x INTEGER,_map_y INTEGER )");
                _db.execSQL("CREATE TABLE _map_facilities (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
                _db.execSQL("CREATE TABLE _map_facility_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,_map_facility_id INTEGER,_map_point_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
                _db.execSQL("CREATE TABLE _map_connectors (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,_map_connector_type_id INTEGER,title TEXT,published_at TEXT,rank INTEGER )");
                _db.execSQL("CREATE TABLE _map_connector_points (id INTEGER PRIMARY KEY,catalog_id INTEGER,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,_map_connector_type_id INTEGER,_map_connector_id INTEGER,_map_point_id INTEGER,_is_map_to_connector_track INTEGER,_is_connector_to_map_track INTEGER,rank INTEGER )");
                _db.execSQL("CREATE TABLE _map_tracks (id INTEGER PRIMARY KEY,created_at TEXT,updated_at TEXT,creator_user_id INTEGER,catalog_id INTEGER,_start_map_point_id INTEGER,_end_map_point_id INTEGER,published_at TEXT,_is_one_way INTEGER,rank INTEGER )");
                _db.execSQL("CREATE TABLE _map_connector_types (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,slug TEXT,item_description TEXT )");

                // The literal '0' lands in an INTEGER column, and SQLite's type affinity stores it
                // as the integer 0.
                addColumn(_db, "products", "_map_point_id", "INTEGER", "0", true);
                addColumn(_db, "catalogs", "map_heading", "TEXT", "", true);

            case 23:
                addColumn(_db, "catalogs", "_map_configs", "TEXT", "", true);
                // Java scopes whereClause to the whole switch, but its initializer runs only when
                // execution passes through this case. Later steps therefore assign it again before
                // use, and the compiler rejects any read that is not preceded by an assignment on
                // every path. The clause is a subquery on permissions, with the slug placed inside
                // single quotes.
                String whereClause = "catalog_id IN ( SELECT catalog_id FROM permissions WHERE slug = '" + VirtuBoxPermission.MAP.slug + "' )";
                // Only catalogs that have a permissions row with the map slug are passed to
                // clearCatalogUpdateAt here.
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, whereClause);

            case 24:
                // A start at 23 already ran the filtered call in step 23, and a start at or below
                // 21 ran the unfiltered one at step 21. The check limits the full call to
                // databases that enter exactly at 24.
                if (_oldVersion == 24) {
                    DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db);
                }
                // _maps created at step 22 already has _map_normalization, so this adds the
                // column, with value 1, only for a _maps table that lacks it.
                addColumn(_db, "_maps", "_map_normalization", "INTEGER", "1", true);

            case 25:
                addColumn(_db, "resources", "hash_id", "TEXT", "", true);
                addColumn(_db, "resources", "_is_url_action_external", "INTEGER", "0", true);
                addColumn(_db, "products", "map_heading", "TEXT", "", true);

            case 26:
                addColumn(_db, "catalogs", "_sections_hidden", "TEXT", "", true);

            case 27:
                addColumn(_db, "products", "_compare_group_id", "INTEGER", "0", true);
                // Existing products get group id 0 before the _compare_groups table exists, so 0
                // matches no group row.
                _db.execSQL("CREATE TABLE _compare_groups (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT )");

            case 28:
                _db.execSQL("CREATE TABLE _cloud_file (id INTEGER PRIMARY KEY,catalog_id INTEGER,_status TEXT,hash_id TEXT,uri TEXT,ext TEXT,_byte INTEGER,_metadata TEXT,_trigger_from TEXT )");

            case 29:
                // Wraps a column name so the quoted UPDATE value reads the old column
                String jsonClauseWrite = "' || ";
                // Placed on each side of a column name, the two pieces close the SQL literal that
                // addColumn opens, concatenate the column with ||, and reopen the literal.
                String jsonClauseRead = " || '";

                // Trace for one key K: the JSON text is {"K":"' || _view_all_heading || '"}.
                // addColumn wraps it as SET _headings = '{"K":"' || _view_all_heading || '"}'. For
                // a row whose _view_all_heading is Browse, that stores {"K":"Browse"}. In SQLite,
                // || with a NULL operand yields NULL, so a row whose source column is NULL gets a
                // NULL _headings.
                String catalogHeadingValue = getJsonObjectString(
                        new String[]{HeadingUtils.HeadingCatalog.VIEW_ALL.getName()},
                        new String[]{
                                jsonClauseWrite + "_view_all_heading" + jsonClauseRead
                        }
                );

                // Reads category_heading, product_heading and video_heading from whichever table
                // the UPDATE runs on. This one text is used for both the categories column and the
                // category part of the catalogs column.
                String categoryHeadingValue = getJsonObjectString(
                        new String[]{
                                HeadingUtils.HeadingCategory.CATEGORY.getName(),
                                HeadingUtils.HeadingCategory.PRODUCT.getName(),
                                HeadingUtils.HeadingCategory.VIDEO.getName()
                        },
                        new String[]{
                                jsonClauseWrite + "category_heading" + jsonClauseRead,
                                jsonClauseWrite + "product_heading" + jsonClauseRead,
                                jsonClauseWrite + "video_heading" + jsonClauseRead
                        }
                );

                // Six product heading columns become one object. Each column named here has to
                // exist in the table being updated, or that UPDATE throws and the upgrade rolls
                // back. This is why the steps adding resource, video and map headings stay earlier
                // in the chain.
                String productHeadingValue = getJsonObjectString(
                        new String[]{
                                HeadingUtils.HeadingProduct.PACKAGE.getName(),
                                HeadingUtils.HeadingProduct.DESCRIPTION.getName(),
                                HeadingUtils.HeadingProduct.SPECIFICATION.getName(),
                                HeadingUtils.HeadingProduct.RESOURCE.getName(),
                                HeadingUtils.HeadingProduct.VIDEO.getName(),
                                HeadingUtils.HeadingProduct.MAP.getName()
                        },
                        new String[]{
                                jsonClauseWrite + "package_heading" + jsonClauseRead,
                                jsonClauseWrite + "description_heading" + jsonClauseRead,
                                jsonClauseWrite + "specification_heading" + jsonClauseRead,
                                jsonClauseWrite + "resource_heading" + jsonClauseRead,
                                jsonClauseWrite + "video_heading" + jsonClauseRead,
                                jsonClauseWrite + "map_heading" + jsonClauseRead
                        }
                );

                // The three section values are themselves JSON texts, so the outer object holds
                // them as strings with their double quotes escaped, for example {"S":"{\"K\":\"'
                // || ... || '\"}"}. The column splices still work inside because the single quotes
                // and || are not escaped.
                String heading = getJsonObjectString(
                        new String[]{
                                HeadingUtils.HeadingSection.CATALOG.getName(),
                                HeadingUtils.HeadingSection.CATEGORY.getName(),
                                HeadingUtils.HeadingSection.PRODUCT.getName()
                        },
                        new String[]{
                                catalogHeadingValue,
                                categoryHeadingValue,
                                productHeadingValue
                        }
                );
                // Each row gets its own heading text, built by SQL from that row's columns during
                // the one UPDATE issued by addColumn.
                addColumn(_db, "catalogs", "_headings", "TEXT", heading, true);
                addColumn(_db, "categories", "_headings", "TEXT", categoryHeadingValue, true);
                addColumn(_db, "products", "_headings", "TEXT", productHeadingValue, true);

            case 30:
                // Step 30 creates the form tables and step 31 adds _form_answer. Because each
                // CREATE is unconditional, these steps require that the tables are not present
                // yet.
                _db.execSQL("CREATE TABLE _form_product_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,product_id INTEGER,catalog_id INTEGER,_form_id INTEGER )");
                _db.execSQL("CREATE TABLE _forms (id INTEGER PRIMARY KEY,catalog_id INTEGER,rank INTEGER,_version_id INTEGER,_archive_id INTEGER,title TEXT,item_description TEXT,_thank_you_title TEXT,_thank_you_message TEXT,_is_title_visible INTEGER,_footer_title TEXT,_footer_desc TEXT,_is_available_for_user INTEGER,_is_auth_required INTEGER,_button_submit TEXT )");
                _db.execSQL("CREATE TABLE _form_pages (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_version_id INTEGER,_archive_id INTEGER,title TEXT,item_description TEXT )");
                _db.execSQL("CREATE TABLE _form_questions (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_form_page_id INTEGER,_version_id INTEGER,_archive_id INTEGER,_form_question_type_id INTEGER,title TEXT,item_description TEXT,_is_required INTEGER,_config TEXT )");
                _db.execSQL("CREATE TABLE _form_question_types (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,slug TEXT )");
                _db.execSQL("CREATE TABLE _form_response (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,catalog_id INTEGER,_form_id INTEGER,title TEXT,product_id INTEGER,category_id INTEGER,_submitted_at INTEGER,_questions_info TEXT,_status TEXT,_response TEXT )");

            case 31:
                _db.execSQL("CREATE TABLE _form_answer (id INTEGER PRIMARY KEY,catalog_id INTEGER,_form_id INTEGER,_answers TEXT )");

            case 32:
                addColumn(_db, "catalogs", "_language_code", "TEXT", "", true);
                addColumn(_db, "catalogs", "_country_code", "TEXT", "", true);
                addColumn(_db, "message_threads", "order_id", "INTEGER", "0", true);
                // String.valueOf(1) yields the text 1, which is written as the quoted literal '1'
                // like the other constants.
                addColumn(_db, "resources", "_is_available_for_user", "INTEGER", String.valueOf(1), true);

            case 33:
                _db.execSQL("CREATE TABLE product_images (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,owner_id INTEGER,title TEXT,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,original_file_name TEXT,checksum_sha256 TEXT,_metadata TEXT,_byte INTEGER,rank INTEGER )");
                _db.execSQL("CREATE TABLE reference_products (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,_reference_group_id INTEGER,product_id INTEGER,_reference_id INTEGER,rank INTEGER )");
                _db.execSQL("CREATE TABLE reference_categories (id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,_reference_group_id INTEGER,product_id INTEGER,_reference_id INTEGER,rank INTEGER )");
                _db.execSQL("CREATE TABLE reference_groups (id INTEGER PRIMARY KEY,catalog_id INTEGER,title TEXT,rank INTEGER )");
                // The assignment is needed even though step 23 set whereClause earlier, because a
                // start at 33 never runs step 23's line. The clause now selects catalogs holding
                // the product-reference permission slug.
                whereClause = "catalog_id IN ( SELECT catalog_id FROM permissions WHERE slug = '" + VirtuBoxPermission.PRODUCT_REFERENCE.slug + "' )";
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, whereClause);

            case 34:
                addColumn(_db, "products", "_product_mode", "TEXT", "", true);

            case 35:
                addColumn(_db, "catalogs", "_enquiry_form_id", "INTEGER", "0", true);
                addColumn(_db, "categories", "_enquiry_form_id", "INTEGER", "0", true);
                addColumn(_db, "products", "_enquiry_form_id", "INTEGER", "0", true);
                addColumn(_db, "message_threads", "category_id", "INTEGER", "0", true);
                whereClause = "catalog_id IN ( SELECT catalog_id FROM permissions WHERE slug = '" + VirtuBoxPermission.FORM.slug + "' )";
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, whereClause);

            case 36:
                _db.execSQL("CREATE TABLE asset_images (id INTEGER PRIMARY KEY,_catalog_asset_image_type_id INTEGER,catalog_id INTEGER NOT NULL,uri TEXT,ext TEXT,color_left TEXT,color_right TEXT,color_top TEXT,color_bottom TEXT,rank INTEGER,_metadata TEXT,_img_alt TEXT,_data TEXT,slug TEXT )");
                addColumn(_db, "catalogs", "_btn_data", "TEXT", "", true);
                addColumn(_db, "resources", "_btn_data", "TEXT", "", true);

            case 37:
                // Non-constant value: the UPDATE is SET title = _form_id, so each existing
                // response gets its form id as its title, stored as text through TEXT affinity.
                addColumn(_db, "_form_response", "title", "TEXT", "_form_id", false);
                addColumn(_db, "_form_response", "product_id", "INTEGER", "0", true);
                addColumn(_db, "_form_response", "category_id", "INTEGER", "0", true);
                addColumn(_db, "_form_response", "_submitted_at", "INTEGER", "0", true);
                addColumn(_db, "_form_response", "_questions_info", "TEXT", "", true);

            case 38:
                addColumn(_db, "catalogs", "_cta", "TEXT", "", true);
                addColumn(_db, "categories", "_cta", "TEXT", "", true);
                addColumn(_db, "products", "_cta", "TEXT", "", true);
                // Passes null where the steps at 23, 33, 35, 39 and 40 pass a permission subquery.
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, null);

            case 39:
                _db.execSQL("CREATE TABLE _scripts (id INTEGER PRIMARY KEY,published_at TEXT,catalog_id INTEGER,rank INTEGER,title TEXT,_code TEXT,_is_available_for_user INTEGER )");
                _db.execSQL("CREATE TABLE _product_script_pivots (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,product_id INTEGER,catalog_id INTEGER,_script_id INTEGER )");
                // Reassigned for the script permission. Step 40 below reassigns it once more for
                // the form slug.
                whereClause = "catalog_id IN ( SELECT catalog_id FROM permissions WHERE slug = '" + VirtuBoxPermission.SCRIPT.slug + "' )";
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, whereClause);

            case 40:
                // Existing forms get '1', stored as the integer 1 through affinity. Footer columns
                // get the quoted empty text.
                addColumn(_db, "_forms", "_is_title_visible", "INTEGER", String.valueOf(1), true);
                addColumn(_db, "_forms", "_footer_title", "TEXT", "", true);
                addColumn(_db, "_forms", "_footer_desc", "TEXT", "", true);
                whereClause = "catalog_id IN ( SELECT catalog_id FROM permissions WHERE slug = '" + VirtuBoxPermission.FORM.slug + "' )";
                DatabaseHelper.getInstance(context).clearCatalogUpdateAt(_db, whereClause);

            case 41:
                addColumn(_db, "catalogs", "_specification_configs", "TEXT", "", true);
                addColumn(_db, "catalogs", "_package_configs", "TEXT", "", true);
                addColumn(_db, "catalogs", "_image_configs", "TEXT", "", true);

            case 42:
                addColumn(_db, "products", "_search_keywords", "TEXT", "", true);

            case 43:
                addColumn(_db, "catalogs", "_app_home_theme_id", "INTEGER", "1", true);

            case 44:
                addColumn(_db, "catalogs", "_theme_configs_computed", "TEXT", "", true);

            case 45:
                addColumn(_db, "cart", "note", "TEXT", "", true);

            case 46:
                addColumn(_db, "catalogs", "_is_show_login_screen", "INTEGER", "1", true);
                addColumn(_db, "catalogs", "_is_show_login_skip", "INTEGER", "1", true);
                addColumn(_db, "catalogs", "_is_private_project", "INTEGER", "0", true);
                addColumn(_db, "catalogs", "_test_users", "TEXT", "", true);

            case 47:
                addColumn(_db, "catalogs", "_order_business_note", "TEXT", "", true);
                addColumn(_db, "orders", "_order_business_note", "TEXT", "", true);
                // Ends the fall-through chain. Nothing after this point runs for versions 12
                // through 47.
                break;

            // A stored version of 48 gets no change and keeps all rows.
            case 48:
                // Do nothing
                break;

            default:
                // Drop Tables
                _db.execSQL("DROP TABLE IF EXISTS catalogs");
                _db.execSQL("DROP TABLE IF EXISTS categories");
                _db.execSQL("DROP TABLE IF EXISTS products");
                _db.execSQL("DROP TABLE IF EXISTS packages");
                _db.execSQL("DROP TABLE IF EXISTS specifications");
                _db.execSQL("DROP TABLE IF EXISTS category_banners");
                _db.execSQL("DROP TABLE IF EXISTS product_banners");
                _db.execSQL("DROP TABLE IF EXISTS product_images");
                _db.execSQL("DROP TABLE IF EXISTS reference_products");
                _db.execSQL("DROP TABLE IF EXISTS reference_categories");
                _db.execSQL("DROP TABLE IF EXISTS category_product_pivots");
                _db.execSQL("DROP TABLE IF EXISTS catalog_addresses");
                _db.execSQL("DROP TABLE IF EXISTS broadcasts");
                _db.execSQL("DROP TABLE IF EXISTS message_threads");
                _db.execSQL("DROP TABLE IF EXISTS messages");
                _db.execSQL("DROP TABLE IF EXISTS temp_messages");
                _db.execSQL("DROP TABLE IF EXISTS user_addresses");
                _db.execSQL("DROP TABLE IF EXISTS countries");
                _db.execSQL("DROP TABLE IF EXISTS states");
                _db.execSQL("DROP TABLE IF EXISTS orders");
                _db.execSQL("DROP TABLE IF EXISTS order_items");
                _db.execSQL("DROP TABLE IF EXISTS order_item_statuses");
                _db.execSQL("DROP TABLE IF EXISTS cart");
                _db.execSQL("DROP TABLE IF EXISTS categories_recent_info");
                _db.execSQL("DROP TABLE IF EXISTS products_recent_info");
                _db.execSQL("DROP TABLE IF EXISTS videos");
                _db.execSQL("DROP TABLE IF EXISTS product_video_pivots");
                _db.execSQL("DROP TABLE IF EXISTS category_video_pivots");
                _db.execSQL("DROP TABLE IF EXISTS resource_types");
                _db.execSQL("DROP TABLE IF EXISTS resources");
                _db.execSQL("DROP TABLE IF EXISTS permissions");
                _db.execSQL("DROP TABLE IF EXISTS currency");
                _db.execSQL("DROP TABLE IF EXISTS _maps");
                _db.execSQL("DROP TABLE IF EXISTS _map_points");
                _db.execSQL("DROP TABLE IF EXISTS _map_facilities");
                _db.execSQL("DROP TABLE IF EXISTS _map_facility_points");
                _db.execSQL("DROP TABLE IF EXISTS _map_connectors");
                _db.execSQL("DROP TABLE IF EXISTS _map_connector_points");
                _db.execSQL("DROP TABLE IF EXISTS _map_tracks");
                _db.execSQL("DROP TABLE IF EXISTS _map_connector_types");
                _db.execSQL("DROP TABLE IF EXISTS _compare_groups");
                _db.execSQL("DROP TABLE IF EXISTS _cloud_file");
                _db.execSQL("DROP TABLE IF EXISTS _scripts");
                _db.execSQL("DROP TABLE IF EXISTS _product_script_pivots");
                _db.execSQL("DROP TABLE IF EXISTS _form_product_pivots");
                _db.execSQL("DROP TABLE IF EXISTS _forms");
                _db.execSQL("DROP TABLE IF EXISTS _form_pages");
                _db.execSQL("DROP TABLE IF EXISTS _form_questions");
                _db.execSQL("DROP TABLE IF EXISTS _form_question_types");
                _db.execSQL("DROP TABLE IF EXISTS _form_response");
                _db.execSQL("DROP TABLE IF EXISTS _form_answer");
                _db.execSQL("DROP TABLE IF EXISTS reference_groups");
                _db.execSQL("DROP TABLE IF EXISTS asset_images");

                // Create Tables
                onCreate(_db);
                break;
        }
    }

    /**
     * Builds a JSON object from two parallel arrays and returns its text. Null arrays, arrays of
     * different lengths and empty arrays all give "{}". accumulate turns a repeated name into an
     * array of its values. A pair that throws JSONException, such as one with a null name, has its
     * stack trace printed and is skipped, while the remaining pairs are still added.
     */
    private String getJsonObjectString(String[] names, String[] values) {
        JSONObject obj = new JSONObject();
        // names.length <= 0 can only be true for length 0 here, which returns the empty object.
        if (names == null || values == null || names.length != values.length || names.length <= 0) {
            return obj.toString();
        }
        for (int i = 0, j = names.length; i < j; i++) {
            try {
                obj.accumulate(names[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    /**
     * Adds a column only if it is missing, then sets it in every existing row, because ALTER TABLE
     * ADD COLUMN alone leaves old rows NULL. With is_value_constant true, value is quoted as text;
     * otherwise it is SQL such as another column's name. The method returns true only when this
     * call added the column, and onUpgrade ignores the result. Table, name, type and value are
     * concatenated into SQL unescaped.
     */
    private boolean addColumn(SQLiteDatabase db, String table, String name, String type, String value, boolean is_value_constant) {

        String update_query;
        boolean is_added = true;

        // Querying a missing column throws, which means it still has to be added
        try {
            // Selects the one column with LIMIT 1 and closes the cursor at once. If the column
            // exists this costs one row; if it does not, SQLite throws.
            db.query(table, new String[]{name}, null, null, null, null, null, "1").close();
        } catch (Exception e) {
            // Any exception counts as a missing column, including a missing table. In that case
            // the ALTER below throws and fails the upgrade.
            is_added = false;
        }

        if (is_added == false) {

            // Add Column
            update_query = "ALTER TABLE " + table + " ADD COLUMN " + name + " " + type;
            // With no DEFAULT in the statement, existing rows read NULL until the UPDATE below
            // runs. An ALTER error propagates to the caller.
            db.execSQL(update_query);

            // Initialize Column
            if (is_value_constant == true) {
                // The value goes between single quotes without escaping. A value containing '
                // therefore ends the literal early, which is exactly what step 29 relies on to
                // splice columns in with ' || column || '.
                update_query = "UPDATE " + table + " SET " + name + " = '" + value + "'";
                db.execSQL(update_query);
            } else {
                // The value is inserted as written. For example, "video_byte" gives SET _byte =
                // video_byte, copying that column row by row.
                update_query = "UPDATE " + table + " SET " + name + " = " + value;
                db.execSQL(update_query);
            }
        }

        // Check If Column Added Successfully
        return (is_added == false);
    }

    /**
     * Closes the database returned by getReadableDatabase, if it is open.
     */
    @Override
    public void close() {
        // getReadableDatabase opens the database when it is not already open, so calling close on
        // a closed helper opens the file, and can run onCreate or onUpgrade, before closing it.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Logs up to maxrecord rows of a table, skipping the item_description column.
     * java.sql.SQLException is declared but nothing in the body throws it.
     */
    public void print(String table_name, int maxrecord, boolean is_random_order) throws SQLException {
        // Preparing Ignore Column
        ArrayList<String> ignore_columns = new ArrayList<String>();
        // Only item_description is hidden, so long text columns with other names are printed in
        // full.
        ignore_columns.add("item_description");

        // RANDOM() as ORDER BY gives a different sample on each call. With false, SQLite returns
        // rows in no specified order.
        String orderBy = (is_random_order == true) ? "RANDOM()" : null;
        // maxrecord of 0 or less means no LIMIT, so every row is printed. For example, 5 gives
        // LIMIT 5.
        String limit = (maxrecord > 0) ? "" + maxrecord : null;
        SQLiteDatabase db = this.getReadableDatabase();
        // A null column array selects all columns. A missing table name throws from query.
        Cursor cursor = db.query(table_name, null, null, null, null, null, orderBy, limit);

        // The cursor starts before its first row, as the row loop in the three-argument print
        // expects.
        print(cursor, table_name, ignore_columns);

        // Close Cursor
        cursor.close();
    }

    /**
     * Prints every column of the cursor with no table label.
     */
    public void print(Cursor cursor) {
        print(cursor, null, null);
    }

    /**
     * Writes three kinds of log lines: ignored column names, kept column names, then one line per
     * row. For a cursor with 2 rows and columns id, title, item_description, with item_description
     * ignored and label t, the lines are t [2x3] [Ignored] | item_description |, then t [2x2] | id
     * | title |, then t [1/2] | 5 | Shoes | for each row.
     */
    public void print(Cursor cursor, String table_name, ArrayList<String> ignore_columns) {

        // A null label becomes empty, so the lines start with the bracketed counts.
        table_name = (table_name == null) ? "" : table_name;

        if (ignore_columns == null) {
            ignore_columns = new ArrayList<String>();
        }

        // getCount runs the query to its end, so for a large table this reads every row before
        // anything is logged.
        int count = cursor.getCount();
        int columnCount = cursor.getColumnCount();
        String column_name;
        int ignored_count = 0;
        String logging;

        // Ignore Column Start
        logging = table_name + " [" + count + "x" + (columnCount) + "] [Ignored] |";
        // Counts ignored columns so the next header reports only the columns actually printed.
        for (int i = 0; i < columnCount; i++) {
            column_name = cursor.getColumnName(i);
            if (ignore_columns.contains(column_name)) {
                ++ignored_count;
                logging += " " + column_name + " |";
            }
        }
        LogUtils.d(LOG_CLASS, "print", logging);

        // Same column loop as above, inverted, so the kept names appear in cursor order.
        logging = table_name + " [" + count + "x" + (columnCount - ignored_count) + "] |";
        for (int i = 0; i < columnCount; i++) {
            column_name = cursor.getColumnName(i);
            if (ignore_columns.contains(column_name)) {
                continue;
            }
            logging += " " + column_name + " |";
        }
        LogUtils.d(LOG_CLASS, "print", logging);

        // The loop calls moveToNext once per row, so the cursor must be before its first row on
        // entry. A cursor already moved would print shifted rows and then read past its end.
        if (count > 0) {
            for (int cursor_row = 0; cursor_row < count; cursor_row++) {

                cursor.moveToNext();
                logging = table_name + " [" + (cursor_row + 1) + "/" + count + "] |";

                // Start [ Logging ]
                for (int i = 0; i < columnCount; i++) {
                    column_name = cursor.getColumnName(i);
                    if (ignore_columns.contains(column_name)) {
                        continue;
                    }
                    // Concatenation turns a null cell into the text null in the log line.
                    logging += " " + cursor.getString(i) + " |";
                }
                // Logging Complete [ Now Show Logging ]
                LogUtils.d(LOG_CLASS, "print", logging);
            }
        }
    }

    /**
     * Removes rows whose id is greater than 0. Rows with id 0, a negative id or NULL are kept.
     */
    public int delete(String table_name) {
        return delete(table_name, "id > 0");
    }

    /**
     * The int is appended unquoted, giving for example catalog_id = 7. The table must have a
     * catalog_id column.
     */
    public int delete(String table_name, int catalog_id) {
        return delete(table_name, "catalog_id = " + catalog_id);
    }

    /**
     * column_name goes into the clause as written, so it must be a valid column name.
     */
    public int delete(String table_name, String column_name, int column_value) {
        return delete(table_name, column_name + " = " + column_value);
    }

    /**
     * Gets the writable database for each call and returns the number of rows
     * SQLiteDatabase.delete reports. A null whereClause deletes every row and still returns the
     * count.
     */
    public int delete(String table_name, String whereClause) {
        int count_deleted;

        SQLiteDatabase db = this.getWritableDatabase();
        count_deleted = db.delete(table_name, whereClause, null);

        LogUtils.d(LOG_CLASS, "delete", "Deleted [" + count_deleted + "] [" + table_name + "]");
        return count_deleted;
    }

    /**
     * Returns the difference in row count between two full-table queries taken before and after
     * the delete. For example, 10 rows before and 7 after returns 3 and logs Deleted [3/10/7].
     */
    @Deprecated
    public int delete(String table_name, String column_name, String column_value) {
        int count_pre, count_post, count_deleted;
        Cursor cursor_pre, cursor_post;
        String[] column_id = new String[]{"id"};

        SQLiteDatabase db = this.getWritableDatabase();

        cursor_pre = db.query(table_name, column_id, null, null, null, null, null);
        count_pre = cursor_pre.getCount();
        cursor_pre.close();

        // column_value is appended without quotes, so a text value must carry its own single
        // quotes, for example "'sent'", or SQLite reads it as a column name.
        db.delete(table_name, column_name + "=" + column_value, null);

        cursor_post = db.query(table_name, column_id, null, null, null, null, null);
        count_post = cursor_post.getCount();
        cursor_post.close();

        count_deleted = count_pre - count_post;
        LogUtils.d(LOG_CLASS, "delete", "Deleted [" + count_deleted + "/" + count_pre + "/" + count_post + "] [" + table_name + "] [" + column_name + "=" + column_value + "]");
        return count_deleted;
    }

}
