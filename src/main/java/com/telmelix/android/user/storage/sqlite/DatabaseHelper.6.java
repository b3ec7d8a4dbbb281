package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBCompareGroupModel;
import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.db.DBReferenceGroupModel;

import java.util.ArrayList;

/**
 * Inserts map, compare-group and reference-group rows in batches, and reads catalogs and
 * categories. Every read builds a "table WHERE ... ORDER BY ... LIMIT ..." string, so callers pass
 * only ints or escaped text into it.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /**
     * MapConnectors
     */
    public int insertMapConnectors(final ArrayList<DBMapConnectorModel> mapConnectors) {
        // A null list is logged as 0 of 0 and inserts nothing. An empty list also returns 0.
        int size = (mapConnectors == null) ? 0 : mapConnectors.size();
        int addedCount = 0;

        if (mapConnectors != null) {
            // Rows go through the shared batch helper. The returned count is what it reports as
            // added, which the log compares with the requested size.
            addedCount = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapConnectorModel>() {
                @Override
                public String getTableName() {
                    return "_map_connectors";
                }

                @Override
                public String[] getColumns() {
                    // The column order must match the order of the binds in
                    // addValuesIntoBindDataList, because values are bound by position. Reordering
                    // one side without the other stores values in the wrong columns.
                    return new String[]{"id", "created_at", "updated_at", "creator_user_id", "catalog_id", "_map_connector_type_id", "title", "published_at", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapConnectorModel item) {
                    // The nine binds here correspond one-to-one with the nine columns in
                    // getColumns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_connector_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                }

                @Override
                public ArrayList<DBMapConnectorModel> getRows() {
                    return mapConnectors;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapConnectors", "Added [" + addedCount + "/" + size + "]");
        return addedCount;
    }

    /**
     * MapConnectorPoints
     */
    public int insertMapConnectorPoints(final ArrayList<DBMapConnectorPointModel> mapConnectorPoints) {
        int size = (mapConnectorPoints == null) ? 0 : mapConnectorPoints.size();
        int addedCount = 0;

        if (mapConnectorPoints != null) {
            addedCount = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapConnectorPointModel>() {
                @Override
                public String getTableName() {
                    return "_map_connector_points";
                }

                @Override
                public String[] getColumns() {
                    // There are eleven columns, and the method below adds exactly eleven binds, in
                    // this order.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "creator_user_id", "_map_connector_type_id",
                            "_map_connector_id", "_map_point_id", "_is_map_to_connector_track", "_is_connector_to_map_track", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapConnectorPointModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_connector_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_connector_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_point_id));
                    // Booleans are stored as 1 or 0 in the _is_... columns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_map_to_connector_track ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_connector_to_map_track ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                }

                @Override
                public ArrayList<DBMapConnectorPointModel> getRows() {
                    return mapConnectorPoints;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapConnectorPoints", "Added [" + addedCount + "/" + size + "]");
        return addedCount;
    }

    /**
     * MapTracks
     */
    public int insertMapTracks(final ArrayList<DBMapTrackModel> mapTracks) {
        int size = (mapTracks == null) ? 0 : mapTracks.size();
        int addedCount = 0;

        if (mapTracks != null) {
            addedCount = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapTrackModel>() {
                @Override
                public String getTableName() {
                    return "_map_tracks";
                }

                @Override
                public String[] getColumns() {
                    // There are ten columns, and the ten binds below follow the same order.
                    // item.is_oneway goes to _is_one_way.
                    return new String[]{"id", "created_at", "updated_at", "creator_user_id", "catalog_id", "_start_map_point_id", "_end_map_point_id", "published_at", "_is_one_way", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapTrackModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.start_map_point_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.end_map_point_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    // Stored as 1 or 0, matching the == 1 reads used for flags elsewhere in this
                    // class.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_oneway ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                }

                @Override
                public ArrayList<DBMapTrackModel> getRows() {
                    return mapTracks;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapTracks", "Added [" + addedCount + "/" + size + "]");
        return addedCount;
    }

    /**
     * CompareGroups
     */
    public int insertCompareGroups(final ArrayList<DBCompareGroupModel> compareGroups) {
        int size = (compareGroups == null) ? 0 : compareGroups.size();
        int addedCount = 0;

        if (compareGroups != null) {
            addedCount = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCompareGroupModel>() {
                @Override
                public String getTableName() {
                    return "_compare_groups";
                }

                @Override
                public String[] getColumns() {
                    // There are three columns, and the three binds below follow the same order.
                    return new String[]{"id", "catalog_id", "title"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCompareGroupModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                }

                @Override
                public ArrayList<DBCompareGroupModel> getRows() {
                    return compareGroups;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCompareGroups", "Added [" + addedCount + "/" + size + "]");
        return addedCount;
    }

    /**
     * ReferenceGroups
     */
    public int insertReferenceGroups(final ArrayList<DBReferenceGroupModel> referenceGroups) {
        int size = (referenceGroups == null) ? 0 : referenceGroups.size();
        int addedCount = 0;

        if (referenceGroups != null) {
            addedCount = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBReferenceGroupModel>() {
                @Override
                public String getTableName() {
                    // This table name has no leading underscore, unlike the other tables inserted
                    // above.
                    return "reference_groups";
                }

                @Override
                public String[] getColumns() {
                    // There are four columns, and the four binds below follow the same order.
                    return new String[]{"id", "catalog_id", "title", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBReferenceGroupModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                }

                @Override
                public ArrayList<DBReferenceGroupModel> getRows() {
                    return referenceGroups;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertReferenceGroups", "Added [" + addedCount + "/" + size + "]");
        return addedCount;
    }

    /**
     * Catalogs
     */
    public DBCatalogModel getCatalog(int catalog_id) throws SQLException {
        // catalog_id is an int, so concatenating it cannot change the clause.
        String query = "catalogs WHERE catalog_id = " + catalog_id;
        ArrayList<DBCatalogModel> catalogs = getCatalogs(query);
        // Returns null when nothing matches, and the first row when several do. The lookup is on
        // the catalog_id column, not the row id.
        return (catalogs == null || catalogs.size() == 0) ? null : catalogs.get(0);
    }

    public ArrayList<DBCatalogModel> getCatalogs() throws SQLException {
        // Sorted by title ascending with no limit, so every stored catalog is returned.
        String query = "catalogs ORDER BY title ASC";
        return getCatalogs(query);
    }

    private ArrayList<DBCatalogModel> getCatalogs(String query) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();
        // The whole clause string goes in as the table argument with null columns, so
        // SQLiteDatabase.query builds "SELECT * FROM " + query. That is how the WHERE and ORDER BY
        // text reaches SQLite. Any real selection argument would be appended after it.
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBCatalogModel> catalogs = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so this step must run before any column
                // is read. Looping to getCount() visits each row exactly once.
                cursor.moveToNext();

                DBCatalogModel catalog = new DBCatalogModel();
                catalog.id = cursor.getInt(cursor.getColumnIndex("id"));
                catalog.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                catalog.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                catalog.uid = cursor.getString(cursor.getColumnIndex("uid"));
                catalog.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                // Only the stored value 1 counts as true. 0, NULL (read as 0) or any other number
                // gives false.
                catalog.is_enterprise = (cursor.getInt(cursor.getColumnIndex("is_enterprise")) == 1);
                catalog.title = cursor.getString(cursor.getColumnIndex("title"));
                catalog.item_description = cursor.getString(cursor.getColumnIndex("item_description"));
                catalog.root_category_id = cursor.getInt(cursor.getColumnIndex("root_category_id"));
                catalog.theme_bg_color = cursor.getString(cursor.getColumnIndex("theme_bg_color"));
                catalog.theme_text_color = cursor.getString(cursor.getColumnIndex("theme_text_color"));
                catalog.theme_screen_color = cursor.getString(cursor.getColumnIndex("theme_screen_color"));
                catalog.calling_hours = cursor.getString(cursor.getColumnIndex("calling_hours"));
                catalog.phone = cursor.getString(cursor.getColumnIndex("phone"));
                catalog.email = cursor.getString(cursor.getColumnIndex("email"));
                catalog.social_facebook = cursor.getString(cursor.getColumnIndex("social_facebook"));
                catalog.social_twitter = cursor.getString(cursor.getColumnIndex("social_twitter"));
                catalog.social_google_plus = cursor.getString(cursor.getColumnIndex("social_google_plus"));
                catalog.social_linkedin = cursor.getString(cursor.getColumnIndex("social_linkedin"));
                catalog.social_youtube = cursor.getString(cursor.getColumnIndex("social_youtube"));
                catalog.social_pinterest = cursor.getString(cursor.getColumnIndex("social_pinterest"));
                catalog.social_instagram = cursor.getString(cursor.getColumnIndex("social_instagram"));
                catalog.social_tumblr = cursor.getString(cursor.getColumnIndex("social_tumblr"));
                catalog.social_digg = cursor.getString(cursor.getColumnIndex("social_digg"));
                catalog.migration_app_id = cursor.getString(cursor.getColumnIndex("migration_app_id"));
                catalog.headings = cursor.getString(cursor.getColumnIndex("_headings"));
                catalog.logo_uri = cursor.getString(cursor.getColumnIndex("logo_uri"));
                catalog.logo_ext = cursor.getString(cursor.getColumnIndex("logo_ext"));
                catalog.color_logo_left = cursor.getString(cursor.getColumnIndex("color_logo_left"));
                catalog.color_logo_right = cursor.getString(cursor.getColumnIndex("color_logo_right"));
                catalog.color_logo_top = cursor.getString(cursor.getColumnIndex("color_logo_top"));
                catalog.color_logo_bottom = cursor.getString(cursor.getColumnIndex("color_logo_bottom"));
                catalog.logo_metadata = cursor.getString(cursor.getColumnIndex("logo_metadata"));
                catalog.banner_uri = cursor.getString(cursor.getColumnIndex("banner_uri"));
                catalog.banner_ext = cursor.getString(cursor.getColumnIndex("banner_ext"));
                catalog.color_banner_left = cursor.getString(cursor.getColumnIndex("color_banner_left"));
                catalog.color_banner_right = cursor.getString(cursor.getColumnIndex("color_banner_right"));
                catalog.color_banner_top = cursor.getString(cursor.getColumnIndex("color_banner_top"));
                catalog.color_banner_bottom = cursor.getString(cursor.getColumnIndex("color_banner_bottom"));
                catalog.banner_metadata = cursor.getString(cursor.getColumnIndex("banner_metadata"));

                //sharedBy
                catalog.shared_by_user_name = cursor.getString(cursor.getColumnIndex("shared_by_user_name"));
                catalog.shared_by_user_mobile = cursor.getString(cursor.getColumnIndex("shared_by_user_mobile"));
                catalog.shared_by_user_email = cursor.getString(cursor.getColumnIndex("shared_by_user_email"));

                //default logo
                catalog.default_logo_uri = cursor.getString(cursor.getColumnIndex("default_logo_uri"));
                catalog.default_logo_ext = cursor.getString(cursor.getColumnIndex("default_logo_ext"));
                catalog.color_default_logo_left = cursor.getString(cursor.getColumnIndex("color_default_logo_left"));
                catalog.color_default_logo_right = cursor.getString(cursor.getColumnIndex("color_default_logo_right"));
                catalog.color_default_logo_top = cursor.getString(cursor.getColumnIndex("color_default_logo_top"));
                catalog.color_default_logo_bottom = cursor.getString(cursor.getColumnIndex("color_default_logo_bottom"));
                catalog.default_logo_metadata = cursor.getString(cursor.getColumnIndex("default_logo_metadata"));

                catalog.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                // A missing value can arrive as SQL NULL or as the literal text "null". Both
                // become "", so callers only ever see a non-null string here.
                if (catalog.updated_at == null || catalog.updated_at.equalsIgnoreCase("null")) {
                    catalog.updated_at = "";
                }

                catalog.last_synced_at = cursor.getString(cursor.getColumnIndex("last_synced_at"));
                catalog.sync_started_at = cursor.getString(cursor.getColumnIndex("sync_started_at"));
                catalog.catalog_status = cursor.getString(cursor.getColumnIndex("catalog_status"));
                catalog.theme = cursor.getString(cursor.getColumnIndex("theme"));
                catalog.app_home_theme_id = cursor.getInt(cursor.getColumnIndex("_app_home_theme_id"));
                catalog.theme_configs_computed = cursor.getString(cursor.getColumnIndex("_theme_configs_computed"));

                catalog.is_cta_product_enabled = (cursor.getInt(cursor.getColumnIndex("is_cta_product_enabled")) == 1);
                catalog.is_cta_category_enabled = (cursor.getInt(cursor.getColumnIndex("is_cta_category_enabled")) == 1);

                // configs
                catalog.enquiry_form_id = cursor.getInt(cursor.getColumnIndex("_enquiry_form_id"));
                catalog.sections_order = cursor.getString(cursor.getColumnIndex("_sections_order"));
                catalog.sections_hidden = cursor.getString(cursor.getColumnIndex("_sections_hidden"));
                catalog.specification_configs = cursor.getString(cursor.getColumnIndex("_specification_configs"));
                catalog.package_configs = cursor.getString(cursor.getColumnIndex("_package_configs"));
                catalog.image_configs = cursor.getString(cursor.getColumnIndex("_image_configs"));

                catalog.map_configs = cursor.getString(cursor.getColumnIndex("_map_configs"));

                catalog.language_code = cursor.getString(cursor.getColumnIndex("_language_code"));
                catalog.country_code = cursor.getString(cursor.getColumnIndex("_country_code"));

                //catalog call to action
                catalog.cta = cursor.getString(cursor.getColumnIndex("_cta"));

                catalog.is_show_login_screen = (cursor.getInt(cursor.getColumnIndex("_is_show_login_screen")) == 1);
                catalog.is_show_login_skip = (cursor.getInt(cursor.getColumnIndex("_is_show_login_skip")) == 1);
                catalog.is_private_project = (cursor.getInt(cursor.getColumnIndex("_is_private_project")) == 1);

                catalog.test_users = cursor.getString(cursor.getColumnIndex("_test_users"));
                catalog.order_business_note = cursor.getString(cursor.getColumnIndex("_order_business_note"));
                catalog.resource_button = cursor.getString(cursor.getColumnIndex("_btn_data"));
                catalogs.add(catalog);
            }
        }

        // This closes the cursor on every path, including when no rows matched.
        cursor.close();
        // The logged count is the number of models built, one per cursor row.
        LogUtils.d("DatabaseHelper", "getCatalogs", "Found [" + catalogs.size() + "]");
        return catalogs;
    }

    /**
     * Category
     */
    public DBCategoryModel getCategory(int catalogId, int category_id) throws SQLException {
        String query = "categories WHERE id = " + category_id + " AND catalog_id = " + catalogId;
        ArrayList<DBCategoryModel> categories = getCategories(query);
        // Returns null when no category matches both ids.
        return (categories == null || categories.size() == 0) ? null : categories.get(0);
    }

    public ArrayList<DBCategoryModel> getCategories(int catalogId, int parent_category_id, int limit) throws SQLException {
        String query = "categories WHERE parent_category_id = " + parent_category_id;
        query += " AND " + "catalog_id" + " = " + catalogId;
        // Excludes the parent row itself, so a category stored as its own parent is not listed
        // among its own children.
        query += " AND id != " + parent_category_id + " ORDER BY " + "rank" + " ASC";
        // Passing -1 leaves the result unbounded. Any other value is written into LIMIT as given.
        query += (limit == -1) ? "" : " LIMIT " + limit;
        return getCategories(query);
    }

    /**
     * Get Category by search Query
     */
    public ArrayList<DBCategoryModel> getCategories(String searchQuery, int catalogId) throws SQLException {
        // The combined result is capped at this many categories across all four passes.
        int maxLimit = 50;
        // The text is escaped before being pasted between double quotes in the LIKE patterns
        // below.
        searchQuery = escapeString(searchQuery);
        final String WHITE_SPACE = " ";
        ArrayList<DBCategoryModel> categories = new ArrayList<>();

        // Title prefix, word start in title, anywhere in title, then description
        getCategoriesSpecificToQuery(categories, catalogId, "title LIKE \"" + searchQuery + "%\"", maxLimit);
        // The leading space matches the query at the start of a later word. For "cab" this finds
        // "Wall cabinet" but not "Scabbard", which only the next pass catches.
        getCategoriesSpecificToQuery(categories, catalogId, "title LIKE \"%" + WHITE_SPACE + searchQuery + "%\"", maxLimit);
        getCategoriesSpecificToQuery(categories, catalogId, "title LIKE \"%" + searchQuery + "%\"", maxLimit);
        getCategoriesSpecificToQuery(categories, catalogId, "item_description LIKE \"%" + searchQuery + "%\"", maxLimit);

        return categories;
    }

    private void getCategoriesSpecificToQuery(ArrayList<DBCategoryModel> categories
            , int catalogId, String whereClause, int maxLimit) {
        // Once the list is full, later passes run no query at all.
        if (categories.size() < maxLimit) {
            // Each pass asks for up to maxLimit rows, even when fewer slots are left. For example,
            // with 30 already collected, up to 50 rows come back but at most 20 new ones are
            // added.
            String query = "categories WHERE catalog_id = " + catalogId + " AND (" + whereClause + ") LIMIT " + maxLimit;
            ArrayList<DBCategoryModel> newCategories = getCategories(query);

            for (DBCategoryModel category : newCategories) {
                if (categories.size() < maxLimit) {
                    // Duplicates are dropped by id. A title that starts with the query also
                    // matches the two "anywhere" patterns.
                    if (!isCategoryExist(categories, category)) {
                        categories.add(category);
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Equality is by id alone; other fields are not compared. This is a linear scan, so each check
     * costs O(list size), which stays small under the 50 cap.
     */
    public boolean isCategoryExist(ArrayList<DBCategoryModel> list, DBCategoryModel category) {
        for (DBCategoryModel c : list) {
            if (c.id == category.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get recently viewed categories
     */
    public ArrayList<DBCategoryModel> getRecentViewCategories(int catalogId, int limit) {
        // All three "recent" readers share one query builder and differ only in the flag column
        // they pass: recent_view, enquired_items or favourite.
        String query = getRecentQuery("categories", catalogId, "categories_recent_info", "recent_view", limit);
        return getCategories(query);
    }

    /**
     * Get recently enquired categories
     */
    public ArrayList<DBCategoryModel> getEnquiredCategories(int catalogId, int limit) {
        String query = getRecentQuery("categories", catalogId, "categories_recent_info", "enquired_items", limit);
        return getCategories(query);
    }

    /**
     * Get recently favourite categories
     */
    public ArrayList<DBCategoryModel> getFavouriteCategories(int catalogId, int limit) {
        String query = getRecentQuery("categories", catalogId, "categories_recent_info", "favourite", limit);
        return getCategories(query);
    }

    /**
     * Get recent updated categories
     */
    public ArrayList<DBCategoryModel> getUpdatedCategories(int catalogId, int limit) {
        String query = "categories WHERE catalog_id = " + catalogId;
        // Rows with an empty updated_at are dropped. Rows where it is NULL are dropped too,
        // because NULL != '' is not true in SQL.
        query = query + " AND " + "updated_at" + " !='' ORDER BY " + "updated_at" + " DESC";
        query += (limit == -1) ? "" : " LIMIT " + limit;
        return getCategories(query);
    }

    /**
     * Get all categories having requested video id
     */
    public ArrayList<DBCategoryModel> getVideoCategories(int catalogId, int videoId) {
        String query = "categories";
        // Only categories of this catalog that are owners in category_video_pivots for the given
        // video are returned. Each one is listed at most once, however many pivot rows it has.
        query = query + " WHERE catalog_id = " + catalogId + " AND id IN ( SELECT owner_id FROM category_video_pivots WHERE video_id = " + videoId + ")";
        query = query + " ORDER BY rank ASC";
        return getCategories(query);
    }

}
