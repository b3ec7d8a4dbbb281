package com.telmelix.android.user.storage.sqlite;

/**
 * Holds the schema as SQL text built from the names in DatabaseConstants, which this interface
 * extends so they can be used unqualified. All fields are implicitly public static final. Nothing
 * runs until a string is passed to execSQL or similar, so a missing comma or bad type shows up
 * only when that statement executes.
 */
interface DatabaseSQL extends DatabaseConstants {

    /**
     * There is no IF NOT EXISTS here, so running a CREATE on a database that already has the table
     * throws. Run it on a fresh database or after the matching DROP. The trailing space is needed
     * because the table name is appended directly.
     */
    String CREATE_TABLE_PREFIX = "CREATE TABLE ";
    /**
     * IF EXISTS makes the drop a no-op when the table is missing, so a drop-all sequence can run
     * on a partly built database. A drop removes every row in the table.
     */
    String DROP_TABLE_PREFIX = "DROP TABLE IF EXISTS ";

//    tbl_country
    String CREATE_TABLE_COUNTRIES = CREATE_TABLE_PREFIX + TABLE_COUNTRIES +
            " (" +
            _ID + " INTEGER PRIMARY KEY NOT NULL" + "," +
            C_TITLE + " TEXT" + "," +
            C_COUNTRY_CODES_ISO2 + " TEXT" + "," +
            C_COUNTRY_CODES_ISO3 + " TEXT" + "," +
            C_DIAL_CODE + " TEXT" +
            " )";

    /**
     * INTEGER PRIMARY KEY makes _ID an alias of the rowid. When an insert omits it, SQLite
     * normally assigns one more than the largest id present, so ids freed at the top by deletes
     * can be reused.
     */
    String DROP_TABLE_COUNTRIES = DROP_TABLE_PREFIX + TABLE_COUNTRIES;

//tbl_state
    String CREATE_TABLE_STATES = CREATE_TABLE_PREFIX + TABLE_STATES +
            " (" +
            _ID + " INTEGER PRIMARY KEY NOT NULL" + "," +
            C_COUNTRY_ID + " INTEGER NOT NULL" + "," +
            C_TITLE + " TEXT" +
            " )";

    /**
     * No table in this file declares REFERENCES. C_COUNTRY_ID must be non-null, but it may name a
     * country that has no row, and deleting a country leaves its states in place.
     */
    String DROP_TABLE_STATES = DROP_TABLE_PREFIX + TABLE_STATES;

//    tbl_currency
    String CREATE_TABLE_CURRENCY = CREATE_TABLE_PREFIX + TABLE_CURRENCY +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CURRENCY_ID + " INTEGER" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_CURRENCY_CODE_ISO + " TEXT" + "," +
            C_UNICODES_HEX + " TEXT" + "," +
            C_PUBLISHED_AT + " TEXT" + "," +
            C_PREFERRED_RANK + " TEXT" + "," +
            C_COUNTRY_CODES_ISO2 + " TEXT" +
            " )";

    /**
     * Only _ID is unique here. The same C_CURRENCY_ID may appear under several catalogs, or twice
     * under one.
     */
    String DROP_TABLE_CURRENCY = DROP_TABLE_PREFIX + TABLE_CURRENCY;


//    CATALOGS
    String CREATE_TABLE_CATALOGS = CREATE_TABLE_PREFIX + TABLE_CATALOGS +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +
            C_HASH_ID + " TEXT" + "," +
            C_UID + " TEXT" + "," +
            C_THEME + " TEXT" + "," +
            C__APP_HOME_THEME_ID + " INTEGER" + "," +
            C__THEME_CONFIGS_COMPUTED + " TEXT" + "," +
            C_PUBLISHED_AT + " TEXT" + "," +
            C_IS_ENTERPRISE + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_ITEM_DESCRIPTION + " TEXT" + "," +
            C_ROOT_CATEGORY_ID + " INTEGER" + "," +
            C_THEME_BG_COLOR + " TEXT" + "," +
            C_THEME_TEXT_COLOR + " TEXT" + "," +
            C_THEME_SCREEN_COLOR + " TEXT" + "," +
            C_CALLING_HOURS + " TEXT" + "," +
            C_PHONE + " TEXT" + "," +
            C_EMAIL + " TEXT" + "," +
            C_SOCIAL_FACEBOOK + " TEXT" + "," +
            C_SOCIAL_TWITTER + " TEXT" + "," +
            C_SOCIAL_GOOGLE_PLUS + " TEXT" + "," +
            C_SOCIAL_LINKEDIN + " TEXT" + "," +
            C_SOCIAL_YOUTUBE + " TEXT" + "," +
            C_SOCIAL_PINTEREST + " TEXT" + "," +
            C_SOCIAL_INSTAGRAM + " TEXT" + "," +
            C_SOCIAL_TUMBLR + " TEXT" + "," +
            C_SOCIAL_DIGG + " TEXT" + "," +
            C_MIGRATION_APP_ID + " TEXT" + "," +
            C__HEADINGS + " TEXT" + "," +

            C_LOGO_URI + " TEXT" + "," +
            C_LOGO_EXT + " TEXT" + "," +
            C_COLOR_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_LOGO_TOP + " TEXT" + "," +
            C_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            C_LOGO_METADATA + " TEXT" + "," +

            C_BANNER_URI + " TEXT" + "," +
            C_BANNER_EXT + " TEXT" + "," +
            C_COLOR_BANNER_LEFT + " TEXT" + "," +
            C_COLOR_BANNER_RIGHT + " TEXT" + "," +
            C_COLOR_BANNER_TOP + " TEXT" + "," +
            C_COLOR_BANNER_BOTTOM + " TEXT" + "," +
            C_BANNER_METADATA + " TEXT" + "," +

            C_SHARED_BY_USER_NAME + " TEXT" + "," +
            C_SHARED_BY_USER_MOBILE + " TEXT" + "," +
            C_SHARED_BY_USER_EMAIL + " TEXT" + "," +

            C_DEFAULT_LOGO_URI + " TEXT" + "," +
            C_DEFAULT_LOGO_EXT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +

            C_DEFAULT_LOGO_METADATA + " TEXT" + "," +

            C__LANGUAGE_CODE + " TEXT" + "," +
            C__COUNTRY_CODE + " TEXT" + "," +

            C_UPDATED_AT + " TEXT" + "," +
            C_LAST_SYNCED_AT + " TEXT" + "," +
            C_SYNC_STARTED_AT + " TEXT" + "," +

            C_CATALOG_STATUS + " TEXT" + "," +

            C_IS_CTA_PRODUCT_ENABLED + " INTEGER DEFAULT 0" + "," +
            C_IS_CTA_CATEGORY_ENABLED + " INTEGER DEFAULT 0" + "," +

            C__ENQUIRY_FORM_ID + " INTEGER" + "," +

            C__SECTIONS_ORDER + " TEXT" + "," +
            C__SECTIONS_HIDDEN + " TEXT" + "," +

            C__SPECIFICATION_CONFIGS + " TEXT" + "," +
            C__PACKAGE_CONFIGS + " TEXT" + "," +
            C__IMAGE_CONFIGS + " TEXT" + "," +
            C__MAP_CONFIGS + " TEXT" + "," +
            C__CTA + " TEXT" + "," +

            C__IS_SHOW_LOGIN_SCREEN + " INTEGER" + "," +
            C__IS_SHOW_LOGIN_SKIP + " INTEGER" + "," +
            C__IS_PRIVATE_PROJECT + " INTEGER" + "," +
            C__TEST_USERS + " TEXT" + "," +

            C__ORDER_BUSINESS_NOTE + " TEXT" + "," +
            C__BTN_DATA + " TEXT" +

            " )";

    /**
     * Each column fragment ends with "," except the last one before " )". A column added at the
     * end needs that comma moved. The two CTA flags read 0 when an insert omits them, while other
     * INTEGER flags such as C_IS_ENTERPRISE read NULL. C_CATALOG_ID must be non-null but is not
     * unique.
     */
    String DROP_TABLE_CATALOGS = DROP_TABLE_PREFIX + TABLE_CATALOGS;


//    tbl_category
    String CREATE_TABLE_CATEGORIES = CREATE_TABLE_PREFIX + TABLE_CATEGORIES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_PARENT_CATEGORY_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_ITEM_DESCRIPTION + " TEXT" + "," +
            C_HASH_ID + " TEXT" + "," +
            C_RANK + " INTEGER" + "," +
            C_PHONE+ " TEXT" + "," +

            C__ENQUIRY_FORM_ID + " INTEGER" + "," +

            C_THEME_BG_COLOR + " TEXT" + "," +
            C_THEME_TEXT_COLOR + " TEXT" + "," +
            C_THEME_SCREEN_COLOR + " TEXT" + "," +

            C__HEADINGS + " TEXT" + "," +
            C_VIDEO_LINK + " TEXT" + "," +

            C_LOGO_URI + " TEXT" + "," +
            C_LOGO_EXT + " TEXT" + "," +
            C_COLOR_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_LOGO_TOP + " TEXT" + "," +
            C_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            C_LOGO_METADATA + " TEXT" + "," +

            C_DEFAULT_LOGO_URI + " TEXT" + "," +
            C_DEFAULT_LOGO_EXT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +
            C_DEFAULT_LOGO_METADATA + " TEXT" + "," +

            C_HQ_IMAGE_SYNC + " TEXT" + "," +
            C__CTA + " TEXT" + "," +
            C_UPDATED_AT + " TEXT" +
            " )";

    /**
     * The category tree is held only by C_PARENT_CATEGORY_ID values. Nothing here stops a parent
     * id pointing to a missing row or a chain looping back on itself.
     */
    String DROP_TABLE_CATEGORIES = DROP_TABLE_PREFIX + TABLE_CATEGORIES;


//    tbl_category_product_pivot
    String CREATE_TABLE_CATEGORY_PRODUCT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_PRODUCT_PIVOTS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_CATEGORY_ID + " INTEGER" + "," +
            C_PRODUCT_ID + " INTEGER" + "," +

            " UNIQUE (" + C_PRODUCT_ID + " ," + C_CATEGORY_ID + " ) " + ")";

    /**
     * The last column fragment keeps its trailing comma because the table-level UNIQUE follows,
     * and SQLite requires table constraints after all columns, so new columns go before it.
     * Inserting an existing (product, category) pair fails unless the insert uses a conflict
     * algorithm such as IGNORE or REPLACE. NULLs count as distinct, so pairs with a null id are
     * never deduplicated. The implicit index leads with the product id, so lookups by product
     * alone can use it and lookups by category alone cannot.
     */
    String DROP_TABLE_CATEGORY_PRODUCT_PIVOTS = DROP_TABLE_PREFIX + TABLE_CATEGORY_PRODUCT_PIVOTS;


    //    tbl_category_support_info
    String CREATE_TABLE_CATEGORIES_RECENT_INFO = CREATE_TABLE_PREFIX + TABLE_CATEGORIES_RECENT_INFO + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_RECENT_VIEW + " TEXT" + "," +
            C_FAVOURITE + " TEXT" + "," +
            C_RECENT_SHARE + " TEXT" + "," +
            C_ENQUIRED_ITEMS + " TEXT" +

            " )";
    /**
     * Unlike most tables here, this one has no C_CATALOG_ID column. Its columns match the product
     * recent info table except that it lacks C_ORDER_ITEMS.
     */
    String DROP_TABLE_CATEGORIES_RECENT_INFO = DROP_TABLE_PREFIX + TABLE_CATEGORIES_RECENT_INFO;


//    tbl_product
    String CREATE_TABLE_PRODUCTS = CREATE_TABLE_PREFIX + TABLE_PRODUCTS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C__COMPARE_GROUP_ID + " INTEGER" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_TITLE + " TEXT" + "," +
            C_ITEM_DESCRIPTION + " TEXT" + "," +
            C_HASH_ID + " TEXT" + "," +
            C_RANK + " INTEGER" + "," +
            C_PHONE + " TEXT" + "," +
            C_THEME_BG_COLOR + " TEXT" + "," +
            C_THEME_TEXT_COLOR + " TEXT" + "," +
            C_THEME_SCREEN_COLOR + " TEXT" + "," +
            C_VIDEO_LINK + " TEXT" + "," +
            C__HEADINGS + " TEXT" + "," +

            C_LOGO_URI + " TEXT" + "," +
            C_LOGO_EXT + " TEXT" + "," +
            C_COLOR_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_LOGO_TOP + " TEXT" + "," +
            C_COLOR_LOGO_BOTTOM + " TEXT" + "," +
            C_LOGO_METADATA + " TEXT" + "," +

            C_DEFAULT_LOGO_URI + " TEXT" + "," +
            C_DEFAULT_LOGO_EXT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_LEFT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_RIGHT + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_TOP + " TEXT" + "," +
            C_COLOR_DEFAULT_LOGO_BOTTOM + " TEXT" + "," +
            C_DEFAULT_LOGO_METADATA + " TEXT" + "," +

            C_UPDATED_AT + " TEXT" + "," +
            C_CREATED_AT + " TEXT" + "," +
            C_FEATURED_RANK + " TEXT" + "," +

            C__MAP_POINT_ID + " INTEGER" + "," + //MAP

            C__PRODUCT_MODE + " TEXT" + "," + //PRODUCT_MODE
            C__ENQUIRY_FORM_ID + " INTEGER" + "," + //FORM


            C__CTA + " TEXT" + "," +

            C__SEARCH_KEYWORDS + " TEXT" + "," +
            C__DATA_SETS + " TEXT" +  //DATA SET

            " )";
    /**
     * C__COMPARE_GROUP_ID, C__MAP_POINT_ID and C__ENQUIRY_FORM_ID link to other tables by id only.
     * Cursors that read by position depend on this column order, while reads by column name do
     * not.
     */
    String DROP_TABLE_PRODUCTS = DROP_TABLE_PREFIX + TABLE_PRODUCTS;


//            tbl_product_support_info
    String CREATE_TABLE_PRODUCTS_RECENT_INFO = CREATE_TABLE_PREFIX + TABLE_PRODUCTS_RECENT_INFO + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_RECENT_VIEW + " TEXT" + "," +
            C_FAVOURITE + " TEXT" + "," +
            C_RECENT_SHARE + " TEXT" + "," +
            C_ORDER_ITEMS + " TEXT" + "," +
            C_ENQUIRED_ITEMS + " TEXT" +
            " )";



    /**
     * The extra C_ORDER_ITEMS column means the two recent-info layouts differ in width, so shared
     * reading code has to go by column name.
     */
    String DROP_TABLE_PRODUCTS_RECENT_INFO = DROP_TABLE_PREFIX + TABLE_PRODUCTS_RECENT_INFO;


//    tbl_category_banner
    String CREATE_TABLE_CATEGORY_BANNERS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_BANNERS +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_OWNER_ID + " INTEGER" + "," +
            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C_COLOR_LEFT + " TEXT" + "," +
            C_COLOR_RIGHT + " TEXT" + "," +
            C_COLOR_TOP + " TEXT" + "," +
            C_COLOR_BOTTOM + " TEXT" + "," +
            C_ORIGINAL_FILE_NAME + " TEXT" + "," +
            C_CHECKSUM_SHA_256 + " TEXT" + "," +
            C__METADATA + " TEXT" + "," +
            C__BYTE + " INTEGER" + "," +
            C_RANK + " INTEGER" + " )";

    /**
     * Category banners and product banners have the same columns in the same order. The owner kind
     * is implied only by which table a row sits in, since C_OWNER_ID carries no type.
     */
    String DROP_TABLE_CATEGORY_BANNERS = DROP_TABLE_PREFIX + TABLE_CATEGORY_BANNERS;


//    tbl_product_banner
    String CREATE_TABLE_PRODUCT_BANNERS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_BANNERS +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_OWNER_ID + " INTEGER" + "," +
            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C_COLOR_LEFT + " TEXT" + "," +
            C_COLOR_RIGHT + " TEXT" + "," +
            C_COLOR_TOP + " TEXT" + "," +
            C_COLOR_BOTTOM + " TEXT" + "," +
            C_ORIGINAL_FILE_NAME + " TEXT" + "," +
            C_CHECKSUM_SHA_256 + " TEXT" + "," +
            C__METADATA + " TEXT" + "," +
            C__BYTE + " INTEGER" + "," +
            C_RANK + " INTEGER" + " )";

    /**
     * C__BYTE is an SQLite INTEGER and can hold any signed 64-bit value.
     */
    String DROP_TABLE_PRODUCT_BANNERS = DROP_TABLE_PREFIX + TABLE_PRODUCT_BANNERS;


//    tbl_product_video_pivot
    String CREATE_TABLE_PRODUCT_VIDEO_PIVOTS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_VIDEO_PIVOTS + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            C_CATALOG_ID + " INTEGER" + "," +

            C_OWNER_ID + " INTEGER" + "," +
            C_VIDEO_ID + " INTEGER" + " )";

    /**
     * AUTOINCREMENT keeps ids strictly increasing and never reuses the id of a deleted row. SQLite
     * keeps the high mark in sqlite_sequence, which costs an extra write per insert, and inserts
     * fail once the id reaches 9223372036854775807. With no UNIQUE, the same (owner, video) pair
     * can be stored twice.
     */
    String DROP_TABLE_PRODUCT_VIDEO_PIVOTS = DROP_TABLE_PREFIX + TABLE_PRODUCT_VIDEO_PIVOTS;


//    tbl_category_video_pivot
    String CREATE_TABLE_CATEGORY_VIDEO_PIVOTS = CREATE_TABLE_PREFIX + TABLE_CATEGORY_VIDEO_PIVOTS + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            C_CATALOG_ID + " INTEGER" + "," +

            C_OWNER_ID + " INTEGER" + "," +
            C_VIDEO_ID + " INTEGER" + " )";

    /**
     * Same layout and id behaviour as the product video pivots, including acceptance of duplicate
     * pairs.
     */
    String DROP_TABLE_CATEGORY_VIDEO_PIVOTS = DROP_TABLE_PREFIX + TABLE_CATEGORY_VIDEO_PIVOTS;


//    tbl_product_image
    String CREATE_TABLE_PRODUCT_IMAGES = CREATE_TABLE_PREFIX + TABLE_PRODUCT_IMAGES +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_OWNER_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C_COLOR_LEFT + " TEXT" + "," +
            C_COLOR_RIGHT + " TEXT" + "," +
            C_COLOR_TOP + " TEXT" + "," +
            C_COLOR_BOTTOM + " TEXT" + "," +
            C_ORIGINAL_FILE_NAME + " TEXT" + "," +
            C_CHECKSUM_SHA_256 + " TEXT" + "," +
            C__METADATA + " TEXT" + "," +
            C__BYTE + " INTEGER" + "," +
            C_RANK + " INTEGER" + " )";

    /**
     * Same image columns as the banner tables, plus C_TITLE.
     */
    String DROP_TABLE_PRODUCT_IMAGES = DROP_TABLE_PREFIX + TABLE_PRODUCT_IMAGES;


//    tbl_asset_image
    String CREATE_TABLE_ASSET_IMAGES = CREATE_TABLE_PREFIX + TABLE_ASSET_IMAGES +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C__CATALOG_ASSET_IMAGE_TYPE_ID + " INTEGER" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C_COLOR_LEFT + " TEXT" + "," +
            C_COLOR_RIGHT + " TEXT" + "," +
            C_COLOR_TOP + " TEXT" + "," +
            C_COLOR_BOTTOM + " TEXT" + "," +
            C_RANK + " INTEGER" + "," +

            C__METADATA + " TEXT" + "," +
            C__IMG_ALT + " TEXT" + "," +
            C__DATA + " TEXT" + "," +
            C_SLUG + " TEXT" +

            " )";

    /**
     * C_SLUG is not unique, so several asset images may share a slug within one catalog.
     */
    String DROP_TABLE_ASSET_IMAGES = DROP_TABLE_PREFIX + TABLE_ASSET_IMAGES;


//    tbl_broadcast
    String CREATE_TABLE_BROADCASTS = CREATE_TABLE_PREFIX + TABLE_BROADCASTS +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_CREATED_AT + " TEXT" + "," +

            C_MESSAGE_BROADCAST_ID + " INTEGER" + "," +
            C_MESSAGE_THREAD_ID + " INTEGER" + "," +

            C_PRODUCT_ID + " INTEGER" + "," +
            C_CATALOG_ADDRESS_ID + " INTEGER" + "," +

            C_TITLE + " TEXT" + "," +
            C_MESSAGE + " TEXT" +
            " )";

    /**
     * C_PRODUCT_ID and C_CATALOG_ADDRESS_ID are plain nullable integers, so a broadcast can carry
     * neither, either or both.
     */
    String DROP_TABLE_BROADCASTS = DROP_TABLE_PREFIX + TABLE_BROADCASTS;


//    tbl_cloud_file
    String CREATE_TABLE_CLOUD_FILE = CREATE_TABLE_PREFIX + TABLE_CLOUD_FILES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER" + "," +

            C__STATUS + " TEXT" + "," +
            C_HASH_ID + " TEXT" + "," +

            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C__BYTE + " INTEGER" + "," +
            C__METADATA + " TEXT" + "," +
            C__TRIGGER_FROM + " TEXT" + " )";

    /**
     * The create constant is singular and the drop constant plural, but both target
     * TABLE_CLOUD_FILES. C_CATALOG_ID is nullable here.
     */
    String DROP_TABLE_CLOUD_FILES = DROP_TABLE_PREFIX + TABLE_CLOUD_FILES;


//    tbl_message_thread
    String CREATE_TABLE_MESSAGE_THREADS = CREATE_TABLE_PREFIX + TABLE_MESSAGE_THREADS + " (" +

            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_CREATED_AT + " TEXT" + "," +
            C_UPDATED_AT + " TEXT" + "," +

            C_MESSAGE_TYPE + " TEXT" + "," +
            C_MESSAGE_STATUS + " TEXT" + "," +

            C_CREATOR_USER_ID + " INTEGER" + "," +
            C_CREATOR_USER_NAME + " TEXT" + "," +

            C_PRODUCT_ID + " INTEGER" + "," +
            C_CATEGORY_ID + " INTEGER" + "," +

            C_ORDER_ID + " INTEGER" + "," + // Order
           C_CATALOG_ADDRESS_ID + " INTEGER" + "," + // Address

            C_REFERENCE_MESSAGE_THREAD_ID + " INTEGER" + "," +

            C_TITLE + " TEXT" + "," +
            C_ALTERNATE_NAME + " TEXT" + "," +
            C_ALTERNATE_EMAIL + " TEXT" + "," +

            C_SOURCE_TYPE + " TEXT" +
            " )";

    /**
     * C_REFERENCE_MESSAGE_THREAD_ID points to another row of this same table by id. Deleting that
     * row leaves the reference in place.
     */
    String DROP_TABLE_MESSAGE_THREADS = DROP_TABLE_PREFIX + TABLE_MESSAGE_THREADS;


//    tbl_message
    String CREATE_TABLE_MESSAGES = CREATE_TABLE_PREFIX + TABLE_MESSAGES +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_CREATED_AT + " TEXT" + "," +
            C_CREATOR_USER_ID + " INTEGER" + "," +
            C_CREATOR_USER_NAME + " TEXT" + "," +
            C_MESSAGE_THREAD_ID + " INTEGER" + "," +

            C_MESSAGE_STATUS + " TEXT" + "," +
            C_MESSAGE + " TEXT" + "," +
            C_MESSAGE_SENDING_STATE + " INTEGER" + "," +

            C_READ_BY_USER_AT + " TEXT" + "," +
            C_READ_BY_BUSINESS_AT + " TEXT" + "," +
            C_SOURCE_TYPE + " TEXT" +
            " )";

    /**
     * Timestamps here are TEXT, so ORDER BY compares them as strings. That matches time order only
     * when every value uses one fixed-width form, such as "2020-01-02 03:04:05".
     */
    String DROP_TABLE_MESSAGES = DROP_TABLE_PREFIX + TABLE_MESSAGES;


//    COMPARE_GROUPS
    String CREATE_TABLE_COMPARE_GROUPS = CREATE_TABLE_PREFIX + TABLE_COMPARE_GROUPS +
            " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" +
            " )";

    /**
     * C_CATALOG_ID is nullable here, unlike the product table that refers to these groups.
     */
    String DROP_TABLE_COMPARE_GROUPS = DROP_TABLE_PREFIX + TABLE_COMPARE_GROUPS;


//    tbl_specification
    String CREATE_TABLE_SPECIFICATIONS = CREATE_TABLE_PREFIX + TABLE_SPECIFICATIONS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CATALOG_ID + " INTEGER NOT NULL" + "," +
            C_PRODUCT_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_SPECIFICATION + " TEXT" + "," +
            C_RANK + " INTEGER" + " )";

    /**
     * C_RANK is an INTEGER, so ORDER BY on it is numeric.
     */
    String DROP_TABLE_SPECIFICATIONS = DROP_TABLE_PREFIX + TABLE_SPECIFICATIONS;


//    tbl_reference_product
    String CREATE_TABLE_REFERENCE_PRODUCTS = CREATE_TABLE_PREFIX + TABLE_REFERENCE_PRODUCTS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CATALOG_ID + " INTEGER NOT NULL" + "," +
            C__REFERENCE_GROUP_ID + " INTEGER" + "," +

            C_PRODUCT_ID + " INTEGER" + "," +
            C__REFERENCE_ID + " INTEGER" + "," +

            C_RANK + " INTEGER" + " )";

    /**
     * Reference products and reference categories have identical columns, both including
     * C_PRODUCT_ID.
     */
    String DROP_TABLE_REFERENCE_PRODUCTS = DROP_TABLE_PREFIX + TABLE_REFERENCE_PRODUCTS;


//    tbl_reference_category
    String CREATE_TABLE_REFERENCE_CATEGORIES = CREATE_TABLE_PREFIX + TABLE_REFERENCE_CATEGORIES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CATALOG_ID + " INTEGER NOT NULL" + "," +
            C__REFERENCE_GROUP_ID + " INTEGER" + "," +

            C_PRODUCT_ID + " INTEGER" + "," +
            C__REFERENCE_ID + " INTEGER" + "," +

            C_RANK + " INTEGER" + " )";

    /**
     * Same layout as the reference products table.
     */
    String DROP_TABLE_REFERENCE_CATEGORIES = DROP_TABLE_PREFIX + TABLE_REFERENCE_CATEGORIES;


//        tbl_reference_group
    String CREATE_TABLE_REFERENCE_GROUPS = CREATE_TABLE_PREFIX + TABLE_REFERENCE_GROUPS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CATALOG_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +

            C_RANK + " INTEGER" + " )";

    /**
     * Groups are linked from the reference tables through C__REFERENCE_GROUP_ID.
     */
    String DROP_TABLE_REFERENCE_GROUPS = DROP_TABLE_PREFIX + TABLE_REFERENCE_GROUPS;


//            tbl_package
    String CREATE_TABLE_PACKAGES = CREATE_TABLE_PREFIX + TABLE_PACKAGES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_PRODUCT_ID + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_PRICE + " REAL" + "," +
            C_HASH_ID + " TEXT" + "," +
            C_RANK + " INTEGER" + "," +

            C_DERIVED_MIN_QUANTITY + " INTEGER" + "," +
            C_DERIVED_MAX_QUANTITY + " INTEGER" +
            " )";

    /**
     * C_PRICE is REAL, which is binary floating point. Summing 0.1 and 0.2 in SQL gives
     * 0.30000000000000004, so equality checks on computed totals can miss. C_DERIVED_MIN_QUANTITY
     * and C_DERIVED_MAX_QUANTITY carry no CHECK, so nothing here keeps min at or below max.
     */
    String DROP_TABLE_PACKAGES = DROP_TABLE_PREFIX + TABLE_PACKAGES;


//    tbl_resource_type
    String CREATE_TABLE_RESOURCE_TYPES = CREATE_TABLE_PREFIX + TABLE_RESOURCE_TYPES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_TITLE + " TEXT" + "," +
            C_SLUG + " TEXT" + "," +
            C_ITEM_DESCRIPTION + " TEXT" + "," +
            C__ICON + " TEXT" +
            " )";

    /**
     * This table has no C_CATALOG_ID, so its rows are not divided per catalog here.
     */
    String DROP_TABLE_RESOURCE_TYPES = DROP_TABLE_PREFIX + TABLE_RESOURCE_TYPES;

    /**
     * C_WIDTH, C_HEIGHT and C__BYTE are integers, and C_VIDEO_STATE is stored as an integer code.
     */
    String CREATE_TABLE_VIDEOS = CREATE_TABLE_PREFIX + TABLE_VIDEOS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CREATED_AT + " TEXT" + "," +
            C_UPDATED_AT + " TEXT" + "," +
            C_PUBLISHED_AT + " TEXT" + "," +

            C_HASH_ID + " TEXT" + "," +
            C_CREATOR_USER_ID + " INTEGER" + "," +

            C_CATALOG_ID + " INTEGER" + "," +
            C_URI + " TEXT" + "," +
            C_EXT + " TEXT" + "," +
            C_ORIGINAL_FILE_NAME + " TEXT" + "," +

            C_CHECKSUM_SHA_256 + " TEXT" + "," +

            C_WIDTH + " INTEGER" + "," +
            C_HEIGHT + " INTEGER" + "," +
            C__BYTE + " INTEGER" + "," +

            C_RANK + " INTEGER" + "," +

            C_TITLE + " TEXT" + "," +
            C_ITEM_DESCRIPTION + " TEXT" + "," +
            C_VIDEO_STATE + " INTEGER" +
            " )";

    /**
     * Drops the videos table.
     */
    String DROP_TABLE_VIDEOS = DROP_TABLE_PREFIX + TABLE_VIDEOS;


//    tbl_resource
    String CREATE_TABLE_RESOURCES = CREATE_TABLE_PREFIX + TABLE_RESOURCES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +

            C_CATALOG_ID + " INTEGER" + "," +
            C_CREATED_AT + " TEXT" + "," +
            C_CREATOR_USER_ID + " INTEGER" + "," +
            C_PRODUCT_ID + " INTEGER" + "," +
            C_RESOURCE_TYPE_ID + " INTEGER" + "," +
            C__IS_AVAILABLE_FOR_USER + " INTEGER" + "," +
            C_HASH_ID + " TEXT" + "," +
            C__IS_URL_ACTION_EXTERNAL + " INTEGER" + "," +
            C_RANK + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C_URL + " TEXT" + "," +

            C_URL_SCHEME + " TEXT" + "," +
            C_URL_USER + " TEXT" + "," +
            C_URL_PASS + " TEXT" + "," +
            C_URL_HOST + " TEXT" + "," +
            C_URL_PORT + " TEXT" + "," +
            C_URL_PATH + " TEXT" + "," +
            C_URL_QUERY + " TEXT" + "," +
            C_URL_FRAGMENT + " TEXT" + "," +

            C__BTN_DATA + " TEXT" +
            " )";

    /**
     * The URL is stored both whole in C_URL and split into scheme, user, pass, host, port, path,
     * query and fragment. Nothing in the schema keeps the two forms in agreement, so writers must
     * set both. C_URL_PORT is TEXT, not a number.
     */
    String DROP_TABLE_RESOURCES = DROP_TABLE_PREFIX + TABLE_RESOURCES;


    //    tbl_script
    String CREATE_TABLE_SCRIPTS = CREATE_TABLE_PREFIX + TABLE_SCRIPTS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_PUBLISHED_AT + " TEXT" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_RANK + " INTEGER" + "," +
            C_TITLE + " TEXT" + "," +
            C__CODE + " TEXT" + "," +
            C__IS_AVAILABLE_FOR_USER + " INTEGER" +
            " )";

    /**
     * C__CODE holds the script body as TEXT.
     */
    String DROP_TABLE_SCRIPTS = DROP_TABLE_PREFIX + TABLE_SCRIPTS;


//    tbl_product_script_pivot
    String CREATE_TABLE_PRODUCT_SCRIPT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_PRODUCT_SCRIPT_PIVOTS + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            C_PRODUCT_ID + " INTEGER" + "," +

            C_CATALOG_ID + " INTEGER" + "," +
            C__SCRIPT_ID + " INTEGER" +
            " )";

    /**
     * Same pivot pattern as the video pivots: AUTOINCREMENT ids and duplicate (product, script)
     * pairs accepted.
     */
    String DROP_TABLE_PRODUCT_SCRIPT_PIVOTS = DROP_TABLE_PREFIX + TABLE_PRODUCT_SCRIPT_PIVOTS;

//  tbl_cart
    String CREATE_TABLE_CART = CREATE_TABLE_PREFIX + TABLE_CART + " (" +

            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_PACKAGE_ID + " INTEGER" + "," +
            C_PRODUCT_ID + " INTEGER" + "," +

            C_QUANTITY + " INTEGER" + "," +
            C_PRICE + " REAL" + "," +

            C_PACKAGE_TITLE + " TEXT" +  "," +
            C_NOTE + " TEXT" +  "," +
            C_PRODUCT_TITLE + " TEXT" + " )";

    /**
     * A cart row holds its own price, package title and product title next to the ids, so it stays
     * readable without a join. Its AUTOINCREMENT id is never reused after a row is deleted.
     */
    String DROP_TABLE_CART = DROP_TABLE_PREFIX + TABLE_CART;


//    tbl_order
    String CREATE_TABLE_ORDERS = CREATE_TABLE_PREFIX + TABLE_ORDERS + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_CREATED_AT + " TEXT" + "," +
            C_UPDATED_AT + " TEXT" + "," +
            C_TOTAL_ITEMS + " INTEGER" + "," +
            C_TOTAL_PRICE + " REAL" + "," +
            C_TOTAL_QUANTITY + " INTEGER" + "," +

            C_SHIPPING_ADDRESS_ID + " INTEGER" + "," +
            C_BILLING_ADDRESS_ID + " INTEGER" + "," +

            C_FULL_SHIPPING_ADDRESS + " TEXT" + "," +
            C_FULL_BILLING_ADDRESS + " TEXT" + "," +

            C__ORDER_BUSINESS_NOTE + " TEXT" + " )";
    /**
     * Totals are stored columns, not computed by SQLite. The full address texts sit beside the
     * address ids, so an order keeps its address text even if the address row changes or goes.
     */
    String DROP_TABLE_ORDERS = DROP_TABLE_PREFIX + TABLE_ORDERS;


//    tbl_order_item
    String CREATE_TABLE_ORDER_ITEMS = CREATE_TABLE_PREFIX + TABLE_ORDER_ITEMS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C_UPDATED_AT + " TEXT" + "," +
                C_ORDER_ID + " INTEGER" + "," +
                C_ORDER_STATUS + " TEXT" + "," +
                C_PACKAGE_ID + " INTEGER" + "," +
                C_PACKAGE_TITLE + " TEXT" + "," +
                C_PACKAGE_PRICE + " REAL" + "," +
                C_PRODUCT_ID + " INTEGER" + "," +
                C_PRODUCT_TITLE + " TEXT" + "," +
                C_QUANTITY + " INTEGER" + " )";
        /**
         * Order items keep the price as C_PACKAGE_PRICE rather than C_PRICE, unlike the cart
         * table.
         */
        String DROP_TABLE_ORDER_ITEMS = DROP_TABLE_PREFIX + TABLE_ORDER_ITEMS;


//    tbl_catalog_address
    String CREATE_TABLE_CATALOG_ADDRESSES = CREATE_TABLE_PREFIX + TABLE_CATALOG_ADDRESSES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER NOT NULL" + "," +

            C_TITLE + " TEXT" + "," +

            C_ADDRESS_LINE_ONE + " TEXT" + "," +
            C_ADDRESS_LINE_TWO + " TEXT" + "," +

            C_CITY + " TEXT" + "," +
            C_STATE_ID + " INTEGER" + "," +
            C_STATE_TITLE + " TEXT" + "," +
            C_COUNTRY_ID + " INTEGER" + "," +
            C_COUNTRY_TITLE + " TEXT" + "," +
            C_PINCODE + " TEXT" + "," +

            C_LATITUDE + " TEXT" + "," +
            C_LONGITUDE + " TEXT" + "," +

            C_EMAIL + " TEXT" + "," +
            C_PHONE_ONE + " TEXT" + "," +
            C_PHONE_TWO + " TEXT" + "," +
            C_CALLING_HOURS + " TEXT" + "," +

            C_RANK + " INTEGER" + " )";

    /**
     * C_LATITUDE and C_LONGITUDE are TEXT, so SQL comparisons on them are string comparisons, and
     * "10.5" sorts before "9.1".
     */
    String DROP_TABLE_CATALOG_ADDRESSES = DROP_TABLE_PREFIX + TABLE_CATALOG_ADDRESSES;


//    tbl_user_address
    String CREATE_TABLE_USER_ADDRESSES = CREATE_TABLE_PREFIX + TABLE_USER_ADDRESSES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_USER_ID + " INTEGER NOT NULL" + "," +

            C_FULL_NAME + " TEXT" + "," +
            C_PHONE_NUMBER + " TEXT" + "," +
            C_ALTERNATE_PHONE_NUMBER + " TEXT" + "," +

            C_TITLE + " TEXT" + "," +

            C_ADDRESS_LINE_ONE + " TEXT" + "," +
            C_ADDRESS_LINE_TWO + " TEXT" + "," +

            C_CITY + " TEXT" + "," +
            C_STATE_ID + " INTEGER" + "," +
            C_STATE_TITLE + " TEXT" + "," +
            C_COUNTRY_ID + " INTEGER" + "," +
            C_COUNTRY_TITLE + " TEXT" + "," +
            C_PINCODE + " TEXT" + "," +

            C_LATITUDE + " TEXT" + "," +
            C_LONGITUDE + " TEXT" + "," +

            C_LANDMARK+ " TEXT" + "," +
            C_RANK + " INTEGER" + " )";

    /**
     * Rows are keyed by C_USER_ID, which must be non-null. There is no catalog column, so one
     * address list serves every catalog.
     */
    String DROP_TABLE_USER_ADDRESSES = DROP_TABLE_PREFIX + TABLE_USER_ADDRESSES;


//    ORDER_ITEM_STATUSES
    String CREATE_TABLE_ORDER_ITEM_STATUSES = CREATE_TABLE_PREFIX + TABLE_ORDER_ITEM_STATUSES + " (" +
            _ID + " INTEGER PRIMARY KEY" + "," +
            C_CATALOG_ID + " INTEGER" + "," +
            C_CREATED_AT + " TEXT" + "," +
            C_ORDER_ID + " INTEGER" + "," +
            C_ORDER_STATUS + " TEXT" + "," +
            C_NOTE + " TEXT" + " )";

    /**
     * Several status rows may exist per order, told apart only by _ID and C_CREATED_AT.
     */
    String DROP_TABLE_ORDER_ITEM_STATUSES = DROP_TABLE_PREFIX + TABLE_ORDER_ITEM_STATUSES;


//        tbl_form
        String CREATE_TABLE_FORMS = CREATE_TABLE_PREFIX + TABLE_FORMS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C_RANK + " INTEGER" + "," +

                C__VERSION_ID + " INTEGER" + "," +
                C__ARCHIVE_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_ITEM_DESCRIPTION + " TEXT" + "," +
                C__THANK_YOU_TITLE + " TEXT" + "," +
                C__THANK_YOU_MESSAGE + " TEXT" + "," +
                C__IS_TITLE_VISIBLE + " INTEGER" + "," +
                C__FOOTER_TITLE + " TEXT" + "," +
                C__FOOTER_DESC + " TEXT" + "," +

                C__IS_AVAILABLE_FOR_USER + " INTEGER" + "," +
                C__IS_AUTH_REQUIRED + " INTEGER" + "," +

                C__BUTTON_SUBMIT + " TEXT" +

                " )";

        /**
         * C__VERSION_ID and C__ARCHIVE_ID are plain integers with no constraint linking them to
         * anything.
         */
        String DROP_TABLE_FORMS = DROP_TABLE_PREFIX + TABLE_FORMS;


//    tbl_form_product_pivot
        String CREATE_TABLE_FORM_PRODUCT_PIVOTS = CREATE_TABLE_PREFIX + TABLE_FORM_PRODUCT_PIVOTS +
                " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                C_PRODUCT_ID + " INTEGER" + "," +

                C_CATALOG_ID + " INTEGER" + "," +
                C__FORM_ID + " INTEGER" +
                " )";

        /**
         * Same pivot pattern as the script pivots, so duplicate (product, form) pairs are
         * accepted.
         */
        String DROP_TABLE_FORM_PRODUCT_PIVOTS = DROP_TABLE_PREFIX + TABLE_FORM_PRODUCT_PIVOTS;


//        tbl_form_pages
        String CREATE_TABLE_FORM_PAGES = CREATE_TABLE_PREFIX + TABLE_FORM_PAGES + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C__FORM_ID + " INTEGER" + "," +

                C__VERSION_ID + " INTEGER" + "," +
                C__ARCHIVE_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * Pages belong to a form by C__FORM_ID and carry the same version and archive columns as
         * forms.
         */
        String DROP_TABLE_FORM_PAGES = DROP_TABLE_PREFIX + TABLE_FORM_PAGES;


//    tbl_form_questions
    String CREATE_TABLE_FORM_QUESTIONS = CREATE_TABLE_PREFIX + TABLE_FORM_QUESTIONS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C__FORM_ID + " INTEGER" + "," +
                C__FORM_PAGE_ID + " INTEGER" + "," +

                C__VERSION_ID + " INTEGER" + "," +
                C__ARCHIVE_ID + " INTEGER" + "," +

                C__FORM_QUESTION_TYPE_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_ITEM_DESCRIPTION + " TEXT" + "," +
                C__IS_REQUIRED + " INTEGER" + "," +

                C__CONFIG + " TEXT" + " )";

        /**
         * C__CONFIG is free TEXT, and its shape is not checked by the schema.
         */
        String DROP_TABLE_FORM_QUESTIONS = DROP_TABLE_PREFIX + TABLE_FORM_QUESTIONS;


//    tbl_form_question_type
        String CREATE_TABLE_FORM_QUESTION_TYPES = CREATE_TABLE_PREFIX + TABLE_FORM_QUESTION_TYPES + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_SLUG + " TEXT" + " )";

        /**
         * C_SLUG is not unique here.
         */
        String DROP_TABLE_FORM_QUESTION_TYPES = DROP_TABLE_PREFIX + TABLE_FORM_QUESTION_TYPES;


//    tbl_form_response
        String CREATE_TABLE_FORM_RESPONSE = CREATE_TABLE_PREFIX + TABLE_FORM_RESPONSE + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C__FORM_ID + " INTEGER" + "," +
                C_TITLE + " TEXT" + "," +

                C_PRODUCT_ID + " INTEGER" + "," +
                C_CATEGORY_ID + " INTEGER" + "," +

                C__SUBMITTED_AT + " INTEGER" + "," +
                C__QUESTIONS_INFO + " TEXT" + "," +

                C__STATUS + " TEXT" + "," +
                C__RESPONSE  + " TEXT" +
                " )";

        /**
         * C__SUBMITTED_AT is an INTEGER, while the other time columns in this file are TEXT. It
         * sorts numerically and cannot be compared directly with those text timestamps.
         */
        String DROP_TABLE_FORM_RESPONSE = DROP_TABLE_PREFIX + TABLE_FORM_RESPONSE;


//    tbl_form_answer
    String CREATE_TABLE_FORM_ANSWER = CREATE_TABLE_PREFIX + TABLE_FORM_ANWSER + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C__FORM_ID + " INTEGER" + "," +
                C__ANSWERS + " TEXT" + " )";

        /**
         * The create constant is spelled ANSWER and the drop constant ANWSER. Both target
         * TABLE_FORM_ANWSER.
         */
        String DROP_TABLE_FORM_ANWSER = DROP_TABLE_PREFIX + TABLE_FORM_ANWSER;


//    tbl_maps
    String CREATE_TABLE_MAPS = CREATE_TABLE_PREFIX + TABLE_MAPS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_HASH_ID + " TEXT" + "," +
                C_CREATOR_USER_ID + " INTEGER" + "," +
                C_CATALOG_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_RANK + " INTEGER" + "," +

                C__MAP_NORMALIZATION + " INTEGER" + "," +
                C__IS_MULTI_STORY + " INTEGER" + "," +

                C__MAP_LOGO_URI + " TEXT" + "," +
                C__MAP_LOGO_EXT + " TEXT" + "," +
                C__MAP_LOGO_COLOR_LEFT + " TEXT" + "," +
                C__MAP_LOGO_COLOR_RIGHT + " TEXT" + "," +
                C__MAP_LOGO_COLOR_TOP + " TEXT" + "," +
                C__MAP_LOGO_COLOR_BOTTOM + " TEXT" + "," +
                C__MAP_LOGO_METADATA + " TEXT" + "," +

                C__MAP_LAYOUT_URI + " TEXT" + "," +
                C__MAP_LAYOUT_EXT + " TEXT" + "," +
                C__MAP_LAYOUT_COLOR_LEFT + " TEXT" + "," +
                C__MAP_LAYOUT_COLOR_RIGHT + " TEXT" + "," +
                C__MAP_LAYOUT_COLOR_TOP + " TEXT" + "," +
                C__MAP_LAYOUT_COLOR_BOTTOM + " TEXT" + "," +
                C__MAP_LAYOUT_METADATA + " TEXT" +

                " )";

        /**
         * The logo and layout image fields follow the same uri, ext, four colours and metadata
         * pattern as the catalog logo columns.
         */
        String DROP_TABLE_MAPS = DROP_TABLE_PREFIX + TABLE_MAPS;


//    tbl_map_points
        String CREATE_TABLE_MAP_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_POINTS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +

                C_CATALOG_ID + " INTEGER" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_HASH_ID + " TEXT" + "," +
                C_CREATOR_USER_ID + " INTEGER" + "," +

                C__MAP_ID + " INTEGER" + "," +

                C__MAP_X + " INTEGER" + "," +
                C__MAP_Y + " INTEGER" +
                " )";

        /**
         * C__MAP_X and C__MAP_Y are integers, so fractional positions are not kept as fractions.
         */
        String DROP_TABLE_MAP_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_POINTS;


//                tbl_map_facilities
        String CREATE_TABLE_MAP_FACILITIES = CREATE_TABLE_PREFIX + TABLE_MAP_FACILITIES + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_CREATOR_USER_ID + " INTEGER" + "," +
                C_CATALOG_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_PUBLISHED_AT + " TEXT" + "," +

                C_RANK + " INTEGER" + " )";

        /**
         * Facilities carry their own C_PUBLISHED_AT and C_RANK, separate from their points.
         */
        String DROP_TABLE_MAP_FACILITIES = DROP_TABLE_PREFIX + TABLE_MAP_FACILITIES;


//    tbl_map_facility_points
        String CREATE_TABLE_MAP_FACILITY_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_FACILITY_POINTS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_CREATOR_USER_ID + " INTEGER" + "," +

                C__MAP_FACILITY_ID + " INTEGER" + "," +
                C__MAP_POINT_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_PUBLISHED_AT + " TEXT" + "," +

                C_RANK  + " INTEGER" + " )";

        /**
         * Each row joins one facility to one map point. Nothing makes that pair unique.
         */
        String DROP_TABLE_MAP_FACILITY_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_FACILITY_POINTS;


//    tbl_map_connectors
        String CREATE_TABLE_MAP_CONNECTORS = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTORS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_CREATOR_USER_ID + " INTEGER" + "," +
                C_CATALOG_ID + " INTEGER" + "," +

                C__MAP_CONNECTOR_TYPE_ID + " INTEGER" + "," +

                C_TITLE + " TEXT" + "," +
                C_PUBLISHED_AT + " TEXT" + "," +

                C_RANK + " INTEGER" +" )";

        /**
         * C__MAP_CONNECTOR_TYPE_ID links to the connector types table by id only.
         */
        String DROP_TABLE_MAP_CONNECTORS = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTORS;


//    tbl_map_connector_type
        String CREATE_TABLE_MAP_CONNECTOR_TYPES = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTOR_TYPES + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C_TITLE + " TEXT" + "," +
                C_SLUG + " TEXT" + "," +
                C_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * C_SLUG is not unique, so types are told apart reliably only by _ID.
         */
        String DROP_TABLE_MAP_CONNECTOR_TYPES = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTOR_TYPES;


//    tbl_map_connector_points
        String CREATE_TABLE_MAP_CONNECTOR_POINTS = CREATE_TABLE_PREFIX + TABLE_MAP_CONNECTOR_POINTS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +

                C_CATALOG_ID + " INTEGER" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_CREATOR_USER_ID + " INTEGER" + "," +

                C__MAP_CONNECTOR_TYPE_ID + " INTEGER" + "," +
                C__MAP_CONNECTOR_ID + " INTEGER" + "," +
                C__MAP_POINT_ID + " INTEGER" + "," +

                C__IS_MAP_TO_CONNECTOR_TRACK + " INTEGER" + "," +
                C__IS_CONNECTOR_TO_MAP_TRACK + " INTEGER" + "," +

                C_RANK + " INTEGER" + " )";

        /**
         * The two track flags are separate integers, so each direction between map and connector
         * is set on its own.
         */
        String DROP_TABLE_MAP_CONNECTOR_POINTS = DROP_TABLE_PREFIX + TABLE_MAP_CONNECTOR_POINTS;


//    tbl_map_tracks
        String CREATE_TABLE_MAP_TRACKS = CREATE_TABLE_PREFIX +  TABLE_MAP_TRACKS + " (" +
                _ID + " INTEGER PRIMARY KEY" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_UPDATED_AT + " TEXT" + "," +

                C_CREATOR_USER_ID + " INTEGER" + "," +
                C_CATALOG_ID + " INTEGER" + "," +

                C__START_MAP_POINT_ID + " INTEGER" + "," +
                C__END_MAP_POINT_ID + " INTEGER" + "," +

                C_PUBLISHED_AT + " TEXT" + "," +

                C__IS_ONE_WAY + " INTEGER" + "," +
                C_RANK + " INTEGER" + " )";

        /**
         * Start and end point ids are nullable, and nothing here stops a track having the same
         * point at both ends.
         */
        String DROP_TABLE_MAP_TRACKS = DROP_TABLE_PREFIX + TABLE_MAP_TRACKS;


// tbl_temp_message
    String CREATE_TABLE_TEMP_MESSAGES = CREATE_TABLE_PREFIX +  TABLE_TEMP_MESSAGES + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                C_CATALOG_ID + " INTEGER NOT NULL" + "," +
                C_CREATED_AT + " TEXT" + "," +
                C_CREATOR_USER_ID + " INTEGER" + "," +
                C_CREATOR_USER_NAME + " TEXT" + "," +
                C_MESSAGE_THREAD_ID + " INTEGER" + "," +
                C_MESSAGE_STATUS + " TEXT" + "," +
                C_MESSAGE + " TEXT" + "," +
                C_MESSAGE_SENDING_STATE + " INTEGER" + "," +
                C_READ_BY_USER_AT + " TEXT" + "," +
                C_READ_BY_BUSINESS_AT + " TEXT" + "," +
                C_SOURCE_TYPE + " TEXT" +
                " )";
        /**
         * Same columns as the messages table, but with an AUTOINCREMENT id. Ids here come from a
         * separate sequence and may equal ids already in the messages table.
         */
        String DROP_TABLE_TEMP_MESSAGES = DROP_TABLE_PREFIX + TABLE_TEMP_MESSAGES;


//    tbl_permission
        String CREATE_TABLE_PERMISSIONS = CREATE_TABLE_PREFIX + TABLE_PERMISSIONS + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + "," +
                C_CATALOG_ID + " INTEGER" + "," +
                C__NAME + " TEXT" + "," +
                C_SLUG + " TEXT" + "," +
                C_ITEM_DESCRIPTION + " TEXT" + " )";

        /**
         * Only _ID is unique, so a slug may appear more than once per catalog.
         */
        String DROP_TABLE_PERMISSIONS = DROP_TABLE_PREFIX + TABLE_PERMISSIONS;

}
