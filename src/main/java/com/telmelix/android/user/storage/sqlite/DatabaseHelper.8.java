package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBReferencePageModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * SQLite Database reading and writing help
 */

class DatabaseHelper extends DatabaseHelperBase implements AppConstants {
	/**
	 * Get Products of given Catalog ID linked to user-available scripts whose
	 * title or code matches the search query
	 */
	public ArrayList<DBProductModel> getProductsFromScript(String searchQuery, int catalog_id, int limit) throws SQLException {
		// A limit below 1 returns null rather than an empty list, so callers must check for null
		// here.
		if (limit < 1) {
			return null;
		}
		
		// The search text goes through escapeString before it is placed inside the double-quoted
		// LIKE patterns on title and _code.
		searchQuery = escapeString(searchQuery);
		
		// The LIMIT sits inside the innermost subquery, so it caps how many matching scripts are
		// taken, not how many products come back. One script can link several products, so the
		// result can be longer than limit.
		String query = "products WHERE id IN ( SELECT DISTINCT product_id FROM _product_script_pivots WHERE _script_id IN ( SELECT DISTINCT id FROM _scripts WHERE catalog_id = " + catalog_id + " AND _is_available_for_user = 1 AND (title LIKE \"%" + searchQuery + "%\" OR _code LIKE \"%" + searchQuery + "%\") LIMIT " + String.valueOf(limit) + " ) )";
		
		return getProducts(query);
	}
	
	/**
	 * Get Recently Viewed Products of catalog
	 */
	public ArrayList<DBProductModel> getRecentViewProducts(int catalog_id, int limit) {
		String query = getRecentQuery("products", catalog_id, "products_recent_info", "recent_view", limit);
		
		return getProducts(query);
	}

	/**
	 * Get Recently Ordered Products of catalog
	 */
	public ArrayList<DBProductModel> getRecentOrderProducts(int catalog_id, int limit) {
		// Only orders of this catalog are considered, and their items are then narrowed again to
		// this catalog.
		ArrayList<DBOrderModel> list = getOrders(catalog_id);
		String query;
		
		String orderList = "";
		int size = list.size();
		for (int index = 0; index < size; index++) {
			DBOrderModel order = list.get(index);
			
			if (index == 0) {
				orderList = "" + order.id;
			} else {
				orderList += "," + order.id;
			}
		}
		
		// Order ids are joined as a comma list, for example orders 4 and 9 give "4,9".
		query = "order_items WHERE catalog_id = " + catalog_id + " AND order_id IN ( " + orderList + " )";
		ArrayList<DBOrderItemModel> list1 = getOrderItems(query);
		
		orderList = "";
		size = list1.size();
		for (int index = 0; index < size; index++) {
			DBOrderItemModel orderItem = list1.get(index);
			
			if (index == 0) {
				orderList = "" + orderItem.product_id;
			} else {
				orderList += "," + orderItem.product_id;
			}
		}
		
		// Here a limit of -1 means no LIMIT clause. Any other value is used as given, so 0 yields
		// an empty list. There is no ORDER BY, so rows follow table order, not order recency.
		query = "products WHERE catalog_id = " + catalog_id + " AND id IN ( " + orderList + " )" + (limit == -1 ? "" : " LIMIT " + limit);
		
		return getProducts(query);
	}

	/**
	 * Get Enquired Products of catalog
	 */
	public ArrayList<DBProductModel> getEnquiredProducts(int catalog_id, int limit) {
		String query = "message_threads WHERE catalog_id = " + catalog_id + " AND product_id > 0 ORDER BY created_at DESC";
		ArrayList<DBMessageThreadModel> list1 = getMessageThreads(query);
		
		String uniqueIds = "";
		
		int size = list1.size();
		for (int index = 0; index < size; index++) {
			DBMessageThreadModel messageThread = list1.get(index);
			
			// Threads that are null or have no product id above 0 add nothing to the id list.
			if (messageThread == null || messageThread.product_id < 1) {
				continue;
			} else {
				if (index == 0) {
					uniqueIds = "" + messageThread.product_id;
				} else {
					uniqueIds += "," + messageThread.product_id;
				}
			}
		}
		
		// The threads were read newest first, but the products query has no ORDER BY, so that
		// order is not carried into the result. A product enquired about several times appears
		// once, because IN matches each row only once.
		query = "products WHERE catalog_id = " + catalog_id + " AND id IN ( " + uniqueIds + " )" + (limit == -1 ? "" : " LIMIT " + limit);
		
		return getProducts(query);
	}

	/**
	 * Get Favourite Products of catalog
	 */
	public ArrayList<DBProductModel> getFavouriteProducts(int catalog_id, int limit) {
		String query = getRecentQuery("products", catalog_id, "products_recent_info", "favourite", limit);

		return getProducts(query);
	}

	/**
	 * To check if Product is Favourite or not
	 */
	public boolean isFavouriteProduct(int product_id) {
		// A row counts as favourite only when the favourite column is a non-empty string. A NULL
		// value fails the != comparison in SQL, so NULL also reads as not favourite.
		String query = "products_recent_info WHERE id = " + product_id + " AND favourite !=''";

		SQLiteDatabase db = getReadableDatabase();

		query = "SELECT * FROM " + query;

		Cursor c = db.rawQuery(query, null);
		// Only the row count is used. The cursor is closed before returning.
		int total = c.getCount();
		c.close();

		return total > 0;		
	}

	/**
	 * Get Updated Products of catalog
	 */
	public ArrayList<DBProductModel> getUpdatedProducts(int catalog_id, int limit) {
		// Rows whose updated_at is empty or NULL are left out, because neither passes the != ''
		// test.
		String query = "products WHERE catalog_id = " + catalog_id + " AND updated_at !='' ORDER BY updated_at DESC" + (limit == -1 ? "" : " LIMIT " + limit);

		return getProducts(query);
	}

	/**
	 * Get Featured Products of catalog
	 */
	public ArrayList<DBProductModel> getFeaturedProducts(int catalog_id, int limit) {
		// Only rows with a non-empty featured_rank are returned, highest rank first.
		String query = "products WHERE catalog_id = " + catalog_id + " AND featured_rank !='' ORDER BY featured_rank DESC" + (limit == -1 ? "" : " LIMIT " + limit);

		return getProducts(query);
	}

	/**
	 * Get recently Added Products of catalog
	 */
	public ArrayList<DBProductModel> getRecentlyAddedProducts(int catalog_id, int limit) {
		// Rows with an empty or NULL created_at are left out. The newest come first.
		String query = "products WHERE catalog_id = " + catalog_id + " AND created_at !='' ORDER BY created_at DESC" + (limit == -1 ? "" : " LIMIT " + limit);

		return getProducts(query);
	}

	/**
	 * Get Products associated with Video Id for given Catalog Id
	 */
	public ArrayList<DBProductModel> getVideoProducts(int catalog_id, int video_id) {
		// The pivot table links a product through owner_id and a video through video_id. The same
		// columns are read the other way round in getVideosByProductId.
		String query = "products WHERE catalog_id = " + catalog_id + " AND id IN ( SELECT owner_id FROM product_video_pivots WHERE video_id = " + video_id + ") ORDER BY title ASC";

		return getProducts(query);
	}
	
	/**
	 * Get Reference Products of given Product, grouped by reference group id
	 * and ordered by rank
	 */
	public HashMap<Integer, ArrayList<DBProductModel>> getReferenceProducts(int catalog_id, int product_id) throws SQLException {
		String query = "reference_products WHERE product_id = " + product_id + " ORDER BY rank ASC";
		HashMap<Integer, ArrayList<DBReferencePageModel>> list1 = getReferencePages(query);
		// The result stays null, not an empty map, when the product has no reference rows.
		HashMap<Integer, ArrayList<DBProductModel>> list2 = null;
		
		if (list1 != null && !list1.isEmpty()) {
			Set<Integer> referenceGroupIds = list1.keySet();
			list2 = new HashMap<Integer, ArrayList<DBProductModel>>(referenceGroupIds.size());
			
			// One query runs per reference group. Each key of the returned map holds that group's
			// products in rank order.
			for (int referenceGroupId : referenceGroupIds) {
				String tableName = "products";
				String tableReference = "reference_products";
				
				// The WHERE clause tests reference_products columns, so only products with a
				// matching reference row for this group are returned. They are ordered by that
				// row's rank.
				query = "SELECT " + tableName + ".* FROM " + tableName + " LEFT JOIN " + tableReference + " ON (" + tableReference + "._reference_id=" + tableName + ".id) WHERE " + tableReference + ".catalog_id = " + catalog_id + " AND " + tableReference + ".product_id=" + product_id + " AND " + tableReference + "._reference_group_id=" + referenceGroupId + " ORDER BY " + tableReference + ".rank ASC";
				
				list2.put(referenceGroupId, getProductsByRawQuery(query));
			}
		}
		
		return list2;
	}

	/**
	 * Get Products from given DB Query
	 */
	private ArrayList<DBProductModel> getProducts(String query) throws SQLException {
		query = "SELECT * FROM " + query;
		
		return getProductsByRawQuery(query);
	}

	/**
	 * Get Products from given sql RAW Query String
	 */
	private ArrayList<DBProductModel> getProductsByRawQuery(String query) throws SQLException {	
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		ArrayList<DBProductModel> list = new ArrayList<DBProductModel>();

		// The cursor starts before the first row, so each moveToNext in the loop steps onto the
		// next row, starting with row 0.
		if (c != null && c.getCount() > 0) {
			DBProductModel product;
			int totalFound = c.getCount();
			
			for (int index = 0; index < totalFound; index++) {
				c.moveToNext();
				product = new DBProductModel();
				
				// Every column named below must exist in the result set. The raw reference query
				// selects products.* so that the same reader works for it.
				product.id = c.getInt(c.getColumnIndex("id"));
				product.compare_group_id = c.getInt(c.getColumnIndex("_compare_group_id"));
				product.catalog_id = c.getInt(c.getColumnIndex("catalog_id"));
				product.title = c.getString(c.getColumnIndex("title"));
				product.item_description = c.getString(c.getColumnIndex("item_description"));
				product.hash_id = c.getString(c.getColumnIndex("hash_id"));
				product.rank = c.getInt(c.getColumnIndex("rank"));
				product.phone = c.getString(c.getColumnIndex("phone"));
				product.theme_bg_color = c.getString(c.getColumnIndex("theme_bg_color"));
				product.theme_text_color = c.getString(c.getColumnIndex("theme_text_color"));
				product.theme_screen_color  = c.getString(c.getColumnIndex("theme_screen_color"));
				product.video_link = c.getString(c.getColumnIndex("video_link"));
				
				product.headings = c.getString(c.getColumnIndex("_headings"));
				
				product.logo_uri = c.getString(c.getColumnIndex("logo_uri"));
				product.logo_ext = c.getString(c.getColumnIndex("logo_ext"));
				product.color_logo_left = c.getString(c.getColumnIndex("color_logo_left"));
				product.color_logo_right  = c.getString(c.getColumnIndex("color_logo_right"));
				product.color_logo_top = c.getString(c.getColumnIndex("color_logo_top"));
				product.color_logo_bottom  = c.getString(c.getColumnIndex("color_logo_bottom"));
				product.logo_metadata = c.getString(c.getColumnIndex("logo_metadata"));
				product.default_logo_uri = c.getString(c.getColumnIndex("default_logo_uri"));
				product.default_logo_ext = c.getString(c.getColumnIndex("default_logo_ext"));
				product.color_default_logo_left = c.getString(c.getColumnIndex("color_default_logo_left"));
				product.color_default_logo_right  = c.getString(c.getColumnIndex("color_default_logo_right"));
				product.color_default_logo_top = c.getString(c.getColumnIndex("color_default_logo_top"));
				product.color_default_logo_bottom  = c.getString(c.getColumnIndex("color_default_logo_bottom"));
				product.default_logo_metadata = c.getString(c.getColumnIndex("default_logo_metadata"));
				
				product.updated_at = c.getString(c.getColumnIndex("updated_at"));
				product.created_at = c.getString(c.getColumnIndex("created_at"));
				product.featured_rank = c.getString(c.getColumnIndex("featured_rank"));

				product.datasets = c.getString(c.getColumnIndex("_data_sets"));
				product.search_keywords = c.getString(c.getColumnIndex("_search_keywords"));

				product.map_point_id = c.getInt(c.getColumnIndex("_map_point_id"));

				product.mode = c.getString(c.getColumnIndex("_product_mode"));
				product.cta = c.getString(c.getColumnIndex("_cta"));
				product.enquiry_form_id = c.getInt(c.getColumnIndex("_enquiry_form_id"));

				list.add(product);
			}
		}
		c.close();
		// Favourite state is applied by setFavourites after the cursor is closed. This runs for
		// every list read here, including an empty one.
		setFavourites(list);
		
		LogUtils.d("DatabaseHelper", "getProductsByRawQuery", "Found [" + list.size() + "]");
		
		return list;
	}

	/**
	 * Get Particular Package by id
	 */
	public DBPackageModel getPackage(int catalog_id, int id) throws SQLException {
		String query = "packages WHERE catalog_id = " + catalog_id + " AND id = " + id;

		ArrayList<DBPackageModel> packages = getPackages(query);

		// Only the first matching row is returned. The result is null when no package has this id
		// in the catalog.
		return packages != null && !packages.isEmpty() ? packages.get(0) : null;
	}

	/**
	 * Get Packages under Product
	 */
	public ArrayList<DBPackageModel> getPackages(int catalog_id, int product_id) throws SQLException {
		String query = "packages WHERE catalog_id = " + catalog_id + " AND product_id = " + product_id + " ORDER BY rank ASC";
		
		return getPackages(query);
	}
	
	/**
	 * Get Packages by DB Query
	 */
	private ArrayList<DBPackageModel> getPackages(String query) throws SQLException {
		SQLiteDatabase db = getReadableDatabase();
		// The query text is passed as the table argument. With every other argument null, the
		// built statement is SELECT * FROM followed by this text, so the text carries its own
		// WHERE, ORDER BY and LIMIT clauses.
		Cursor c = db.query(query, null, null, null, null, null, null);
		ArrayList<DBPackageModel> list = new ArrayList<DBPackageModel>();

		if (c != null && c.getCount() > 0) {
			DBPackageModel package_item;
			int totalFound = c.getCount();

			for (int index = 0; index < totalFound; index++) {
				c.moveToNext();
				package_item = new DBPackageModel();

				package_item.id = c.getInt(c.getColumnIndex("id"));
				package_item.catalog_id = c.getInt(c.getColumnIndex("catalog_id"));
				package_item.product_id = c.getInt(c.getColumnIndex("product_id"));
				package_item.title = c.getString(c.getColumnIndex("title"));
				package_item.price = c.getDouble(c.getColumnIndex("price"));
				package_item.hash_id = c.getString(c.getColumnIndex("hash_id"));
				package_item.rank = c.getInt(c.getColumnIndex("rank"));
				package_item.derived_min_quantity = c.getInt(c.getColumnIndex("derived_min_quantity"));
				package_item.derived_max_quantity = c.getInt(c.getColumnIndex("derived_max_quantity"));

				list.add(package_item);
			}
		}
		c.close();

		LogUtils.d("DatabaseHelper", "getPackages", "Found [" + list.size() + "]");

		return list;
	}
	
	/**
	 * Get Specifications under Product
	 */
	public ArrayList<DBSpecificationModel> getSpecifications(int catalog_id, int product_id) throws SQLException {
		String query = "specifications WHERE catalog_id = " + catalog_id + " AND product_id = " + product_id + " ORDER BY rank ASC";

		return getSpecifications(query);
	}

	/**
	 * Get Specifications by DB Query
	 */
	private ArrayList<DBSpecificationModel> getSpecifications(String query) throws SQLException {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(query, null, null, null, null, null, null);
		ArrayList<DBSpecificationModel> list = new ArrayList<DBSpecificationModel>();

		if (c != null && c.getCount() > 0) {
			DBSpecificationModel specification;
			int totalFound = c.getCount();

			for (int index = 0; index < totalFound; index++) {
				c.moveToNext();
				specification = new DBSpecificationModel();

				specification.id = c.getInt(c.getColumnIndex("id"));
				specification.catalog_id = c.getInt(c.getColumnIndex("catalog_id"));
				specification.product_id = c.getInt(c.getColumnIndex("product_id"));
				specification.title = c.getString(c.getColumnIndex("title"));
				specification.specification = c.getString(c.getColumnIndex("specification"));
				specification.rank = c.getInt(c.getColumnIndex("rank"));

				list.add(specification);
			}
		}
		c.close();

		LogUtils.d("DatabaseHelper", "getSpecifications", "Found [" + list.size() + "]");

		return list;
	}
	
	/**
	 * Get Resources under Product
	 */
	public ArrayList<DBResourceModel> getResources(int catalog_id, int product_id, int limit) throws SQLException {
		// Here any limit below 1 means no LIMIT clause, unlike the methods that only treat -1 that
		// way.
		String query = "resources WHERE catalog_id = " + catalog_id + " AND product_id = " + product_id + " AND _is_available_for_user = 1 ORDER BY rank ASC" + (limit < 1 ? "" : " LIMIT " + limit);

		return getResources(query);
	}
	
	/**
	 * Get Resources by DB Query
	 */
	private ArrayList<DBResourceModel> getResources(String query) throws SQLException {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(query, null, null, null, null, null, null);
		ArrayList<DBResourceModel> list = new ArrayList<DBResourceModel>();

		if (c != null && c.getCount() > 0) {
			DBResourceModel resource;
			int totalFound = c.getCount();

			for (int index = 0; index < totalFound; index++) {
				c.moveToNext();
				resource = new DBResourceModel();

				resource.id = c.getInt(c.getColumnIndex("id"));
				resource.catalog_id = c.getInt(c.getColumnIndex("catalog_id"));
				resource.created_at = c.getString(c.getColumnIndex("created_at"));
				resource.creator_user_id = c.getInt(c.getColumnIndex("creator_user_id"));
				resource.product_id = c.getInt(c.getColumnIndex("product_id"));
				resource.resource_type_id = c.getInt(c.getColumnIndex("resource_type_id"));
				resource.hash_id = c.getString(c.getColumnIndex("hash_id"));
				// Only a stored 1 becomes true. Any other value gives false.
				resource.is_url_action_external = (c.getInt(c.getColumnIndex("_is_url_action_external")) == 1);
				resource.rank = c.getInt(c.getColumnIndex("rank"));
				resource.title = c.getString(c.getColumnIndex("title"));
				resource.url = c.getString(c.getColumnIndex("url"));
				resource.url_scheme = c.getString(c.getColumnIndex("url_scheme"));
				resource.url_user = c.getString(c.getColumnIndex("url_user"));
				resource.url_pass  = c.getString(c.getColumnIndex("url_pass"));
				resource.url_host = c.getString(c.getColumnIndex("url_host"));
				resource.url_port = c.getString(c.getColumnIndex("url_port"));
				resource.url_query = c.getString(c.getColumnIndex("url_query"));
				resource.url_fragment = c.getString(c.getColumnIndex("url_fragment"));

				// The query above already requires this flag to be 1, so every resource read
				// through getResources(int, int, int) has it set.
				resource.is_available_for_user = (c.getInt(c.getColumnIndex("_is_available_for_user")) == 1);				
				resource.button = c.getString(c.getColumnIndex("_btn_data"));

				list.add(resource);
			}
		}
		c.close();

		LogUtils.d("DatabaseHelper", "getResources", "Found [" + list.size() + "]");

		return list;
	}

	/**
	 * Get Video Information for given Catalog Id and video id
	 */
	public DBVideoModel getVideo(int catalog_id, int video_id) throws SQLException {
		String query = "videos WHERE catalog_id = " + catalog_id + " AND id = " + video_id;
		
		ArrayList<DBVideoModel> videos = getVideos(query);
		
		// The result is null when the catalog has no video with this id.
		return videos != null && !videos.isEmpty() ? videos.get(0) : null;
	}

	/**
	 * Get Videos from Catalog
	 */
	public ArrayList<DBVideoModel> getVideos(int catalog_id) throws SQLException {
		String query = "videos WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
		
		return getVideos(query);
	}
	
	/**
	 * Get Videos for given Catalog Id associated with given Product Id
	 */
	public ArrayList<DBVideoModel> getVideosByProductId(int catalog_id, int product_id, int limit) throws SQLException {
		String query = "videos WHERE catalog_id = " + catalog_id + " AND id IN ( SELECT video_id FROM product_video_pivots WHERE owner_id = " + product_id + " ) ORDER BY rank ASC" + (limit < 1 ? "" : " LIMIT " + limit);
		
		return getVideos(query);
	}
	
	/**
	 * Get Videos for given Catalog Id associated with given Category Id
	 */
	public ArrayList<DBVideoModel> getVideosByCategoryId(int catalog_id, int category_id) throws SQLException {
		String query = "videos WHERE catalog_id = " + catalog_id + " AND id IN ( SELECT video_id FROM category_video_pivots WHERE owner_id = " + category_id + " ) ORDER BY rank ASC";
		
		return getVideos(query);
	}
	
	/**
	 * Get Videos from given DB Query
	 */
	private ArrayList<DBVideoModel> getVideos(String query) throws SQLException {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(query, null, null, null, null, null, null);
		ArrayList<DBVideoModel> list = new ArrayList<DBVideoModel>();

		if (c != null && c.getCount() > 0) {
			DBVideoModel video;
			int totalFound = c.getCount();

			for (int index = 0; index < totalFound; index++) {
				c.moveToNext();
				video = new DBVideoModel();

				video.id = c.getInt(c.getColumnIndex("id"));
				video.created_at = c.getString(c.getColumnIndex("created_at"));
				video.updated_at = c.getString(c.getColumnIndex("updated_at"));
				video.published_at = c.getString(c.getColumnIndex("published_at"));
				video.hash_id = c.getString(c.getColumnIndex("hash_id"));
				video.creator_user_id = c.getInt(c.getColumnIndex("creator_user_id"));
				video.catalog_id = c.getInt(c.getColumnIndex("catalog_id"));
				video.uri = c.getString(c.getColumnIndex("uri"));
				video.ext = c.getString(c.getColumnIndex("ext"));
				video.original_file_name = c.getString(c.getColumnIndex("original_file_name"));
				video.checksum_sha256 = c.getString(c.getColumnIndex("checksum_sha256"));
				video.width = c.getInt(c.getColumnIndex("width"));
				video.height = c.getInt(c.getColumnIndex("height"));
				video.video_byte = c.getInt(c.getColumnIndex("_byte"));
				video.rank = c.getInt(c.getColumnIndex("rank"));
				video.title = c.getString(c.getColumnIndex("title"));
				video.description = c.getString(c.getColumnIndex("item_description"));
				
				video.state = VideoHelper.VideoState.getStateById(c.getInt(c.getColumnIndex("video_state")));

				list.add(video);
			}
		}
		c.close();

		LogUtils.d("DatabaseHelper", "getVideos", "Found [" + list.size() + "]");

		return list;
	}
	
	/**
	 * Set Video States in Database
	 */
	public void setVideoState(int video_id, int video_state) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		try {
			contentValues.put("video_state", Integer.valueOf(video_state));

			// An id with no row updates nothing and raises no error.
			db.update("videos", contentValues, "id = " + video_id, null);
		} catch (SQLiteConstraintException sQLiteConstraintException) {
			LogUtils.ex("DatabaseHelper", "setVideoState", sQLiteConstraintException);
		}

		// This log line is written whether or not the update succeeded.
		LogUtils.d("DatabaseHelper", "setVideoState", "Update Video State Video Id : [" + video_id + "] [state / " + video_state + "]");
	}

	/**
	 * Get Banners under given Category Id for given Catalog Id
	 */
	public ArrayList<DBImageModel> getCategoryBanners(int catalog_id, int category_id) throws SQLException {
		String query = "category_banners WHERE catalog_id = " + catalog_id + " AND owner_id = " + category_id + " ORDER BY rank ASC";

		return getImages(query, false);
	}
}
