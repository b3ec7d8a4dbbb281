/*
 * Defines the local SQLite schema as string constants. For each table there is a CREATE TABLE
 * statement, built by joining column names from DatabaseConstants with SQLite type words, and a
 * matching DROP TABLE IF EXISTS statement. The interface holds only these strings, keeps no state
 * and runs nothing itself. Each table's first column is COLUMN_ID as INTEGER PRIMARY KEY, and
 * every link between tables is a plain integer id with no REFERENCES clause, so keeping rows
 * consistent across tables is left to the code that writes them. Rebuilding a table needs its drop
 * string run before its create string, because the create strings do not say IF NOT EXISTS.
 */
package com.telmelix.android.user.storage.sqlite;

/**
 * The interface has no access modifier, so it is visible only inside this package, and every field
 * in it is implicitly public, static and final. Extending DatabaseConstants is what lets the table
 * and column names appear unqualified in the concatenations below, and any class that implements
 * this interface sees both the names and the statements. Every statement reuses the same COLUMN_
 * constants, so changing one changes that column in each table that lists it. A database built
 * earlier keeps the old column name until its tables are dropped and created again, so queries
 * using the new name would not find that column.
 */
interface DatabaseSQL extends DatabaseConstants {

    /**
     * The prefix ends in a space so that the table name appended to it is read as a separate word;
     * without the space, keyword and name would run together into invalid SQL. It carries no IF
     * NOT EXISTS, so executing any CREATE_TABLE_ string against a database that already holds that
     * table fails with an SQLite error instead of doing nothing. Each statement wraps its column
     * list in " (" and " )". Between those, a comma must sit between column fragments but not
     * after the last one, or SQLite rejects the statement as a syntax error.
     */
    String CREATE_TABLE_PREFIX = "CREATE TABLE ";
    /**
     * IF EXISTS makes each drop string a no-op when the table is absent, so the drops can run in
     * any order and on a fresh database without error. Dropping a table deletes all its rows, so
     * running a drop and then its create yields an empty table rather than a migrated one. No
     * table here declares REFERENCES, so dropping one table never fails or cascades because of
     * rows in another, and ids pointing into the dropped table stay in the others. For the
     * AUTOINCREMENT tables, SQLite also removes their counter from sqlite_sequence on drop, so new
     * ids start again from 1 after the rebuild.
     */
    String DROP_TABLE_PREFIX = "DROP TABLE IF EXISTS ";

//    tbl_country
    String CREATE_TABLE_COUNTRIES = CREATE_TABLE_PREFIX + TABLE_COUNTRIES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_COUNTRY_CODES_ISO2 + " TEXT" + "," +
            COLUMN_COUNTRY_CODES_ISO3 + " TEXT" + "," +
            COLUMN_DIAL_CODE + " TEXT" +
            " )";

    /**
     * INTEGER PRIMARY KEY makes COLUMN_ID an alias of the rowid. When an insert omits it, SQLite
     * normally assigns one more than the largest id present, so ids freed at the top by deletes
     * can be reused.
     */
    String DROP_TABLE_COUNTRIES = DROP_TABLE_PREFIX + TABLE_COUNTRIES;

//tbl_state
    String CREATE_TABLE_STATES = CREATE_TABLE_PREFIX + TABLE_STATES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL" + "," +
            COLUMN_COUNTRY_ID + " INTEGER NOT NULL" + "," +
            COLUMN_TITLE + " TEXT" +
            " )";

    /**
     * No table in this file declares REFERENCES. COLUMN_COUNTRY_ID must be non-null, but it may name a
     * country that has no row, and deleting a country leaves its states in place.
     */
    String DROP_TABLE_STATES = DROP_TABLE_PREFIX + TABLE_STATES;

//    tbl_currency
    String CREATE_TABLE_CURRENCY = CREATE_TABLE_PREFIX + TABLE_CURRENCY +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CURRENCY_ID + " INTEGER" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_CURRENCY_CODE_ISO + " TEXT" + "," +
            COLUMN_UNICODES_HEX + " TEXT" + "," +
            COLUMN_PUBLISHED_AT + " TEXT" + "," +
            COLUMN_PREFERRED_RANK + " TEXT" + "," +
            COLUMN_COUNTRY_CODES_ISO2 + " TEXT" +
            " )";

    /**
     * Only COLUMN_ID is unique here. The same COLUMN_CURRENCY_ID may appear under several catalogs, or twice
     * under one.
     */
    String DROP_TABLE_CURRENCY = DROP_TABLE_PREFIX + TABLE_CURRENCY;


//    CATALOGS
    String CREATE_TABLE_CATALOGS = CREATE_TABLE_PREFIX + TABLE_CATALOGS +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_UID + " TEXT" + "," +
            COLUMN_THEME + " TEXT" + "," +
            COLUMN_APP_HOME_THEME_ID + " INTEGER" + "," +
            COLUMN_THEME_CONFIGS_COMPUTED + " TEXT" + "," +
            COLUMN_PUBLISHED_AT + " TEXT" + "," +
            COLUMN_IS_ENTERPRISE + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
            COLUMN_ROOT_CATEGORY_ID + " INTEGER" + "," +
            COLUMN_THEME_BG_COLOR + " TEXT" + "," +
            COLUMN_THEME_TEXT_COLOR + " TEXT" + "," +
            COLUMN_THEME_SCREEN_COLOR + " TEXT" + "," +
            COLUMN_CALLING_HOURS + " TEXT" + "," +
            COLUMN_PHONE + " TEXT" + "," +
            COLUMN_EMAIL + " TEXT" + "," +
            COLUMN_SOCIAL_FACEBOOK + " TEXT" + "," +
            COLUMN_SOCIAL_TWITTER + " TEXT" + "," +
            COLUMN_SOCIAL_GOOGLE_PLUS + " TEXT" + "," +
            COLUMN_SOCIAL_LINKEDIN + " TEXT" + "," +
            COLUMN_SOCIAL_YOUTUBE + " TEXT" + "," +
            COLUMN_SOCIAL_PINTEREST + " TEXT" + "," +
            COLUMN_SOCIAL_INSTAGRAM + " TEXT" + "," +
            COLUMN_SOCIAL_TUMBLR + " TEXT" + "," +
            COLUMN_SOCIAL_DIGG + " TEXT" + "," +
            COLUMN_MIGRATION_APP_ID + " TEXT" + "," +
            COLUMN_HEADINGS + " TEXT" + "," +

            COLUMN_LOGO_URI + " TEXT" + "," +
            COLUMN_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            COLUMN_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_BANNER_URI + " TEXT" + "," +
            COLUMN_BANNER_EXT + " TEXT" + "," +
            COLUMN_COLOR_BANNER_LEFT + " TEXT" + "," +
            COLUMN_COLOR_BANNER_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_BANNER_TOP + " TEXT" + "," +
            COLUMN_COLOR_BANNER_BOTTOM + " TEXT" + "," +
            COLUMN_BANNER_META_DATA + " TEXT" + "," +

            COLUMN_SHARED_BY_USER_NAME + " TEXT" + "," +
            COLUMN_SHARED_BY_USER_MOBILE + " TEXT" + "," +
            COLUMN_SHARED_BY_USER_EMAIL + " TEXT" + "," +

            COLUMN_DEFAULT_LOGO_URI + " TEXT" + "," +
            COLUMN_DEFAULT_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +

            COLUMN_DEFAULT_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_LANGUAGE_CODE + " TEXT" + "," +
            COLUMN_COUNTRY_CODE + " TEXT" + "," +

            COLUMN_UPDATED_AT + " TEXT" + "," +
            COLUMN_LAST_SYNCED_AT + " TEXT" + "," +
            COLUMN_SYNC_STARTED_AT + " TEXT" + "," +

            COLUMN_CATALOG_STATUS + " TEXT" + "," +

            COLUMN_IS_CTA_PRODUCT_ENABLED + " INTEGER DEFAULT 0" + "," +
            COLUMN_IS_CTA_CATEGORY_ENABLED + " INTEGER DEFAULT 0" + "," +

            COLUMN_ENQUIRY_FORM_ID + " INTEGER" + "," +

            COLUMN_SECTIONS_ORDER + " TEXT" + "," +
            COLUMN_SECTIONS_HIDDEN + " TEXT" + "," +

            COLUMN_SPECIFICATION_CONFIGS + " TEXT" + "," +
            COLUMN_PACKAGE_CONFIGS + " TEXT" + "," +
            COLUMN_IMAGE_CONFIGS + " TEXT" + "," +
            COLUMN_MAP_CONFIGS + " TEXT" + "," +
            COLUMN_CTA + " TEXT" + "," +

            COLUMN_IS_SHOW_LOGIN_SCREEN + " INTEGER" + "," +
            COLUMN_IS_SHOW_LOGIN_SKIP + " INTEGER" + "," +
            COLUMN_IS_PRIVATE_PROJECT + " INTEGER" + "," +
            COLUMN_TEST_USERS + " TEXT" + "," +

            COLUMN_ORDER_BUSINESS_NOTE + " TEXT" + "," +
            COLUMN_RESOURCE_BUTTON_DATA + " TEXT" +

            " )";

    /**
     * Each column fragment ends with "," except the last one before " )". A column added at the
     * end needs that comma moved. The two CTA flags read 0 when an insert omits them, while other
     * INTEGER flags such as COLUMN_IS_ENTERPRISE read NULL. COLUMN_CATALOG_ID must be non-null but is not
     * unique.
     */
    String DROP_TABLE_CATALOGS = DROP_TABLE_PREFIX + TABLE_CATALOGS;


//    tbl_category
    String CREATE_TABLE_CATEGORIES = CREATE_TABLE_PREFIX + TABLE_CATEGORIES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_PARENT_CATEGORY_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + "," +
            COLUMN_PHONE+ " TEXT" + "," +

            COLUMN_ENQUIRY_FORM_ID + " INTEGER" + "," +

            COLUMN_THEME_BG_COLOR + " TEXT" + "," +
            COLUMN_THEME_TEXT_COLOR + " TEXT" + "," +
            COLUMN_THEME_SCREEN_COLOR + " TEXT" + "," +

            COLUMN_HEADINGS + " TEXT" + "," +
            COLUMN_VIDEO_LINK + " TEXT" + "," +

            COLUMN_LOGO_URI + " TEXT" + "," +
            COLUMN_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            COLUMN_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_DEFAULT_LOGO_URI + " TEXT" + "," +
            COLUMN_DEFAULT_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +
            COLUMN_DEFAULT_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_HQ_IMAGE_SYNC + " TEXT" + "," +
            COLUMN_CTA + " TEXT" + "," +
            COLUMN_UPDATED_AT + " TEXT" +
            " )";

    /**
     * The category tree is held only by COLUMN_PARENT_CATEGORY_ID values. Nothing here stops a parent
     * id pointing to a missing row or a chain looping back on itself.
     */
    String DROP_TABLE_CATEGORIES = DROP_TABLE_PREFIX + TABLE_CATEGORIES;


//    tbl_category_product_pivot
    String CREATE_TABLE_CATEGORY_PRODUCT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_PRODUCT_PIVOTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_CATEGORY_ID + " INTEGER" + "," +
            COLUMN_PRODUCT_ID + " INTEGER" + "," +

            " UNIQUE (" + COLUMN_PRODUCT_ID + " ," + COLUMN_CATEGORY_ID + " ) " + ")";

    /**
     * The pivot links COLUMN_PRODUCT_ID to COLUMN_CATEGORY_ID. The UNIQUE table constraint after
     * the last column's comma lets each pair appear only once. The pair leaves out
     * COLUMN_CATALOG_ID, so product 7 in category 3 can be stored only once in the whole table,
     * even under two catalogs, and a plain INSERT of a second (7, 3) row fails with a constraint
     * error. SQLite treats NULLs as distinct in a UNIQUE constraint, so rows such as (7, NULL) can
     * repeat freely. Both id columns are nullable, and neither is checked against the products or
     * categories tables.
     */
    String DROP_TABLE_CATEGORY_PRODUCT_PIVOTS = DROP_TABLE_PREFIX + TABLE_CATEGORY_PRODUCT_PIVOTS;


    //    tbl_category_support_info
    String CREATE_TABLE_CATEGORIES_RECENT_INFO = CREATE_TABLE_PREFIX + TABLE_CATEGORIES_RECENT_INFO + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_RECENT_VIEW + " TEXT" + "," +
            COLUMN_FAVOURITE + " TEXT" + "," +
            COLUMN_RECENT_SHARE + " TEXT" + "," +
            COLUMN_ENQUIRED_ITEMS + " TEXT" +

            " )";
    /**
     * Unlike most tables here, this one has no COLUMN_CATALOG_ID column. Its columns match the product
     * recent info table except that it lacks COLUMN_ORDER_ITEMS.
     */
    String DROP_TABLE_CATEGORIES_RECENT_INFO = DROP_TABLE_PREFIX + TABLE_CATEGORIES_RECENT_INFO;


//    tbl_product
    String CREATE_TABLE_PRODUCTS = CREATE_TABLE_PREFIX + TABLE_PRODUCTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_COMPARE_GROUP_ID + " INTEGER" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + "," +
            COLUMN_PHONE + " TEXT" + "," +
            COLUMN_THEME_BG_COLOR + " TEXT" + "," +
            COLUMN_THEME_TEXT_COLOR + " TEXT" + "," +
            COLUMN_THEME_SCREEN_COLOR + " TEXT" + "," +
            COLUMN_VIDEO_LINK + " TEXT" + "," +
            COLUMN_HEADINGS + " TEXT" + "," +

            COLUMN_LOGO_URI + " TEXT" + "," +
            COLUMN_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            COLUMN_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_DEFAULT_LOGO_URI + " TEXT" + "," +
            COLUMN_DEFAULT_LOGO_EXT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            COLUMN_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +
            COLUMN_DEFAULT_LOGO_META_DATA + " TEXT" + "," +

            COLUMN_UPDATED_AT + " TEXT" + "," +
            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_FEATURED_RANK + " TEXT" + "," +

            COLUMN_MAP_POINT_ID + " INTEGER" + "," + //MAP

            COLUMN_PRODUCT_MODE + " TEXT" + "," + //PRODUCT_MODE
            COLUMN_ENQUIRY_FORM_ID + " INTEGER" + "," + //FORM


            COLUMN_CTA + " TEXT" + "," +

            COLUMN_SEARCH_KEYWORDS + " TEXT" + "," +
            COLUMN_DATA_SETS + " TEXT" +  //DATA SET

            " )";
    /**
     * COLUMN_COMPARE_GROUP_ID, COLUMN_MAP_POINT_ID and COLUMN_ENQUIRY_FORM_ID link to other tables by id only.
     * Cursors that read by position depend on this column order, while reads by column name do
     * not.
     */
    String DROP_TABLE_PRODUCTS = DROP_TABLE_PREFIX + TABLE_PRODUCTS;


//            tbl_product_support_info
    String CREATE_TABLE_PRODUCTS_RECENT_INFO = CREATE_TABLE_PREFIX + TABLE_PRODUCTS_RECENT_INFO + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_RECENT_VIEW + " TEXT" + "," +
            COLUMN_FAVOURITE + " TEXT" + "," +
            COLUMN_RECENT_SHARE + " TEXT" + "," +
            COLUMN_ORDER_ITEMS + " TEXT" + "," +
            COLUMN_ENQUIRED_ITEMS + " TEXT" +
            " )";



    /**
     * The extra COLUMN_ORDER_ITEMS column means the two recent-info layouts differ in width, so shared
     * reading code has to go by column name.
     */
    String DROP_TABLE_PRODUCTS_RECENT_INFO = DROP_TABLE_PREFIX + TABLE_PRODUCTS_RECENT_INFO;


//    tbl_category_banner
    String CREATE_TABLE_CATEGORY_BANNERS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_BANNERS +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_OWNER_ID + " INTEGER" + "," +
            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_COLOR_LEFT + " TEXT" + "," +
            COLUMN_COLOR_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_TOP + " TEXT" + "," +
            COLUMN_COLOR_BOTTOM + " TEXT" + "," +
            COLUMN_ORIGINAL_FILE_NAME + " TEXT" + "," +
            COLUMN_CHECKSUM_SHA256 + " TEXT" + "," +
            COLUMN_META_DATA + " TEXT" + "," +
            COLUMN_BYTE + " INTEGER" + "," +
            COLUMN_RANK + " INTEGER" + " )";

    /**
     * Category banners and product banners have the same columns in the same order. The owner kind
     * is implied only by which table a row sits in, since COLUMN_OWNER_ID carries no type.
     */
    String DROP_TABLE_CATEGORY_BANNERS = DROP_TABLE_PREFIX + TABLE_CATEGORY_BANNERS;


//    tbl_product_banner
    String CREATE_TABLE_PRODUCT_BANNERS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_BANNERS +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_OWNER_ID + " INTEGER" + "," +
            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_COLOR_LEFT + " TEXT" + "," +
            COLUMN_COLOR_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_TOP + " TEXT" + "," +
            COLUMN_COLOR_BOTTOM + " TEXT" + "," +
            COLUMN_ORIGINAL_FILE_NAME + " TEXT" + "," +
            COLUMN_CHECKSUM_SHA256 + " TEXT" + "," +
            COLUMN_META_DATA + " TEXT" + "," +
            COLUMN_BYTE + " INTEGER" + "," +
            COLUMN_RANK + " INTEGER" + " )";

    /**
     * COLUMN_BYTE is an SQLite INTEGER and can hold any signed 64-bit value.
     */
    String DROP_TABLE_PRODUCT_BANNERS = DROP_TABLE_PREFIX + TABLE_PRODUCT_BANNERS;


//    tbl_product_video_pivot
    String CREATE_TABLE_PRODUCT_VIDEO_PIVOTS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_VIDEO_PIVOTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +

            COLUMN_OWNER_ID + " INTEGER" + "," +
            COLUMN_VIDEO_ID + " INTEGER" + " )";

    /**
     * COLUMN_ID here is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out ids larger than any
     * it has used for this table and tracks the highest in sqlite_sequence. An id freed by a
     * delete is not given out again: if rows 1 to 5 were inserted and row 5 deleted, the next
     * insert without an id gets 6, not 5. The NOT NULL adds nothing beyond this, since an inserted
     * NULL id is replaced by a new one. No unique constraint covers COLUMN_OWNER_ID with
     * COLUMN_VIDEO_ID, so one video can be linked to the same owner more than once, and
     * COLUMN_CATALOG_ID may be NULL.
     */
    String DROP_TABLE_PRODUCT_VIDEO_PIVOTS = DROP_TABLE_PREFIX + TABLE_PRODUCT_VIDEO_PIVOTS;


//    tbl_category_video_pivot
    String CREATE_TABLE_CATEGORY_VIDEO_PIVOTS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_VIDEO_PIVOTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +

            COLUMN_OWNER_ID + " INTEGER" + "," +
            COLUMN_VIDEO_ID + " INTEGER" + " )";

    /**
     * This table has the same column list and order as the product video pivot. The two kinds of
     * COLUMN_OWNER_ID are kept apart only by being in different tables, so a query has to pick the
     * table that matches the owner it is looking for. Both pivots use AUTOINCREMENT ids with
     * separate counters in sqlite_sequence, so the same id value can appear in each for unrelated
     * links. COLUMN_VIDEO_ID points at the videos table by id with no constraint, and dropping or
     * clearing that table leaves these rows in place.
     */
    String DROP_TABLE_CATEGORY_VIDEO_PIVOTS = DROP_TABLE_PREFIX + TABLE_CATEGORY_VIDEO_PIVOTS;


//    tbl_product_image
    String CREATE_TABLE_PRODUCT_IMAGES = CREATE_TABLE_PREFIX + TABLE_PRODUCT_IMAGES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_OWNER_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_COLOR_LEFT + " TEXT" + "," +
            COLUMN_COLOR_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_TOP + " TEXT" + "," +
            COLUMN_COLOR_BOTTOM + " TEXT" + "," +
            COLUMN_ORIGINAL_FILE_NAME + " TEXT" + "," +
            COLUMN_CHECKSUM_SHA256 + " TEXT" + "," +
            COLUMN_META_DATA + " TEXT" + "," +
            COLUMN_BYTE + " INTEGER" + "," +
            COLUMN_RANK + " INTEGER" + " )";

    /**
     * Same image columns as the banner tables, plus COLUMN_TITLE.
     */
    String DROP_TABLE_PRODUCT_IMAGES = DROP_TABLE_PREFIX + TABLE_PRODUCT_IMAGES;


//    tbl_asset_image
    String CREATE_TABLE_ASSET_IMAGES = CREATE_TABLE_PREFIX + TABLE_ASSET_IMAGES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ASSET_IMAGE_TYPE_ID + " INTEGER" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_COLOR_LEFT + " TEXT" + "," +
            COLUMN_COLOR_RIGHT + " TEXT" + "," +
            COLUMN_COLOR_TOP + " TEXT" + "," +
            COLUMN_COLOR_BOTTOM + " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + "," +

            COLUMN_META_DATA + " TEXT" + "," +
            COLUMN_IMG_ALT + " TEXT" + "," +
            COLUMN_DATA + " TEXT" + "," +
            COLUMN_SLUG + " TEXT" +

            " )";

    /**
     * COLUMN_SLUG is not unique, so several asset images may share a slug within one catalog.
     */
    String DROP_TABLE_ASSET_IMAGES = DROP_TABLE_PREFIX + TABLE_ASSET_IMAGES;


//    tbl_broadcast
    String CREATE_TABLE_BROADCASTS = CREATE_TABLE_PREFIX + TABLE_BROADCASTS +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_CREATED_AT + " TEXT" + "," +

            COLUMN_MESSAGE_BROADCAST_ID + " INTEGER" + "," +
            COLUMN_MESSAGE_THREAD_ID + " INTEGER" + "," +

            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_CATALOG_ADDRESS_ID + " INTEGER" + "," +

            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_MESSAGE + " TEXT" +
            " )";

    /**
     * COLUMN_PRODUCT_ID and COLUMN_CATALOG_ADDRESS_ID are plain nullable integers, so a broadcast can carry
     * neither, either or both.
     */
    String DROP_TABLE_BROADCASTS = DROP_TABLE_PREFIX + TABLE_BROADCASTS;


//    tbl_cloud_file
    String CREATE_TABLE_CLOUD_FILE = CREATE_TABLE_PREFIX + TABLE_CLOUD_FILE + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +

            COLUMN_STATUS + " TEXT" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +

            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_BYTE + " INTEGER" + "," +
            COLUMN_META_DATA + " TEXT" + "," +
            COLUMN_TRIGGER_FROM + " TEXT" + " )";

    /**
     * The create constant is singular and the drop constant plural, but both target
     * TABLE_CLOUD_FILE. COLUMN_CATALOG_ID is nullable here.
     */
    String DROP_TABLE_CLOUD_FILES = DROP_TABLE_PREFIX + TABLE_CLOUD_FILE;


//    tbl_message_thread
    String CREATE_TABLE_MESSAGE_THREADS = CREATE_TABLE_PREFIX + TABLE_MESSAGE_THREADS + " (" +

            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_UPDATED_AT + " TEXT" + "," +

            COLUMN_MESSAGE_TYPE + " TEXT" + "," +
            COLUMN_MESSAGE_STATUS + " TEXT" + "," +

            COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
            COLUMN_CREATOR_USER_NAME + " TEXT" + "," +

            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_CATEGORY_ID + " INTEGER" + "," +

            COLUMN_ORDER_ID + " INTEGER" + "," + // Order
           COLUMN_CATALOG_ADDRESS_ID + " INTEGER" + "," + // Address

            COLUMN_REFERENCE_MESSAGE_THREAD_ID + " INTEGER" + "," +

            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_ALTERNATE_NAME + " TEXT" + "," +
            COLUMN_ALTERNATE_EMAIL + " TEXT" + "," +

            COLUMN_SOURCE_TYPE + " TEXT" +
            " )";

    /**
     * COLUMN_REFERENCE_MESSAGE_THREAD_ID points to another row of this same table by id. Deleting that
     * row leaves the reference in place.
     */
    String DROP_TABLE_MESSAGE_THREADS = DROP_TABLE_PREFIX + TABLE_MESSAGE_THREADS;


//    tbl_message
    String CREATE_TABLE_MESSAGES = CREATE_TABLE_PREFIX + TABLE_MESSAGES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
            COLUMN_CREATOR_USER_NAME + " TEXT" + "," +
            COLUMN_MESSAGE_THREAD_ID + " INTEGER" + "," +

            COLUMN_MESSAGE_STATUS + " TEXT" + "," +
            COLUMN_MESSAGE + " TEXT" + "," +
            COLUMN_MESSAGE_SENDING_STATE + " INTEGER" + "," +

            COLUMN_READ_BY_USER_AT + " TEXT" + "," +
            COLUMN_READ_BY_BUSINESS_AT + " TEXT" + "," +
            COLUMN_SOURCE_TYPE + " TEXT" +
            " )";

    /**
     * A message row carries COLUMN_MESSAGE_THREAD_ID as a plain integer, so a message may name a
     * thread that has no row in the threads table. COLUMN_ID is INTEGER PRIMARY KEY without
     * AUTOINCREMENT, unlike the temp message table, so an insert that leaves out the id gets one
     * more than the largest id present. COLUMN_CREATED_AT, COLUMN_READ_BY_USER_AT and
     * COLUMN_READ_BY_BUSINESS_AT are TEXT, so ORDER BY on them compares strings. That gives time
     * order only if every value is written in one fixed-width format. COLUMN_MESSAGE_SENDING_STATE
     * is an INTEGER, and it reads NULL when an insert omits it.
     */
    String DROP_TABLE_MESSAGES = DROP_TABLE_PREFIX + TABLE_MESSAGES;


//    COMPARE_GROUPS
    String CREATE_TABLE_COMPARE_GROUPS = CREATE_TABLE_PREFIX + TABLE_COMPARE_GROUPS +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" +
            " )";

    /**
     * COLUMN_CATALOG_ID is nullable here, unlike the product table that refers to these groups.
     */
    String DROP_TABLE_COMPARE_GROUPS = DROP_TABLE_PREFIX + TABLE_COMPARE_GROUPS;


//    tbl_specification
    String CREATE_TABLE_SPECIFICATIONS = CREATE_TABLE_PREFIX + TABLE_SPECIFICATIONS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +
            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_SPECIFICATION + " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + " )";

    /**
     * COLUMN_RANK is an INTEGER, so ORDER BY on it is numeric.
     */
    String DROP_TABLE_SPECIFICATIONS = DROP_TABLE_PREFIX + TABLE_SPECIFICATIONS;


//    tbl_reference_product
    String CREATE_TABLE_REFERENCE_PRODUCTS = CREATE_TABLE_PREFIX + TABLE_REFERENCE_PRODUCTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +
            COLUMN_REFERENCE_GROUP_ID + " INTEGER" + "," +

            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_REFERENCE_ID + " INTEGER" + "," +

            COLUMN_RANK + " INTEGER" + " )";

    /**
     * Reference products and reference categories have identical columns, both including
     * COLUMN_PRODUCT_ID.
     */
    String DROP_TABLE_REFERENCE_PRODUCTS = DROP_TABLE_PREFIX + TABLE_REFERENCE_PRODUCTS;


//    tbl_reference_category
    String CREATE_TABLE_REFERENCE_CATEGORIES = CREATE_TABLE_PREFIX + TABLE_REFERENCE_CATEGORIES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +
            COLUMN_REFERENCE_GROUP_ID + " INTEGER" + "," +

            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_REFERENCE_ID + " INTEGER" + "," +

            COLUMN_RANK + " INTEGER" + " )";

    /**
     * COLUMN_PRODUCT_ID and COLUMN_REFERENCE_ID are plain nullable integers, and nothing in the
     * schema ties either to an existing row. No unique constraint covers
     * COLUMN_REFERENCE_GROUP_ID, COLUMN_PRODUCT_ID and COLUMN_REFERENCE_ID together, so the same
     * link can be stored twice and will then be read twice. COLUMN_RANK is INTEGER, so ordering by
     * it is numeric: ranks 2 and 10 sort as 2 then 10, not as text would. Rows with equal rank
     * come back in no defined order unless a query adds a second sort key such as COLUMN_ID.
     */
    String DROP_TABLE_REFERENCE_CATEGORIES = DROP_TABLE_PREFIX + TABLE_REFERENCE_CATEGORIES;


//        tbl_reference_group
    String CREATE_TABLE_REFERENCE_GROUPS = CREATE_TABLE_PREFIX + TABLE_REFERENCE_GROUPS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +

            COLUMN_RANK + " INTEGER" + " )";

    /**
     * Groups are linked from the reference tables through COLUMN_REFERENCE_GROUP_ID.
     */
    String DROP_TABLE_REFERENCE_GROUPS = DROP_TABLE_PREFIX + TABLE_REFERENCE_GROUPS;


//            tbl_package
    String CREATE_TABLE_PACKAGES = CREATE_TABLE_PREFIX + TABLE_PACKAGES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_PRICE + " REAL" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + "," +

            COLUMN_DERIVED_MIN_QUANTITY + " INTEGER" + "," +
            COLUMN_DERIVED_MAX_QUANTITY + " INTEGER" +
            " )";

    /**
     * COLUMN_PRICE is REAL, which is binary floating point. Summing 0.1 and 0.2 in SQL gives
     * 0.30000000000000004, so equality checks on computed totals can miss. COLUMN_DERIVED_MIN_QUANTITY
     * and COLUMN_DERIVED_MAX_QUANTITY carry no CHECK, so nothing here keeps min at or below max.
     */
    String DROP_TABLE_PACKAGES = DROP_TABLE_PREFIX + TABLE_PACKAGES;


//    tbl_resource_type
    String CREATE_TABLE_RESOURCE_TYPES = CREATE_TABLE_PREFIX + TABLE_RESOURCE_TYPES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_SLUG + " TEXT" + "," +
            COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
            COLUMN_ICON + " TEXT" +
            " )";

    /**
     * This table has no COLUMN_CATALOG_ID, so its rows are not divided per catalog here.
     */
    String DROP_TABLE_RESOURCE_TYPES = DROP_TABLE_PREFIX + TABLE_RESOURCE_TYPES;

    /**
     * COLUMN_WIDTH, COLUMN_HEIGHT and COLUMN_BYTE are integers, and COLUMN_VIDEO_STATE is stored as an integer code.
     */
    String CREATE_TABLE_VIDEOS = CREATE_TABLE_PREFIX + TABLE_VIDEOS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_UPDATED_AT + " TEXT" + "," +
            COLUMN_PUBLISHED_AT + " TEXT" + "," +

            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_CREATOR_USER_ID + " INTEGER" + "," +

            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_URI + " TEXT" + "," +
            COLUMN_EXT + " TEXT" + "," +
            COLUMN_ORIGINAL_FILE_NAME + " TEXT" + "," +

            COLUMN_CHECKSUM_SHA256 + " TEXT" + "," +

            COLUMN_WIDTH + " INTEGER" + "," +
            COLUMN_HEIGHT + " INTEGER" + "," +
            COLUMN_BYTE + " INTEGER" + "," +

            COLUMN_RANK + " INTEGER" + "," +

            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
            COLUMN_VIDEO_STATE + " INTEGER" +
            " )";

    /**
     * COLUMN_CATALOG_ID, COLUMN_HASH_ID and COLUMN_CHECKSUM_SHA256 are nullable here, and none of
     * them is unique, so two rows can carry the same checksum or hash. The product and category
     * video pivots point at this table through COLUMN_VIDEO_ID without a constraint. Dropping this
     * table therefore leaves their rows naming ids that no longer exist, until the pivots are
     * cleared as well. The time columns COLUMN_CREATED_AT, COLUMN_UPDATED_AT and
     * COLUMN_PUBLISHED_AT are TEXT, while size columns are numbers, so a COLUMN_BYTE of 1048576
     * compares numerically against other sizes.
     */
    String DROP_TABLE_VIDEOS = DROP_TABLE_PREFIX + TABLE_VIDEOS;


//    tbl_resource
    String CREATE_TABLE_RESOURCES = CREATE_TABLE_PREFIX + TABLE_RESOURCES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
            COLUMN_PRODUCT_ID + " INTEGER" + "," +
            COLUMN_RESOURCE_TYPE_ID + " INTEGER" + "," +
            COLUMN_IS_AVAILABLE_FOR_USER + " INTEGER" + "," +
            COLUMN_HASH_ID + " TEXT" + "," +
            COLUMN_IS_URL_ACTION_EXTERNAL + " INTEGER" + "," +
            COLUMN_RANK + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_URL + " TEXT" + "," +

            COLUMN_URL_SCHEME + " TEXT" + "," +
            COLUMN_URL_USER + " TEXT" + "," +
            COLUMN_URL_PASS + " TEXT" + "," +
            COLUMN_URL_HOST + " TEXT" + "," +
            COLUMN_URL_PORT + " TEXT" + "," +
            COLUMN_URL_PATH + " TEXT" + "," +
            COLUMN_URL_QUERY + " TEXT" + "," +
            COLUMN_URL_FRAGMENT + " TEXT" + "," +

            COLUMN_RESOURCE_BUTTON_DATA + " TEXT" +
            " )";

    /**
     * The URL is stored both whole in COLUMN_URL and split into scheme, user, pass, host, port, path,
     * query and fragment. Nothing in the schema keeps the two forms in agreement, so writers must
     * set both. COLUMN_URL_PORT is TEXT, not a number.
     */
    String DROP_TABLE_RESOURCES = DROP_TABLE_PREFIX + TABLE_RESOURCES;


    //    tbl_script
    String CREATE_TABLE_SCRIPTS = CREATE_TABLE_PREFIX + TABLE_SCRIPTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_PUBLISHED_AT + " TEXT" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_RANK + " INTEGER" + "," +
            COLUMN_TITLE + " TEXT" + "," +
            COLUMN_CODE + " TEXT" + "," +
            COLUMN_IS_AVAILABLE_FOR_USER + " INTEGER" +
            " )";

    /**
     * COLUMN_CODE holds the script body as TEXT.
     */
    String DROP_TABLE_SCRIPTS = DROP_TABLE_PREFIX + TABLE_SCRIPTS;


//    tbl_product_script_pivot
    String CREATE_TABLE_PRODUCT_SCRIPT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_SCRIPT_PIVOTS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            COLUMN_PRODUCT_ID + " INTEGER" + "," +

            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_SCRIPT_ID + " INTEGER" +
            " )";

    /**
     * Like the video pivots, this table uses an AUTOINCREMENT id, so link ids freed by deletes are
     * not reused. Its column order differs from those pivots: COLUMN_PRODUCT_ID comes second and
     * COLUMN_CATALOG_ID third, and the product is named by COLUMN_PRODUCT_ID rather than
     * COLUMN_OWNER_ID. Code that reads pivot rows by cursor position cannot share one index layout
     * across these tables, while reads by column name are unaffected. COLUMN_SCRIPT_ID points into
     * the scripts table by id, with no constraint and no uniqueness, so a product may list the
     * same script twice.
     */
    String DROP_TABLE_PRODUCT_SCRIPT_PIVOTS = DROP_TABLE_PREFIX + TABLE_PRODUCT_SCRIPT_PIVOTS;

//  tbl_cart
    String CREATE_TABLE_CART = CREATE_TABLE_PREFIX + TABLE_CART + " (" +

            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_PACKAGE_ID + " INTEGER" + "," +
            COLUMN_PRODUCT_ID + " INTEGER" + "," +

            COLUMN_QUANTITY + " INTEGER" + "," +
            COLUMN_PRICE + " REAL" + "," +

            COLUMN_PACKAGE_TITLE + " TEXT" +  "," +
            COLUMN_NOTE + " TEXT" +  "," +
            COLUMN_PRODUCT_TITLE + " TEXT" + " )";

    /**
     * A cart line stores COLUMN_QUANTITY as INTEGER and COLUMN_PRICE as REAL, so a line total
     * computed in SQL as quantity times price is REAL: 3 times 0.1 gives 0.30000000000000004, not
     * 0.3. COLUMN_PACKAGE_TITLE and COLUMN_PRODUCT_TITLE hold copied text rather than links. They
     * keep whatever title was written and do not follow later changes to the package or product
     * rows. No unique constraint covers COLUMN_PACKAGE_ID with COLUMN_PRODUCT_ID, so the same
     * package can occupy two cart rows. The AUTOINCREMENT id means a removed line's id is never
     * handed to a new line.
     */
    String DROP_TABLE_CART = DROP_TABLE_PREFIX + TABLE_CART;


//    tbl_order
    String CREATE_TABLE_ORDERS = CREATE_TABLE_PREFIX + TABLE_ORDERS + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_UPDATED_AT + " TEXT" + "," +
            COLUMN_TOTAL_ITEMS + " INTEGER" + "," +
            COLUMN_TOTAL_PRICE + " REAL" + "," +
            COLUMN_TOTAL_QUANTITY + " INTEGER" + "," +

            COLUMN_SHIPPING_ADDRESS_ID + " INTEGER" + "," +
            COLUMN_BILLING_ADDRESS_ID + " INTEGER" + "," +

            COLUMN_FULL_SHIPPING_ADDRESS + " TEXT" + "," +
            COLUMN_FULL_BILLING_ADDRESS + " TEXT" + "," +

            COLUMN_ORDER_BUSINESS_NOTE + " TEXT" + " )";
    /**
     * An order stores its totals directly in COLUMN_TOTAL_ITEMS, COLUMN_TOTAL_PRICE and
     * COLUMN_TOTAL_QUANTITY. Nothing in the schema derives them from, or checks them against, the
     * order item rows with the same COLUMN_ORDER_ID. COLUMN_TOTAL_PRICE is REAL, so a total summed
     * again from item prices may differ from the stored one in the last digits. Each address is
     * kept twice: as an id in COLUMN_SHIPPING_ADDRESS_ID or COLUMN_BILLING_ADDRESS_ID, and as text
     * in the matching COLUMN_FULL_ column. The text keeps its written content even if the address
     * row later changes or is deleted.
     */
    String DROP_TABLE_ORDERS = DROP_TABLE_PREFIX + TABLE_ORDERS;


//    tbl_order_item
    String CREATE_TABLE_ORDER_ITEMS = CREATE_TABLE_PREFIX + TABLE_ORDER_ITEMS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +
                COLUMN_ORDER_ID + " INTEGER" + "," +
                COLUMN_ORDER_STATUS + " TEXT" + "," +
                COLUMN_PACKAGE_ID + " INTEGER" + "," +
                COLUMN_PACKAGE_TITLE + " TEXT" + "," +
                COLUMN_PACKAGE_PRICE + " REAL" + "," +
                COLUMN_PRODUCT_ID + " INTEGER" + "," +
                COLUMN_PRODUCT_TITLE + " TEXT" + "," +
                COLUMN_QUANTITY + " INTEGER" + " )";
        /**
         * Order items keep the price as COLUMN_PACKAGE_PRICE rather than COLUMN_PRICE, unlike the cart
         * table.
         */
        String DROP_TABLE_ORDER_ITEMS = DROP_TABLE_PREFIX + TABLE_ORDER_ITEMS;


//    tbl_catalog_address
    String CREATE_TABLE_CATALOG_ADDRESSES = CREATE_TABLE_PREFIX + TABLE_CATALOG_ADDRESSES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +

            COLUMN_TITLE + " TEXT" + "," +

            COLUMN_ADDRESS_LINE_1 + " TEXT" + "," +
            COLUMN_ADDRESS_LINE_2 + " TEXT" + "," +

            COLUMN_CITY + " TEXT" + "," +
            COLUMN_STATE_ID + " INTEGER" + "," +
            COLUMN_STATE_TITLE + " TEXT" + "," +
            COLUMN_COUNTRY_ID + " INTEGER" + "," +
            COLUMN_COUNTRY_TITLE + " TEXT" + "," +
            COLUMN_PIN_CODE + " TEXT" + "," +

            COLUMN_LATITUDE + " TEXT" + "," +
            COLUMN_LONGITUDE + " TEXT" + "," +

            COLUMN_EMAIL + " TEXT" + "," +
            COLUMN_PHONE_1 + " TEXT" + "," +
            COLUMN_PHONE_2 + " TEXT" + "," +
            COLUMN_CALLING_HOURS + " TEXT" + "," +

            COLUMN_RANK + " INTEGER" + " )";

    /**
     * COLUMN_LATITUDE and COLUMN_LONGITUDE are TEXT, so SQL comparisons on them are string comparisons, and
     * "10.5" sorts before "9.1".
     */
    String DROP_TABLE_CATALOG_ADDRESSES = DROP_TABLE_PREFIX + TABLE_CATALOG_ADDRESSES;


//    tbl_user_address
    String CREATE_TABLE_USER_ADDRESSES = CREATE_TABLE_PREFIX + TABLE_USER_ADDRESSES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_USER_ID + " INTEGER NOT NULL" + "," +

            COLUMN_FULL_NAME + " TEXT" + "," +
            COLUMN_PHONE_NUMBER + " TEXT" + "," +
            COLUMN_ALTERNATE_PHONE_NUMBER + " TEXT" + "," +

            COLUMN_TITLE + " TEXT" + "," +

            COLUMN_ADDRESS_LINE_1 + " TEXT" + "," +
            COLUMN_ADDRESS_LINE_2 + " TEXT" + "," +

            COLUMN_CITY + " TEXT" + "," +
            COLUMN_STATE_ID + " INTEGER" + "," +
            COLUMN_STATE_TITLE + " TEXT" + "," +
            COLUMN_COUNTRY_ID + " INTEGER" + "," +
            COLUMN_COUNTRY_TITLE + " TEXT" + "," +
            COLUMN_PIN_CODE + " TEXT" + "," +

            COLUMN_LATITUDE + " TEXT" + "," +
            COLUMN_LONGITUDE + " TEXT" + "," +

            COLUMN_LANDMARK+ " TEXT" + "," +
            COLUMN_RANK + " INTEGER" + " )";

    /**
     * Rows are keyed by COLUMN_USER_ID, which must be non-null. There is no catalog column, so one
     * address list serves every catalog.
     */
    String DROP_TABLE_USER_ADDRESSES = DROP_TABLE_PREFIX + TABLE_USER_ADDRESSES;


//    ORDER_ITEM_STATUSES
    String CREATE_TABLE_ORDER_ITEM_STATUSES = CREATE_TABLE_PREFIX + TABLE_ORDER_ITEM_STATUSES + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
            COLUMN_CATALOG_ID + " INTEGER" + "," +
            COLUMN_CREATED_AT + " TEXT" + "," +
            COLUMN_ORDER_ID + " INTEGER" + "," +
            COLUMN_ORDER_STATUS + " TEXT" + "," +
            COLUMN_NOTE + " TEXT" + " )";

    /**
     * Several status rows may exist per order, told apart only by COLUMN_ID and COLUMN_CREATED_AT.
     */
    String DROP_TABLE_ORDER_ITEM_STATUSES = DROP_TABLE_PREFIX + TABLE_ORDER_ITEM_STATUSES;


//        tbl_form
        String CREATE_TABLE_FORMS = CREATE_TABLE_PREFIX + TABLE_FORMS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_RANK + " INTEGER" + "," +

                COLUMN_VERSION_ID + " INTEGER" + "," +
                COLUMN_ARCHIVE_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
                COLUMN_THANK_YOU_TITLE + " TEXT" + "," +
                COLUMN_THANK_YOU_MESSAGE + " TEXT" + "," +
                COLUMN_IS_TITLE_VISIBLE + " INTEGER" + "," +
                COLUMN_FOOTER_TITLE + " TEXT" + "," +
                COLUMN_FOOTER_DESC + " TEXT" + "," +

                COLUMN_IS_AVAILABLE_FOR_USER + " INTEGER" + "," +
                COLUMN_IS_AUTH_REQUIRED + " INTEGER" + "," +

                COLUMN_BUTTON_SUBMIT + " TEXT" +

                " )";

        /**
         * COLUMN_VERSION_ID and COLUMN_ARCHIVE_ID are plain integers with no constraint linking them to
         * anything.
         */
        String DROP_TABLE_FORMS = DROP_TABLE_PREFIX + TABLE_FORMS;


//    tbl_form_product_pivot
        String CREATE_TABLE_FORM_PRODUCT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_FORM_PRODUCT_PIVOTS +
                " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                COLUMN_PRODUCT_ID + " INTEGER" + "," +

                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_FORM_ID + " INTEGER" +
                " )";

        /**
         * This table has the same link shape as the product script pivot, with COLUMN_FORM_ID in
         * place of COLUMN_SCRIPT_ID and an AUTOINCREMENT id. Products also carry their own
         * COLUMN_ENQUIRY_FORM_ID, so a product can be tied to forms both here and in its own row,
         * and the schema does not keep the two in agreement. No unique constraint covers
         * COLUMN_PRODUCT_ID with COLUMN_FORM_ID, so one pair may appear twice. COLUMN_CATALOG_ID
         * is nullable, and a query filtering on a catalog id skips rows where it was never set,
         * since NULL never equals a value.
         */
        String DROP_TABLE_FORM_PRODUCT_PIVOTS = DROP_TABLE_PREFIX + TABLE_FORM_PRODUCT_PIVOTS;


//        tbl_form_pages
        String CREATE_TABLE_FORM_PAGES = CREATE_TABLE_PREFIX + TABLE_FORM_PAGES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_FORM_ID + " INTEGER" + "," +

                COLUMN_VERSION_ID + " INTEGER" + "," +
                COLUMN_ARCHIVE_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * Pages belong to a form by COLUMN_FORM_ID and carry the same version and archive columns as
         * forms.
         */
        String DROP_TABLE_FORM_PAGES = DROP_TABLE_PREFIX + TABLE_FORM_PAGES;


//    tbl_form_questions
    String CREATE_TABLE_FORM_QUESTIONS = CREATE_TABLE_PREFIX + TABLE_FORM_QUESTIONS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_FORM_ID + " INTEGER" + "," +
                COLUMN_FORM_PAGE_ID + " INTEGER" + "," +

                COLUMN_VERSION_ID + " INTEGER" + "," +
                COLUMN_ARCHIVE_ID + " INTEGER" + "," +

                COLUMN_FORM_QUESTION_TYPE_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_ITEM_DESCRIPTION + " TEXT" + "," +
                COLUMN_IS_REQUIRED + " INTEGER" + "," +

                COLUMN_CONFIG + " TEXT" + " )";

        /**
         * COLUMN_CONFIG is free TEXT, and its shape is not checked by the schema.
         */
        String DROP_TABLE_FORM_QUESTIONS = DROP_TABLE_PREFIX + TABLE_FORM_QUESTIONS;


//    tbl_form_question_type
        String CREATE_TABLE_FORM_QUESTION_TYPES = CREATE_TABLE_PREFIX + TABLE_FORM_QUESTION_TYPES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_SLUG + " TEXT" + " )";

        /**
         * COLUMN_SLUG is not unique here.
         */
        String DROP_TABLE_FORM_QUESTION_TYPES = DROP_TABLE_PREFIX + TABLE_FORM_QUESTION_TYPES;


//    tbl_form_response
        String CREATE_TABLE_FORM_RESPONSE = CREATE_TABLE_PREFIX + TABLE_FORM_RESPONSE + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_FORM_ID + " INTEGER" + "," +
                COLUMN_TITLE + " TEXT" + "," +

                COLUMN_PRODUCT_ID + " INTEGER" + "," +
                COLUMN_CATEGORY_ID + " INTEGER" + "," +

                COLUMN_SUBMITTED_AT + " INTEGER" + "," +
                COLUMN_QUESTIONS_INFO + " TEXT" + "," +

                COLUMN_STATUS + " TEXT" + "," +
                COLUMN_RESPONSE  + " TEXT" +
                " )";

        /**
         * COLUMN_SUBMITTED_AT is an INTEGER, while the other time columns in this file are TEXT. It
         * sorts numerically and cannot be compared directly with those text timestamps.
         */
        String DROP_TABLE_FORM_RESPONSE = DROP_TABLE_PREFIX + TABLE_FORM_RESPONSE;


//    tbl_form_answer
    String CREATE_TABLE_FORM_ANSWER = CREATE_TABLE_PREFIX + TABLE_FORM_ANSWER + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_FORM_ID + " INTEGER" + "," +
                COLUMN_ANSWERS + " TEXT" + " )";

        /**
         * The create constant is spelled ANSWER and the drop constant ANWSER. Both target
         * TABLE_FORM_ANSWER.
         */
        String DROP_TABLE_FORM_ANWSER = DROP_TABLE_PREFIX + TABLE_FORM_ANSWER;


//    tbl_maps
    String CREATE_TABLE_MAPS = CREATE_TABLE_PREFIX + TABLE_MAPS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_HASH_ID + " TEXT" + "," +
                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_RANK + " INTEGER" + "," +

                COLUMN_MAP_NORMALIZATION + " INTEGER" + "," +
                COLUMN_IS_MULTI_STORY + " INTEGER" + "," +

                COLUMN_MAP_LOGO_URI + " TEXT" + "," +
                COLUMN_MAP_LOGO_EXT + " TEXT" + "," +
                COLUMN_MAP_LOGO_COLOR_LEFT + " TEXT" + "," +
                COLUMN_MAP_LOGO_COLOR_RIGHT + " TEXT" + "," +
                COLUMN_MAP_LOGO_COLOR_TOP + " TEXT" + "," +
                COLUMN_MAP_LOGO_COLOR_BOTTOM + " TEXT" + "," +
                COLUMN_MAP_LOGO_METADATA + " TEXT" + "," +

                COLUMN_MAP_LAYOUT_URI + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_EXT + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_COLOR_LEFT + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_COLOR_RIGHT + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_COLOR_TOP + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_COLOR_BOTTOM + " TEXT" + "," +
                COLUMN_MAP_LAYOUT_METADATA + " TEXT" +

                " )";

        /**
         * A map row holds two image groups, logo and layout. Each group has a URI, an extension,
         * four edge colour columns and a metadata column, all under COLUMN_MAP_ prefixed
         * constants. The catalog, category and product tables use the shared COLUMN_LOGO_
         * constants instead, and their metadata constant is spelled META_DATA rather than
         * METADATA. COLUMN_MAP_NORMALIZATION and COLUMN_IS_MULTI_STORY are INTEGER. SQLite has no
         * boolean type, so a flag is stored as a number, and an omitted value reads NULL rather
         * than 0. The map points table links here through COLUMN_MAP_ID with no constraint, so
         * dropping maps leaves those points in place.
         */
        String DROP_TABLE_MAPS = DROP_TABLE_PREFIX + TABLE_MAPS;


//    tbl_map_points
        String CREATE_TABLE_MAP_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_POINTS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_HASH_ID + " TEXT" + "," +
                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +

                COLUMN_MAP_ID + " INTEGER" + "," +

                COLUMN_MAP_X + " INTEGER" + "," +
                COLUMN_MAP_Y + " INTEGER" +
                " )";

        /**
         * COLUMN_MAP_X and COLUMN_MAP_Y are integers, so fractional positions are not kept as fractions.
         */
        String DROP_TABLE_MAP_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_POINTS;


//                tbl_map_facilities
        String CREATE_TABLE_MAP_FACILITIES = CREATE_TABLE_PREFIX + TABLE_MAP_FACILITIES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_PUBLISHED_AT + " TEXT" + "," +

                COLUMN_RANK + " INTEGER" + " )";

        /**
         * Facilities carry their own COLUMN_PUBLISHED_AT and COLUMN_RANK, separate from their points.
         */
        String DROP_TABLE_MAP_FACILITIES = DROP_TABLE_PREFIX + TABLE_MAP_FACILITIES;


//    tbl_map_facility_points
        String CREATE_TABLE_MAP_FACILITY_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_FACILITY_POINTS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +

                COLUMN_MAP_FACILITY_ID + " INTEGER" + "," +
                COLUMN_MAP_POINT_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_PUBLISHED_AT + " TEXT" + "," +

                COLUMN_RANK  + " INTEGER" + " )";

        /**
         * Each row joins a facility to a point through COLUMN_MAP_FACILITY_ID and
         * COLUMN_MAP_POINT_ID. No unique constraint covers the pair, so one facility can be placed
         * on the same point twice, and a point can serve several facilities. Neither id is checked
         * against the facilities or points tables. COLUMN_PUBLISHED_AT is TEXT and may be NULL. A
         * filter such as published_at IS NOT NULL works whatever the format, but comparing against
         * a text time is meaningful only if every writer uses one fixed-width format.
         */
        String DROP_TABLE_MAP_FACILITY_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_FACILITY_POINTS;


//    tbl_map_connectors
        String CREATE_TABLE_MAP_CONNECTORS = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTORS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +

                COLUMN_MAP_CONNECTOR_TYPE_ID + " INTEGER" + "," +

                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_PUBLISHED_AT + " TEXT" + "," +

                COLUMN_RANK + " INTEGER" +" )";

        /**
         * COLUMN_MAP_CONNECTOR_TYPE_ID links to the connector types table by id only.
         */
        String DROP_TABLE_MAP_CONNECTORS = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTORS;


//    tbl_map_connector_type
        String CREATE_TABLE_MAP_CONNECTOR_TYPES = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTOR_TYPES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_TITLE + " TEXT" + "," +
                COLUMN_SLUG + " TEXT" + "," +
                COLUMN_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * COLUMN_SLUG is not unique, so types are told apart reliably only by COLUMN_ID.
         */
        String DROP_TABLE_MAP_CONNECTOR_TYPES = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTOR_TYPES;


//    tbl_map_connector_points
        String CREATE_TABLE_MAP_CONNECTOR_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTOR_POINTS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +

                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +

                COLUMN_MAP_CONNECTOR_TYPE_ID + " INTEGER" + "," +
                COLUMN_MAP_CONNECTOR_ID + " INTEGER" + "," +
                COLUMN_MAP_POINT_ID + " INTEGER" + "," +

                COLUMN_IS_MAP_TO_CONNECTOR_TRACK + " INTEGER" + "," +
                COLUMN_IS_CONNECTOR_TO_MAP_TRACK + " INTEGER" + "," +

                COLUMN_RANK + " INTEGER" + " )";

        /**
         * Each row names a connector through COLUMN_MAP_CONNECTOR_ID and also carries
         * COLUMN_MAP_CONNECTOR_TYPE_ID, although the connector row has its own
         * COLUMN_MAP_CONNECTOR_TYPE_ID. Nothing keeps the two type ids equal, so a reader using
         * this row's value may disagree with one that joins to the connector.
         * COLUMN_IS_MAP_TO_CONNECTOR_TRACK and COLUMN_IS_CONNECTOR_TO_MAP_TRACK are separate
         * INTEGER columns, so both, one or neither can be set, and an omitted value reads NULL
         * rather than 0. COLUMN_MAP_POINT_ID links to the points table by id only.
         */
        String DROP_TABLE_MAP_CONNECTOR_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTOR_POINTS;


//    tbl_map_tracks
        String CREATE_TABLE_MAP_TRACKS = CREATE_TABLE_PREFIX +  TABLE_MAP_TRACKS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_UPDATED_AT + " TEXT" + "," +

                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +

                COLUMN_START_MAP_POINT_ID + " INTEGER" + "," +
                COLUMN_END_MAP_POINT_ID + " INTEGER" + "," +

                COLUMN_PUBLISHED_AT + " TEXT" + "," +

                COLUMN_IS_ONE_WAY + " INTEGER" + "," +
                COLUMN_RANK + " INTEGER" + " )";

        /**
         * A track joins two points through COLUMN_START_MAP_POINT_ID and COLUMN_END_MAP_POINT_ID,
         * plain integers with no check. A track may therefore start and end at the same point,
         * name a point with no row, or repeat a pair already stored. The two columns are ordered,
         * so a track from point 4 to point 9 and one from 9 to 4 are different rows. A query
         * looking for any track between two points has to test both column orders to find either.
         * COLUMN_IS_ONE_WAY is INTEGER and reads NULL when an insert omits it.
         */
        String DROP_TABLE_MAP_TRACKS = DROP_TABLE_PREFIX + TABLE_MAP_TRACKS;


// tbl_temp_message
    String CREATE_TABLE_TEMP_MESSAGES = CREATE_TABLE_PREFIX +  TABLE_TEMP_MESSAGES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                COLUMN_CATALOG_ID + " INTEGER NOT NULL" + "," +
                COLUMN_CREATED_AT + " TEXT" + "," +
                COLUMN_CREATOR_USER_ID + " INTEGER" + "," +
                COLUMN_CREATOR_USER_NAME + " TEXT" + "," +
                COLUMN_MESSAGE_THREAD_ID + " INTEGER" + "," +
                COLUMN_MESSAGE_STATUS + " TEXT" + "," +
                COLUMN_MESSAGE + " TEXT" + "," +
                COLUMN_MESSAGE_SENDING_STATE + " INTEGER" + "," +
                COLUMN_READ_BY_USER_AT + " TEXT" + "," +
                COLUMN_READ_BY_BUSINESS_AT + " TEXT" + "," +
                COLUMN_SOURCE_TYPE + " TEXT" +
                " )";
        /**
         * The temp message table lists the same columns in the same order as the message table,
         * both with COLUMN_CATALOG_ID NOT NULL. Rows can therefore be copied between them with
         * INSERT ... SELECT by position, and a cursor column layout taken from one fits the other.
         * The difference is COLUMN_ID: here it is AUTOINCREMENT, so temp ids only grow and are not
         * reused after deletes, while freed ids in the message table can be. Copying a temp row
         * with its id into the message table can collide with an existing message id. Leaving
         * COLUMN_ID out of the copy lets SQLite assign a fresh one.
         */
        String DROP_TABLE_TEMP_MESSAGES = DROP_TABLE_PREFIX + TABLE_TEMP_MESSAGES;


//    tbl_permission
        String CREATE_TABLE_PERMISSIONS = CREATE_TABLE_PREFIX + TABLE_PERMISSIONS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                COLUMN_CATALOG_ID + " INTEGER" + "," +
                COLUMN_NAME + " TEXT" + "," +
                COLUMN_SLUG + " TEXT" + "," +
                COLUMN_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * Only COLUMN_ID is unique, so a slug may appear more than once per catalog.
         */
        String DROP_TABLE_PERMISSIONS = DROP_TABLE_PREFIX + TABLE_PERMISSIONS;

}
