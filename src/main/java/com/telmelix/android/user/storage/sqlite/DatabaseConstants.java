/*
 * Defines SQLite table and column names, plus two flag values, as constant Strings and ints in one
 * interface. Common columns such as id and the timestamps come first. Each table name is followed
 * by the columns first declared for it, and a closing block holds column names with no table
 * constant beside them. Every value is a compile-time constant, so javac copies it into each class
 * that reads it, and a change here reaches only the classes recompiled against this interface.
 */
package com.telmelix.android.user.storage.sqlite;

/**
 * Interface fields are implicitly public, static and final, so a class reads them by qualified
 * name or by implementing the interface, and no instance is ever made. Each string is the exact
 * identifier that SQL sees. Renaming one changes the schema for any statement built from it, and a
 * database file already created under the old name keeps the old column until it is migrated.
 */
public interface DatabaseConstants {

    /**
     * SQLite has no separate boolean storage class, so a true or false flag held in an integer
     * column is written and compared as 0 or 1. A filter of = VALUE_TRUE matches only rows holding
     * exactly 1, not rows holding another non-zero number.
     */
    int VALUE_FALSE = 0;
    int VALUE_TRUE = 1;

    /*
     * COMMON FIELDS
     * ----------------------------------------------------------------------------------------- */

    String COLUMN_ID = "id";
    String COLUMN_USER_ID = "user_id";
    String COLUMN_CREATED_AT = "created_at";
    String COLUMN_UPDATED_AT = "updated_at";
    /**
     * The stored identifier keeps its leading underscore, so raw SQL must say _name and not name.
     * Going through the constant avoids that mismatch, and COLUMN_CODE below has the same shape
     * with _code.
     */
    String COLUMN_NAME = "_name";
    String COLUMN_RANK = "rank";
    String COLUMN_OWNER_ID = "owner_id";
    String COLUMN_CODE = "_code";
    /**
     * last_synced_at is a separate column from sync_started_at, declared near the end, so a query
     * must name the one it means.
     */
    String COLUMN_LAST_SYNCED_AT = "last_synced_at";

    /*
     * TABLE NAMES AND FIELDS
     * ----------------------------------------------------------------------------------------- */

    /*
     * CURRENCY TABLE
     * -------------------------------------------------- */
    String TABLE_CURRENCY = "currency";

    String COLUMN_UNICODES_HEX = "unicodes_hex";
    String COLUMN_CURRENCY_CODE_ISO = "currency_code_iso";

    /*
     * COUNTRIES TABLE
     * -------------------------------------------------- */
    String TABLE_COUNTRIES = "countries";

    String COLUMN_DIAL_CODE = "dial_code";
    String COLUMN_COUNTRY_CODES_ISO2 = "country_codes_iso2";
    String COLUMN_COUNTRY_CODES_ISO3 = "country_codes_iso3";
    /**
     * A column name here is a plain string with no tie to any table, so currency_id may appear in
     * several CREATE TABLE statements. Nothing in this interface declares a key or a foreign key.
     */
    String COLUMN_CURRENCY_ID = "currency_id";

    /*
     * STATES TABLE
     * -------------------------------------------------- */
    String TABLE_STATES = "states";

    String COLUMN_COUNTRY_ID = "country_id";

    /*
     * MESSAGES TABLE
     * -------------------------------------------------- */
    String TABLE_MESSAGES = "messages";

    String COLUMN_MESSAGE_THREAD_ID = "message_thread_id";
    String COLUMN_PRODUCT_ID = "product_id";
    String COLUMN_MESSAGE_TYPE = "message_type";
    String COLUMN_MESSAGE = "message";
    String COLUMN_MESSAGE_STATUS = "message_status";
    String COLUMN_MESSAGE_SENDING_STATE = "message_sending_state";
    String COLUMN_READ_BY_USER_AT = "read_by_user_at";
    String COLUMN_READ_BY_BUSINESS_AT = "read_by_business_at";
    String COLUMN_MESSAGE_BROADCAST_ID = "message_broadcast_id";

    /*
     * MESSAGE THREADS TABLE
     * -------------------------------------------------- */
    String TABLE_MESSAGE_THREADS = "message_threads";

    String COLUMN_CATALOG_ADDRESS_ID = "catalog_address_id";
    String COLUMN_PUBLISHED_AT = "published_at";

    /*
     * BROADCASTS TABLE
     * -------------------------------------------------- */
    String TABLE_BROADCASTS = "broadcasts";

    String COLUMN_REFERENCE_MESSAGE_THREAD_ID = "reference_message_thread_id";
    /**
     * Flag-like names are spelled with two prefixes: is_enterprise here, but _is_one_way,
     * _is_private_project and others elsewhere. A text search for one spelling misses the other.
     * This interface does not bind any flag column to VALUE_FALSE and VALUE_TRUE.
     */
    String COLUMN_IS_ENTERPRISE = "is_enterprise";
    /**
     * _icon keeps a leading underscore that the constant name drops, like _name and _code.
     */
    String COLUMN_ICON = "_icon";

    /*
     * TEMP MESSAGES TABLE
     * -------------------------------------------------- */
    String TABLE_TEMP_MESSAGES = "temp_messages";

    /*
     * USER ADDRESSES TABLE
     * -------------------------------------------------- */
    String TABLE_USER_ADDRESSES = "user_addresses";

    /**
     * The address columns include two phone columns, phone_1 and phone_2. These are distinct from
     * phone and phone_number, which sit in the closing block.
     */
    String COLUMN_FULL_NAME = "full_name";
    String COLUMN_PHONE_1 = "phone_1";
    String COLUMN_PHONE_2 = "phone_2";
    String COLUMN_EMAIL = "email";
    String COLUMN_ADDRESS_LINE_1 = "address_line_1";
    String COLUMN_ADDRESS_LINE_2 = "address_line_2";
    String COLUMN_LANDMARK = "landmark";
    String COLUMN_PIN_CODE = "pin_code";
    String COLUMN_CITY = "city";
    String COLUMN_STATE_ID = "state_id";
    String COLUMN_SOURCE_TYPE = "source_type";

    /*
     * THEME COLUMNS
     * -------------------------------------------------- */
    String COLUMN_NOTE = "note";
    /**
     * Banner, logo and default logo each get a uri, ext and metadata column, so three strings
     * describe one image. The value is spelled metadata, one word and with no underscore, although
     * the constant names split it as META_DATA.
     */
    String COLUMN_BANNER_URI = "banner_uri";
    String COLUMN_BANNER_EXT = "banner_ext";
    String COLUMN_BANNER_META_DATA = "banner_metadata";
    String COLUMN_LOGO_URI = "logo_uri";
    String COLUMN_LOGO_EXT = "logo_ext";
    String COLUMN_LOGO_META_DATA = "logo_metadata";
    String COLUMN_DEFAULT_LOGO_URI = "default_logo_uri";
    String COLUMN_DEFAULT_LOGO_EXT = "default_logo_ext";
    String COLUMN_DEFAULT_LOGO_META_DATA = "default_logo_metadata";
    String COLUMN_THEME_BG_COLOR = "theme_bg_color";
    String COLUMN_THEME_SCREEN_COLOR = "theme_screen_color";
    String COLUMN_THEME_TEXT_COLOR = "theme_text_color";

    /**
     * The colour columns come in sets of four in left, top, right, bottom order. There is one set
     * with no prefix, then sets for banner, logo and default logo, 16 columns in all. A new image
     * kind laid out the same way needs four more.
     */
    String COLUMN_COLOR_LEFT = "color_left";
    String COLUMN_COLOR_TOP = "color_top";
    String COLUMN_COLOR_RIGHT = "color_right";
    String COLUMN_COLOR_BOTTOM = "color_bottom";
    String COLUMN_COLOR_BANNER_LEFT = "color_banner_left";
    String COLUMN_COLOR_BANNER_TOP = "color_banner_top";
    String COLUMN_COLOR_BANNER_RIGHT = "color_banner_right";
    String COLUMN_COLOR_BANNER_BOTTOM = "color_banner_bottom";
    String COLUMN_COLOR_LOGO_LEFT = "color_logo_left";
    String COLUMN_COLOR_LOGO_TOP = "color_logo_top";
    String COLUMN_COLOR_LOGO_RIGHT = "color_logo_right";
    String COLUMN_COLOR_LOGO_BOTTOM = "color_logo_bottom";
    String COLUMN_COLOR_DEFAULT_LOGO_LEFT = "color_default_logo_left";
    String COLUMN_COLOR_DEFAULT_LOGO_TOP = "color_default_logo_top";
    String COLUMN_COLOR_DEFAULT_LOGO_RIGHT = "color_default_logo_right";
    String COLUMN_COLOR_DEFAULT_LOGO_BOTTOM = "color_default_logo_bottom";
    
    /*
     * MAPS TABLE
     * -------------------------------------------------- */
    String TABLE_MAPS = "_maps";

    /**
     * Map layout and map logo repeat the theme pattern of uri, ext and metadata plus four colours,
     * 7 columns each. That makes 14 columns before _map_normalization.
     */
    String COLUMN_MAP_LAYOUT_URI = "_map_layout_uri";
    String COLUMN_MAP_LAYOUT_EXT = "_map_layout_ext";
    String COLUMN_MAP_LAYOUT_METADATA = "_map_layout_metadata";
    String COLUMN_MAP_LAYOUT_COLOR_LEFT = "_map_layout_color_left";
    String COLUMN_MAP_LAYOUT_COLOR_TOP = "_map_layout_color_top";
    String COLUMN_MAP_LAYOUT_COLOR_RIGHT = "_map_layout_color_right";
    String COLUMN_MAP_LAYOUT_COLOR_BOTTOM = "_map_layout_color_bottom";
    String COLUMN_MAP_LOGO_URI = "_map_logo_uri";
    String COLUMN_MAP_LOGO_EXT = "_map_logo_ext";
    String COLUMN_MAP_LOGO_METADATA = "_map_logo_metadata";
    String COLUMN_MAP_LOGO_COLOR_LEFT = "_map_logo_color_left";
    String COLUMN_MAP_LOGO_COLOR_TOP = "_map_logo_color_top";
    String COLUMN_MAP_LOGO_COLOR_RIGHT = "_map_logo_color_right";
    String COLUMN_MAP_LOGO_COLOR_BOTTOM = "_map_logo_color_bottom";
    String COLUMN_MAP_NORMALIZATION = "_map_normalization";

    /*
     * MAP POINTS TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_POINTS = "_map_points";

    String COLUMN_MAP_ID = "_map_id";
    String COLUMN_MAP_X = "_map_x";
    String COLUMN_MAP_Y = "_map_y";

    /*
     * MAP FACILITIES TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_FACILITIES = "_map_facilities";

    /**
     * The start and end columns have separate names, so a row holds two point ids side by side,
     * not one.
     */
    String COLUMN_START_MAP_POINT_ID = "_start_map_point_id";
    String COLUMN_END_MAP_POINT_ID = "_end_map_point_id";

    /*
     * MAP FACILITY POINTS TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_FACILITY_POINTS = "_map_facility_points";

    String COLUMN_MAP_FACILITY_ID = "_map_facility_id";
    String COLUMN_MAP_POINT_ID = "_map_point_id";

    /*
     * MAP CONNECTOR TYPES TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_CONNECTOR_TYPES = "_map_connector_types";

    /**
     * _is_one_way is the only column in this connector types section.
     */
    String COLUMN_IS_ONE_WAY = "_is_one_way";

    /*
     * MAP CONNECTOR POINTS TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_CONNECTOR_POINTS = "_map_connector_points";

    String COLUMN_MAP_CONNECTOR_ID = "_map_connector_id";

    /*
     * MAP TRACKS TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_TRACKS = "_map_tracks";

    /**
     * The two track flags below are separate columns, and their names mirror each other: connector
     * to map, and map to connector.
     */
    String COLUMN_MAP_CONNECTOR_TYPE_ID = "_map_connector_type_id";
    String COLUMN_IS_CONNECTOR_TO_MAP_TRACK = "_is_connector_to_map_track";
    String COLUMN_IS_MAP_TO_CONNECTOR_TRACK = "_is_map_to_connector_track";

    /*
     * MAP CONNECTORS TABLE
     * -------------------------------------------------- */
    String TABLE_MAP_CONNECTORS = "_map_connectors";

    String COLUMN_TRIGGER_FROM = "_trigger_from";
    String COLUMN_IS_URL_ACTION_EXTERNAL = "_is_url_action_external";
    /**
     * _status is a different identifier from message_status and catalog_status. COLUMN_STATUS is
     * not a shared alias for either of them.
     */
    String COLUMN_STATUS = "_status";

    /*
     * CATALOGS TABLE
     * -------------------------------------------------- */
    String TABLE_CATALOGS = "catalogs";

    String COLUMN_CATALOG_STATUS = "catalog_status";
    String COLUMN_THEME = "theme";
    /**
     * Nine social columns follow, one per service, each a column of its own. Adding a service
     * means adding a column and changing the schema.
     */
    String COLUMN_SOCIAL_FACEBOOK = "social_facebook";
    String COLUMN_SOCIAL_TWITTER = "social_twitter";
    String COLUMN_SOCIAL_LINKEDIN = "social_linkedin";
    String COLUMN_SOCIAL_GOOGLE_PLUS = "social_google_plus";
    String COLUMN_SOCIAL_YOUTUBE = "social_youtube";
    String COLUMN_SOCIAL_INSTAGRAM = "social_instagram";
    String COLUMN_SOCIAL_PINTEREST = "social_pinterest";
    String COLUMN_SOCIAL_TUMBLR = "social_tumblr";
    String COLUMN_SOCIAL_DIGG = "social_digg";
    /**
     * _is_private_project and _is_multi_story use the underscore spelling of the flag prefix,
     * unlike is_enterprise.
     */
    String COLUMN_IS_PRIVATE_PROJECT = "_is_private_project";
    String COLUMN_IS_MULTI_STORY = "_is_multi_story";

    /*
     * CATALOG ADDRESSES TABLE
     * -------------------------------------------------- */
    String TABLE_CATALOG_ADDRESSES = "catalog_addresses";

    /*
     * ASSET IMAGES TABLE
     * -------------------------------------------------- */
    String TABLE_ASSET_IMAGES = "asset_images";

    /*
     * CATEGORIES TABLE
     * -------------------------------------------------- */
    String TABLE_CATEGORIES = "categories";

    String COLUMN_LATITUDE = "latitude";
    String COLUMN_LONGITUDE = "longitude";
    String COLUMN_SLUG = "slug";
    String COLUMN_PARENT_CATEGORY_ID = "parent_category_id";
    String COLUMN_ROOT_CATEGORY_ID = "root_category_id";
    String COLUMN_MAP_HEADING = "map_heading";
    String COLUMN_RESOURCE_TYPE_ID = "resource_type_id";
    String COLUMN_IS_AVAILABLE_FOR_USER = "_is_available_for_user";
    String COLUMN_RECENT_VIEW = "recent_view";
    String COLUMN_RECENT_SHARE = "recent_share";
    String COLUMN_IS_CTA_CATEGORY_ENABLED = "is_cta_category_enabled";
    String COLUMN_CATEGORY_HEADING = "category_heading";
    String COLUMN_DESCRIPTION_HEADING = "description_heading";
    String COLUMN_SPECIFICATION_HEADING = "specification_heading";
    /**
     * featured_rank and preferred_rank are two more columns beside the common rank column, making
     * three distinct rank names.
     */
    String COLUMN_FEATURED_RANK = "featured_rank";
    String COLUMN_PREFERRED_RANK = "preferred_rank";
    /**
     * _order_business_note keeps the leading underscore, unlike the neighbouring category columns.
     */
    String COLUMN_ORDER_BUSINESS_NOTE = "_order_business_note";

    /*
     * CATEGORIES RECENT INFO TABLE
     * -------------------------------------------------- */
    String TABLE_CATEGORIES_RECENT_INFO = "categories_recent_info";

    /*
     * CATEGORY BANNERS TABLE
     * -------------------------------------------------- */
    String TABLE_CATEGORY_BANNERS = "category_banners";

    /*
     * CATEGORY PRODUCT PIVOTS TABLE
     * -------------------------------------------------- */
    String TABLE_CATEGORY_PRODUCT_PIVOTS = "category_product_pivots";

    String COLUMN_CATEGORY_ID = "category_id";

    /*
     * CATEGORY VIDEO PIVOTS TABLE
     * -------------------------------------------------- */
    String TABLE_CATEGORY_VIDEO_PIVOTS = "category_video_pivots";

    String COLUMN_VIDEO_ID = "video_id";

    /*
     * PACKAGES TABLE
     * -------------------------------------------------- */
    String TABLE_PACKAGES = "packages";

    String COLUMN_PACKAGE_HEADING = "package_heading";
    String COLUMN_PACKAGE_TITLE = "package_title";
    String COLUMN_PACKAGE_PRICE = "package_price";
    /**
     * _package_configs is one of several columns ending in configs, alongside
     * _specification_configs, _image_configs and _map_configs. Each is its own identifier.
     */
    String COLUMN_PACKAGE_CONFIGS = "_package_configs";

    /*
     * PRODUCTS TABLE
     * -------------------------------------------------- */
    String TABLE_PRODUCTS = "products";

    String COLUMN_CREATOR_USER_ID = "creator_user_id";
    String COLUMN_CREATOR_USER_NAME = "creator_user_name";
    String COLUMN_PRODUCT_HEADING = "product_heading";
    String COLUMN_SPECIFICATION = "specification";
    /**
     * The stored name uses the spelling favourite, so raw SQL written as favorite would name a
     * different, absent column.
     */
    String COLUMN_FAVOURITE = "favourite";
    String COLUMN_HQ_IMAGE_SYNC = "hq_image_sync";
    String COLUMN_PRODUCT_MODE = "_product_mode";

    /*
     * PRODUCTS RECENT INFO TABLE
     * -------------------------------------------------- */
    String TABLE_PRODUCTS_RECENT_INFO = "products_recent_info";

    /*
     * ORDERS TABLE
     * -------------------------------------------------- */
    String TABLE_ORDERS = "orders";

    /**
     * order_id is also the value of COLUMN_ORDER_ITEM_ID below, so both constants name one column
     * string.
     */
    String COLUMN_ORDER_ID = "order_id";
    String COLUMN_TOTAL_QUANTITY = "total_quantity";
    String COLUMN_TOTAL_PRICE = "total_price";
    String COLUMN_BILLING_ADDRESS_ID = "billing_address_id";
    String COLUMN_SHIPPING_ADDRESS_ID = "shipping_address_id";
    String COLUMN_FULL_BILLING_ADDRESS = "full_billing_address";
    String COLUMN_FULL_SHIPPING_ADDRESS = "full_shipping_address";
    String COLUMN_ENQUIRED_ITEMS = "enquired_items";
    /**
     * order_items is the same string as TABLE_ORDER_ITEMS. As a column and as a table it is one
     * identifier, and SQL tells the two apart only by where it appears in a statement.
     */
    String COLUMN_ORDER_ITEMS = "order_items";

    /*
     * ORDER ITEMS TABLE
     * -------------------------------------------------- */
    String TABLE_ORDER_ITEMS = "order_items";

    /**
     * Holds order_id, the same string as COLUMN_ORDER_ID. Changing either constant alone would
     * turn what is now one column name into two.
     */
    String COLUMN_ORDER_ITEM_ID = "order_id";
    String COLUMN_ITEM_DESCRIPTION = "item_description";
    String COLUMN_ITEM_PRICE = "item_price";
    String COLUMN_QUANTITY = "quantity";

    /*
     * CART TABLE
     * -------------------------------------------------- */
    String TABLE_CART = "cart";

    String COLUMN_TOTAL_ITEMS = "total_items";
    /**
     * The min and max quantity columns are a pair, with the same derived_ prefix and the same
     * spelling.
     */
    String COLUMN_DERIVED_MIN_QUANTITY = "derived_min_quantity";
    String COLUMN_DERIVED_MAX_QUANTITY = "derived_max_quantity";
    String COLUMN_PRICE = "price";

    /*
     * ORDER ITEM STATUSES TABLE
     * -------------------------------------------------- */
    String TABLE_ORDER_ITEM_STATUSES = "order_item_statuses";

    String COLUMN_ORDER_STATUS_ID = "order_status_id";
    String COLUMN_ORDER_STATUS = "order_status";

    /*
     * PERMISSIONS TABLE
     * -------------------------------------------------- */
    String TABLE_PERMISSIONS = "permissions";

    /*
     * PRODUCT BANNERS TABLE
     * -------------------------------------------------- */
    String TABLE_PRODUCT_BANNERS = "product_banners";

    /*
     * PRODUCT IMAGES TABLE
     * -------------------------------------------------- */
    String TABLE_PRODUCT_IMAGES = "product_images";

    /*
     * PRODUCT VIDEO PIVOTS TABLE
     * -------------------------------------------------- */
    String TABLE_PRODUCT_VIDEO_PIVOTS = "product_video_pivots";

    /*
     * SPECIFICATIONS TABLE
     * -------------------------------------------------- */
    String TABLE_SPECIFICATIONS = "specifications";

    /**
     * _specification_configs keeps the underscore, unlike the specification column declared for
     * products.
     */
    String COLUMN_SPECIFICATION_CONFIGS = "_specification_configs";

    /*
     * VIDEOS TABLE
     * -------------------------------------------------- */
    String TABLE_VIDEOS = "videos";

    String COLUMN_VIDEO_HEADING = "video_heading";
    String COLUMN_VIDEO_LINK = "video_link";
    String COLUMN_VIDEO_STATE = "video_state";

    /*
     * RESOURCE TABLES
     * ----------------------------------------------------------------------------------------- */
    String TABLE_RESOURCES = "resources";

    String COLUMN_RESOURCE_HEADING = "resource_heading";
    /**
     * The stored name _btn_data does not spell out the constant's name. When tracing where this
     * column is used, search by the constant, not by the SQL text.
     */
    String COLUMN_RESOURCE_BUTTON_DATA = "_btn_data";

    /*
     * RESOURCE TYPES TABLE
     * -------------------------------------------------- */
    String TABLE_RESOURCE_TYPES = "resource_types";

    /*
     * CLOUD FILE TABLES
     * ----------------------------------------------------------------------------------------- */
    String TABLE_CLOUD_FILE = "_cloud_file";

    /**
     * uid, uri and url are three separate columns, each differing from the next by one letter, so
     * a typo in raw SQL can name a real but wrong column.
     */
    String COLUMN_UID = "uid";
    String COLUMN_URI = "uri";
    String COLUMN_URL = "url";
    String COLUMN_EXT = "ext";
    /**
     * _metadata carries a leading underscore, while the theme columns banner_metadata and
     * logo_metadata do not.
     */
    String COLUMN_META_DATA = "_metadata";
    String COLUMN_MIGRATION_APP_ID = "migration_app_id";
    String COLUMN_ORIGINAL_FILE_NAME = "original_file_name";
    String COLUMN_IMG_ALT = "_img_alt";
    String COLUMN_BYTE = "_byte";
    String COLUMN_TITLE = "title";
    /**
     * The name fixes SHA-256 as the algorithm, which yields a 32-byte digest. Whether that digest
     * is stored as text or bytes is not set here.
     */
    String COLUMN_CHECKSUM_SHA256 = "checksum_sha256";
    String COLUMN_HEIGHT = "height";
    String COLUMN_WIDTH = "width";

    /*
     * TOOL TABLE
     * ----------------------------------------------------------------------------------------- */
    String TABLE_FORMS = "_forms";
    /**
     * Every tool table name starts with an underscore. _form_answer and _form_response are
     * singular while _forms is plural, so each must be copied exactly.
     */
    String TABLE_FORM_ANSWER = "_form_answer";
    String TABLE_FORM_PAGES = "_form_pages";
    String TABLE_FORM_PRODUCT_PIVOTS = "_form_product_pivots";
    String TABLE_FORM_QUESTION_TYPES = "_form_question_types";
    String TABLE_FORM_QUESTIONS = "_form_questions";
    String TABLE_FORM_RESPONSE = "_form_response";

    /**
     * _product_script_pivots puts product first, while _form_product_pivots puts form first. The
     * word order differs between the two pivot names.
     */
    String TABLE_SCRIPTS = "_scripts";
    String TABLE_PRODUCT_SCRIPT_PIVOTS = "_product_script_pivots";

    String TABLE_COMPARE_GROUPS = "_compare_groups";

    /*
     * Forms table
     * -------------------------------------------------- */
    String COLUMN_FOOTER_TITLE = "_footer_title";
    String COLUMN_FOOTER_DESC = "_footer_desc";
    String COLUMN_THANK_YOU_TITLE = "_thank_you_title";
    String COLUMN_THANK_YOU_MESSAGE = "_thank_you_message";
    String COLUMN_IS_TITLE_VISIBLE = "_is_title_visible";

    /*
     * Form Answer Table
     * -------------------------------------------------- */
    String COLUMN_RESPONSE = "_response";
    /**
     * _submitted_at has the underscore prefix, unlike created_at and updated_at among the common
     * columns.
     */
    String COLUMN_SUBMITTED_AT = "_submitted_at";

    /*
     * Form Response Table
     * -------------------------------------------------- */
    String COLUMN_QUESTIONS_INFO = "_questions_info";

    /*
     * Form Questions Table
     * -------------------------------------------------- */
    String COLUMN_HEADINGS = "_headings";

    /*
     * Scripts Table
     * -------------------------------------------------- */
    String COLUMN_ANSWERS = "_answers";
    String COLUMN_BUTTON_SUBMIT = "_button_submit";
    String COLUMN_IS_SHOW_LOGIN_SCREEN = "_is_show_login_screen";

    String COLUMN_CTA = "_cta";
    /**
     * _data is a distinct identifier from _data_sets and _btn_data, even though all three share
     * the word data.
     */
    String COLUMN_DATA = "_data";

    /*
     * Compare Groups Table
     * -------------------------------------------------- */
    String COLUMN_DATA_SETS = "_data_sets";

    /*
     * OTHER TABLES
     * ----------------------------------------------------------------------------------------- */
    String TABLE_REFERENCE_CATEGORIES = "reference_categories";
    String TABLE_REFERENCE_PRODUCTS = "reference_products";
    String TABLE_REFERENCE_GROUPS = "reference_groups";

    /**
     * _reference_id and _reference_group_id keep the underscore prefix, unlike the reference table
     * names above them.
     */
    String COLUMN_REFERENCE_ID = "_reference_id";
    String COLUMN_REFERENCE_GROUP_ID = "_reference_group_id";
    String COLUMN_ARCHIVE_ID = "_archive_id";

    /*
     * COLUMN NAMES ONLY
     * ----------------------------------------------------------------------------------------- */
    String COLUMN_STATE_TITLE = "state_title";
    /**
     * Names in this block have no table constant beside them.
     */
    String COLUMN_COUNTRY_TITLE = "country_title";
    String COLUMN_ALTERNATE_PHONE_NUMBER = "alternate_phone_number";
    String COLUMN_ALTERNATE_NAME = "alternate_name";
    String COLUMN_ALTERNATE_EMAIL = "alternate_email";
    String COLUMN_IS_CTA_PRODUCT_ENABLED = "is_cta_product_enabled";
    /**
     * phone, phone_number, phone_1 and phone_2 are four separate identifiers, so code must pick
     * the one the table actually defines.
     */
    String COLUMN_PHONE = "phone";
    String COLUMN_PHONE_NUMBER = "phone_number";
    String COLUMN_CALLING_HOURS = "calling_hours";
    String COLUMN_HASH_ID = "hash_id";
    /**
     * catalog_id is distinct from catalog_address_id, declared in the message threads section.
     */
    String COLUMN_CATALOG_ID = "catalog_id";
    String COLUMN_PACKAGE_ID = "package_id";
    String COLUMN_PRODUCT_TITLE = "product_title";
    String COLUMN_CATALOG_ASSET_IMAGE_TYPE_ID = "_catalog_asset_image_type_id";
    String COLUMN_FORM_PAGE_ID = "_form_page_id";
    String COLUMN_FORM_QUESTION_TYPE_ID = "_form_question_type_id";
    String COLUMN_IS_REQUIRED = "_is_required";
    String COLUMN_SCRIPT_ID = "_script_id";
    String COLUMN_FORM_ID = "_form_id";
    String COLUMN_IS_AUTH_REQUIRED = "_is_auth_required";
    /**
     * _version_id keeps the underscore prefix shared by most columns in this block.
     */
    String COLUMN_VERSION_ID = "_version_id";
    String COLUMN_ENQUIRY_FORM_ID = "_enquiry_form_id";
    String COLUMN_COMPARE_GROUP_ID = "_compare_group_id";
    String COLUMN_APP_HOME_THEME_ID = "_app_home_theme_id";
    String COLUMN_CONFIG = "_config";
    String COLUMN_COUNTRY_CODE = "_country_code";
    String COLUMN_LANGUAGE_CODE = "_language_code";
    String COLUMN_IMAGE_CONFIGS = "_image_configs";
    String COLUMN_MAP_CONFIGS = "_map_configs";
    String COLUMN_THEME_CONFIGS_COMPUTED = "_theme_configs_computed";
    /**
     * _is_show_login_skip and _is_show_login_screen in the scripts section are two separate flag
     * names that differ only in their last word.
     */
    String COLUMN_IS_SHOW_LOGIN_SKIP = "_is_show_login_skip";
    String COLUMN_SEARCH_KEYWORDS = "_search_keywords";
    String COLUMN_SEARCH_QUERY = "_search_query";
    String COLUMN_SEARCH_SOURCE = "_search_source";
    String COLUMN_SECTIONS_HIDDEN = "_sections_hidden";
    String COLUMN_SECTIONS_ORDER = "_sections_order";
    String COLUMN_SHARED_BY_USER_EMAIL = "shared_by_user_email";
    String COLUMN_SHARED_BY_USER_MOBILE = "shared_by_user_mobile";
    String COLUMN_SHARED_BY_USER_NAME = "shared_by_user_name";
    /**
     * sync_started_at and last_synced_at are two columns. Reading one where the other is meant
     * gives a different instant.
     */
    String COLUMN_SYNC_STARTED_AT = "sync_started_at";
    String COLUMN_TEST_USERS = "_test_users";
    String COLUMN_VIEW_ALL_HEADING = "_view_all_heading";
    /**
     * Eight columns from scheme to fragment follow the component order of a URI: scheme, user info
     * split into user and pass, host, port, path, query and fragment. Rebuilding a URL from them
     * means joining the parts in that order with each component's own delimiter.
     */
    String COLUMN_URL_SCHEME = "url_scheme";
    String COLUMN_URL_USER = "url_user";
    String COLUMN_URL_PASS = "url_pass";
    String COLUMN_URL_HOST = "url_host";
    /**
     * url_port is only a name here. The column's type, and whether it may hold no value, are not
     * fixed by this constant.
     */
    String COLUMN_URL_PORT = "url_port";
    String COLUMN_URL_PATH = "url_path";
    String COLUMN_URL_QUERY = "url_query";
    String COLUMN_URL_FRAGMENT = "url_fragment";
}
