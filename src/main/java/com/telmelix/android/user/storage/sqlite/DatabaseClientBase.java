/*
 * Static helpers that remove rows from the app's SQLite tables through DatabaseHelper, fetching it
 * again with getInstance(context) for each statement. The per-item methods build a where clause
 * from an integer id and run one delete per related table. cleanDatabase and cleanUserInfo pass
 * only a table name, and cleanDatabase ends by calling cleanUserInfo. Only print catches
 * exceptions, so a delete that throws stops the rest of its sequence and leaves the earlier
 * deletes in effect.
 */
package com.telmelix.android.user.storage.sqlite;

import android.content.Context;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.storage.setting.SettingClient;

/**
 * Holds only static methods; implementing the two constant interfaces lets their constants be used
 * here without qualification.
 */
class DatabaseClientBase implements DatabaseConstants, AppConstants {
	/**
	 * Tag passed to LogUtils.ex, so logged print failures name this class.
	 */
	private static final String LOG_CLASS = "DatabaseClientBase";

	/**
	 * Public shortcut that prints the catalogs table, the only table name any print overload here
	 * supplies by itself.
	 */
	public static void print(Context context) {
		print(context, "catalogs");
	}

	static void print(Context context, String tableName) {
		print(context, tableName, 0);
	}

	/**
	 * Fills in random as false before the four-argument version runs.
	 */
	static void print(Context context, String tableName, int limit) {
		print(context, tableName, limit, false);
	}

	/**
	 * Fills in a limit of 0 so that only the random flag comes from the caller.
	 */
	static void print(Context context, String tableName, boolean random) {
		print(context, tableName, 0, random);
	}

	/**
	 * Every other print overload ends here, filling in limit 0 and random false where the caller
	 * gave none. Any exception from DatabaseHelper is logged and swallowed, so printing never
	 * interrupts the caller.
	 */
	static void print(Context context, String tableName, int limit,
			boolean random) {
		try {
			DatabaseHelper.getInstance(context).print(tableName, limit,
					random);
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, "print", e);
		}
	}

	/**
	 * Removes the rows tagged with this catalog from each catalog-owned table; for example,
	 * catalogId 7 gives the clause "catalog_id = 7" for every delete below. Because the id is an
	 * int, the concatenated clause is always a plain numeric comparison.
	 */
	public static void cleanCatalog(Context context, int catalogId) {
		String deleteWhere = "catalog_id = " + catalogId;
		DatabaseHelper.getInstance(context).delete("catalogs", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_cloud_file",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("categories", deleteWhere);
		DatabaseHelper.getInstance(context).delete("products", deleteWhere);
		DatabaseHelper.getInstance(context)
				.delete("packages", deleteWhere);
		DatabaseHelper.getInstance(context).delete("specifications",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("category_banners",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("product_banners",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("product_images",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("reference_products",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("reference_categories",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete(
				"category_product_pivots", deleteWhere);
		DatabaseHelper.getInstance(context).delete("catalog_addresses",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("videos", deleteWhere);
		DatabaseHelper.getInstance(context)
				.delete("category_video_pivots", deleteWhere);
		DatabaseHelper.getInstance(context).delete("product_video_pivots",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("resources", deleteWhere);
		DatabaseHelper.getInstance(context).delete("permissions",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_maps", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_points", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_facilities",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_facility_points",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_connectors",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_connector_points",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_tracks", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_map_connector_types",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_scripts", deleteWhere);
		DatabaseHelper.getInstance(context).delete(
				"_product_script_pivots", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_forms", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_form_pages", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_form_questions",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_form_response",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("_form_answer",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete(
				"_form_product_pivots", deleteWhere);
		DatabaseHelper.getInstance(context).delete("_form_question_types",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("reference_groups",
				deleteWhere);
		DatabaseHelper.getInstance(context).delete("asset_images",
				deleteWhere);
		// Reached only after every delete above has returned normally; an exception in any of them
		// skips this settings update.
		SettingClient.setAuthorisedUser(context, catalogId, true);
	}

	/**
	 * Clears rows that hang off one product. Banners, images and video pivots are matched on
	 * owner_id while the rest use product_id, so a table added here must use the column it is
	 * actually keyed on. The products row itself is not deleted by this method.
	 */
	public static void cleanProducts(Context context, int productId) {
		DatabaseHelper.getInstance(context).delete(
				"category_product_pivots",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("product_banners",
				"owner_id = " + productId);
		DatabaseHelper.getInstance(context).delete("packages",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("resources",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("specifications",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("product_video_pivots",
				"owner_id = " + productId);
		DatabaseHelper.getInstance(context).delete(
				"_form_product_pivots",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete(
				"_product_script_pivots",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("product_images",
				"owner_id = " + productId);
		DatabaseHelper.getInstance(context).delete("reference_products",
				"product_id = " + productId);
		DatabaseHelper.getInstance(context).delete("reference_categories",
				"product_id = " + productId);
	}

	/**
	 * Deletes the pages and questions of one form by _form_id; the _forms row itself stays.
	 */
	public static void cleanForms(Context context, int formId) {
		DatabaseHelper.getInstance(context).delete("_form_pages",
				"_form_id = " + formId);
		DatabaseHelper.getInstance(context).delete("_form_questions",
				"_form_id = " + formId);
	}

	/**
	 * Unlike the facility and connector variants below, this also deletes the map row itself,
	 * matched on id, before deleting its points by _map_id.
	 */
	public static void cleanMaps(Context context, int mapId) {
		DatabaseHelper.getInstance(context).delete("_maps", "id = " + mapId);
		DatabaseHelper.getInstance(context).delete("_map_points",
				"_map_id = " + mapId);
	}

	/**
	 * Only the points belonging to the facility are removed; the _map_facilities row is left in
	 * place.
	 */
	public static void cleanMapFacilities(Context context, int mapFacilityId) {
		DatabaseHelper.getInstance(context).delete(
				"_map_facility_points",
				"_map_facility_id = " + mapFacilityId);
	}

	/**
	 * Removes only the connector's points; the _map_connectors row is not touched.
	 */
	public static void cleanMapConnectors(Context context, int mapConnectorId) {
		DatabaseHelper.getInstance(context).delete(
				"_map_connector_points",
				"_map_connector_id = " + mapConnectorId);
	}

	/**
	 * Removes the banners and video pivots of one category, both keyed on owner_id; the categories
	 * row remains.
	 */
	public static void cleanCategories(Context context, int categoryId) {
		DatabaseHelper.getInstance(context).delete("category_banners",
				"owner_id = " + categoryId);
		DatabaseHelper.getInstance(context).delete("category_video_pivots",
				"owner_id = " + categoryId);
	}

	/**
	 * Uses the DatabaseHelper overload that takes the id with no column name, so the column
	 * matched is decided inside DatabaseHelper, not here.
	 */
	public static void removeOrders(Context context, int ownerId) {
		DatabaseHelper.getInstance(context).delete("orders", ownerId);
		DatabaseHelper.getInstance(context).delete("order_items", ownerId);
		DatabaseHelper.getInstance(context).delete("order_item_statuses", ownerId);
	}

	/**
	 * Same id-only delete overload as removeOrders, applied to threads, messages and temp messages
	 * in that order.
	 */
	public static void cleanMessages(Context context, int ownerId) {
		DatabaseHelper.getInstance(context).delete("message_threads", ownerId);
		DatabaseHelper.getInstance(context).delete("messages", ownerId);
		DatabaseHelper.getInstance(context).delete("temp_messages", ownerId);
	}

	/**
	 * Passes column and value separately, so the rows removed are the addresses whose user_id
	 * equals userId.
	 */
	public static void removeUserAddresses(Context context, int userId) {
		DatabaseHelper.getInstance(context).delete("user_addresses", "user_id", userId);
	}

	/**
	 * Deletes the country row by id, then the states whose country_id points to it.
	 */
	public static void removeEnableCountry(Context context, int countryId) {
		DatabaseHelper.getInstance(context).delete("countries", "id", countryId);
		DatabaseHelper.getInstance(context).delete("states", "country_id", countryId);
	}

	/**
	 * Has the same effect as cleanCatalog, including the authorised-user setting update at its
	 * end.
	 */
	public static void removeCatalog(Context context, int ownerId) {
		cleanCatalog(context, ownerId);
	}

	/**
	 * Calls the table-name-only delete for each catalog content table, including countries and
	 * states, which cleanCatalog leaves alone.
	 */
	public static void cleanDatabase(Context context) {
		DatabaseHelper.getInstance(context).delete("catalogs");
		DatabaseHelper.getInstance(context).delete("_cloud_file");
		DatabaseHelper.getInstance(context).delete("categories");
		DatabaseHelper.getInstance(context).delete("products");
		DatabaseHelper.getInstance(context).delete("packages");
		DatabaseHelper.getInstance(context).delete("specifications");
		DatabaseHelper.getInstance(context).delete("category_banners");
		DatabaseHelper.getInstance(context).delete("product_banners");
		DatabaseHelper.getInstance(context).delete("product_images");
		DatabaseHelper.getInstance(context).delete("reference_products");
		DatabaseHelper.getInstance(context).delete("reference_categories");
		DatabaseHelper.getInstance(context)
				.delete("category_product_pivots");
		DatabaseHelper.getInstance(context).delete("catalog_addresses");
		DatabaseHelper.getInstance(context).delete("countries");
		DatabaseHelper.getInstance(context).delete("states");
		DatabaseHelper.getInstance(context).delete("_maps");
		DatabaseHelper.getInstance(context).delete("_map_points");
		DatabaseHelper.getInstance(context).delete("_map_facilities");
		DatabaseHelper.getInstance(context).delete("_map_facility_points");
		DatabaseHelper.getInstance(context).delete("_map_connectors");
		DatabaseHelper.getInstance(context)
				.delete("_map_connector_points");
		DatabaseHelper.getInstance(context).delete("_map_tracks");
		DatabaseHelper.getInstance(context)
				.delete("_map_connector_types");
		DatabaseHelper.getInstance(context).delete("_forms");
		DatabaseHelper.getInstance(context).delete("_form_pages");
		DatabaseHelper.getInstance(context).delete("_form_questions");
		DatabaseHelper.getInstance(context).delete(
				"_form_product_pivots");
		DatabaseHelper.getInstance(context).delete("_form_question_types");
		DatabaseHelper.getInstance(context).delete("reference_groups");
		DatabaseHelper.getInstance(context).delete("asset_images");
		DatabaseHelper.getInstance(context).delete("_scripts");
		DatabaseHelper.getInstance(context).delete(
				"_product_script_pivots");
		// Runs last, so the user tables are cleared only if every catalog table delete above
		// returned normally.
		cleanUserInfo(context);
	}

	/**
	 * Handles user-specific tables such as messages, orders, cart, addresses, form responses and
	 * recent-view info. It can be called on its own to reset user data while keeping catalog
	 * content, and cleanDatabase also calls it as its final step.
	 */
	public static void cleanUserInfo(Context context) {
		DatabaseHelper.getInstance(context).delete("broadcasts");
		DatabaseHelper.getInstance(context).delete("message_threads");
		DatabaseHelper.getInstance(context).delete("messages");
		DatabaseHelper.getInstance(context).delete("temp_messages");
		DatabaseHelper.getInstance(context).delete("user_addresses");
		DatabaseHelper.getInstance(context).delete("orders");
		DatabaseHelper.getInstance(context).delete("order_items");
		DatabaseHelper.getInstance(context).delete("order_item_statuses");
		DatabaseHelper.getInstance(context).delete("cart");
		DatabaseHelper.getInstance(context).delete("_form_response");
		DatabaseHelper.getInstance(context).delete("_form_answer");
		DatabaseHelper.getInstance(context).delete("categories_recent_info");
		DatabaseHelper.getInstance(context).delete("products_recent_info");
	}
}
