/*
 * Holds the API endpoint paths, a full environment URL, web page paths and the "what" codes used
 * when blocks are posted to worker threads.
 */
package com.telmelix.android.user.api.client;

public class APIConstant {
	/**
	 * The only entry with scheme and host; the URI_ entries are bare paths.
	 */
	public static final String PROD_APP_ENVIRONMENT = "https://api.appvendor.example/api/v2/user/environment";
	public static final String URI_APP_ENTERPRISE = "/api/v2/user/enterprise";
	public static final String URI_APP_SESSION = "/api/v2/user/session";
	public static final String URI_REGISTER_DEVICE = "/api/v2/user/register";
	public static final String URI_AUTH_LOGIN = "/api/v2/user/auth/login";
	public static final String URI_AUTH_LOGOUT = "/api/v2/user/auth/logout";
	public static final String URI_ENABLED_COUNTRIES = "/api/v2/user/countries";
	public static final String URI_USER = "/api/v2/user/user";
	public static final String URI_USER_ADDRESS = "/api/v2/user/user/address";
	public static final String URI_CATALOGS_SEARCH = "/api/v2/user/catalogs/search";
	public static final String URI_CATALOGS_FEATURED = "/api/v2/user/catalogs/featured";
	public static final String URI_CATALOGS = "/api/v2/user/catalogs";
	public static final String URI_CATALOG_USERS = "/api/v2/user/catalog/users";
	public static final String URI_CATALOG_USER = "/api/v2/user/catalog/user";
	public static final String URI_CATALOG_PATCH = "/api/v2/user/catalog/patch";
	public static final String URI_CATALOG_SYNC = "/api/v2/user/catalog/sync";
	public static final String URI_CATALOG_STATUS = "/api/v2/user/catalog/status";
	public static final String URI_BROADCASTS = "/api/v2/user/broadcasts";
	public static final String URI_MESSAGE_CREATE = "/api/v2/user/message";
	public static final String URI_MESSAGE_REPLY = "/api/v2/user/message/reply";
	public static final String URI_MESSAGES = "/api/v2/user/messages";
	public static final String URI_ORDER = "/api/v2/user/order";
	public static final String URI_ORDERS = "/api/v2/user/orders";
	public static final String URI_ORDER_PACKAGES = "/api/v2/user/order/packages";
	public static final String URI_FORM_RESPONSE = "/api/v2/user/form/response";

	/**
	 * Common prefix of every URI_ path above; being private, it is not visible outside this class.
	 */
	private static final String API_PREFIX_BASE = "/api/v2/user";

	/**
	 * These web paths sit outside the /api/v2/user prefix used by the API paths.
	 */
	public static final String PROD_WEB_DELETE_USER = "/privacy/user/delete";
	public static final String PROD_WEB_PRIVACY_CONTENT = "/privacy-content";
	public static final String PROD_WEB_USER_TERMS_CONTENT = "/user-terms-content";

	/**
	 * APIThread tags every request block it posts with THREAD_WHAT_API, so passing this code to
	 * quitAllDownloadingBlock targets those blocks on all worker threads.
	 */
	public static final int THREAD_WHAT_API = 1;
	public static final int THREAD_WHAT_SUBMIT_FORM = 3;
}
