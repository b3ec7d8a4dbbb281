package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Single shared helper for reading and writing catalog and category rows. Inserts go through
 * BatchInsertionHelper, and status or timestamp changes are single UPDATE statements on the
 * catalogs table.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {
    private static final String LOG_CLASS = "DatabaseHelper";
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        // Opens the file "telmelix.db" at schema version 48 through the base class.
        super(context, "telmelix.db", null, 48);
    }

    /**
     * Later calls ignore ctx and return the helper created by the first call, so the first Context
     * passed in is the one used for all later calls. The null check and the assignment are not
     * synchronized.
     */
    public static DatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseHelper(ctx);
        }
        return instance;
    }

    /**
     * The argument is passed as the table name to SQLiteDatabase.query, not as SQL. All rows and
     * columns of that table are read, with no filter.
     */
    public boolean isEmpty(String query) throws SQLException {
        final String LOG_FUNCTION = "isEmpty";
        boolean retVal = true;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            // The cursor is closed right after counting, since only the row count is needed.
            cursor.close();
            LogUtils.d(LOG_CLASS, LOG_FUNCTION, "query [" + query + "] count [" + count + "]");
            // Empty means zero rows. A null cursor leaves retVal true, so that case is also
            // reported as empty.
            retVal = count < 1;
        }
        return retVal;
    }

    /**
     * As in isEmpty, the argument is a table name. Only its "id" column is read, from every row,
     * in the order the cursor returns them.
     */
    public ArrayList<Integer> getRowIds(String query) throws SQLException {
        final String LOG_FUNCTION = "getRowIds";
        int count = 0;
        ArrayList<Integer> list = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(query, new String[]{"id"}, null, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            // The list is sized to the row count up front. An empty table gives an empty list, not
            // null.
            list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // The cursor starts before the first row, so one moveToNext per iteration visits
                // rows 0 to count - 1 exactly once.
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                list.add(id);
            }
        }
        cursor.close();
        LogUtils.d(LOG_CLASS, LOG_FUNCTION, "query [" + query + "] count [" + count + "]");
        return list;
    }

    public int insertCatalogLastSync(int catalogId, String last_synced_at) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("last_synced_at", last_synced_at);
        // This matches on the id column, while updateCatalogUpdateAt and updateCatalogStatus match
        // on catalog_id. A catalog's id and catalog_id may hold different values, so pass the
        // value that belongs to this column. The int is concatenated directly, so no quoting or
        // bind argument is needed.
        String whereClause = "id = " + catalogId;
        // Returns the number of rows changed. It is 0 when no catalog has this id; no row is
        // inserted despite the method name.
        int updated = db.update("catalogs", values, whereClause, null);
        LogUtils.d(LOG_CLASS, "insertCatalogLastSync", "Updated [" + updated + "]");
        return updated;
    }

    /**
     * Wraps a single catalog into a one-element list so that it goes through the same batch
     * insert. A null catalog writes nothing and returns 0.
     */
    public int insertCatalog(final DBCatalogModel catalog) {
        int affectedRows = 0;
        if (catalog == null) {
            return affectedRows;
        }
        ArrayList<DBCatalogModel> catalogs = new ArrayList<>();
        catalogs.add(catalog);
        affectedRows = insertCatalogs(catalogs);
        return affectedRows;
    }

    /**
     * Inserts all catalogs in one batch and returns the row count reported by
     * BatchInsertionHelper.insertBatch. A null list writes nothing, returns 0 and logs "0/0". An
     * empty list is still handed to insertBatch.
     */
    public int insertCatalogs(final ArrayList<DBCatalogModel> catalogs) {
        int numOfRecords = 0;
        int affectedRows = 0;
        if (catalogs != null) {
            numOfRecords = catalogs.size();
            SQLiteDatabase db = getWritableDatabase();
            affectedRows = BatchInsertionHelper.insertBatch(db, new BatchInsertionHelper.BatchInterface<DBCatalogModel>() {
                @Override
                public String getTableName() {
                    return "catalogs";
                }

                @Override
                public String[] getColumns() {
                    // Some column names differ from the model field that fills them, for example
                    // item_description and _headings, or _btn_data, which is filled from
                    // resource_button. Go by position, not by name, when matching a column to its
                    // value.
                    return new String[]{"id"
                            , "catalog_id"
                            , "hash_id"
                            , "uid"

                            , "published_at"
                            , "is_enterprise"
                            , "title"
                            , "item_description"

                            , "root_category_id"
                            , "theme_bg_color"
                            , "theme_text_color"
                            , "theme_screen_color"

                            , "calling_hours"
                            , "phone"
                            , "email"
                            , "social_facebook"

                            , "social_twitter"
                            , "social_google_plus"
                            , "social_linkedin"
                            , "social_youtube"

                            , "social_pinterest"
                            , "social_instagram"
                            , "social_tumblr"
                            , "social_digg"

                            , "migration_app_id"
                            , "_headings"
                            , "logo_uri"
                            , "logo_ext"

                            , "color_logo_left"
                            , "color_logo_right"
                            , "color_logo_top"
                            , "color_logo_bottom"

                            , "logo_metadata"
                            , "banner_uri"
                            , "banner_ext"
                            , "color_banner_left"

                            , "color_banner_right"
                            , "color_banner_top"
                            , "color_banner_bottom"
                            , "banner_metadata"

                            , "shared_by_user_name"
                            , "shared_by_user_mobile"
                            , "shared_by_user_email"
                            , "default_logo_uri"

                            , "default_logo_ext"
                            , "color_default_logo_left"
                            , "color_default_logo_right"
                            , "color_default_logo_top"

                            , "color_default_logo_bottom"
                            , "default_logo_metadata"
                            , "last_synced_at"
                            , "sync_started_at"

                            , "catalog_status"
                            , "theme"
                            , "_app_home_theme_id"
                            , "_theme_configs_computed"

                            , "is_cta_product_enabled"
                            , "is_cta_category_enabled"
                            , "_enquiry_form_id"
                            , "_sections_order"

                            , "_sections_hidden"
                            , "_specification_configs"
                            , "_package_configs"
                            , "_image_configs"
                            , "_map_configs"
                            , "_language_code"

                            , "_country_code"
                            , "_cta"
                            , "_is_show_login_screen"
                            , "_is_show_login_skip"

                            , "_is_private_project"
                            , "_test_users"
                            , "_order_business_note"
                            , "_btn_data"
                    };
                }

                // Each add() here fills the column at the same position in getColumns(), so both
                // lists must keep the same order and length: 74 columns, 74 values per row. Adding
                // or moving a column means changing both lists at the same index, or every value
                // after it lands in the wrong column.
                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> list, DBCatalogModel catalog) {
                    list.add(new BatchInsertionHelper.BindData(catalog.id));                                 //id
                    list.add(new BatchInsertionHelper.BindData(catalog.catalog_id));                         //catalog_id
                    list.add(new BatchInsertionHelper.BindData(catalog.hash_id));                            //hash_id
                    list.add(new BatchInsertionHelper.BindData(catalog.uid));                                //uid

                    list.add(new BatchInsertionHelper.BindData(catalog.published_at));                       //published_at
                    // Booleans are stored as integers, 1 for true and 0 for false, the same as the
                    // other flag columns below.
                    list.add(new BatchInsertionHelper.BindData(catalog.is_enterprise ? 1L : 0L));            //is_enterprise
                    list.add(new BatchInsertionHelper.BindData(catalog.title));                              //title
                    list.add(new BatchInsertionHelper.BindData(catalog.item_description));                   //description

                    list.add(new BatchInsertionHelper.BindData(catalog.root_category_id));                   //root_category_id
                    list.add(new BatchInsertionHelper.BindData(catalog.theme_bg_color));                     //theme_bg_color
                    list.add(new BatchInsertionHelper.BindData(catalog.theme_text_color));                   //theme_text_color
                    list.add(new BatchInsertionHelper.BindData(catalog.theme_screen_color));                 //theme_screen_color

                    list.add(new BatchInsertionHelper.BindData(catalog.calling_hours));                      //calling_hours
                    list.add(new BatchInsertionHelper.BindData(catalog.phone));                              //phone
                    list.add(new BatchInsertionHelper.BindData(catalog.email));                              //email
                    list.add(new BatchInsertionHelper.BindData(catalog.social_facebook));                    //social_facebook

                    list.add(new BatchInsertionHelper.BindData(catalog.social_twitter));                     //social_twitter
                    list.add(new BatchInsertionHelper.BindData(catalog.social_google_plus));                 //social_google_plus
                    list.add(new BatchInsertionHelper.BindData(catalog.social_linkedin));                    //social_linkedin
                    list.add(new BatchInsertionHelper.BindData(catalog.social_youtube));                     //social_youtube

                    list.add(new BatchInsertionHelper.BindData(catalog.social_pinterest));                   //social_pinterest
                    list.add(new BatchInsertionHelper.BindData(catalog.social_instagram));                   //social_instagram
                    list.add(new BatchInsertionHelper.BindData(catalog.social_tumblr));                      //social_tumblr
                    list.add(new BatchInsertionHelper.BindData(catalog.social_digg));                        //social_digg

                    list.add(new BatchInsertionHelper.BindData(catalog.migration_app_id));                   //migration app id
                    list.add(new BatchInsertionHelper.BindData(catalog.headings));                           //headings
                    list.add(new BatchInsertionHelper.BindData(catalog.logo_uri));                           //logo_uri
                    list.add(new BatchInsertionHelper.BindData(catalog.logo_ext));                           //logo_ext

                    list.add(new BatchInsertionHelper.BindData(catalog.color_logo_left));                    //color_logo_left
                    list.add(new BatchInsertionHelper.BindData(catalog.color_logo_right));                   //color_logo_right
                    list.add(new BatchInsertionHelper.BindData(catalog.color_logo_top));                     //color_logo_top
                    list.add(new BatchInsertionHelper.BindData(catalog.color_logo_bottom));                  //color_logo_bottom

                    list.add(new BatchInsertionHelper.BindData(catalog.logo_metadata));                      //logo_metadata
                    list.add(new BatchInsertionHelper.BindData(catalog.banner_uri));                         //banner_uri
                    list.add(new BatchInsertionHelper.BindData(catalog.banner_ext));                         //banner_ext
                    list.add(new BatchInsertionHelper.BindData(catalog.color_banner_left));                  //color_banner_left

                    list.add(new BatchInsertionHelper.BindData(catalog.color_banner_right));                 //color_banner_right
                    list.add(new BatchInsertionHelper.BindData(catalog.color_banner_top));                   //color_banner_top
                    list.add(new BatchInsertionHelper.BindData(catalog.color_banner_bottom));                //color_banner_bottom
                    list.add(new BatchInsertionHelper.BindData(catalog.banner_metadata));                    //banner_metadata

                    list.add(new BatchInsertionHelper.BindData(catalog.shared_by_user_name));                //shared_by_user_name
                    list.add(new BatchInsertionHelper.BindData(catalog.shared_by_user_mobile));              //shared_by_user_mobile
                    list.add(new BatchInsertionHelper.BindData(catalog.shared_by_user_email));               //shared_by_user_email
                    list.add(new BatchInsertionHelper.BindData(catalog.default_logo_uri));                   //default_logo_uri

                    list.add(new BatchInsertionHelper.BindData(catalog.default_logo_ext));                   //default_logo_ext
                    list.add(new BatchInsertionHelper.BindData(catalog.color_default_logo_left));            //color_default_logo_left
                    list.add(new BatchInsertionHelper.BindData(catalog.color_default_logo_right));           //color_default_logo_right
                    list.add(new BatchInsertionHelper.BindData(catalog.color_default_logo_top));             //color_default_logo_top

                    list.add(new BatchInsertionHelper.BindData(catalog.color_default_logo_bottom));          //color_default_logo_bottom
                    list.add(new BatchInsertionHelper.BindData(catalog.default_logo_metadata));              //default_logo_metadata
                    // last_synced_at is not read from the model. Every inserted catalog is stamped
                    // with the current time, so any last_synced_at value set on the model is
                    // ignored here.
                    list.add(new BatchInsertionHelper.BindData(TimeUtils.getCurrentTimeAsText()));           //last_synced_at
                    list.add(new BatchInsertionHelper.BindData(catalog.sync_started_at));                    //sync_started_at

                    list.add(new BatchInsertionHelper.BindData(catalog.catalog_status));                     //catalog_status
                    list.add(new BatchInsertionHelper.BindData(catalog.theme));                              //theme configuration
                    list.add(new BatchInsertionHelper.BindData(catalog.app_home_theme_id));                  //home theme id
                    list.add(new BatchInsertionHelper.BindData(catalog.theme_configs_computed));             //theme configs computed

                    list.add(new BatchInsertionHelper.BindData(catalog.is_cta_product_enabled ? 1L : 0L));   //is_cta_product_enabled flag
                    list.add(new BatchInsertionHelper.BindData(catalog.is_cta_category_enabled ? 1L : 0L));  //is_cta_category_enabled flag
                    list.add(new BatchInsertionHelper.BindData(catalog.enquiry_form_id));                    //enquiry_form_id
                    list.add(new BatchInsertionHelper.BindData(catalog.sections_order));                     //sections order

                    list.add(new BatchInsertionHelper.BindData(catalog.sections_hidden));                    //sections_hidden
                    list.add(new BatchInsertionHelper.BindData(catalog.specification_configs));              //item specification configs
                    list.add(new BatchInsertionHelper.BindData(catalog.package_configs));                    //package configs
                    list.add(new BatchInsertionHelper.BindData(catalog.image_configs));                      //image configs
                    list.add(new BatchInsertionHelper.BindData(catalog.map_configs));                        //map configs
                    list.add(new BatchInsertionHelper.BindData(catalog.language_code));                      //language_code

                    list.add(new BatchInsertionHelper.BindData(catalog.country_code));                       //country_code
                    list.add(new BatchInsertionHelper.BindData(catalog.cta));                                //_cta

                    list.add(new BatchInsertionHelper.BindData(catalog.is_show_login_screen ? 1L : 0L));     //Enable Login
                    list.add(new BatchInsertionHelper.BindData(catalog.is_show_login_skip ? 1L : 0L));       //Enable Skip Feature

                    list.add(new BatchInsertionHelper.BindData(catalog.is_private_project ? 1L : 0L));       //Private Projects
                    list.add(new BatchInsertionHelper.BindData(catalog.test_users));                         //Test Users
                    list.add(new BatchInsertionHelper.BindData(catalog.order_business_note));                //Order businessNote
                    list.add(new BatchInsertionHelper.BindData(catalog.resource_button));                    //resource button info
                }

                @Override
                public ArrayList<DBCatalogModel> getRows() {
                    return catalogs;
                }
            });
        }
        // The log shows rows reported by insertBatch against rows supplied. For example, "Added
        // [3/5]" means five catalogs were passed in and three were counted as added.
        LogUtils.d(LOG_CLASS, "insertCatalogs", "Added [" + affectedRows + "/" + numOfRecords + "]");
        return affectedRows;
    }

    public void updateCatalogUpdateAt(int catalog_id, String updated_at) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            cv.put("updated_at", updated_at);
            // Matches by catalog_id. If no row has this catalog_id, nothing changes and nothing is
            // reported.
            db.update("catalogs", cv, "catalog_id=" + catalog_id, null);
        } catch (SQLiteConstraintException ex) {
            LogUtils.ex(LOG_CLASS, "updateCatalogUpdateAt", ex);
        }
        LogUtils.d(LOG_CLASS, "updateCatalogUpdateAt", "Update Catalog Update At [" + catalog_id + "] [update_at / " + updated_at + "]");
    }

    /**
     * Passes no where clause, so every catalog row loses its updated_at value.
     */
    public void clearCatalogUpdateAt(SQLiteDatabase db) {
        clearCatalogUpdateAt(db, null);
    }

    /**
     * Works on the database handle the caller passes in rather than opening one, so it can run on
     * a handle the caller is already using. A null whereClause updates every row in catalogs.
     * updated_at is set to an empty string, not SQL NULL, so readers must treat "" as cleared.
     */
    public void clearCatalogUpdateAt(SQLiteDatabase db, String whereClause) {
        int count = 0;
        ContentValues cv = new ContentValues();
        try {
            cv.put("updated_at", "");
            // whereClause is inserted as raw SQL with no bind arguments, so the caller must pass a
            // complete, valid condition.
            count = db.update("catalogs", cv, whereClause, null);
        } catch (SQLiteConstraintException ex) {
            LogUtils.ex(LOG_CLASS, "clearCatalogUpdateAt", ex);
        }
        LogUtils.d(LOG_CLASS, "clearCatalogUpdateAt", "Clear Catalog Update At[ Count = " + count + ", WhereClause = " + whereClause + " ]");
    }

    /**
     * status must not be null, because a Java switch on a null String throws NullPointerException.
     */
    public void updateCatalogStatus(int catalog_id, String status) {
        String sync_started_at = "";

        // Only "syncing" and "updating" record a start time. Every other status overwrites
        // sync_started_at with an empty string, so leaving a sync state always clears the previous
        // start time.
        switch (status) {
            case "syncing":
            case "updating":
                sync_started_at = TimeUtils.getCurrentTimeAsText();
                break;

            default:
                break;
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            cv.put("catalog_status", status);
            cv.put("sync_started_at", sync_started_at);
            db.update("catalogs", cv, "catalog_id=" + catalog_id, null);
        } catch (SQLiteConstraintException ex) {
            LogUtils.ex(LOG_CLASS, "updateCatalogStatus", ex);
        }
        LogUtils.d(LOG_CLASS, "updateCatalogStatus", "Update Status [" + catalog_id + "] [status / " + status + "] [SyncTime:" + sync_started_at + "]");
    }

    /**
     * Batch insert for categories with the same contract as insertCatalogs: a null list writes
     * nothing and returns 0, and otherwise the return value is what insertBatch reports.
     */
    public int insertCategories(final ArrayList<DBCategoryModel> categories) {
        int numOfRecords = 0;
        int affectedRows = 0;
        if (categories != null) {
            numOfRecords = categories.size();
            SQLiteDatabase db = getWritableDatabase();
            affectedRows = BatchInsertionHelper.insertBatch(db, new BatchInsertionHelper.BatchInterface<DBCategoryModel>() {
                @Override
                public String getTableName() {
                    return "categories";
                }

                @Override
                public String[] getColumns() {
                    // Column order here fixes the order in which addValuesIntoBindDataList must
                    // supply values.
                    return new String[]{
                            "id"
                            , "catalog_id"
                            , "parent_category_id"
                            , "title"
                            , "item_description"
                            , "hash_id"
                            , "rank"
                            , "phone"
                            , "_enquiry_form_id"
                            , "theme_bg_color"
                            , "theme_text_color"
                            , "theme_screen_color"
                            , "_headings"
                            , "video_link"

                            , "logo_uri"
                            , "logo_ext"
                            , "color_logo_left"
                            , "color_logo_right"

                            , "color_logo_top"
                            , "color_logo_bottom"
                            , "logo_metadata"
                            , "default_logo_uri"

                            , "default_logo_ext"
                            , "color_default_logo_left"
                            , "color_default_logo_right"
                            , "color_default_logo_top"

                            , "color_default_logo_bottom"
                            , "default_logo_metadata"
                            , "hq_image_sync"
                            , "_cta"
                            , "updated_at"
                    };
                }

                // Same pairing as for catalogs: the 31 values added here fill the 31 columns of
                // getColumns() by position, so both lists must change together and in the same
                // order.
                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> list, DBCategoryModel category) {
                    list.add(new BatchInsertionHelper.BindData(category.id));                      //id
                    list.add(new BatchInsertionHelper.BindData(category.catalog_id));              //catalog_id
                    list.add(new BatchInsertionHelper.BindData(category.parent_category_id));      //parent_category_id
                    list.add(new BatchInsertionHelper.BindData(category.title));                   //title

                    list.add(new BatchInsertionHelper.BindData(category.item_description));        //description
                    list.add(new BatchInsertionHelper.BindData(category.hash_id));                 //hash_id
                    list.add(new BatchInsertionHelper.BindData(category.rank));                    //rank
                    list.add(new BatchInsertionHelper.BindData(category.phone));                   //phone

                    list.add(new BatchInsertionHelper.BindData(category.enquiry_form_id));         //enquiry_form_id
                    list.add(new BatchInsertionHelper.BindData(category.theme_bg_color));          //theme_bg_color
                    list.add(new BatchInsertionHelper.BindData(category.theme_text_color));        //theme_text_color
                    list.add(new BatchInsertionHelper.BindData(category.theme_screen_color));      //theme_screen_color

                    list.add(new BatchInsertionHelper.BindData(category.headings));                //headings
                    list.add(new BatchInsertionHelper.BindData(category.video_link));              //video_link
                    list.add(new BatchInsertionHelper.BindData(category.logo_uri));                //logo_uri
                    list.add(new BatchInsertionHelper.BindData(category.logo_ext));                //logo_ext

                    list.add(new BatchInsertionHelper.BindData(category.color_logo_left));         //color_logo_left
                    list.add(new BatchInsertionHelper.BindData(category.color_logo_right));        //color_logo_right
                    list.add(new BatchInsertionHelper.BindData(category.color_logo_top));          //color_logo_top
                    list.add(new BatchInsertionHelper.BindData(category.color_logo_bottom));       //color_logo_bottom

                    list.add(new BatchInsertionHelper.BindData(category.logo_metadata));           //logo_metadata
                    list.add(new BatchInsertionHelper.BindData(category.default_logo_uri));        //default_logo_uri
                    list.add(new BatchInsertionHelper.BindData(category.default_logo_ext));        //default_logo_ext
                    list.add(new BatchInsertionHelper.BindData(category.color_default_logo_left)); //color_default_logo_left

                    list.add(new BatchInsertionHelper.BindData(category.color_default_logo_right)); //color_default_logo_right
                    list.add(new BatchInsertionHelper.BindData(category.color_default_logo_top));   //color_default_logo_top
                    list.add(new BatchInsertionHelper.BindData(category.color_default_logo_bottom)); //color_default_logo_bottom
                    list.add(new BatchInsertionHelper.BindData(category.default_logo_metadata));    //default_logo_metadata

                    list.add(new BatchInsertionHelper.BindData(category.hq_image_sync));           //hq_image_sync
                    list.add(new BatchInsertionHelper.BindData(category.cta));                      //_cta
                    // Unlike catalogs, where last_synced_at is stamped at insert, updated_at for
                    // categories is copied from the model as given.
                    list.add(new BatchInsertionHelper.BindData(category.updated_at));              //updated_at
                }

                @Override
                public ArrayList<DBCategoryModel> getRows() {
                    return categories;
                }
            });
        }
        LogUtils.d(LOG_CLASS, "insertCategories", "Added [" + affectedRows + "/" + numOfRecords + "]");
        return affectedRows;
    }

}
