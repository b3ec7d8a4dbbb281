/*
 * Defines the fixed value sets that describe an analytics event: a theme number, the page it
 * happened on, the event name and its trigger. Each enum keeps the value that is actually sent in
 * a final field set by its constructor and returns it through getValue. The constant name and the
 * sent value can therefore differ, though in every shown constant the string is the lower-case
 * form of the name. AnalyticsModel combines one of each into a single event. Nested enums in an
 * interface are implicitly public and static, so they are reachable from any package.
 */
package com.telmelix.android.user.integration.analytics;

/**
 * Values sent with every analytics event (see AnalyticsUtils). Implementers use the enums without
 * the AnalyticsConstants prefix. EVENT values are the event names, so they keep to letters and
 * underscores and start with a letter.
 */
public interface AnalyticsConstants {

    /**
     * The only enum here whose value is a number; PLACEHOLDER maps to 0 and THEME_n to n.
     */
    enum THEME {
        PLACEHOLDER(0),
        THEME_1(1),
        THEME_2(2),
        THEME_3(3);

        private final int value;

        THEME(int value) {
            this.value = value;
        }

        /**
         * For example, THEME_2.getValue() returns 2.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Names the screen an event came from. A new page needs a unique string, because the sent
     * value, not the constant, is what identifies it.
     */
    enum PAGE {
        PLACEHOLDER("placeholder"),
        APP_SETTINGS("app_settings"),
        AUTH("auth"),
        CATALOG("catalog"),
        CATALOG_ABOUT("catalog_about"),
        CATALOG_ADDRESS_LIST("catalog_address_list"),
        CATALOG_ADDRESS_MAP("catalog_address_map"),
        CATALOG_PREVIEW("catalog_preview"),
        CATALOG_SEARCH("catalog_search"),
        CATALOG_SETTINGS("catalog_settings"),
        CATALOG_SHARE("catalog_share"),
        CATEGORY("category"),
        COMPARE_PRODUCT("compare_product"),
        ERROR_EXPIRE("error_expire"),
        ERROR_MIGRATION("error_migration"),
        ERROR_UNAUTHORIZED("error_unauthorized"),
        ERROR_UNAVAILABLE("error_unavailable"),
        ERROR_UNREACHABLE("error_unreachable"),
        ERROR_UPDATE("error_update"),
        FORM("form"),
        IMAGE_ZOOM("image_zoom"),
        MANAGE_CATALOGS("manage_catalogs"),
        NAVIGATION_MAP("navigation_map"),
        NAVIGATION_MAP_DETAILS("navigation_map_details"),
        NAVIGATION_MAP_LIST("navigation_map_list"),
        OUTBOX_LIST("outbox_list"),
        PERMISSION("permission"),
        PHONE_AUTH("phone_auth"),
        PRODUCT("product"),
        SCRIPT("script"),
        SEARCH_RESULT("search_result"),
        SEARCH_SUGGESTION("search_suggestion"),
        SPLASH("splash"),
        TELMELIX_ADD("telmelix_add"),
        TELMELIX_HOME("telmelix_home"),
        USER_ADDRESSES("user_addresses"),
        USER_PROFILE("user_profile"),
        VIDEO_DETAIL("video_detail"),
        VIDEO_LIST("video_list"),
        VIDEO_PLAYER("video_player"),
        WEB_VIEW("web_view");

        /**
         * Final and set once per constant, so the value sent for a page cannot change at run time.
         */
        private final String value;

        PAGE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Many screen events share their string with a PAGE constant; CATALOG is "catalog" in both.
     * Being separate enums, they still cannot be passed in each other's place. Other events, such
     * as CART_ADD or LOGOUT, name actions rather than screens.
     */
    enum EVENT {
        APP_HOME_THEME("app_home_theme"),
        APP_SETTINGS("app_settings"),
        AUTH("auth"),
        BROADCASTS("broadcasts"),
        CART_ADD("cart_add"),
        CART_ITEMS("cart_items"),
        CART_UPDATE("cart_update"),
        CATALOG("catalog"),
        CATALOG_ABOUT("catalog_about"),
        CATALOG_ADDRESS_LIST("catalog_address_list"),
        CATALOG_ADDRESS_MAP("catalog_address_map"),
        CATALOG_ADDRESS_SHARE("catalog_address_share"),
        CATALOG_DOWNLOAD("catalog_download"),
        CATALOG_PREVIEW("catalog_preview"),
        CATALOG_REMOVE("catalog_remove"),
        CATALOG_SEARCH("catalog_search"),
        CATALOG_SETTINGS("catalog_settings"),
        CATALOG_SHARE("catalog_share"),
        CATALOG_SOCIAL("catalog_social"),
        CATEGORY("category"),
        CATEGORY_DESCRIPTION("category_description"),
        CATEGORY_SEARCH("category_search"),
        CATEGORY_SHARE("category_share"),
        COMPARE_PRODUCT("compare_product"),
        CONTACT_EMAIL("contact_email"),
        CONTACT_MAP("contact_map"),
        CONTACT_PHONE("contact_phone"),
        DELETE_USER("delete_user"),
        ERROR_EXPIRE("error_expire"),
        ERROR_MIGRATION("error_migration"),
        ERROR_UNAUTHORIZED("error_unauthorized"),
        ERROR_UNAVAILABLE("error_unavailable"),
        ERROR_UNREACHABLE("error_unreachable"),
        ERROR_UPDATE("error_update"),
        FAVOURITE("favourite"),
        FORM("form"),
        IMAGE("image"),
        IMAGE_ZOOM("image_zoom"),
        LOGIN("login"),
        LOGIN_SKIP("login_skip"),
        LOGOUT("logout"),
        MANAGE_CATALOGS("manage_catalogs"),
        MESSAGE_LIST("message_list"),
        MESSAGE_NEW("message_new"),
        NAVIGATION_MAP("navigation_map"),
        NAVIGATION_MAPS_SELECT_POINTS("navigation_maps_select_points"),
        NAVIGATION_MAP_LIST("navigation_map_list"),
        ORDER_HISTORY("order_history"),
        OUTBOX_LIST("outbox_list"),
        PERMISSION_INFO("permission_info"),
        PERMISSION_MANAGE("permission_manage"),
        PRIVACY_POLICY("privacy_policy"),
        PRODUCT("product"),
        PRODUCT_FAVOURITE("product_favourite"),
        PRODUCT_IMAGES("product_images"),
        PRODUCT_SEARCH("product_search"),
        PRODUCT_SHARE("product_share"),
        PRODUCT_UNFAVOURITE("product_unfavourite"),
        RESOURCE("resource"),
        SCRIPT("script"),
        SEARCH_RESULT("search_result"),
        SEARCH_SUGGESTION("search_suggestion"),
        SPLASH("splash"),
        SUBMIT_FORM("submit_form"),
        TELMELIX_ADD("telmelix_add"),
        TELMELIX_HOME("telmelix_home"),
        TERMS_CONDITIONS("terms_conditions"),
        USER_ADDRESSES("user_addresses"),
        USER_PROFILE("user_profile"),
        VIDEO_DETAIL("video_detail"),
        VIDEO_DOWNLOAD("video_download"),
        VIDEO_LINK("video_link"),
        VIDEO_LIST("video_list"),
        VIDEO_PLAY("video_play");

        /**
         * Each value doubles as the event name, so renaming a constant is harmless but changing
         * its string starts a new event.
         */
        private final String value;

        EVENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Describes what set the event off: a UI element such as BANNER or MENU, or SYSTEM. Like the
     * others, each value is the constant name in lower case.
     */
    enum TRIGGER {
        ACTION_BACK_HOME("action_back_home"),
        AUTH("auth"),
        BANNER("banner"),
        BOTTOM_ACTION_BAR("bottom_action_bar"),
        BUTTON("button"),
        CTA("cta"),
        GRID("grid"),
        HEADER("header"),
        IMAGE("image"),
        LIST("list"),
        MENU("menu"),
        MINI_APP("mini_app"),
        MORE("more"),
        NAVIGATION_MAPS_ICON("navigation_maps_icon"),
        NAVIGATION_MAPS_ITEM_CLICK("navigation_maps_item_click"),
        NAVIGATION_MAPS_MENU_ICON("navigation_maps_menu_icon"),
        PRODUCT_MODE("product_mode"),
        REFERENCE_CATEGORIES("reference_categories"),
        REFERENCE_PRODUCTS("reference_products"),
        SEARCH_SUGGESTION("search_suggestion"),
        SYSTEM("system");

        private final String value;

        TRIGGER(String value) {
            this.value = value;
        }

        /**
         * Returns the stored string, e.g. "bottom_action_bar" for BOTTOM_ACTION_BAR.
         */
        public String getValue() {
            return value;
        }
    }
}
