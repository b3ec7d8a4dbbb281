/*
 * Apart from SourceType, the members are plain static values. CatalogUtils implements this
 * interface to use them unqualified. The status and source strings are compared with stored
 * settings and database values elsewhere, so editing one changes what matches.
 */
package com.telmelix.android.user.misc.config;

public interface AppConstants {
    /**
     * Interface-level sentinel, separate from SourceType.NONE; LIMIT_ALL below has the same value,
     * -1.
     */
    public static final int NONE = -1;

    enum SourceType {
        ENTERPRISE_APP("enterprise_app"),
        MINI_APP("mini_app"),
        NONE("");

        /**
         * Stored form of the constant, separate from the built-in name(): ENTERPRISE_APP.name is
         * "enterprise_app" while name() gives "ENTERPRISE_APP".
         */
        public String name;

        SourceType(String name) {
            this.name = name;
        }

        /**
         * Lookup by stored form ignores case, so "Mini_App" gives MINI_APP. A null or unmatched
         * name gives NONE because equalsIgnoreCase(null) is false, and an empty name matches
         * NONE's own empty string.
         */
        public static SourceType getByName(String name) {
            SourceType[] sourceTypes = values();
            if (sourceTypes == null || sourceTypes.length < 1) {
                return NONE;
            }

            for (SourceType sourceType: sourceTypes) {
                if (sourceType.name.equalsIgnoreCase(name)) {
                    return sourceType;
                }
            }

            return NONE;
        }
    }

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    public static final String API_CLIENT_SUCCESS = "api_client_success";
    public static final String API_CLIENT_FAILED = "api_client_failed";
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";

    /**
     * Nine Android permission strings; READ_CONTACTS is reused so both stay identical.
     */
    public static final String[] APP_PERMISSIONS = new String[] {
            "android.permission.RECEIVE_SMS",
            READ_CONTACTS,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };

    public static final int REQUEST_PERMISSIONS = 1;
    public static final int REQUEST_PERMISSION_ACTIVITY = 2;

    public static final String ACTION_NOTIFICATION_LISTENER = "com.telmelix.android.user.ACTION_NOTIFICATION_LISTENER";
    public static final int REQUEST_LOGIN = 54;

    public static final String NOTIFICATION_EXTRA_DATA = "notification_extra_data";
    public static final String NOTIFICATION_TAG = "notificationTag";
    public static final String NOTIFICATION_ID = "notificationId";

    /**
     * AppUtils.getSourceType returns these for MINI_APP and ENTERPRISE_APP, adding an _android
     * suffix the SourceType strings lack.
     */
    public static final String SOURCE_TYPE_ANDROID = "mini_app_android";
    public static final String SOURCE_TYPE_ENTERPRISE = "enterprise_app_android";

    public static final String SOURCE_TYPE_BUSINESS_APP_ANDROID = "business_app_android";
    public static final String SOURCE_TYPE_BUSINESS_APP_IOS = "business_app_ios";

    public static final String SOURCE_TYPE_TELMELIX_BUSINESS = "telmelix_business";

    public static final int ENV_NEXT_UPDATE_TIME_IN_DAYS = 30;

    //Catalog Status
    public static final String CATALOG_STATUS_UNKNOWN = "unknown";
    /**
     * CatalogUtils switches on these exact, case-sensitive values, and its status repair rewrites
     * any catalog_status outside these eight as unknown in the database.
     */
    public static final String CATALOG_STATUS_NEW = "new";
    public static final String CATALOG_STATUS_SHARED = "shared";
    public static final String CATALOG_STATUS_SYNCING = "syncing";
    public static final String CATALOG_STATUS_FAILED = "failed";
    public static final String CATALOG_STATUS_UPDATING = "updating";
    public static final String CATALOG_STATUS_READY = "ready";
    public static final String CATALOG_STATUS_SYNC_REQUEST = "sync_request";


    /**
     * Compared with the minutes since last_synced_at. A syncing catalog started 61 minutes ago is
     * marked failed; one at exactly 60 is not.
     */
    public static final long SYNC_TIMEOUT_MINUTES = 60;

    //Images Sizes
    public static final String IMAGE_SIZE_DEFAULT = "md";
    public static final String IMAGE_SIZE_ORIGINAL = "orig";
    public static final String IMAGE_SIZE_SMALL = "sm";
    /**
     * Same value as IMAGE_SIZE_DEFAULT, so the default size is medium.
     */
    public static final String IMAGE_SIZE_MEDIUM = "md";
    public static final String IMAGE_SIZE_LARGE = "lg";
    public static final String IMAGE_SIZE_MAP = IMAGE_SIZE_ORIGINAL;
    public static final String IMAGE_EXT_DEFAULT = "png";

    public static final int MAX_LIMIT_PRODUCT_QUERY = 50;
    public static final int LIMIT_ALL = -1;
    public static final int LIMIT_SUB_PRODUCTS = 5;


    /**
     * Equals RATIO_TOP_TO_BOTTOM, so the default ratio is top-to-bottom.
     */
    public static final int RATIO_DEFAULT = 1;
    public static final int RATIO_TOP_TO_BOTTOM = 1;
    public static final int RATIO_LEFT_TO_RIGHT = 2;

    //Country Code
    public static final String DEFAULT_COUNTRY_CODE_ISO2 = "IN"; //countryCodeIso2
    public static final String DEFAULT_COUNTRY_CODE_ISO_NUMERIC = "+91";//countryCodeIsoNumeric


    public static final String CLOUD_FILE_TRIGGER_FROM_PATCH = "trigger_from_patch";
    public static final String CLOUD_FILE_TRIGGER_FROM_SYNC = "trigger_from_sync";


    public static final int MAX_CLOUD_FILE_STATUS_FAILED_ALLOWED = 2;
    public static final int MAX_CLOUD_FILE_STATUS_PROCESSING_ALLOWED = 12;
    public static final int DELAY_CLOUD_FILE_STATUS = 10000;
    public static final int IMAGE_COLUMN_COUNT = 3;
    /**
     * One day in minutes, 24 * 60 = 1440; the long literal makes the product a long.
     */
    public static final long AUTO_SYNC_MINUTES = 24 * 60L;

    public static final int IMAGE_RATIO_ONE_TO_ONE = 1; //1 : 1
    public static final int IMAGE_RATIO_TWO_TO_ONE = 2; //2 : 1

    public static final long BANNER_AUTO_SCROLL_DELAY_MILISECOND = 4000L;
}
