package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBCategoryProductPivotModel;
import com.telmelix.android.user.model.db.DBCloudFileModel;
import com.telmelix.android.user.model.db.DBCompareGroupModel;
import com.telmelix.android.user.model.db.DBCountryModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBFormAnswerModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormPageModel;
import com.telmelix.android.user.model.db.DBFormPivotModel;
import com.telmelix.android.user.model.db.DBFormQuestionModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapFacilityModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.db.DBMessageBroadcastUserModel;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderItemStatusModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBReferenceGroupModel;
import com.telmelix.android.user.model.db.DBReferencePageModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBScriptPivotModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.db.DBStateModel;
import com.telmelix.android.user.model.db.DBTypeModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.db.DBVideoPivotModel;
import com.telmelix.android.user.model.ui.ColumnModel;
import com.telmelix.android.user.model.ui.DisplayModel;
import com.telmelix.android.user.model.ui.SearchResultSourceType;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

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
    public static synchronized DatabaseHelper getInstance(Context ctx) {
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


    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.2.java

    /**
     * Batch-inserts products into the "products" table and returns the count insertBatch reports,
     * or 0 for a null list.
     */
    public int insertProducts(final ArrayList<DBProductModel> products) {
        int sizeBeforeInsertion = 0;
        int sizeAfterInsertion = 0;
        // A null list skips the insert entirely: getWritableDatabase is not called, the method
        // returns 0 and the log reads "Added [0/0]".
        if (products != null) {
            // sizeBeforeInsertion holds the number of rows passed in; sizeAfterInsertion holds
            // what insertBatch returns, which is also this method's result.
            sizeBeforeInsertion = products.size();
            sizeAfterInsertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBProductModel>() {
                        @Override
                        public String getTableName() {
                            return "products";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are 36 columns, and the bind list below adds exactly 36 values
                            // in this same order.
                            return new String[]{"id", "_compare_group_id", "catalog_id", "title", "item_description", "hash_id", "rank", "phone", "theme_bg_color", "theme_text_color", "theme_screen_color", "video_link", "_headings", "logo_uri", "logo_ext", "color_logo_left", "color_logo_right", "color_logo_top", "color_logo_bottom", "logo_metadata", "default_logo_uri", "default_logo_ext", "color_default_logo_left", "color_default_logo_right", "color_default_logo_top", "color_default_logo_bottom", "default_logo_metadata", "updated_at", "created_at", "featured_rank", "_data_sets", "_search_keywords", "_map_point_id", "_product_mode", "_cta", "_enquiry_form_id"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBProductModel item) {
                            // Values are added one per column, in exactly the order getColumns
                            // lists them. Several fields have names that differ from their columns
                            // (compare_group_id goes to _compare_group_id, headings to _headings,
                            // datasets to _data_sets, mode to _product_mode), so position, not
                            // name, ties a value to its column. Adding, removing or moving a
                            // column means editing both lists together.
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.compare_group_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.item_description));
                            listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_bg_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_text_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_screen_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.video_link));
                            listBindData.add(new BatchInsertionHelper.BindData(item.headings));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.featured_rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.datasets));
                            listBindData.add(new BatchInsertionHelper.BindData(item.search_keywords));
                            listBindData.add(new BatchInsertionHelper.BindData(item.map_point_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.mode));
                            listBindData.add(new BatchInsertionHelper.BindData(item.cta));
                            listBindData.add(new BatchInsertionHelper.BindData(item.enquiry_form_id));
                        }

                        @Override
                        public ArrayList<DBProductModel> getRows() {
                            // The caller's list itself is handed over with no copy made, so
                            // insertBatch reads whatever it holds at that moment.
                            return products;
                        }
                    }
            );
        }
        // The log shows returned count over given count, e.g. "Added [42/42]" when a 42-item list
        // is passed and insertBatch returns 42.
        LogUtils.d("DatabaseHelper", "insertProducts", "Added [" + sizeAfterInsertion + "/" + sizeBeforeInsertion + "]");
        return sizeAfterInsertion;
    }

    /**
     * Batch-inserts packages into "packages". A null list returns 0 without opening the database.
     */
    public int insertPackages(final ArrayList<DBPackageModel> packages) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (packages != null) {
            size_before_insertion = packages.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBPackageModel>() {
                        @Override
                        public String getTableName() {
                            return "packages";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are nine columns; the bind list adds nine values in this
                            // order.
                            return new String[]{"id", "catalog_id", "product_id", "title", "price", "hash_id", "rank", "derived_min_quantity", "derived_max_quantity"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBPackageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.price));
                            listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.derived_min_quantity));
                            listBindData.add(new BatchInsertionHelper.BindData(item.derived_max_quantity));
                        }

                        @Override
                        public ArrayList<DBPackageModel> getRows() {
                            return packages;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertPackages", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Batch-inserts specifications into "specifications". A null list returns 0 without opening
     * the database.
     */
    public int insertSpecifications(final ArrayList<DBSpecificationModel> specifications) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (specifications != null) {
            size_before_insertion = specifications.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBSpecificationModel>() {
                        @Override
                        public String getTableName() {
                            return "specifications";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are six columns; the bind list adds six values in this order.
                            return new String[]{"id", "catalog_id", "product_id", "title", "specification", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBSpecificationModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.specification));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBSpecificationModel> getRows() {
                            return specifications;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertSpecifications", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Shared by the three image tables. The table name only ever comes from the fixed strings in
     * the public wrappers below, and hasTitle must match whether that table has a title column.
     */
    private int insertImages(final String table, final ArrayList<DBImageModel> images, final boolean hasTitle) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (images != null) {
            size_before_insertion = images.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBImageModel>() {
                        @Override
                        public String getTableName() {
                            return table;
                        }

                        @Override
                        public String[] getColumns() {
                            // hasTitle picks between two column lists that differ only by "title",
                            // in fourth place. With it there are 15 columns, without it 14. The
                            // binding below branches on the same flag so that the value count
                            // always equals the column count.
                            return hasTitle ? new String[]{"id", "catalog_id", "owner_id", "title", "uri", "ext", "color_left", "color_right", "color_top", "color_bottom", "original_file_name", "checksum_sha256", "_metadata", "_byte", "rank"} : new String[]{"id", "catalog_id", "owner_id", "uri", "ext", "color_left", "color_right", "color_top", "color_bottom", "original_file_name", "checksum_sha256", "_metadata", "_byte", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBImageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.owner_id));
                            // Title is bound only when the column list includes it. Binding it
                            // unconditionally would push every later value one column to the right
                            // and leave one more value than there are columns.
                            if (hasTitle) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            }
                            listBindData.add(new BatchInsertionHelper.BindData(item.uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.original_file_name));
                            listBindData.add(new BatchInsertionHelper.BindData(item.checksum_sha256));
                            listBindData.add(new BatchInsertionHelper.BindData(item.metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item._byte));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBImageModel> getRows() {
                            return images;
                        }
                    }
            );
        }
        // The table name is appended because this one log line covers three different image
        // tables.
        LogUtils.d("DatabaseHelper", "insertImages", "Added [" + size_after_insertion + "/" + size_before_insertion + "] [" + table + "]");
        return size_after_insertion;
    }

    /**
     * Shared by reference_products and reference_categories, so both tables must have these same
     * six columns in this order.
     */
    private int insertReferencePages(final String table, final ArrayList<DBReferencePageModel> referencePages) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (referencePages != null) {
            size_before_insertion = referencePages.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBReferencePageModel>() {
                        @Override
                        public String getTableName() {
                            return table;
                        }

                        @Override
                        public String[] getColumns() {
                            // The column order here is what the bind list below follows, not the
                            // field order of the model.
                            return new String[]{"id", "catalog_id", "_reference_group_id", "product_id", "_reference_id", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBReferencePageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            // reference_group_id and reference_id fill the underscore-prefixed
                            // columns _reference_group_id and _reference_id, again by position.
                            listBindData.add(new BatchInsertionHelper.BindData(item.reference_group_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.reference_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBReferencePageModel> getRows() {
                            return referencePages;
                        }
                    }
            );
        }
        // The table name is appended because this log line covers both reference tables.
        LogUtils.d("DatabaseHelper", "insertReferencePages", "Added [" + size_after_insertion + "/" + size_before_insertion + "] [" + table + "]");
        return size_after_insertion;
    }

    /**
     * Banner tables are written without a title column, so hasTitle is false.
     */
    public int insertCategoryBanners(ArrayList<DBImageModel> category_banners) {
        return insertImages("category_banners", category_banners, false);
    }

    /**
     * Same column layout as category banners, without title.
     */
    public int insertProductBanners(ArrayList<DBImageModel> product_banners) {
        return insertImages("product_banners", product_banners, false);
    }

    /**
     * Only product images carry the title column, so this is the one caller passing true.
     */
    public int insertProductImages(ArrayList<DBImageModel> product_images) {
        return insertImages("product_images", product_images, true);
    }

    /**
     * Goes to reference_products with the shared six-column layout.
     */
    public int insertReferenceProducts(ArrayList<DBReferencePageModel> reference_products) {
        return insertReferencePages("reference_products", reference_products);
    }

    /**
     * Goes to reference_categories with the shared six-column layout.
     */
    public int insertReferenceCategories(ArrayList<DBReferencePageModel> reference_categories) {
        return insertReferencePages("reference_categories", reference_categories);
    }

    /**
     * Batch-inserts category-to-product links. A null list returns 0 without opening the database.
     */
    public int insertCategoryProductPivots(final ArrayList<DBCategoryProductPivotModel> category_product_pivots) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (category_product_pivots != null) {
            size_before_insertion = category_product_pivots.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCategoryProductPivotModel>() {
                        @Override
                        public String getTableName() {
                            return "category_product_pivots";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // Pivot rows have no id column of their own; each row is just the
                            // catalog, category and product ids.
                            return new String[]{"catalog_id", "category_id", "product_id"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCategoryProductPivotModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.category_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                        }
    
                        @Override
                        public ArrayList<DBCategoryProductPivotModel> getRows() {
                            return category_product_pivots;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertCategoryProductPivots", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }
    
    /**
     * Wraps one address in a one-item list so it takes the same batch path as insertAddresses.
     * Null returns 0 without touching the database.
     */
    public int insertAddress(DBAddressModel address) {
        int result = 0;
        if (address != null) {
            ArrayList<DBAddressModel> addresses = new ArrayList<>();
            addresses.add(address);
            result = insertAddresses(addresses);
        }
        return result;
    }
    
    /**
     * Batch-inserts addresses into "catalog_addresses", returning what insertBatch reports, or 0
     * for a null list.
     */
    public int insertAddresses(final ArrayList<DBAddressModel> addresses) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (addresses != null) {
            size_before_insertion = addresses.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBAddressModel>() {
                        @Override
                        public String getTableName() {
                            return "catalog_addresses";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // There are 18 columns; the bind list adds 18 values in this order.
                            return new String[]{"id", "catalog_id", "title", "address_line_1", "address_line_2", "city", "state_id", "state_title", "country_id", "country_title", "pin_code", "latitude", "longitude", "email", "phone_1", "phone_2", "calling_hours", "rank"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBAddressModel item) {
                            // stateId, stateTitle, countryId, countryTitle and pin land in
                            // state_id, state_title, country_id, country_title and pin_code only
                            // because they sit in the same position as those columns.
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.address_line_1));
                            listBindData.add(new BatchInsertionHelper.BindData(item.address_line_2));
                            listBindData.add(new BatchInsertionHelper.BindData(item.city));
                            listBindData.add(new BatchInsertionHelper.BindData(item.stateId));
                            listBindData.add(new BatchInsertionHelper.BindData(item.stateTitle));
                            listBindData.add(new BatchInsertionHelper.BindData(item.countryId));
                            listBindData.add(new BatchInsertionHelper.BindData(item.countryTitle));
                            listBindData.add(new BatchInsertionHelper.BindData(item.pin));
                            listBindData.add(new BatchInsertionHelper.BindData(item.latitude));
                            listBindData.add(new BatchInsertionHelper.BindData(item.longitude));
                            listBindData.add(new BatchInsertionHelper.BindData(item.email));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone_1));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone_2));
                            listBindData.add(new BatchInsertionHelper.BindData(item.calling_hours));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }
    
                        @Override
                        public ArrayList<DBAddressModel> getRows() {
                            return addresses;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertAddresses", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }
    
    /**
     * Wraps one broadcast in a one-item list so it takes the same batch path as insertBroadcasts.
     * Null returns 0 without touching the database.
     */
    public int insertBroadcast(DBMessageBroadcastUserModel messageBroadcastUser) {
        int result = 0;
        if (messageBroadcastUser != null) {
            ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers = new ArrayList<>();
            messageBroadcastUsers.add(messageBroadcastUser);
            result = insertBroadcasts(messageBroadcastUsers);
        }
        return result;
    }
    
    /**
     * Batch-inserts broadcasts into "broadcasts", returning what insertBatch reports, or 0 for a
     * null list.
     */
    public int insertBroadcasts(final ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (messageBroadcastUsers != null) {
            size_before_insertion = messageBroadcastUsers.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageBroadcastUserModel>() {
                        @Override
                        public String getTableName() {
                            return "broadcasts";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // created_at comes second here, right after id, and the bind list
                            // follows that same order rather than the model's field layout.
                            return new String[]{"id", "created_at", "catalog_id", "message_broadcast_id", "message_thread_id", "product_id", "catalog_address_id", "title", "message"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageBroadcastUserModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message_broadcast_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message_thread_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_address_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message));
                        }
    
                        @Override
                        public ArrayList<DBMessageBroadcastUserModel> getRows() {
                            return messageBroadcastUsers;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertBroadcasts", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Wraps one thread in a one-item list and hands it to insertMessageThreads. Null returns 0
     * without touching the database.
     */
    public int insertMessageThread(DBMessageThreadModel messageThread) {
        int result = 0;
        if (messageThread != null) {
            ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();
            messageThreads.add(messageThread);
            result = insertMessageThreads(messageThreads);
        }
        return result;
    }


    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.3.java
    /*
     * Writes the app's message, address, country, state, cart and order rows into SQLite. Each list
     * insert hands BatchInsertionHelper a table name, a column list and a per-row binder, and logs how
     * many rows were saved out of how many were given.
     */

    /**
     * Returns the count reported by BatchInsertionHelper. A null list skips the database entirely
     * and returns 0, logging "Added [0/0]".
     */
    public int insertMessageThreads(ArrayList<DBMessageThreadModel> messageThreadModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (messageThreadModels != null) {
            // Read before the insert so the log can compare saved against requested. For example,
            // "Added [4/5]" means five threads were given and the helper reported four saved.
            totalCount = messageThreadModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageThreadModel>() {

                @Override
                public String getTableName() {
                    return "message_threads";
                }

                @Override
                public String[] getColumns() {
                    // The binder below must add exactly one value per column, in this same order.
                    // Values are matched to columns by position, so adding, removing or reordering
                    // a column here needs the same change in addValuesIntoBindDataList.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "message_type", "message_status",
                            "creator_user_id", "creator_user_name", "product_id", "category_id", "order_id",
                            "catalog_address_id", "reference_message_thread_id", "title", "alternate_name",
                            "alternate_email", "source_type"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageThreadModel messageThreadModel) {
                    // Seventeen values, one per entry in getColumns and in the same order.
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.message_type));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.message_status));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.creator_user_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.category_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.order_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.catalog_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.reference_message_thread_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.alternate_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.alternate_email));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.source_type));
                }

                @Override
                public ArrayList<DBMessageThreadModel> getRows() {
                    // Hands over the caller's own list, not a copy, so the rows inserted are
                    // whatever that list holds when the helper reads it.
                    return messageThreadModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMessageThreads", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * A null model returns 0 without opening the database. Otherwise the single message goes
     * through the list path, so both share one column mapping.
     */
    public int insertMessage(DBMessageModel messageModel) {
        if (messageModel == null) {
            return 0;
        }
        ArrayList<DBMessageModel> messageModels = new ArrayList<>();
        messageModels.add(messageModel);

        return insertMessages(messageModels);
    }

    /**
     * Same contract as the other list inserts: a null list returns 0 and logs "Added [0/0]".
     */
    public int insertMessages(ArrayList<DBMessageModel> messageModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (messageModels != null) {
            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageModel>() {

                @Override
                public String getTableName() {
                    return "messages";
                }

                @Override
                public String[] getColumns() {
                    // Twelve columns. The twelve values bound below must follow this order
                    // exactly.
                    return new String[]{"id", "catalog_id", "created_at", "creator_user_id", "creator_user_name",
                            "message_thread_id", "message_status", "message", "message_sending_state",
                            "read_by_user_at", "read_by_business_at", "source_type"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageModel messageModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.creator_user_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_thread_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_status));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_sending_state));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.read_by_user_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.read_by_business_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.source_type));
                }

                @Override
                public ArrayList<DBMessageModel> getRows() {
                    return messageModels;
                }
            });

            // Set after the insert rather than before. For a null list it stays 0, so the log
            // reads "Added [0/0]".
            totalCount = messageModels.size();
        }

        LogUtils.d("DatabaseHelper", "insertMessages", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Inserts one message into temp_messages and returns the new row ID. It returns -1 when the
     * model is null or a constraint exception is caught.
     */
    public long insertTempMessage(DBMessageModel messageModel) {
        int totalCount = 0;
        int savedItems = 0;

        long resultId = -1;

        if (messageModel != null) {
            SQLiteDatabase db = getWritableDatabase();
            // No "id" is put, so the returned row ID is the one SQLite assigns to the new row.
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put("catalog_id", messageModel.catalog_id);
                contentValues.put("created_at", messageModel.created_at);
                contentValues.put("creator_user_id", messageModel.creator_user_id);
                contentValues.put("creator_user_name", messageModel.creator_user_name);
                contentValues.put("message_thread_id", messageModel.message_thread_id);
                contentValues.put("message_status", messageModel.message_status);
                contentValues.put("message", messageModel.message);
                contentValues.put("message_sending_state", messageModel.message_sending_state);
                contentValues.put("read_by_user_at", messageModel.read_by_user_at);
                contentValues.put("read_by_business_at", messageModel.read_by_business_at);
                contentValues.put("source_type", messageModel.source_type);

                // CONFLICT_REPLACE removes any row that clashes on a unique or primary key
                // constraint before inserting. Android's insertWithOnConflict returns -1 if the
                // insert fails without throwing.
                resultId = db.insertWithOnConflict("temp_messages", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                savedItems++;
            } catch (SQLiteConstraintException exception) {
                LogUtils.ex("DatabaseHelper", "insertTempMessage", exception);
            }
        }

        LogUtils.d("DatabaseHelper", "insertTempMessage", "Added [" + savedItems + "/" + totalCount + "]");
        return resultId;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertUserAddress(DBUserAddressModel userAddressModel) {
        if (userAddressModel == null) {
            return 0;
        }
        ArrayList<DBUserAddressModel> userAddressModels = new ArrayList<>();
        userAddressModels.add(userAddressModel);

        return insertUserAddresses(userAddressModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertUserAddresses(ArrayList<DBUserAddressModel> userAddressModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (userAddressModels != null) {
            totalCount = userAddressModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBUserAddressModel>() {

                @Override
                public String getTableName() {
                    return "user_addresses";
                }

                @Override
                public String[] getColumns() {
                    // Eighteen columns. Several field names differ from their column names
                    // (stateId to state_id, pin to pin_code), so the mapping below is by position,
                    // not by name.
                    return new String[]{"id", "user_id", "full_name", "phone_number", "alternate_phone_number", "title",
                            "address_line_1", "address_line_2", "city", "state_id", "state_title", "country_id", "country_title",
                            "pin_code", "latitude", "longitude", "landmark", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBUserAddressModel userAddressModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.full_name));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.phone_number));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.alternate_phone_number));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.address_line_1));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.address_line_2));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.city));
                    // stateId, stateTitle, countryId and countryTitle fill state_id, state_title,
                    // country_id and country_title, in the same order as the column list.
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.stateId));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.stateTitle));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.countryId));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.countryTitle));
                    // The pin field fills the pin_code column.
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.pin));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.latitude));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.longitude));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.landmark));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.rank));
                }

                @Override
                public ArrayList<DBUserAddressModel> getRows() {
                    return userAddressModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertUserAddresses", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertCountry(DBCountryModel countryModel) {
        if (countryModel == null) {
            return 0;
        }
        ArrayList<DBCountryModel> countryModels = new ArrayList<>();
        countryModels.add(countryModel);

        return insertCountries(countryModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertCountries(ArrayList<DBCountryModel> countryModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (countryModels != null) {
            totalCount = countryModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCountryModel>() {

                @Override
                public String getTableName() {
                    return "countries";
                }

                @Override
                public String[] getColumns() {
                    // Five columns. The binder below must add five values in this order.
                    return new String[]{"id", "title", "country_codes_iso2", "country_codes_iso3", "dial_code"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCountryModel countryModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.country_codes_iso2));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.country_codes_iso3));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.dial_code));
                }

                @Override
                public ArrayList<DBCountryModel> getRows() {
                    return countryModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCountries", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertState(DBStateModel stateModel) {
        if (stateModel == null) {
            return 0;
        }
        ArrayList<DBStateModel> stateModels = new ArrayList<>();
        stateModels.add(stateModel);

        return insertStates(stateModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertStates(ArrayList<DBStateModel> stateModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (stateModels != null) {
            totalCount = stateModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBStateModel>() {

                @Override
                public String getTableName() {
                    return "states";
                }

                @Override
                public String[] getColumns() {
                    // Three columns: id, country_id and title, bound in that order below.
                    return new String[]{"id", "country_id", "title",};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBStateModel stateModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.country_id));
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.title));
                }

                @Override
                public ArrayList<DBStateModel> getRows() {
                    return stateModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertStates", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertCart(DBCartModel cartModel) {
        if (cartModel == null) {
            return 0;
        }
        ArrayList<DBCartModel> cartModels = new ArrayList<>();
        cartModels.add(cartModel);

        return insertCarts(cartModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertCarts(ArrayList<DBCartModel> cartModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (cartModels != null) {
            totalCount = cartModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCartModel>() {

                @Override
                public String getTableName() {
                    return "cart";
                }

                @Override
                public String[] getColumns() {
                    // Cart rows carry no id column. updateCart finds a row by catalog_id and
                    // package_id instead.
                    return new String[]{"catalog_id", "package_id", "product_id",
                            "quantity", "price", "package_title", "product_title", "note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCartModel cartModel) {
                    // The first three values are the catalog, package and product identifiers. The
                    // remaining five follow the column list order.
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.package_id));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.product_id));

                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.quantity));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.price));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.package_title));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.product_title));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.note));
                }

                @Override
                public ArrayList<DBCartModel> getRows() {
                    return cartModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCarts", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Rewrites the quantity, price, titles and note of the cart rows that match the model's
     * catalog_id and package_id. The identifying columns themselves are not changed, and
     * product_id plays no part in the match.
     */
    public int updateCart(DBCartModel cartModel) {
        int savedItems = 0;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            // Only these five columns change. catalog_id, package_id and product_id keep their
            // stored values.
            contentValues.put("quantity", cartModel.quantity);
            contentValues.put("price", cartModel.price);
            contentValues.put("package_title", cartModel.package_title);
            contentValues.put("product_title", cartModel.product_title);
            contentValues.put("note", cartModel.note);

            // The ids are written straight into the SQL text, and the whereArgs passed to update
            // are null. For example, catalog 7 and package 12 give "catalog_id = 7 AND package_id
            // = 12".
            String whereClause = "catalog_id = " + cartModel.catalog_id + " AND package_id = " + cartModel.package_id;

            // SQLiteDatabase.update returns the number of rows changed, so 0 means no cart row
            // matched that catalog and package.
            savedItems = db.update("cart", contentValues, whereClause, null);
        } catch (SQLiteConstraintException exception) {
        }

        // A caught constraint exception is not logged separately. It shows up only as "Updated
        // [0]".
        LogUtils.d("DatabaseHelper", "updateCart", "Updated [" + savedItems + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrder(DBOrderModel orderModel) {
        if (orderModel == null) {
            return 0;
        }
        ArrayList<DBOrderModel> orderModels = new ArrayList<>();
        orderModels.add(orderModel);

        return insertOrders(orderModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrders(ArrayList<DBOrderModel> orderModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderModels != null) {
            totalCount = orderModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderModel>() {

                @Override
                public String getTableName() {
                    return "orders";
                }

                @Override
                public String[] getColumns() {
                    // Twelve columns. The binder below fills them by position, so the order here
                    // is binding.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "total_items", "total_price",
                            "total_quantity", "shipping_address_id", "billing_address_id", "full_shipping_address",
                            "full_billing_address", "_order_business_note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderModel orderModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.updated_at));

                    // Totals for items, price and quantity, in the column order total_items,
                    // total_price, total_quantity.
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_items));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_price));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_quantity));

                    // Address ids come first, then the full address texts, then the business note,
                    // matching the column list.
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.shipping_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.billing_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.full_shipping_address));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.full_billing_address));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.order_business_note));
                }

                @Override
                public ArrayList<DBOrderModel> getRows() {
                    return orderModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrders", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrderItem(DBOrderItemModel orderItemModel) {
        if (orderItemModel == null) {
            return 0;
        }
        ArrayList<DBOrderItemModel> orderItemModels = new ArrayList<>();
        orderItemModels.add(orderItemModel);

        return insertOrderItems(orderItemModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrderItems(ArrayList<DBOrderItemModel> orderItemModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderItemModels != null) {
            totalCount = orderItemModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderItemModel>() {

                @Override
                public String getTableName() {
                    return "order_items";
                }

                @Override
                public String[] getColumns() {
                    // Eleven columns. The eleven values below must keep this order.
                    return new String[]{"id", "catalog_id", "updated_at", "order_id", "order_status", "package_id",
                            "package_title", "package_price", "product_id", "product_title", "quantity"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderItemModel orderItemModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.catalog_id));
                    // The model's update_at field fills the updated_at column.
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.update_at));

                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.order_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.order_status));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_title));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_price));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.product_title));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.quantity));
                }

                @Override
                public ArrayList<DBOrderItemModel> getRows() {
                    return orderItemModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrderItems", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrderItemStatus(DBOrderItemStatusModel orderItemStatusModel) {
        if (orderItemStatusModel == null) {
            return 0;
        }
        ArrayList<DBOrderItemStatusModel> orderItemStatusModels = new ArrayList<>();
        orderItemStatusModels.add(orderItemStatusModel);

        return insertOrderItemStatuses(orderItemStatusModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrderItemStatuses(ArrayList<DBOrderItemStatusModel> orderItemStatusModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderItemStatusModels != null) {
            totalCount = orderItemStatusModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderItemStatusModel>() {

                @Override
                public String getTableName() {
                    return "order_item_statuses";
                }

                @Override
                public String[] getColumns() {
                    // Six columns. Values are bound by position, so the fourth value below fills
                    // the fourth column, order_id.
                    return new String[]{"id", "catalog_id", "created_at", "order_id", "order_status", "note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderItemStatusModel orderItemStatusModel) {
                    // Six values, in the same order as getColumns.
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.created_at));

                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.order_item_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.order_status));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.note));
                }

                @Override
                public ArrayList<DBOrderItemStatusModel> getRows() {
                    return orderItemStatusModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrderItemStatuses", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }


    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.4.java
    /*
     * Write-side helper for the catalog tables. Each bulk insert hands a table name, a column list, a
     * per-row value list and the rows to BatchInsertionHelper, then logs "Added [count/size]". A null
     * list skips the database entirely and logs 0/0.
     */

    /**
     * Inserts the given videos in one batch and returns the count BatchInsertionHelper reports. A
     * null list returns 0 without opening the database.
     */
    public int insertVideos(final ArrayList<DBVideoModel> videos) {
        int size = 0, count = 0;

        // Null is treated as nothing to insert. An empty list still goes to the batch helper.
        if (videos != null) {
            size = videos.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBVideoModel>() {
                @Override
                public String getTableName() {
                    return "videos";
                }

                @Override
                public String[] getColumns() {
                    // Each name here pairs by position with one value added in
                    // addValuesIntoBindDataList. Adding, removing or reordering a column needs the
                    // matching change there.
                    return new String[]{
                            "id",
                            "created_at",
                            "updated_at",
                            "published_at",
                            "hash_id",
                            "creator_user_id",
                            "catalog_id",
                            "uri",
                            "ext",
                            "original_file_name",
                            "checksum_sha256",
                            "width",
                            "height",
                            "_byte",
                            "rank",
                            "title",
                            "item_description",
                            "video_state"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBVideoModel item) {
                    // One value per column, in getColumns order. The count of added values has to
                    // equal the number of columns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.uri));
                    listBindData.add(new BatchInsertionHelper.BindData(item.ext));
                    listBindData.add(new BatchInsertionHelper.BindData(item.original_file_name));
                    listBindData.add(new BatchInsertionHelper.BindData(item.checksum_sha256));
                    listBindData.add(new BatchInsertionHelper.BindData(item.width));
                    listBindData.add(new BatchInsertionHelper.BindData(item.height));
                    // The model field video_byte feeds the "_byte" column, so the field and column
                    // names differ here.
                    listBindData.add(new BatchInsertionHelper.BindData(item.video_byte));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    // The model field description feeds the "item_description" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.state.id));
                }

                @Override
                public ArrayList<DBVideoModel> getRows() {
                    return videos;
                }
            });
        }

        // A gap between count and size in this log shows rows the batch helper did not add.
        LogUtils.d("DatabaseHelper", "insertVideos", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Saves one form's answers with replace-on-conflict and returns nothing. A caller cannot tell
     * whether the write happened.
     */
    public void insertFormAnswer(DBFormAnswerModel formAnswer) {
        SQLiteDatabase writeDB = getWritableDatabase();
        ContentValues values = new ContentValues();

        long count = 0;
        int size = 1;

        try {
            // The row id is the form id, not a separate answer id. Repeated saves for one form
            // therefore carry the same id. If that id is unique in the table, CONFLICT_REPLACE
            // overwrites the earlier row instead of adding a second one.
            values.put("id", formAnswer.form_id);
            values.put("catalog_id", formAnswer.catalog_id);
            values.put("_form_id", formAnswer.form_id);
            values.put("_answers", formAnswer.answers);

            // insertWithOnConflict returns the new row id, or -1 on failure, not a number of rows.
            // So the logged "count" is that id.
            count = writeDB.insertWithOnConflict("_form_answer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (SQLiteConstraintException ignored) {
        }

        LogUtils.d("DatabaseHelper", "insertFormAnswer", "Added/Updated [" + count + "/" + size + "]");
    }

    /**
     * Single-row form of insertFormResponses. The result is 1 or 0 depending on what the batch
     * helper reports.
     */
    public int insertFormResponse(DBFormResponseModel formResponse) {
        ArrayList<DBFormResponseModel> data = new ArrayList<DBFormResponseModel>(1);
        data.add(formResponse);

        return insertFormResponses(data);
    }

    /**
     * Bulk insert of form responses. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormResponses(final ArrayList<DBFormResponseModel> formsResponse) {
        int size = 0, count = 0;

        if (formsResponse != null) {
            size = formsResponse.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormResponseModel>() {
                @Override
                public String getTableName() {
                    return "_form_response";
                }

                @Override
                public String[] getColumns() {
                    // id is not among these columns. updateFormResponse and removeFormResponse
                    // address rows by id, so that value is whatever the table assigns on insert.
                    return new String[]{
                            "catalog_id",
                            "_form_id",
                            "title",
                            "product_id",
                            "category_id",
                            "_submitted_at",
                            "_questions_info",
                            "_status",
                            "_response"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormResponseModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.category_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.submitted_at));
                    // The model field questionsInfo feeds "_questions_info". It is bound as one
                    // value, not split over columns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.questionsInfo));
                    listBindData.add(new BatchInsertionHelper.BindData(item.status));
                    listBindData.add(new BatchInsertionHelper.BindData(item.response));
                }

                @Override
                public ArrayList<DBFormResponseModel> getRows() {
                    return formsResponse;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormResponses", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of resource types. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertResourceTypes(final ArrayList<DBResourceTypeModel> data) {
        int size = 0, count = 0;

        if (data != null) {
            size = data.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBResourceTypeModel>() {
                @Override
                public String getTableName() {
                    return "resource_types";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "title",
                            "slug",
                            "item_description",
                            "_icon"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBResourceTypeModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    // The model field icon feeds the "_icon" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.icon));
                }

                @Override
                public ArrayList<DBResourceTypeModel> getRows() {
                    return data;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertResourceTypes", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Sets only the _status column of one response, selected by id. If no row has that id, the
     * update changes nothing and throws nothing. The log line is written either way.
     */
    public void updateFormResponse(int responseId, String status) {
        SQLiteDatabase writeDB = getWritableDatabase();
        ContentValues values = new ContentValues();

        try {
            values.put("_status", status);

            // The int id is concatenated into the clause, so no selection arguments are passed to
            // update.
            String whereClause = "id=" + responseId;
            writeDB.update("_form_response", values, whereClause, null);
        }
        catch (SQLiteConstraintException e1) {
            LogUtils.ex("DatabaseHelper", "updateFormResponse", e1);
        }

        // The log text always reads "submitted / <status>", whatever status was passed and whether
        // any row matched.
        LogUtils.d("DatabaseHelper", "updateFormResponse", "Update Status [" + responseId + "] [submitted / " + status + "]");
    }

    /**
     * Deletes the response whose id matches. Deleting a missing id removes nothing.
     */
    public void removeFormResponse(int responseId) {
        String whereClause = "id = " + responseId;

        delete("_form_response", whereClause);
    }

    /**
     * Deletes by _form_id, not by id. Every answer row for the form goes, which in
     * insertFormAnswer is the row whose id equals the form id.
     */
    public void removeFormAnswer(int formId) {
        String whereClause = "_form_id = " + formId;

        delete("_form_answer", whereClause);
    }

    /**
     * Bulk insert of scripts. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertScripts(final ArrayList<DBScriptModel> script) {
        int size = 0, count = 0;

        if (script != null) {
            size = script.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBScriptModel>() {
                @Override
                public String getTableName() {
                    return "_scripts";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "published_at",
                            "catalog_id",
                            "rank",
                            "title",
                            "_code",
                            "_is_available_for_user"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBScriptModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.code));
                    // Booleans are stored as 1L or 0L because SQLite has no boolean type. Readers
                    // must test for 1 and 0, not true and false.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                }

                @Override
                public ArrayList<DBScriptModel> getRows() {
                    return script;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertScripts", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of forms. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertForms(final ArrayList<DBFormModel> forms) {
        int size = 0, count = 0;

        if (forms != null) {
            size = forms.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormModel>() {
                @Override
                public String getTableName() {
                    return "_forms";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "rank",
                            "_version_id",
                            "_archive_id",
                            "title",
                            "item_description",
                            "_button_submit",
                            "_thank_you_title",
                            "_thank_you_message",
                            "_is_title_visible",
                            "_footer_title",
                            "_footer_desc",
                            "_is_available_for_user",
                            "_is_auth_required"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    // version_id and form_archive_id feed "_version_id" and "_archive_id". The
                    // form pages and questions below use the same two column names for their own
                    // version and archive ids.
                    listBindData.add(new BatchInsertionHelper.BindData(item.version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.button_submit));
                    listBindData.add(new BatchInsertionHelper.BindData(item.thankyou_title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.thankyou_message));
                    // Each of the three flags in this row is stored as 1L for true and 0L for
                    // false, in the positions of _is_title_visible, _is_available_for_user and
                    // _is_auth_required.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_title_visible ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.footer_title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.footer_description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_auth_required ? 1L : 0L));
                }

                @Override
                public ArrayList<DBFormModel> getRows() {
                    return forms;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertForms", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of form pages. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormPages(final ArrayList<DBFormPageModel> form_pages) {
        int size = 0, count = 0;

        if (form_pages != null) {
            size = form_pages.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormPageModel>() {
                @Override
                public String getTableName() {
                    return "_form_pages";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "_form_id",
                            "_version_id",
                            "_archive_id",
                            "title",
                            "item_description"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormPageModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    // form_id links the page to its form in _forms. The catalog id is stored as
                    // well, so a page can be matched to its catalog without reading the form.
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                }

                @Override
                public ArrayList<DBFormPageModel> getRows() {
                    return form_pages;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormPages", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of form questions. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormQuestions(final ArrayList<DBFormQuestionModel> form_questions) {
        int size = 0, count = 0;

        if (form_questions != null) {
            size = form_questions.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormQuestionModel>() {
                @Override
                public String getTableName() {
                    return "_form_questions";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "_form_id",
                            "_form_page_id",
                            "_version_id",
                            "_archive_id",
                            "_form_question_type_id",
                            "title",
                            "item_description",
                            "_is_required",
                            "_config"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormQuestionModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    // form_page_id ties the question to its page, and form_id ties it to the form.
                    // Both are stored as given, so they must agree with the rows inserted by
                    // insertFormPages and insertForms.
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    // is_required is stored as 1L or 0L.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_required ? 1L : 0L));
                    // config is bound as one value in "_config". Its content is not inspected
                    // here.
                    listBindData.add(new BatchInsertionHelper.BindData(item.config));
                }

                @Override
                public ArrayList<DBFormQuestionModel> getRows() {
                    return form_questions;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormQuestions", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of permissions. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertPermissions(final ArrayList<DBPermissionModel> permissions) {
        int size = 0, count = 0;

        if (permissions != null) {
            size = permissions.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBPermissionModel>() {
                @Override
                public String getTableName() {
                    return "permissions";
                }

                @Override
                public String[] getColumns() {
                    // There is no id column here. Rows are described by catalog_id, _name and slug
                    // only.
                    return new String[]{
                            "catalog_id",
                            "_name",
                            "slug",
                            "item_description"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBPermissionModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.name));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                }

                @Override
                public ArrayList<DBPermissionModel> getRows() {
                    return permissions;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertPermissions", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of resources. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertResources(final ArrayList<DBResourceModel> resources) {
        int size = 0, count = 0;

        if (resources != null) {
            size = resources.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBResourceModel>() {
                @Override
                public String getTableName() {
                    return "resources";
                }

                @Override
                public String[] getColumns() {
                    // The URL is stored both whole ("url") and as separate parts (scheme through
                    // fragment). The parts are taken from the model as given and are not derived
                    // from url here.
                    return new String[]{
                            "id",
                            "catalog_id",
                            "created_at",
                            "creator_user_id",
                            "product_id",
                            "resource_type_id",
                            "hash_id",
                            "_is_url_action_external",
                            "rank",
                            "title",
                            "url",
                            "url_scheme",
                            "url_user",
                            "url_pass",
                            "url_host",
                            "url_port",
                            "url_path",
                            "url_query",
                            "url_fragment",
                            "_is_available_for_user",
                            "_btn_data"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBResourceModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.resource_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    // is_url_action_external is stored as 1L or 0L in "_is_url_action_external".
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_url_action_external ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_scheme));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_user));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_pass));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_host));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_port));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_path));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_query));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_fragment));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                    // The model field button feeds the "_btn_data" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.button));
                }

                @Override
                public ArrayList<DBResourceModel> getRows() {
                    return resources;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertResources", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of currencies. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertCurrencies(final ArrayList<DBCurrencyModel> currencies) {
        int size = 0, count = 0;

        if (currencies != null) {
            size = currencies.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCurrencyModel>() {
                @Override
                public String getTableName() {
                    return "currency";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "currency_id",
                            "catalog_id",
                            "title",
                            "currency_code_iso",
                            "unicodes_hex",
                            "published_at",
                            "preferred_rank",
                            "country_codes_iso2"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCurrencyModel item) {
                    // The first two values do not follow the field names: item.catalog_id goes
                    // into "id" and item.id into "currency_id". catalog_id is also bound a second
                    // time, into "catalog_id".
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.currency_code_iso));
                    // unicodes_hex holds the single string that getUnicodeCommaSep returns, not a
                    // list. Readers must split it themselves.
                    listBindData.add(new BatchInsertionHelper.BindData(item.getUnicodeCommaSep()));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.preferred_rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.country_codes_iso2));
                }

                @Override
                public ArrayList<DBCurrencyModel> getRows() {
                    return currencies;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCurrencies", "Added [" + count + "/" + size + "]");

        return count;
    }

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.5.java
    /*
     * Insert helpers for catalog tables. Every method accepts null, logs "Added [count/size]" and
     * returns the number of rows reported as written. For the batch methods that number comes from
     * BatchInsertionHelper.insertBatch, and rows go in through positional binding.
     */

    /**
     * Writes each pivot into product_video_pivots and returns the row count that insertBatch
     * reports. The log prints that count against the list size, so a shortfall such as "Added
     * [3/5]" shows up in debug output.
     */
    public int insertProductVideoPivots(ArrayList<DBVideoPivotModel> videoPivots) {
        int size = 0;
        int count = 0;

        // A null list skips the database entirely, never opening a writable handle, and logs
        // "Added [0/0]". An empty list is still passed to insertBatch.
        if (videoPivots != null) {
            size = videoPivots.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBVideoPivotModel>() {
                @Override
                public String getTableName() {
                    return "product_video_pivots";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{"catalog_id", "owner_id", "video_id"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBVideoPivotModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.owner_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.video_id));
                }

                @Override
                public ArrayList<DBVideoPivotModel> getRows() {
                    return videoPivots;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertProductVideoPivots", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertProductScriptPivots(ArrayList<DBScriptPivotModel> productScriptPivots) {
        int size = 0;
        int count = 0;
        if (productScriptPivots != null) {
            size = productScriptPivots.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBScriptPivotModel>() {
                @Override
                public String getTableName() {
                    return "_product_script_pivots";
                }

                @Override
                public String[] getColumns() {
                    // This order starts with product_id, while the video pivots start with
                    // catalog_id. Each table keeps its own order, so copying a bind list between
                    // methods needs checking against the matching getColumns().
                    return new String[]{"product_id", "catalog_id", "_script_id"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBScriptPivotModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    // Field script_id goes to column _script_id. The leading underscore exists
                    // only in the column name.
                    listBindData.add(new BatchInsertionHelper.BindData(item.script_id));
                }

                @Override
                public ArrayList<DBScriptPivotModel> getRows() {
                    return productScriptPivots;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertProductScriptPivots", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertFormProductPivots(ArrayList<DBFormPivotModel> formPivots) {
        int size = 0;
        int count = 0;
        if (formPivots != null) {
            size = formPivots.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormPivotModel>() {
                @Override
                public String getTableName() {
                    return "_form_product_pivots";
                }

                @Override
                public String[] getColumns() {
                    // Same layout as the script pivots: product_id, catalog_id, then the owning id
                    // with a leading underscore.
                    return new String[]{"product_id", "catalog_id", "_form_id"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormPivotModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    // Field form_id goes to column _form_id. The pairing relies on position, not
                    // on matching names.
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                }

                @Override
                public ArrayList<DBFormPivotModel> getRows() {
                    return formPivots;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormProductPivots", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Uses the same model and the same three columns as insertProductVideoPivots; only the target
     * table differs. A column change in one of them usually belongs in both.
     */
    public int insertCategoryVideoPivots(ArrayList<DBVideoPivotModel> videoPivots) {
        int size = 0;
        int count = 0;

        if (videoPivots != null) {
            size = videoPivots.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBVideoPivotModel>() {
                @Override
                public String getTableName() {
                    return "category_video_pivots";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{"catalog_id", "owner_id", "video_id"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBVideoPivotModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.owner_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.video_id));
                }

                @Override
                public ArrayList<DBVideoPivotModel> getRows() {
                    return videoPivots;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCategoryVideoPivots", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Writes a single cloud file row with ContentValues instead of going through
     * BatchInsertionHelper. Returns 1 when the insert completes without an exception and 0
     * otherwise, including for a null argument.
     */
    public int insertCloudFile(DBCloudFileModel cloudFile) {
        // Fixed at 1 because one row is attempted. The log therefore reads "Added [0/1]" both for
        // a null argument and for a caught constraint failure.
        int size = 1;
        int count = 0;

        if (cloudFile != null) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            try {
                // Keys are column names, which differ from field names in places: status goes to
                // _status, byte_count to _byte, metadata to _metadata and trigger_from to
                // _trigger_from.
                contentValues.put("id", cloudFile.id);
                contentValues.put("catalog_id", cloudFile.catalog_id);
                contentValues.put("_status", cloudFile.status);
                contentValues.put("hash_id", cloudFile.hash_id);
                contentValues.put("uri", cloudFile.uri);
                contentValues.put("ext", cloudFile.ext);
                contentValues.put("_byte", cloudFile.byte_count);
                contentValues.put("_metadata", cloudFile.metadata);
                contentValues.put("_trigger_from", cloudFile.trigger_from);
                // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is removed
                // and this one is written in its place, so a repeat call with the same id
                // overwrites instead of failing. Unlike insert(), insertWithOnConflict lets SQL
                // errors propagate, so count is raised only when no exception was thrown. The
                // returned row id is not checked.
                db.insertWithOnConflict("_cloud_file", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                count++;
            } catch (SQLiteConstraintException e) {
                LogUtils.ex("DatabaseHelper", "insertCloudFile", e);
            }
        }

        LogUtils.d("DatabaseHelper", "insertCloudFile", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertMapConnectorTypes(ArrayList<DBMapConnectorTypeModel> mapConnectorTypeModels) {
        int size = 0;
        int count = 0;
        if (mapConnectorTypeModels != null) {
            size = mapConnectorTypeModels.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapConnectorTypeModel>() {
                @Override
                public String getTableName() {
                    return "_map_connector_types";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{"id", "catalog_id", "title", "slug", "item_description"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapConnectorTypeModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                    // The model field is description but the column is item_description. They pair
                    // up by position, not by name.
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                }

                @Override
                public ArrayList<DBMapConnectorTypeModel> getRows() {
                    return mapConnectorTypeModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapConnectorTypes", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Form question types reuse the generic DBTypeModel with four columns. There is no description
     * column, unlike the connector types.
     */
    public int insertFormQuestionTypes(ArrayList<DBTypeModel> formQuestionTypeModels) {
        int size = 0;
        int count = 0;
        if (formQuestionTypeModels != null) {
            size = formQuestionTypeModels.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBTypeModel>() {
                @Override
                public String getTableName() {
                    return "_form_question_types";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{"id", "catalog_id", "title", "slug"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBTypeModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                }

                @Override
                public ArrayList<DBTypeModel> getRows() {
                    return formQuestionTypeModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormQuestionTypes", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertAssetImages(ArrayList<DBAssetImage> assetImages) {
        int size = 0;
        int count = 0;
        if (assetImages != null) {
            size = assetImages.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBAssetImage>() {
                @Override
                public String getTableName() {
                    return "asset_images";
                }

                @Override
                public String[] getColumns() {
                    // 14 columns; the bind list below adds the same 14 in the same order. The
                    // colour fields run left, right, top, bottom, as in the map logo and layout
                    // groups.
                    return new String[]{"id", "catalog_id", "_catalog_asset_image_type_id", "uri", "ext", "color_left", "color_right", "color_top", "color_bottom", "_metadata", "_img_alt", "_data", "rank", "slug"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBAssetImage item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_asset_image_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.uri));
                    listBindData.add(new BatchInsertionHelper.BindData(item.ext));
                    listBindData.add(new BatchInsertionHelper.BindData(item.color_left));
                    listBindData.add(new BatchInsertionHelper.BindData(item.color_right));
                    listBindData.add(new BatchInsertionHelper.BindData(item.color_top));
                    listBindData.add(new BatchInsertionHelper.BindData(item.color_bottom));
                    listBindData.add(new BatchInsertionHelper.BindData(item.metadata));
                    listBindData.add(new BatchInsertionHelper.BindData(item.img_alt));
                    listBindData.add(new BatchInsertionHelper.BindData(item.data));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                }

                @Override
                public ArrayList<DBAssetImage> getRows() {
                    return assetImages;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertAssetImages", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertMaps(ArrayList<DBMapModel> maps) {
        int size = 0;
        int count = 0;
        if (maps != null) {
            size = maps.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapModel>() {
                @Override
                public String getTableName() {
                    return "_maps";
                }

                @Override
                public String[] getColumns() {
                    // 24 columns in four groups: identity and audit fields, the two map settings,
                    // then seven logo fields and seven layout fields. The logo and layout groups
                    // each follow uri, ext, left, right, top, bottom, metadata. The bind list
                    // below must keep this exact sequence.
                    return new String[]{"id", "created_at", "updated_at", "hash_id", "creator_user_id", "catalog_id", "title", "rank",
                            "_map_normalization",
                            "_is_multi_story",
                            "_map_logo_uri",
                            "_map_logo_ext",
                            "_map_logo_color_left",
                            "_map_logo_color_right",
                            "_map_logo_color_top",
                            "_map_logo_color_bottom",
                            "_map_logo_metadata",
                            "_map_layout_uri",
                            "_map_layout_ext",
                            "_map_layout_color_left",
                            "_map_layout_color_right",
                            "_map_layout_color_top",
                            "_map_layout_color_bottom",
                            "_map_layout_metadata"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_normalization));
                    // SQLite has no boolean type, so the flag is stored as the integer 1 or 0.
                    // Readers of _is_multi_story must compare against those values.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_multi_story ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_uri));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_ext));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_color_left));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_color_right));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_color_top));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_color_bottom));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_logo_metadata));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_uri));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_ext));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_color_left));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_color_right));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_color_top));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_color_bottom));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_layout_metadata));
                }

                @Override
                public ArrayList<DBMapModel> getRows() {
                    return maps;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMaps", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertMapPoints(ArrayList<DBMapPointModel> mapPoints) {
        int size = 0;
        int count = 0;
        if (mapPoints != null) {
            size = mapPoints.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapPointModel>() {
                @Override
                public String getTableName() {
                    return "_map_points";
                }

                @Override
                public String[] getColumns() {
                    // Unlike _maps, catalog_id comes second here, ahead of the timestamps. The
                    // bind list follows this table's order, not the one used for maps.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "hash_id", "creator_user_id", "_map_id", "_map_x", "_map_y"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapPointModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_x));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_y));
                }

                @Override
                public ArrayList<DBMapPointModel> getRows() {
                    return mapPoints;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapPoints", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertMapFacilities(ArrayList<DBMapFacilityModel> mapFacilities) {
        int size = 0;
        int count = 0;
        if (mapFacilities != null) {
            size = mapFacilities.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapFacilityModel>() {
                @Override
                public String getTableName() {
                    return "_map_facilities";
                }

                @Override
                public String[] getColumns() {
                    // This table puts catalog_id after creator_user_id, while _map_facility_points
                    // puts it second. Each method binds in its own table's order.
                    return new String[]{"id", "created_at", "updated_at", "creator_user_id", "catalog_id", "title", "published_at", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapFacilityModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                }

                @Override
                public ArrayList<DBMapFacilityModel> getRows() {
                    return mapFacilities;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapFacilities", "Added [" + count + "/" + size + "]");

        return count;
    }

    public int insertMapFacilityPoints(ArrayList<DBMapFacilityPointModel> mapFacilityPoints) {
        int size = 0;
        int count = 0;
        if (mapFacilityPoints != null) {
            size = mapFacilityPoints.size();
            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMapFacilityPointModel>() {
                @Override
                public String getTableName() {
                    return "_map_facility_points";
                }

                @Override
                public String[] getColumns() {
                    // _map_facility_id and _map_point_id sit in the sixth and seventh positions,
                    // after the audit fields. The bind list must keep them there, or ids would
                    // land in the wrong columns without any error from a type check.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "creator_user_id", "_map_facility_id", "_map_point_id", "title", "published_at", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMapFacilityPointModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_facility_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.map_point_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                }

                @Override
                public ArrayList<DBMapFacilityPointModel> getRows() {
                    return mapFacilityPoints;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMapFacilityPoints", "Added [" + count + "/" + size + "]");

        return count;
    }

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.6.java
    /*
     * Inserts map, compare-group and reference-group rows in batches, and reads catalogs and
     * categories. Every read builds a "table WHERE ... ORDER BY ... LIMIT ..." string, so callers pass
     * only ints or escaped text into it.
     */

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
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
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


    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.7.java

	// Category
    /*
     * Get the categories referenced by a product, grouped by reference group id
     */
    public HashMap<Integer, ArrayList<DBCategoryModel>> getReferenceCategories(int catalogId, int product_id) throws SQLException {
        HashMap<Integer, ArrayList<DBCategoryModel>> referenceCategories = null;

        // Get list of reference groups
        String query = "reference_categories WHERE catalog_id = " + catalogId + " AND product_id = " + product_id +
                " ORDER BY rank ASC";
        HashMap<Integer, ArrayList<DBReferencePageModel>> referencePages = getReferencePages(query);
        if (referencePages != null && !referencePages.isEmpty()) {
            Set<Integer> referenceGroupIds = referencePages.keySet();
            referenceCategories = new HashMap<>(referenceGroupIds.size());

            for (int referenceGroupId : referenceGroupIds) {
                String tableName = "categories";
                String tableReference = "reference_categories";
                query = "SELECT " + tableName + ".* FROM " + tableName +
                        " LEFT JOIN " + tableReference + " ON (" + tableReference + "._reference_id" +
                        "=" + tableName + ".id" +
                        ") WHERE " +
                        tableReference + ".catalog_id = " + catalogId + " AND " +
                        tableReference + ".product_id=" + product_id + " AND " +
                        tableReference + "._reference_group_id=" + referenceGroupId + " ORDER BY " +
                        tableReference + ".rank ASC";
                referenceCategories.put(referenceGroupId, getCategoriesByRawQuery(query));
            }
        }

        return referenceCategories;
    }

    private ArrayList<DBCategoryModel> getCategories(String query) throws SQLException {
        return getCategoriesByRawQuery("SELECT * FROM " + query);
    }

    private ArrayList<DBCategoryModel> getCategoriesByRawQuery(String rawQuery) throws SQLException {
        Cursor cursor = getReadableDatabase().rawQuery(rawQuery, null);
        ArrayList<DBCategoryModel> categories = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i=0; i<cursor.getCount(); i++) {
                cursor.moveToNext();
                DBCategoryModel category = new DBCategoryModel();
                category.id = cursor.getInt(cursor.getColumnIndex("id"));
                category.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                category.parent_category_id = cursor.getInt(cursor.getColumnIndex("parent_category_id"));
                category.title = cursor.getString(cursor.getColumnIndex("title"));
                category.item_description = cursor.getString(cursor.getColumnIndex("item_description"));
                category.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                category.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                category.phone = cursor.getString(cursor.getColumnIndex("phone"));
                category.enquiry_form_id = cursor.getInt(cursor.getColumnIndex("_enquiry_form_id"));
                category.theme_bg_color = cursor.getString(cursor.getColumnIndex("theme_bg_color"));
                category.theme_text_color = cursor.getString(cursor.getColumnIndex("theme_text_color"));
                category.theme_screen_color = cursor.getString(cursor.getColumnIndex("theme_screen_color"));
                category.headings = cursor.getString(cursor.getColumnIndex("_headings"));
                category.video_link = cursor.getString(cursor.getColumnIndex("video_link"));
                category.logo_uri = cursor.getString(cursor.getColumnIndex("logo_uri"));
                category.logo_ext = cursor.getString(cursor.getColumnIndex("logo_ext"));
                category.color_logo_left = cursor.getString(cursor.getColumnIndex("color_logo_left"));
                category.color_logo_right = cursor.getString(cursor.getColumnIndex("color_logo_right"));
                category.color_logo_top = cursor.getString(cursor.getColumnIndex("color_logo_top"));
                category.color_logo_bottom = cursor.getString(cursor.getColumnIndex("color_logo_bottom"));
                category.logo_metadata = cursor.getString(cursor.getColumnIndex("logo_metadata"));
                category.default_logo_uri = cursor.getString(cursor.getColumnIndex("default_logo_uri"));
                category.default_logo_ext = cursor.getString(cursor.getColumnIndex("default_logo_ext"));
                category.color_default_logo_left = cursor.getString(cursor.getColumnIndex("color_default_logo_left"));
                category.color_default_logo_right = cursor.getString(cursor.getColumnIndex("color_default_logo_right"));
                category.color_default_logo_top = cursor.getString(cursor.getColumnIndex("color_default_logo_top"));
                category.color_default_logo_bottom = cursor.getString(cursor.getColumnIndex("color_default_logo_bottom"));
                category.default_logo_metadata = cursor.getString(cursor.getColumnIndex("default_logo_metadata"));
                category.hq_image_sync = cursor.getString(cursor.getColumnIndex("hq_image_sync"));
                category.cta = cursor.getString(cursor.getColumnIndex("_cta"));
                category.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                categories.add(category);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getCategoriesByRawQuery", "Found [" + categories.size() + "]");
        return categories;
    }

    // Product
    public DBProductModel getProduct(int catalog_id, int product_id) throws SQLException {
        String query = "products WHERE id = " + product_id +
                " AND catalog_id = " + catalog_id;
        ArrayList<DBProductModel> products = getProducts(query);
        return (products==null || products.size() == 0) ? null : products.get(0);
    }

    public DBProductModel getProductByMapPointId(int catalogId, int map_point_id) throws SQLException {
        String query = "products WHERE catalog_id = " + catalogId +
                " AND _map_point_id = " + map_point_id;
        ArrayList<DBProductModel> products = getProducts(query);
        return (products==null || products.size() == 0) ? null : products.get(0);
    }

    public ArrayList<DBProductModel> getProducts(int catalogId, int category_id, int limit) throws SQLException {
        String query = "products WHERE catalog_id = " + catalogId +
                " AND id IN ( SELECT product_id" +
                " FROM category_product_pivots" +
                " WHERE category_id = " + category_id + ") ORDER BY rank ASC" +
                (limit == -1 ? "" : (" LIMIT " + limit));
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsHasMapPointId(int catalog_id) throws SQLException {
        String subQuery1 = "SELECT _start_map_point_id FROM _map_tracks";
        String subQuery2 = "SELECT _end_map_point_id FROM _map_tracks";
        String query = "products WHERE catalog_id" +
                " = " + catalog_id + " AND (_map_point_id IN ( " + subQuery1 + " ) OR " +
                "_map_point_id IN ( " + subQuery2 + " ) ) ORDER BY title ASC";
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsByMapId(int catalog_id, int map_id) throws SQLException {
        String subQuery = "SELECT id FROM _map_points WHERE _map_id = " + map_id;
        String query = "products WHERE catalog_id" +
                " = " + catalog_id + " AND _map_point_id IN (" + subQuery + ")  ORDER BY title ASC";
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsByIds(String commaSepIds) throws SQLException {
        ArrayList<DBProductModel> list;
        if (TextUtils.isEmpty(commaSepIds)) {
            list = new ArrayList<>();
        } else {
            String query = "products WHERE id" +
                    " IN ( " + commaSepIds + " ) ORDER BY rank ASC";
            list = getProducts(query);
        }
        return list;
    }

    public ArrayList<DBProductModel> getProductsByMapPointIds(String commaSepIds) throws SQLException {
        ArrayList<DBProductModel> list;
        if (TextUtils.isEmpty(commaSepIds)) {
            list = new ArrayList<>();
        } else {
            String query = "products WHERE _map_point_id" +
                    " IN ( " + commaSepIds + " )";
            list = getProducts(query);
        }
        return list;
    }

    public ArrayList<DBProductModel> getAllProductsByTitle(int catalog_id, int limit) throws SQLException {
        return getAllProducts(catalog_id, limit, "title");
    }

    public ArrayList<DBProductModel> getCompareGroupProducts(int catalog_id, int compare_group_id, int limit) throws SQLException {
        ArrayList<DBProductModel> list;
        if (compare_group_id < 1) {
            list = null;
        } else {
            String query = "products WHERE catalog_id = " + catalog_id +
                    " AND _compare_group_id = " + compare_group_id + " ORDER BY " +
                    "title ASC" + (limit == -1 ? "" : (" LIMIT " + limit));
            list = getProducts(query);
        }
        return list;
    }

    private ArrayList<DBProductModel> getAllProducts(int catalog_id, int limit, String orderByColumnName) throws SQLException {
        String query = "products WHERE catalog_id = " + catalog_id +
                " ORDER BY " + orderByColumnName + " ASC" + (limit == -1 ? "" : (" LIMIT " + limit));
        return getProducts(query);
    }

    public ArrayList<DisplayModel> getSearchDisplayList(int catalog_id, int root_category_id, String searchQuery) throws SQLException {
        ColumnModel[] columns = {
                new ColumnModel("id"),
                new ColumnModel("catalog_id"),
                new ColumnModel("title"),
                new ColumnModel("item_description"),
                new ColumnModel("logo_uri"),
                new ColumnModel("logo_ext"),
                new ColumnModel("color_logo_left"),
                new ColumnModel("color_logo_right"),
                new ColumnModel("color_logo_top"),
                new ColumnModel("color_logo_bottom"),
                new ColumnModel("logo_metadata"),
                new ColumnModel("rank"),
                new ColumnModel("_search_source", "'product' AS _search_source",
                        "'category' AS _search_source")
        };
        Cursor cursor = getSearchRawCursor(catalog_id, root_category_id, columns, searchQuery, true);
        ArrayList<DisplayModel> list = null;
        if (cursor != null && cursor.getCount() > 0) {
            int len = cursor.getCount();
            list = new ArrayList<>(len);
            DisplayModel displayModel;
            for (int i=0; i<len; i++) {
                cursor.moveToNext();
                displayModel = new DisplayModel();
                displayModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                displayModel.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                displayModel.title = cursor.getString(cursor.getColumnIndex("title"));
                displayModel.item_description = cursor.getString(cursor.getColumnIndex("item_description"));
                displayModel.logo_uri = cursor.getString(cursor.getColumnIndex("logo_uri"));
                displayModel.logo_ext = cursor.getString(cursor.getColumnIndex("logo_ext"));
                displayModel.color_logo_left = cursor.getString(cursor.getColumnIndex("color_logo_left"));
                displayModel.color_logo_right = cursor.getString(cursor.getColumnIndex("color_logo_right"));
                displayModel.color_logo_top = cursor.getString(cursor.getColumnIndex("color_logo_top"));
                displayModel.color_logo_bottom = cursor.getString(cursor.getColumnIndex("color_logo_bottom"));
                displayModel.logo_metadata = cursor.getString(cursor.getColumnIndex("logo_metadata"));
                displayModel.source = cursor.getString(cursor.getColumnIndex("_search_source"));
                list.add(displayModel);
            }
        }
        cursor.close();

        setFavouritesInDisplayModel(list);

        LogUtils.d("DatabaseHelper", "getSearchDisplayList", "Found [" + ((list == null) ? 0 : list.size()) + "]");
        return list;
    }

    public Cursor getSearchCursor(int catalog_id, int root_category_id, String searchQuery, Object[] firstRow) throws SQLException {
        ColumnModel[] columns = {
                new ColumnModel("_id", "id AS _id",
                        "id AS _id"),
                new ColumnModel("id"),
                new ColumnModel("title"),
                new ColumnModel("rank"),
                new ColumnModel("_search_source", "'product' AS _search_source",
                        "'category' AS _search_source"),
                new ColumnModel("_search_query", DatabaseUtils.sqlEscapeString(String.valueOf(searchQuery)) + " AS _search_query",
                        DatabaseUtils.sqlEscapeString(String.valueOf(searchQuery)) + " AS _search_query")
        };
        int length = columns.length;
        String[] tableCols = new String[length];
        int i;
        for (i=0; i<length; i++) {
            tableCols[i] = columns[i].getColumnName(ColumnModel.ColumnValueType.ORIGINAL);
        }

        MatrixCursor dataCursor = new MatrixCursor(tableCols);
        if (firstRow != null && firstRow.length > 0) {
            dataCursor.addRow(firstRow);
        }

        Cursor cursor = getSearchRawCursor(catalog_id, root_category_id, columns, searchQuery, false);
        if (cursor != null && cursor.getCount() > 0) {
            int len = cursor.getCount();
            Object[] row;
            String columnName;
            int columnIndex;
            int type;
            for (i=0; i<len; i++) {
                cursor.moveToNext();

                row = new Object[length];
                for (int j=0; j<length; j++) {
                    columnName = columns[j].getColumnName(ColumnModel.ColumnValueType.ORIGINAL);
                    columnIndex = cursor.getColumnIndex(columnName);

                    if (columnIndex >=0) {
                        type = cursor.getType(columnIndex);

                        Object o = null;
                        if (type == Cursor.FIELD_TYPE_INTEGER) {
                            o = cursor.getInt(columnIndex);
                        } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                            o = cursor.getFloat(columnIndex);
                        } else if (type == Cursor.FIELD_TYPE_STRING) {
                            o = cursor.getString(columnIndex);
                        }

                        row[j] = o;
                    }
                }
                dataCursor.addRow(row);
            }
        }

        cursor.close();
        return dataCursor;
    }

    // Unions product and category matches; a lower priority value is listed first
    private Cursor getSearchRawCursor(int catalog_id, int root_category_id, ColumnModel[] columns, String searchQuery, boolean fullData) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();

        final String catalogColumn = "catalog_id";
        final String prefixSelection = catalogColumn + " = " + catalog_id + " AND ";
        final String ql = " LIKE ";
        final String whiteSpace = " ";
        final String startsWith = "?1 || '%'";
        final String wordStartsWith = "'%" + whiteSpace + "' || ?1 || '%'";
        final String contains = "'%' || ?1 || '%'";
        String[] arrSelection = {
                prefixSelection + "title" + ql + startsWith,
                prefixSelection + "title" + ql + wordStartsWith,
                prefixSelection + "title" + ql + contains,
                prefixSelection + "item_description" + ql + contains,
                prefixSelection + "_data_sets" + ql + contains,
                prefixSelection + "id IN (SELECT product_id FROM specifications WHERE " + prefixSelection +
                        "(title" + ql + contains + " OR specification" + ql + contains + "))",
                prefixSelection + "id IN (SELECT product_id FROM packages WHERE " + prefixSelection +
                        "title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT product_id FROM resources WHERE " + prefixSelection +
                        "_is_available_for_user = 1 AND title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT owner_id FROM product_images WHERE " + prefixSelection +
                        "title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT product_id FROM _product_script_pivots" +
                        " WHERE _script_id IN (SELECT id FROM _scripts WHERE " +
                        prefixSelection + "_is_available_for_user = 1 AND (title" + ql + contains +
                        " OR _code" + ql + contains + ")))",
                prefixSelection + "_search_keywords" + ql + contains
        };

        final String categoryEndSelection = " AND id != " + root_category_id;

        final String commaSepOrigColumns = getCommaSepValues(columns, ColumnModel.ColumnValueType.ORIGINAL);

        final String commaSepColumnsProducts = getCommaSepValues(columns, ColumnModel.ColumnValueType.PRODUCT);

        final String commaSepColumnsCategories = getCommaSepValues(columns, ColumnModel.ColumnValueType.CATEGORY);

        String sql = "SELECT DISTINCT " + commaSepOrigColumns + " FROM (";

        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[0], 1, false);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[1], 3, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[2], 5, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[3], 7, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[4], 8, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[10], 10, true);
        if (fullData) {
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[5], 11, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[6], 12, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[7], 13, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[8], 14, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[9], 15, true);
        }

        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[0] + categoryEndSelection, 2, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[1] + categoryEndSelection, 4, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[2] + categoryEndSelection, 6, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[3] + categoryEndSelection, 9, true);

        sql += " ORDER BY priority, title, rank ASC )AS t LIMIT 50";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(searchQuery)});

        return cursor;
    }

    private String getCommaSepValues(ColumnModel[] arr, ColumnModel.ColumnValueType columnValueType) {
        StringBuilder commaSepValues = new StringBuilder();
        String comma = ", ";
        boolean appendComma = false;
        for (ColumnModel columnModel : arr) {
            if (appendComma) {
                commaSepValues.append(comma);
                commaSepValues.append(columnModel.getColumnName(columnValueType));
            } else {
                appendComma = true;
                commaSepValues.append(columnModel.getColumnName(columnValueType));
            }
        }
        return commaSepValues.toString();
    }

    private String addUnionQuery(String tableName, String commaSepColumns, String selection, int priority, boolean appendUnion) {
        String sql = ((appendUnion ? " UNION " : "") + "SELECT " + priority + " AS priority, " + commaSepColumns
                + " FROM " + tableName + " WHERE " + selection);
        return sql;
    }

    public ArrayList<DBProductModel> getProducts(String searchQuery, int catalogId) throws SQLException {
        int maxLimit = 50;
        final String whiteSpace = " ";
        searchQuery = escapeString(searchQuery);
        final String ql = " LIKE \"";
        final String qr = "\"";
        ArrayList<DBProductModel> products = new ArrayList<>();
        getProductSpecificToQuery(products, catalogId, "title" + ql + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "title" + ql + "%" + whiteSpace + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "title" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "item_description" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "_data_sets" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        return products;
    }

    private void getProductSpecificToQuery(ArrayList<DBProductModel> products, int catalogId, String whereClause, int maxLimit) {
        if (products.size() < maxLimit) {
            String query = "products WHERE catalog_id = " + catalogId + " AND (" +
                    whereClause + ") LIMIT " + maxLimit;
            ArrayList<DBProductModel> newProducts = getProducts(query);
            for (DBProductModel product: newProducts) {
                if (products.size() < maxLimit) {
                    if (!isProductExist(catalogId, products, product)) {
                        products.add(product);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public boolean isProductExist(int catalogId, ArrayList<DBProductModel> list, DBProductModel product) {
        boolean z = false;
        for (DBProductModel p : list) {
            if (catalogId == p.catalog_id && p.id == product.id) {
                z = true;
                break;
            }
        }
        return z;
    }

    public ArrayList<DBProductModel> getProductsFromSpecification(String searchQuery, int catalogId, int limit) throws SQLException {
        ArrayList<DBProductModel> list;

        if (limit < 1) {
            list = null;
        } else {
            searchQuery = escapeString(searchQuery);

            String productQuery = "products WHERE " +
                    "id IN ( SELECT DISTINCT product_id FROM specifications" +
                    " WHERE catalog_id = " + catalogId + " AND (title" +
                    " LIKE \"%" + searchQuery + "%\" OR specification" +
                    " LIKE \"%" + searchQuery + "%\")" +
                    " LIMIT " + String.valueOf(limit)
                    + " )";

            list = getProducts(productQuery);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.8.java
    /*
     * SQLite Database reading and writing help
     */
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
				resource.url_path = c.getString(c.getColumnIndex("url_path"));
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
				video.video_byte = c.getLong(c.getColumnIndex("_byte"));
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

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.9.java
    /*
     * Read-only lookups over the local SQLite tables. Each public finder builds one string of the form
     * "<table> WHERE ... [ORDER BY ...]", and a private helper maps every returned row into a model
     * object. All ids are ints, so the concatenated clauses need no quoting.
     */

    // region - product_banners

    // product_id is matched against owner_id
    public ArrayList<DBImageModel> getProductBanners(int catalogId, int product_id) throws SQLException {
        // Lower rank comes first.
        String query = "product_banners" +
                " WHERE catalog_id = " + catalogId +
                " AND owner_id = " + product_id +
                " ORDER BY rank ASC";
        return getImages(query, false);
    }

    // endregion


    // region - images

    // product_id is matched against owner_id
    public ArrayList<DBImageModel> getProductImages(int catalogId, int product_id) throws SQLException {
        String query = "product_images" +
                " WHERE catalog_id = " + catalogId +
                " AND owner_id = " + product_id +
                " ORDER BY rank ASC";
        return getImages(query, true);
    }

    // endregion

    // region - images

    // query is passed as the table argument: "<table> WHERE ... ORDER BY ..."
    private ArrayList<DBImageModel> getImages(String query, boolean hasTitle) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        // With columns and every other clause null, SQLiteDatabase.query builds "SELECT * FROM "
        // followed by this string, so the WHERE and ORDER BY text carried inside it passes through
        // unchanged. For example, getProductImages(3, 17) runs "SELECT * FROM product_images WHERE
        // catalog_id = 3 AND owner_id = 17 ORDER BY rank ASC". Passing a selection or orderBy
        // argument here as well would append a second WHERE or ORDER BY and make the statement
        // invalid.
        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBImageModel> images = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
            // The loop makes exactly getCount() steps and never reads past the last row.
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBImageModel image = new DBImageModel();
                image.id = cursor.getInt(cursor.getColumnIndex("id"));
                image.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                image.owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"));
                // getColumnIndex gives -1 for a column the result does not have, and reading at -1
                // fails. So title is read only when the caller sets hasTitle. getProductImages
                // passes true and getProductBanners passes false, so product_banners rows are
                // never asked for a title.
                if (hasTitle) {
                    image.title = cursor.getString(cursor.getColumnIndex("title"));
                }
                image.uri = cursor.getString(cursor.getColumnIndex("uri"));
                image.ext = cursor.getString(cursor.getColumnIndex("ext"));
                image.color_left = cursor.getString(cursor.getColumnIndex("color_left"));
                image.color_right = cursor.getString(cursor.getColumnIndex("color_right"));
                image.color_top = cursor.getString(cursor.getColumnIndex("color_top"));
                image.color_bottom = cursor.getString(cursor.getColumnIndex("color_bottom"));
                image.original_file_name = cursor.getString(cursor.getColumnIndex("original_file_name"));
                image.checksum_sha256 = cursor.getString(cursor.getColumnIndex("checksum_sha256"));
                // _byte is read as a long, so a size beyond the int range is kept whole.
                image._byte = cursor.getLong(cursor.getColumnIndex("_byte"));
                image.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                image.metadata = cursor.getString(cursor.getColumnIndex("_metadata"));

                images.add(image);
            }
        }

        // Every finder copies all rows into plain model objects before closing its cursor, so the
        // returned list does not depend on an open cursor. The database itself is left open; only
        // the cursor is closed.
        cursor.close();

        // Only this helper and getReferencePages log the full query text; the other helpers log
        // just the count.
        LogUtils.d("DatabaseHelper", "getImages", "Found [" + images.size() + "] [" + query + "]");

        return images;
    }

    // endregion


    // region - reference pages

    // Groups the pages by their reference group id
    private HashMap<Integer, ArrayList<DBReferencePageModel>> getReferencePages(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        HashMap<Integer, ArrayList<DBReferencePageModel>> mapReferencePages = new HashMap<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBReferencePageModel referencePage = new DBReferencePageModel();
                referencePage.id = cursor.getInt(cursor.getColumnIndex("id"));
                referencePage.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                referencePage.reference_group_id = cursor.getInt(cursor.getColumnIndex("_reference_group_id"));
                referencePage.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                referencePage.reference_id = cursor.getInt(cursor.getColumnIndex("_reference_id"));
                referencePage.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                // Rows keep cursor order inside each group, but the HashMap keeps no order between
                // groups. The key is the value read from _reference_group_id.
                ArrayList<DBReferencePageModel> list = mapReferencePages.get(referencePage.reference_group_id);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(referencePage);
                mapReferencePages.put(referencePage.reference_group_id, list);
            }
        }

        cursor.close();

        // This logs the number of groups, not the number of rows.
        LogUtils.d("DatabaseHelper", "getReferencePages", "Found [" + mapReferencePages.size() + "] [" + query + "]");

        return mapReferencePages;
    }

    // endregion


    // region - category_product_pivots

    public ArrayList<DBCategoryProductPivotModel> getCategoryProductPivots(int catalogId, int category_id) throws SQLException {
        // This query has no ORDER BY, so pivots come back in whatever order SQLite yields.
        String query = "category_product_pivots" +
                " WHERE catalog_id = " + catalogId +
                " AND category_id = " + category_id;
        return getCategoryProductPivots(query);
    }

    private ArrayList<DBCategoryProductPivotModel> getCategoryProductPivots(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCategoryProductPivotModel> category_product_pivots = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBCategoryProductPivotModel category_product_pivot = new DBCategoryProductPivotModel();
                category_product_pivot.id = cursor.getInt(cursor.getColumnIndex("id"));
                category_product_pivot.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                category_product_pivot.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                category_product_pivot.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));

                category_product_pivots.add(category_product_pivot);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCategoryProductPivots", "Found [" + category_product_pivots.size() + "]");

        return category_product_pivots;
    }

    // endregion


    // region - catalog_addresses

    public DBAddressModel getAddress(int catalogId, int address_id) throws SQLException {
        String query = "catalog_addresses" +
                " WHERE catalog_id = " + catalogId +
                " AND id = " + address_id;
        ArrayList<DBAddressModel> addresses = getAddresses(query);
        // Returns the first matching row, or null when nothing matches. The helper always returns
        // a list, empty when there are no rows.
        return addresses != null && addresses.size() != 0 ? addresses.get(0) : null;
    }

    public ArrayList<DBAddressModel> getAddresses(int catalog_id) throws SQLException {
        String query = "catalog_addresses" +
                " WHERE catalog_id = " + catalog_id;
        return getAddresses(query);
    }

    private ArrayList<DBAddressModel> getAddresses(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBAddressModel> addresses = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBAddressModel address = new DBAddressModel();
                address.id = cursor.getInt(cursor.getColumnIndex("id"));
                address.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                address.title = cursor.getString(cursor.getColumnIndex("title"));
                address.address_line_1 = cursor.getString(cursor.getColumnIndex("address_line_1"));
                address.address_line_2 = cursor.getString(cursor.getColumnIndex("address_line_2"));
                address.city = cursor.getString(cursor.getColumnIndex("city"));
                address.pin = cursor.getString(cursor.getColumnIndex("pin_code"));
                address.stateId = cursor.getInt(cursor.getColumnIndex("state_id"));
                address.stateTitle = cursor.getString(cursor.getColumnIndex("state_title"));
                address.countryId = cursor.getInt(cursor.getColumnIndex("country_id"));
                address.countryTitle = cursor.getString(cursor.getColumnIndex("country_title"));
                address.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                address.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                address.email = cursor.getString(cursor.getColumnIndex("email"));
                address.phone_1 = cursor.getString(cursor.getColumnIndex("phone_1"));
                address.phone_2 = cursor.getString(cursor.getColumnIndex("phone_2"));
                address.calling_hours = cursor.getString(cursor.getColumnIndex("calling_hours"));
                address.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                addresses.add(address);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getAddresses", "Found [" + addresses.size() + "]");

        return addresses;
    }

    // endregion


    // region - broadcasts

    public ArrayList<DBMessageBroadcastUserModel> getBroadcasts(int catalog_id) throws SQLException {
        // Newest first by created_at. The column is read as a string, so if it is stored as text,
        // this order is correct only when all timestamps share one sortable format.
        String query = "broadcasts" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY created_at DESC";
        return getBroadcasts(query);
    }

    private ArrayList<DBMessageBroadcastUserModel> getBroadcasts(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageBroadcastUserModel messageBroadcastUser = new DBMessageBroadcastUserModel();
                messageBroadcastUser.id = cursor.getInt(cursor.getColumnIndex("id"));
                messageBroadcastUser.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                messageBroadcastUser.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                messageBroadcastUser.message_broadcast_id = cursor.getInt(cursor.getColumnIndex("message_broadcast_id"));
                messageBroadcastUser.message_thread_id = cursor.getInt(cursor.getColumnIndex("message_thread_id"));
                messageBroadcastUser.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                messageBroadcastUser.catalog_address_id = cursor.getInt(cursor.getColumnIndex("catalog_address_id"));
                messageBroadcastUser.title = cursor.getString(cursor.getColumnIndex("title"));
                messageBroadcastUser.message = cursor.getString(cursor.getColumnIndex("message"));

                messageBroadcastUsers.add(messageBroadcastUser);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getBroadcasts", "Found [" + messageBroadcastUsers.size() + "]");

        return messageBroadcastUsers;
    }

    // endregion


    // region - message_threads

    public DBMessageThreadModel getMessageThread(int catalogId, int id) throws SQLException {
        // Returns the first thread with this id in the catalog, or null if there is none.
        String query = "message_threads" +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "id = " + id;
        ArrayList<DBMessageThreadModel> messageThreads = getMessageThreads(query);
        return messageThreads != null && !messageThreads.isEmpty()
                ? messageThreads.get(0) : null;
    }

    /**
     * There is no ORDER BY here. If several threads share the same order_id, which one comes back
     * is left to SQLite.
     */
    public DBMessageThreadModel getMessageThreadByOrderId(int catalogId, int orderId) throws SQLException {
        String query = "message_threads" +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "order_id = " + orderId;
        ArrayList<DBMessageThreadModel> messageThreads = getMessageThreads(query);
        return messageThreads != null && !messageThreads.isEmpty()
                ? messageThreads.get(0) : null;
    }

    public ArrayList<DBMessageThreadModel> getMessageThreads(int catalog_id) throws SQLException {
        // Most recently updated thread first. The same text-ordering rule applies to updated_at as
        // to created_at.
        String query = "message_threads" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY updated_at DESC";
        return getMessageThreads(query);
    }

    private ArrayList<DBMessageThreadModel> getMessageThreads(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageThreadModel messageThread = new DBMessageThreadModel();
                messageThread.id = cursor.getInt(cursor.getColumnIndex("id"));
                messageThread.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                messageThread.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                messageThread.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                messageThread.message_type = cursor.getString(cursor.getColumnIndex("message_type"));
                messageThread.message_status = cursor.getString(cursor.getColumnIndex("message_status"));
                messageThread.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                messageThread.creator_user_name = cursor.getString(cursor.getColumnIndex("creator_user_name"));
                messageThread.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                messageThread.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                messageThread.order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                messageThread.catalog_address_id = cursor.getInt(cursor.getColumnIndex("catalog_address_id"));
                messageThread.reference_message_thread_id = cursor.getInt(cursor.getColumnIndex("reference_message_thread_id"));
                messageThread.title = cursor.getString(cursor.getColumnIndex("title"));
                messageThread.alternate_name = cursor.getString(cursor.getColumnIndex("alternate_name"));
                messageThread.alternate_email = cursor.getString(cursor.getColumnIndex("alternate_email"));
                messageThread.source_type = cursor.getString(cursor.getColumnIndex("source_type"));

                messageThreads.add(messageThread);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getMessageThreads", "Found [" + messageThreads.size() + "]");

        return messageThreads;
    }

    // endregion


    // region - messages

    public ArrayList<DBMessageModel> getMessages(int catalogId, int message_thread_id, boolean isTempMessage) throws SQLException {
        // Both tables are read through the same getMessages(String) mapping. temp_messages must
        // therefore carry every column read there, or getColumnIndex returns -1 and the read
        // fails. Messages are returned oldest first.
        String query = (isTempMessage
                ? "temp_messages"
                : "messages") +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "message_thread_id = " + message_thread_id +
                " ORDER BY created_at ASC";
        return getMessages(query);
    }

    private ArrayList<DBMessageModel> getMessages(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageModel> messages = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageModel message = new DBMessageModel();
                message.id = cursor.getInt(cursor.getColumnIndex("id"));
                message.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                message.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                message.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                message.creator_user_name = cursor.getString(cursor.getColumnIndex("creator_user_name"));
                message.message_thread_id = cursor.getInt(cursor.getColumnIndex("message_thread_id"));
                message.message_status = cursor.getString(cursor.getColumnIndex("message_status"));
                message.message = cursor.getString(cursor.getColumnIndex("message"));
                // message_sending_state is read as an int, unlike message_status, which is read as
                // text.
                message.message_sending_state = cursor.getInt(cursor.getColumnIndex("message_sending_state"));
                message.read_by_user_at = cursor.getString(cursor.getColumnIndex("read_by_user_at"));
                message.read_by_business_at = cursor.getString(cursor.getColumnIndex("read_by_business_at"));
                message.source_type = cursor.getString(cursor.getColumnIndex("source_type"));

                messages.add(message);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getMessages", "Found [" + messages.size() + "]");

        return messages;
    }

    // endregion


    // region - user addresses, countries and states

    public ArrayList<DBUserAddressModel> getUserAddresses(int user_id) throws SQLException {
        // Filtered by user_id alone, with no catalog filter. There is also no ORDER BY, even
        // though rank is read into each model.
        String query = "user_addresses" +
                " WHERE user_id = " + user_id;
        return getUserAddresses(query);
    }

    private ArrayList<DBUserAddressModel> getUserAddresses(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBUserAddressModel> userAddresses = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBUserAddressModel userAddress = new DBUserAddressModel();
                userAddress.id = cursor.getInt(cursor.getColumnIndex("id"));
                userAddress.user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                userAddress.full_name = cursor.getString(cursor.getColumnIndex("full_name"));
                userAddress.phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
                userAddress.alternate_phone_number = cursor.getString(cursor.getColumnIndex("alternate_phone_number"));
                userAddress.title = cursor.getString(cursor.getColumnIndex("title"));
                userAddress.address_line_1 = cursor.getString(cursor.getColumnIndex("address_line_1"));
                userAddress.address_line_2 = cursor.getString(cursor.getColumnIndex("address_line_2"));
                userAddress.city = cursor.getString(cursor.getColumnIndex("city"));
                userAddress.pin = cursor.getString(cursor.getColumnIndex("pin_code"));
                userAddress.stateId = cursor.getInt(cursor.getColumnIndex("state_id"));
                userAddress.stateTitle = cursor.getString(cursor.getColumnIndex("state_title"));
                userAddress.countryId = cursor.getInt(cursor.getColumnIndex("country_id"));
                userAddress.countryTitle = cursor.getString(cursor.getColumnIndex("country_title"));
                userAddress.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                userAddress.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                userAddress.landmark = cursor.getString(cursor.getColumnIndex("landmark"));
                userAddress.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                userAddresses.add(userAddress);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getUserAddresses", "Found [" + userAddresses.size() + "]");

        return userAddresses;
    }

    public ArrayList<DBCountryModel> getCountries() throws SQLException {
        // All countries, no filter, sorted by title.
        String query = "countries" +
                " ORDER BY title ASC";
        return getCountries(query);
    }

    private ArrayList<DBCountryModel> getCountries(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCountryModel> countries = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBCountryModel country = new DBCountryModel();
                country.id = cursor.getInt(cursor.getColumnIndex("id"));
                country.title = cursor.getString(cursor.getColumnIndex("title"));
                country.country_codes_iso2 = cursor.getString(cursor.getColumnIndex("country_codes_iso2"));
                country.country_codes_iso3 = cursor.getString(cursor.getColumnIndex("country_codes_iso3"));
                country.dial_code = cursor.getString(cursor.getColumnIndex("dial_code"));

                countries.add(country);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCountries", "Found [" + countries.size() + "]");

        return countries;
    }

    public ArrayList<DBStateModel> getStates(int country_id) throws SQLException {
        // States of one country, sorted by title. An unknown country_id gives an empty list.
        String queryStates = "states" +
                " WHERE country_id = " +  country_id +
                " ORDER BY title ASC";
        return getStates(queryStates);
    }

    private ArrayList<DBStateModel> getStates(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBStateModel> states = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBStateModel state = new DBStateModel();
                state.id = cursor.getInt(cursor.getColumnIndex("id"));
                state.country_id = cursor.getInt(cursor.getColumnIndex("country_id"));
                state.title = cursor.getString(cursor.getColumnIndex("title"));

                states.add(state);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getStates", "Found [" + states.size() + "]");

        return states;
    }


    // endregion


    // region - cart

    public DBCartModel getCart(int catalog_id, int package_id) {
        // Unlike the other finders, this one declares no throws clause.
        // android.database.SQLException is unchecked, so a failed read still propagates to the
        // caller. Returns the first cart row for the catalog and package, or null when none
        // exists.
        String query =  "cart" +
                " WHERE catalog_id = " +  catalog_id + " AND " +
                "package_id = " +  package_id;
        ArrayList<DBCartModel> carts = getCarts(query);
        return carts != null && !carts.isEmpty() ? carts.get(0) : null;
    }

    public ArrayList<DBCartModel> getCarts(int catalog_id) throws SQLException {
        // Returns every cart row in the catalog with no ORDER BY, so the order of the list is
        // whatever SQLite returns.
        String query =  "cart" +
                " WHERE catalog_id = " +  catalog_id;
        return getCarts(query);
    }

    // endregion


    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.10.java
    /*
     * Reads and writes the app's local SQLite tables. Most readers pass a "table WHERE ... ORDER BY
     * ..." fragment as the table argument of SQLiteDatabase.query, which prefixes "SELECT * FROM ", so
     * each fragment must start with a table name and never with SELECT.
     */

    /*
    |--------------------------------------------------------------------------
    | Cart
    |--------------------------------------------------------------------------
    */

    private ArrayList<DBCartModel> getCarts(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        // Every argument after the table fragment must stay null. The WHERE clause already lives
        // inside the fragment, so a selection passed here would add a second WHERE and fail to
        // parse.
        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCartModel> carts = new ArrayList<DBCartModel>();

        if (cursor != null && cursor.getCount() > 0) {

            // The cursor starts before the first row, so calling moveToNext once per counted row
            // visits each row exactly once.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBCartModel cart = new DBCartModel();
                cart.id = cursor.getInt(cursor.getColumnIndex("id"));
                cart.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                cart.package_id = cursor.getInt(cursor.getColumnIndex("package_id"));
                cart.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                cart.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                cart.price = cursor.getDouble(cursor.getColumnIndex("price"));
                cart.package_title = cursor.getString(cursor.getColumnIndex("package_title"));
                cart.product_title = cursor.getString(cursor.getColumnIndex("product_title"));
                cart.note = cursor.getString(cursor.getColumnIndex("note"));
                carts.add(cart);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCarts", "Found [" + carts.size() + "]");

        return carts;
    }

    public int removeCart(
            int catalog_id,
            int package_id) {

        // Deletes every cart row for this package in the catalog, not one line, and returns how
        // many went. Zero means nothing matched.
        String whereClause = "catalog_id = " + catalog_id + " AND package_id = " + package_id;

        int countDeleted = getWritableDatabase().delete("cart", whereClause, null);

        LogUtils.d("DatabaseHelper", "removeCart", "Deleted [" + countDeleted + "]");

        return countDeleted;
    }

    /*
    |--------------------------------------------------------------------------
    | Orders
    |--------------------------------------------------------------------------
    */

    public DBOrderModel getOrder(
            int catalogId,
            int id) throws SQLException {

        String query = "orders" +
                " WHERE catalog_id = " + catalogId +
                " AND id = " + id;

        ArrayList<DBOrderModel> orders = getOrders(query);

        // Returns the first matching row or null. The caller cannot tell an absent order from an
        // empty table.
        return orders != null && !orders.isEmpty() ? orders.get(0) : null;
    }

    public ArrayList<DBOrderModel> getOrders(
            int catalog_id) throws SQLException {

        // Newest first only as far as created_at sorts as stored text.
        String query = "orders" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY " +
                "created_at" + " DESC";

        return getOrders(query);
    }

    private ArrayList<DBOrderModel> getOrders(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBOrderModel> orders = new ArrayList<DBOrderModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBOrderModel order = new DBOrderModel();
                order.id = cursor.getInt(cursor.getColumnIndex("id"));
                order.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                order.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                order.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                order.total_items = cursor.getInt(cursor.getColumnIndex("total_items"));
                order.total_price = cursor.getDouble(cursor.getColumnIndex("total_price"));
                order.total_quantity = cursor.getInt(cursor.getColumnIndex("total_quantity"));
                order.shipping_address_id = cursor.getInt(cursor.getColumnIndex("shipping_address_id"));
                order.billing_address_id = cursor.getInt(cursor.getColumnIndex("billing_address_id"));
                order.full_shipping_address = cursor.getString(cursor.getColumnIndex("full_shipping_address"));
                order.full_billing_address = cursor.getString(cursor.getColumnIndex("full_billing_address"));
                order.order_business_note = cursor.getString(cursor.getColumnIndex("_order_business_note"));
                orders.add(order);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrders", "Found [" + orders.size() + "]");
        return orders;
    }

    public DBOrderItemModel getOrderItem(
            int catalogId,
            int id) throws SQLException {

        String query = "order_items" +
                " WHERE " +
                "catalog_id" + " = " + catalogId +
                " AND " +
                "id" + " = " + id;

        ArrayList<DBOrderItemModel> orderItems = getOrderItems(query);

        return orderItems != null && !orderItems.isEmpty() ? orderItems.get(0) : null;
    }

    public ArrayList<DBOrderItemModel> getOrderItems(
            int catalog_id,
            int order_id) throws SQLException {

        String query = "order_items" +
                " WHERE " +
                "catalog_id" + " = " + catalog_id +
                " AND " +
                "order_id" + " = " + order_id;

        return getOrderItems(query);
    }

    private ArrayList<DBOrderItemModel> getOrderItems(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBOrderItemModel> orderItems = new ArrayList<DBOrderItemModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBOrderItemModel orderItem = new DBOrderItemModel();

                orderItem.id = cursor.getInt(cursor.getColumnIndex("id"));
                orderItem.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));

                orderItem.update_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                orderItem.order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                orderItem.order_status = cursor.getString(cursor.getColumnIndex("order_status"));
                orderItem.package_id = cursor.getInt(cursor.getColumnIndex("package_id"));
                orderItem.package_title = cursor.getString(cursor.getColumnIndex("package_title"));
                orderItem.package_price = cursor.getDouble(cursor.getColumnIndex("package_price"));
                orderItem.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                orderItem.product_title = cursor.getString(cursor.getColumnIndex("product_title"));

                orderItem.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));

                orderItems.add(orderItem);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrderItems", "Found [" + orderItems.size() + "]");
        return orderItems;
    }

    public ArrayList<DBOrderItemStatusModel> getOrderItemStatuses(int catalogId, int item_id) throws SQLException {

        // Status rows point at their item through the order_id column, so item_id is matched there
        // and read back into order_item_id.
        String query = "order_item_statuses" +
                " WHERE " +
                "catalog_id" + " = " + catalogId +
                " AND " +
                "order_id" + " = " + item_id;

        return getOrderItemStatuses(query);
    }

    private ArrayList<DBOrderItemStatusModel> getOrderItemStatuses(String query) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBOrderItemStatusModel> orderItemStatuses = new ArrayList<DBOrderItemStatusModel>();

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBOrderItemStatusModel orderItemStatus = new DBOrderItemStatusModel();

                orderItemStatus.id = cursor.getInt(cursor.getColumnIndex("id"));
                orderItemStatus.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                orderItemStatus.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                orderItemStatus.order_item_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                orderItemStatus.order_status = cursor.getString(cursor.getColumnIndex("order_status"));
                orderItemStatus.note = cursor.getString(cursor.getColumnIndex("note"));

                orderItemStatuses.add(orderItemStatus);
            }
        }
        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrderItemStatuses", "Found [" + orderItemStatuses.size() + "]");
        return orderItemStatuses;
    }


    /*
    |--------------------------------------------------------------------------
    | Temp Message
    |--------------------------------------------------------------------------
    */

    public int removeTempMessage(
            long id) {

        return delete("temp_messages", "id" + " = " + id);
    }

    // Strips single quotes, double quotes and percent signs from a search query
    private String escapeString(String searchQuery) {
        // Example: "50% 'off'" becomes "50 off". Only these three characters are removed, and a
        // null searchQuery throws.
        return searchQuery.replaceAll("['\"%]", "");
    }

    /*
    |--------------------------------------------------------------------------
    | User Addresses
    |--------------------------------------------------------------------------
    */

    public void clearUserAddresses() {
        String LOG_FUNCTION = "clearUserAddresses";

        // Only rows with a positive id are removed. A row with id zero or below would survive.
        int count_deleted = getWritableDatabase().delete("user_addresses", "id > 0", null);

        LogUtils.d("DatabaseHelper", LOG_FUNCTION, "Deleted [" + count_deleted + "]");
    }

    /*
    |--------------------------------------------------------------------------
    | Categories
    |--------------------------------------------------------------------------
    */

    public ArrayList<Integer> getIds(String tableName, int catalog_id) {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        SQLiteDatabase db = getReadableDatabase();
        // tableName is joined into SQL as is, so it must be a real table that has both id and
        // catalog_id columns.
        Cursor cursor = db.query(tableName, new String[]{"id"}, "catalog_id" + " = " + catalog_id, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                int id = cursor.getInt(cursor.getColumnIndex("id"));

                idList.add(id);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getIds", "Found [" + idList.size() + "]");
        return idList;

    }

    public void updateCategoryRecentView(int category_id, String recent_view) {

        updateOrInsert("updateCategoryRecentView",
                "categories_recent_info",
                "recent_view", recent_view, category_id);
    }

    public void updateCategoryEnquired(int category_id, String recent_enquired) {

        updateOrInsert("updateCategoryEnquired",
                "categories_recent_info",
                "enquired_items", recent_enquired, category_id);
    }

    public void addCategoryInFavourites(int category_id, String time) {

        updateOrInsert("addCategoryInFavourites",
                "categories_recent_info",
                "favourite", time, category_id);
    }

    public void updateProductRecentView(int product_id, String recent_view) {

        updateOrInsert("updateProductRecentView",
                "products_recent_info",
                "recent_view", recent_view, product_id);
    }

    public void addProductInFavourites(int product_id, String time) {

        updateOrInsert("addProductInFavourites",
                "products_recent_info",
                "favourite", time, product_id);
    }

    /**
     * An upsert keyed on id, which touches one column only. It updates first and inserts only when
     * no row matched, so an existing row keeps its other columns. A new row holds just id and this
     * column.
     */
    public void updateOrInsert(String LOG_FUNCTION,
                               String tableName,
                               String columnName,
                               String columnValue,
                               int id) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(columnName, columnValue);

            // Insert the row when no existing row was updated
            if (db.update(tableName, contentValues, "id" + "=" + id, null) < 1) {
                contentValues.put("id", id);
                db.insert(tableName, null, contentValues);
                LogUtils.d("DatabaseHelper",
                        LOG_FUNCTION,
                        "inserted [COLUMN NAME : " + columnName + " , COLUMN VALUE : " + columnValue + "]");
                return;
            }
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    LOG_FUNCTION,
                    e);
        }



        LogUtils.d("DatabaseHelper",
                LOG_FUNCTION,
                "updated [COLUMN NAME : " + columnName + " , COLUMN VALUE : " + columnValue + "]");
    }

    public String getRecentQuery(
            String tableName,
            int catalogId,
            String recentTableName,
            String recentColumnName,
            int limit) {

        // Builds a table fragment for db.query, not a full statement. Example: ("products", 5,
        // "products_recent_info", "favourite", 10) gives "products LEFT JOIN products_recent_info
        // ON (products_recent_info.id=products.id) WHERE products.catalog_id=5 AND
        // products_recent_info.favourite != '' ORDER BY products_recent_info.favourite DESC LIMIT
        // 10". In SQL, NULL != '' is not true, so rows with no recent-info row, or a NULL or empty
        // value, are dropped despite the LEFT JOIN. A limit of -1 means no LIMIT clause.
        return tableName +
                " LEFT JOIN " +
                recentTableName +
                " ON (" +
                recentTableName +
                "." +
                "id" +
                "=" +
                tableName +
                "." +
                "id" +
                ")" +
                " WHERE " +
                tableName +
                "." +
                "catalog_id" +
                "=" +
                catalogId +
                " AND " +
                recentTableName +
                "." +
                recentColumnName +
                " != ''" +
                " ORDER BY " +
                recentTableName +
                "." +
                recentColumnName +
                " DESC" +
                (limit == -1 ? "" : (" LIMIT " + limit));
    }

    /**
     * Marks each product whose id has a non-empty favourite value in products_recent_info.
     * Products with no row there keep whatever isFavourite they already had.
     */
    private void setFavourites(ArrayList<DBProductModel> products) {

        if (products == null || products.isEmpty())
            return;

        SQLiteDatabase db = getReadableDatabase();

        int count = 0;
        try {
            HashMap<Integer, DBProductModel> productMap = new HashMap<Integer, DBProductModel>();
            String ids = "";
            int len = products.size();
            for (int i = 0; i < len; i++) {
                DBProductModel product = products.get(i);
                // Builds a comma list of ids. For ids 3, 7 and 9 the selection becomes "id IN (
                // 3,7,9 )".
                if (i == 0) {
                    ids = product.id + "";
                } else {
                    ids += "," + product.id;
                }

                // If two products share an id, the map keeps only the later one, so only that
                // object gets the flag.
                productMap.put(product.id, product);
            }

            String selection = "id" + " IN ( " + ids + " )";


            Cursor cursor = db.query("products_recent_info", new String[]{"id", "favourite"}, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                len = cursor.getCount();
                for (int i = 0; i < len; i++) {
                    cursor.moveToNext();

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String favourite = cursor.getString(cursor.getColumnIndex("favourite"));

                    // Every returned id came from the IN list, so the map lookup finds a product.
                    DBProductModel product = productMap.get(id);
                    product.isFavourite = !TextUtils.isEmpty(favourite);
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    "setFavourites",
                    e);
        }
        LogUtils.d("DatabaseHelper", "setFavourites", "setFavourites [Count : " + count + "]");
    }

    /**
     * Same lookup as setFavourites, but for display rows.
     */
    private void setFavouritesInDisplayModel(ArrayList<DisplayModel> list) {

        if (list == null || list.isEmpty())
            return;

        SQLiteDatabase db = getReadableDatabase();
        int count = 0;
        try {
            HashMap<Integer, DisplayModel> productMap = new HashMap<>();
            String ids = "";
            int len = list.size();
            for (int i = 0; i < len; i++) {

                DisplayModel displayModel = list.get(i);
                // Null and non-product entries are skipped, so only products in the list get
                // favourite flags.
                if (displayModel == null || !displayModel.source.equals(SearchResultSourceType.PRODUCT.source))
                    continue;

                int productId = displayModel.id;
                // The first id is detected by the empty list string rather than by index.
                if (TextUtils.isEmpty(ids)) {
                    ids = productId + "";
                } else {
                    ids += "," + productId;
                }

                productMap.put(productId, displayModel);
            }
            // Guards the query against an empty "id IN (  )" list.
            if (productMap.isEmpty())
                return;

            String selection = "id" + " IN ( " + ids + " )";
            Cursor cursor = db.query("products_recent_info", new String[]{"id", "favourite"}, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                len = cursor.getCount();
                for (int i = 0; i < len; i++) {
                    cursor.moveToNext();

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String favourite = cursor.getString(cursor.getColumnIndex("favourite"));

                    DisplayModel displayModel = productMap.get(id);
                    displayModel.isFavourite = !TextUtils.isEmpty(favourite);

                }
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    "setFavouritesInDisplayModel",
                    e);
        }

        LogUtils.d("DatabaseHelper", "setFavouritesInDisplayModel", "setFavourites [Count : " + count + "]");
    }

    /*
    |--------------------------------------------------------------------------
    | Resource types
    |--------------------------------------------------------------------------
    */

    public HashMap<Integer, DBResourceTypeModel> getResourceTypes() throws SQLException {
        String query = "resource_types";
        return getResourceTypes(query);
    }

    private HashMap<Integer, DBResourceTypeModel> getResourceTypes(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        // Keyed by id, so a later row with the same id replaces an earlier one.
        HashMap<Integer, DBResourceTypeModel> resourceTypes = new HashMap<Integer, DBResourceTypeModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBResourceTypeModel resourceType = new DBResourceTypeModel();

                resourceType.id = cursor.getInt(cursor.getColumnIndex("id"));
                resourceType.title = cursor.getString(cursor.getColumnIndex("title"));
                resourceType.slug = cursor.getString(cursor.getColumnIndex("slug"));
                resourceType.description = cursor.getString(cursor.getColumnIndex("item_description"));
                resourceType.icon = cursor.getString(cursor.getColumnIndex("_icon"));

                resourceTypes.put(resourceType.id, resourceType);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getResourceTypes", "Found [" + resourceTypes.size() + "]");
        return resourceTypes;
    }

    /*
    |--------------------------------------------------------------------------
    | Permissions
    |--------------------------------------------------------------------------
    */

    public ArrayList<DBPermissionModel> getPermissions(int catalog_id) throws SQLException {
        String query = "permissions" + " WHERE catalog_id = " + catalog_id;
        return getPermissions(query);
    }

    /**
     * Returns true only when exactly one row matches. No match, or duplicate rows for the same
     * slug, both give false.
     */
    public boolean hasPermission(int catalog_id, String slug) throws SQLException {
        // The slug is quoted and escaped by sqlEscapeString. String.valueOf turns a null slug into
        // the text "null", which is then matched literally.
        String query = "permissions" + " WHERE catalog_id = " + catalog_id + " AND slug = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(slug)) + " ";
        ArrayList<DBPermissionModel> permissions = getPermissions(query);

        if (permissions == null || permissions.isEmpty()) {
            return false;
        }

        // Duplicate permission rows count as no permission, not as granted.
        if (permissions.size() != 1) {
            return false;
        }

        return true;
    }

    private ArrayList<DBPermissionModel> getPermissions(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBPermissionModel> permissions = new ArrayList<DBPermissionModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBPermissionModel permission = new DBPermissionModel();

                permission.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                permission.name = cursor.getString(cursor.getColumnIndex("_name"));
                permission.slug = cursor.getString(cursor.getColumnIndex("slug"));
                permission.description = cursor.getString(cursor.getColumnIndex("item_description"));

                permissions.add(permission);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getPermissions", "Found [" + permissions.size() + "]");
        return permissions;
    }

    /*
    |--------------------------------------------------------------------------
    | Currencies
    |--------------------------------------------------------------------------
    */

    public DBCurrencyModel getCurrency(int catalog_id) throws SQLException {
        // With several currencies in the catalog, the first one the query returns wins, since no
        // ORDER BY is given.
        String query = "currency" + " WHERE catalog_id = " + catalog_id;
        ArrayList<DBCurrencyModel> currencies = getCurrencies(query);
        return currencies != null && !currencies.isEmpty() ? currencies.get(0) : null;
    }

    /**
     * Takes a raw "currency WHERE ..." style fragment, which goes straight into the table argument
     * of db.query.
     */
    public ArrayList<DBCurrencyModel> getCurrencies(String query) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCurrencyModel> currencies = new ArrayList<DBCurrencyModel>();

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBCurrencyModel currency = new DBCurrencyModel();
                // The model id comes from the currency_id column, not from an id column.
                currency.id = cursor.getInt(cursor.getColumnIndex("currency_id"));
                currency.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                currency.title = cursor.getString(cursor.getColumnIndex("title"));
                currency.currency_code_iso = cursor.getString(cursor.getColumnIndex("currency_code_iso"));
                // The stored text is passed through the model's own getUnicodesHex conversion
                // before it is kept.
                currency.unicodes_hex = currency.getUnicodesHex(cursor.getString(cursor.getColumnIndex("unicodes_hex")));
                currency.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                currency.preferred_rank = cursor.getString(cursor.getColumnIndex("preferred_rank"));
                currency.country_codes_iso2 = cursor.getString(cursor.getColumnIndex("country_codes_iso2"));
                currencies.add(currency);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCurrencies", "Found [" + currencies.size() + "]");
        return currencies;
    }

    /*
    |--------------------------------------------------------------------------
    | Asset Images
    |--------------------------------------------------------------------------
    */

    public DBAssetImage getAssetImage(int id) throws SQLException {
        String query = "asset_images" + " WHERE id = " + id;
        ArrayList<DBAssetImage> assetImages = getAssetImages(query);
        return assetImages != null && !assetImages.isEmpty() ? assetImages.get(0) : null;
    }

    public DBAssetImage getAssetImage(int catalog_id,
                                      String slug) throws SQLException {

        // A null or empty slug drops the slug filter, so the catalog's lowest-ranked image of any
        // slug is returned.
        String whereClauseSlug = TextUtils.isEmpty(slug) ?
                "" : (" AND slug = " + DatabaseUtils.sqlEscapeString(slug));
        String query = "asset_images" +
                " WHERE catalog_id = " + catalog_id +
                whereClauseSlug +
                " ORDER BY rank ASC";
        ArrayList<DBAssetImage> assetImages = getAssetImages(query);
        return assetImages != null && !assetImages.isEmpty() ? assetImages.get(0) : null;
    }

    public ArrayList<DBAssetImage> getAssetImages(int catalog_id,
                                                  String slug) throws SQLException {


        // Same slug rule as the single-image lookup: an empty slug returns every image in the
        // catalog, ordered by rank.
        String whereClauseSlug = TextUtils.isEmpty(slug) ?
                "" : (" AND slug = " + DatabaseUtils.sqlEscapeString(slug));
        String query = "asset_images" +
                " WHERE catalog_id = " + catalog_id +
                whereClauseSlug +
                " ORDER BY rank ASC";
        return getAssetImages(query);
    }

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.11.java
    // Reads rows from the local SQLite tables for asset images, cloud files, maps, map points,
    // connectors, facilities and their points, and turns each row into a model object.
    /**
     * Builds one DBAssetImage per row in cursor order. An empty result gives an empty list, not
     * null.
     */
    private ArrayList<DBAssetImage> getAssetImages(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        // The string goes in as the table argument with every other argument null, so SQLite runs
        // SELECT * FROM followed by it. Any WHERE or ORDER BY text the caller added comes after
        // the table name. Every column read below must be in that result, since getColumnIndex
        // gives -1 for a missing name and the read then fails.
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBAssetImage> assetImages = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0
                // and the loop visits each row once.
                cursor.moveToNext();
                DBAssetImage assetImage = new DBAssetImage();
                assetImage.id = cursor.getInt(cursor.getColumnIndex("id"));
                assetImage.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                assetImage.catalog_asset_image_type_id = cursor.getInt(cursor.getColumnIndex("_catalog_asset_image_type_id"));
                assetImage.uri = cursor.getString(cursor.getColumnIndex("uri"));
                assetImage.ext = cursor.getString(cursor.getColumnIndex("ext"));
                assetImage.color_left = cursor.getString(cursor.getColumnIndex("color_left"));
                assetImage.color_right = cursor.getString(cursor.getColumnIndex("color_right"));
                assetImage.color_top = cursor.getString(cursor.getColumnIndex("color_top"));
                assetImage.color_bottom = cursor.getString(cursor.getColumnIndex("color_bottom"));
                assetImage.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                assetImage.metadata = cursor.getString(cursor.getColumnIndex("_metadata"));
                assetImage.img_alt = cursor.getString(cursor.getColumnIndex("_img_alt"));
                assetImage.data = cursor.getString(cursor.getColumnIndex("_data"));
                assetImage.slug = cursor.getString(cursor.getColumnIndex("slug"));
                assetImages.add(assetImage);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getAssetImages", "Found [" + assetImages.size() + "]");
        return assetImages;
    }


    /**
     * String.valueOf turns a null trigger_from into the text "null", so only rows whose
     * _trigger_from holds that text can match. For example, a'b is sent as the literal 'a''b'.
     */
    public DBCloudFileModel getCloudFile(int catalog_id, String trigger_from) throws SQLException {
        // Quotes inside the value are doubled so it stays a single SQL string literal
        String query = "_cloud_file WHERE " +
                "catalog_id = " + catalog_id + " AND " +
                "_trigger_from = '" + String.valueOf(trigger_from).replace("'", "''") + "'";
        ArrayList<DBCloudFileModel> cloudFiles = getCloudFile(query);
        // Only the first row is returned, or null when none match. There is no ORDER BY, so which
        // row comes first when several match is not fixed.
        return cloudFiles != null && !cloudFiles.isEmpty() ? cloudFiles.get(0) : null;
    }

    private ArrayList<DBCloudFileModel> getCloudFile(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBCloudFileModel> cloudFiles = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBCloudFileModel cloudFile = new DBCloudFileModel();
                cloudFile.id = cursor.getInt(cursor.getColumnIndex("id"));
                cloudFile.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                cloudFile.status = cursor.getString(cursor.getColumnIndex("_status"));
                cloudFile.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                cloudFile.uri = cursor.getString(cursor.getColumnIndex("uri"));
                cloudFile.ext = cursor.getString(cursor.getColumnIndex("ext"));
                // Read as a long so that sizes above 2147483647 bytes are kept whole.
                cloudFile.byte_count = cursor.getLong(cursor.getColumnIndex("_byte"));
                cloudFile.metadata = cursor.getString(cursor.getColumnIndex("_metadata"));
                cloudFile.trigger_from = cursor.getString(cursor.getColumnIndex("_trigger_from"));
                cloudFiles.add(cloudFile);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getCloudFile", "Found [" + cloudFiles.size() + "]");
        return cloudFiles;
    }

    public HashMap<Integer, DBMapConnectorTypeModel> getMapConnectorTypes() throws SQLException {
        String query = "_map_connector_types";
        return getMapConnectorTypes(query);
    }

    private HashMap<Integer, DBMapConnectorTypeModel> getMapConnectorTypes(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBMapConnectorTypeModel> map_connector_types = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapConnectorTypeModel map_connector_type = new DBMapConnectorTypeModel();
                map_connector_type.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_connector_type.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_connector_type.title = cursor.getString(cursor.getColumnIndex("title"));
                map_connector_type.slug = cursor.getString(cursor.getColumnIndex("slug"));
                map_connector_type.description = cursor.getString(cursor.getColumnIndex("item_description"));
                // Keyed by id, so a later row with the same id replaces the earlier one.
                map_connector_types.put(map_connector_type.id, map_connector_type);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapConnectorTypes", "Found [" + map_connector_types.size() + "]");
        return map_connector_types;
    }

    public DBMapModel getMap(int catalogId, int map_id) throws SQLException {
        String query = "_maps WHERE catalog_id = " + catalogId + " AND id = " + map_id;
        ArrayList<DBMapModel> maps = getMaps(query);
        return maps != null && !maps.isEmpty() ? maps.get(0) : null;
    }

    /**
     * When no _map_points row has that id, the subquery yields NULL, id = NULL is never true, and
     * the method returns null. If the subquery yields several rows, SQLite compares against the
     * first one only.
     */
    public DBMapModel getMapByPointId(int catalogId, int point_id) throws SQLException {
        String query = "_maps WHERE catalog_id = " + catalogId + " AND id = " +
                "(SELECT _map_id FROM _map_points WHERE id = " + point_id + ")";
        ArrayList<DBMapModel> maps = getMaps(query);
        return maps != null && !maps.isEmpty() ? maps.get(0) : null;
    }

    public ArrayList<DBMapModel> getMaps(int catalog_id) throws SQLException {
        // The ArrayList keeps cursor order, so the caller gets maps in ascending rank.
        String query = "_maps WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
        return getMaps(query);
    }

    /**
     * The caller supplies everything after FROM, starting with the table name. The rows must carry
     * the _maps column names read below.
     */
    public ArrayList<DBMapModel> getMaps(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBMapModel> maps = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapModel map = new DBMapModel();
                map.id = cursor.getInt(cursor.getColumnIndex("id"));
                map.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                map.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map.title = cursor.getString(cursor.getColumnIndex("title"));
                map.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                map.map_normalization = cursor.getDouble(cursor.getColumnIndex("_map_normalization"));
                // Only a stored 1 reads as true. A stored 0, 2 or any other integer reads as
                // false.
                map.is_multi_story = cursor.getInt(cursor.getColumnIndex("_is_multi_story")) == 1;
                map.map_logo_uri = cursor.getString(cursor.getColumnIndex("_map_logo_uri"));
                map.map_logo_ext = cursor.getString(cursor.getColumnIndex("_map_logo_ext"));
                map.map_logo_color_left = cursor.getString(cursor.getColumnIndex("_map_logo_color_left"));
                map.map_logo_color_right = cursor.getString(cursor.getColumnIndex("_map_logo_color_right"));
                map.map_logo_color_top = cursor.getString(cursor.getColumnIndex("_map_logo_color_top"));
                map.map_logo_color_bottom = cursor.getString(cursor.getColumnIndex("_map_logo_color_bottom"));
                map.map_logo_metadata = cursor.getString(cursor.getColumnIndex("_map_logo_metadata"));
                map.map_layout_uri = cursor.getString(cursor.getColumnIndex("_map_layout_uri"));
                map.map_layout_ext = cursor.getString(cursor.getColumnIndex("_map_layout_ext"));
                map.map_layout_color_left = cursor.getString(cursor.getColumnIndex("_map_layout_color_left"));
                map.map_layout_color_right = cursor.getString(cursor.getColumnIndex("_map_layout_color_right"));
                map.map_layout_color_top = cursor.getString(cursor.getColumnIndex("_map_layout_color_top"));
                map.map_layout_color_bottom = cursor.getString(cursor.getColumnIndex("_map_layout_color_bottom"));
                map.map_layout_metadata = cursor.getString(cursor.getColumnIndex("_map_layout_metadata"));
                maps.add(map);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMaps", "Found [" + maps.size() + "]");
        return maps;
    }

    public HashMap<Integer, DBMapPointModel> getAllMapPoints(int catalog_id) throws SQLException {
        String query = "_map_points WHERE catalog_id = " + catalog_id;
        return getMapPoints(query);
    }

    public HashMap<Integer, DBMapPointModel> getMapPoints(int catalogId, int map_id) throws SQLException {
        String query = "_map_points WHERE catalog_id = " + catalogId + " AND _map_id = " + map_id;
        return getMapPoints(query);
    }

    public HashMap<Integer, DBMapPointModel> getMapPoints(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBMapPointModel> map_points = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapPointModel map_point = new DBMapPointModel();
                map_point.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_point.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_point.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_point.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                map_point.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_point.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_point.map_id = cursor.getInt(cursor.getColumnIndex("_map_id"));
                map_point.map_x = cursor.getInt(cursor.getColumnIndex("_map_x"));
                map_point.map_y = cursor.getInt(cursor.getColumnIndex("_map_y"));
                map_points.put(map_point.id, map_point);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapPoints", "Found [" + map_points.size() + "]");
        return map_points;
    }

    public HashMap<Integer, DBMapConnectorModel> getMapConnectors(int catalog_id) throws SQLException {
        // The HashMap keys by id and does not keep insertion order, so the ORDER BY rank is not
        // seen by the caller. Each model carries rank, and callers sort on that.
        String query = "_map_connectors WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
        return getMapConnectors(query);
    }

    public HashMap<Integer, DBMapConnectorModel> getMapConnectors(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBMapConnectorModel> map_connectors = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapConnectorModel map_connector = new DBMapConnectorModel();
                map_connector.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_connector.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_connector.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_connector.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_connector.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_connector.map_connector_type_id = cursor.getInt(cursor.getColumnIndex("_map_connector_type_id"));
                map_connector.title = cursor.getString(cursor.getColumnIndex("title"));
                map_connector.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                map_connector.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                map_connectors.put(map_connector.id, map_connector);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapConnectors", "Found [" + map_connectors.size() + "]");
        return map_connectors;
    }

    /**
     * The result is keyed by _map_connector_id. Within each list, rows stay in ascending rank
     * because they are appended in cursor order.
     */
    public HashMap<Integer, ArrayList<DBMapConnectorPointModel>> getAllMapConnectorPoints(int catalog_id) throws SQLException {
        String query = "_map_connector_points WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
        return getAllMapConnectorPoints(query);
    }

    public HashMap<Integer, ArrayList<DBMapConnectorPointModel>> getAllMapConnectorPoints(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, ArrayList<DBMapConnectorPointModel>> map_connector_points = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapConnectorPointModel map_connector_point = new DBMapConnectorPointModel();
                map_connector_point.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_connector_point.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_connector_point.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_connector_point.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_connector_point.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_connector_point.map_connector_type_id = cursor.getInt(cursor.getColumnIndex("_map_connector_type_id"));
                map_connector_point.map_connector_id = cursor.getInt(cursor.getColumnIndex("_map_connector_id"));
                map_connector_point.map_point_id = cursor.getInt(cursor.getColumnIndex("_map_point_id"));
                // Each track flag is true only for a stored 1.
                map_connector_point.is_map_to_connector_track = cursor.getInt(cursor.getColumnIndex("_is_map_to_connector_track")) == 1;
                map_connector_point.is_connector_to_map_track = cursor.getInt(cursor.getColumnIndex("_is_connector_to_map_track")) == 1;
                map_connector_point.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                // The first row for a connector creates its list, and later rows for the same
                // connector append to it.
                ArrayList<DBMapConnectorPointModel> mapConnectorPointModels = map_connector_points.get(map_connector_point.map_connector_id);
                if (mapConnectorPointModels == null) {
                    mapConnectorPointModels = new ArrayList<>();
                    map_connector_points.put(map_connector_point.map_connector_id, mapConnectorPointModels);
                }
                mapConnectorPointModels.add(map_connector_point);
            }
        }
        cursor.close();
        // The count logged is the number of connectors that have points, not the number of point
        // rows.
        LogUtils.d("DatabaseHelper", "getAllMapConnectorPoints", "Found [" + map_connector_points.size() + "]");
        return map_connector_points;
    }

    public HashMap<Integer, DBMapFacilityModel> getMapFacilities(int catalog_id) throws SQLException {
        // Keyed by id, so iteration order does not follow the ORDER BY rank. Callers sort on each
        // model's rank field.
        String query = "_map_facilities WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
        return getMapFacilities(query);
    }

    public HashMap<Integer, DBMapFacilityModel> getMapFacilities(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBMapFacilityModel> map_facilities = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapFacilityModel map_facility = new DBMapFacilityModel();
                map_facility.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_facility.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_facility.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_facility.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_facility.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_facility.title = cursor.getString(cursor.getColumnIndex("title"));
                map_facility.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                map_facility.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                map_facilities.put(map_facility.id, map_facility);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapFacilities", "Found [" + map_facilities.size() + "]");
        return map_facilities;
    }

    public HashMap<Integer, ArrayList<DBMapFacilityPointModel>> getMapFacilityPoints(int catalog_id) throws SQLException {
        String query = "_map_facility_points WHERE catalog_id = " + catalog_id + " ORDER BY rank ASC";
        return getMapFacilityPoints(query);
    }

    public HashMap<Integer, ArrayList<DBMapFacilityPointModel>> getMapFacilityPoints(int catalog_id, int mapId) throws SQLException {
        // The WHERE tests _map_points columns. A facility point with no matching map point has
        // NULL there and is dropped, so only matched rows come back. Lists in this result are
        // ordered by title, not by rank.
        String query = "_map_facility_points " +
                "LEFT JOIN _map_points ON (_map_points.id=_map_facility_points._map_point_id) " +
                "WHERE _map_points.catalog_id=" + catalog_id + " AND _map_points._map_id = " + mapId +
                " ORDER BY _map_facility_points.title ASC";
        return getMapFacilityPoints(query);
    }

    public DBMapFacilityPointModel getFacilityPoint(int catalogId, int facility_point_id) throws SQLException {
        // Matches on _map_point_id, not on the id column of the facility point row.
        String query = "_map_facility_points WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "_map_point_id = " + facility_point_id;
        HashMap<Integer, ArrayList<DBMapFacilityPointModel>> mapFacilityPoints = getMapFacilityPoints(query);
        if (mapFacilityPoints != null && !mapFacilityPoints.isEmpty()) {
            // Returns the first model of whichever facility the HashMap yields first. When matches
            // span several facilities, that choice follows hash order, not rank. Returns null when
            // no row matches.
            Iterator<Integer> iterator = mapFacilityPoints.keySet().iterator();
            while (iterator.hasNext()) {
                int facilityId = iterator.next();
                ArrayList<DBMapFacilityPointModel> dbMapFacilityPointModels = mapFacilityPoints.get(facilityId);
                if (dbMapFacilityPointModels != null && !dbMapFacilityPointModels.isEmpty()) {
                    return dbMapFacilityPointModels.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Groups rows by _map_facility_id. Each list keeps the order given by the query's ORDER BY, if
     * any.
     */
    public HashMap<Integer, ArrayList<DBMapFacilityPointModel>> getMapFacilityPoints(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, ArrayList<DBMapFacilityPointModel>> map_facility_points = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBMapFacilityPointModel map_facility_point = new DBMapFacilityPointModel();
                map_facility_point.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_facility_point.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_facility_point.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_facility_point.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_facility_point.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_facility_point.map_facility_id = cursor.getInt(cursor.getColumnIndex("_map_facility_id"));
                map_facility_point.map_point_id = cursor.getInt(cursor.getColumnIndex("_map_point_id"));
                map_facility_point.title = cursor.getString(cursor.getColumnIndex("title"));
                map_facility_point.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                map_facility_point.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                ArrayList<DBMapFacilityPointModel> mapFacilityPointModels = map_facility_points.get(map_facility_point.map_facility_id);
                if (mapFacilityPointModels == null) {
                    mapFacilityPointModels = new ArrayList<>();
                    map_facility_points.put(map_facility_point.map_facility_id, mapFacilityPointModels);
                }
                mapFacilityPointModels.add(map_facility_point);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapFacilityPoints", "Found [" + map_facility_points.size() + "]");
        // The count logged is the number of facilities, not the number of point rows.
        return map_facility_points;
    }

    // ---------------------------------------------------------------------------------------------
    // Section merged from DatabaseHelper.12.java
    /*
     * Read helpers over the local SQLite tables. Each public lookup builds a "table WHERE ... ORDER BY
     * ..." string with ids written in as integers. It passes that string to a reader that turns every
     * row into a model.
     */

    /**
     * All tracks of the catalog, lowest rank first.
     */
    public ArrayList<DBMapTrackModel> getAllMapTracks(int catalog_id) throws SQLException {
        String query = "_map_tracks WHERE "
                + "catalog_id" + " = " + catalog_id
                + " ORDER BY rank ASC"
                ;
        return getMapTracks(query);
    }

    public ArrayList<DBMapTrackModel> getMapTracks(int catalogId, int map_id) throws SQLException {
        String query = "_map_tracks WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND _start_map_point_id IN (SELECT id"
                + " FROM _map_points WHERE "
                + "_map_id" + " = " + map_id +")"
                + " OR "
                + "_end_map_point_id IN (SELECT id"
                + " FROM _map_points WHERE "
                + "_map_id" + " = " + map_id +")"
                + " ORDER BY rank ASC";
        return getMapTracks(query);
    }

    public ArrayList<DBMapTrackModel> getMapTracks(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        // The table name argument carries the whole "table WHERE ..." clause.
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBMapTrackModel> map_tracks = new ArrayList<>();
        // With no rows the result is an empty list, not null.
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                // A new cursor sits before the first row, so the first moveToNext lands on row 0.
                // The loop steps once per row.
                cursor.moveToNext();
                DBMapTrackModel map_track = new DBMapTrackModel();
                // Every column named here must exist in the table. getColumnIndex gives -1 for an
                // unknown name, and reading index -1 fails.
                map_track.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_track.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_track.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_track.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_track.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_track.start_map_point_id = cursor.getInt(cursor.getColumnIndex("_start_map_point_id"));
                map_track.end_map_point_id = cursor.getInt(cursor.getColumnIndex("_end_map_point_id"));
                map_track.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                // Only a stored value of exactly 1 reads as true; 0, 2 or any other number reads
                // as false.
                map_track.is_oneway = (cursor.getInt(cursor.getColumnIndex("_is_one_way"))) == 1;
                map_track.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                map_tracks.add(map_track);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapTracks", "Found [" + map_tracks.size() + "]");
        return map_tracks;
    }

    public DBCompareGroupModel getCompareGroup(int catalog_id, int compare_group_id) throws SQLException {
        String query = "_compare_groups WHERE "
                + "catalog_id" + " = " + catalog_id
                + " AND "
                + "id" + " = " + compare_group_id
                ;
        HashMap<Integer, DBCompareGroupModel> compareGroups = getCompareGroups(query);
        // The query filters on this id, so the map holds at most one entry. Null means the catalog
        // has no group with that id.
        return (compareGroups == null || !compareGroups.containsKey(compare_group_id)) ? null : compareGroups.get(compare_group_id);
    }

    public HashMap<Integer, DBCompareGroupModel> getCompareGroups(int catalog_id) throws SQLException {
        String query = "_compare_groups WHERE "
                + "catalog_id" + " = " + catalog_id
                ;
        return getCompareGroups(query);
    }

    public HashMap<Integer, DBCompareGroupModel> getCompareGroups(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBCompareGroupModel> compare_groups = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBCompareGroupModel compare_group = new DBCompareGroupModel();
                compare_group.id = cursor.getInt(cursor.getColumnIndex("id"));
                compare_group.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                compare_group.title = cursor.getString(cursor.getColumnIndex("title"));
                // Rows sharing an id overwrite each other in the map; the last one read is kept.
                compare_groups.put(compare_group.id, compare_group);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getCompareGroups", "Found [" + compare_groups.size() + "]");
        return compare_groups;
    }

    /**
     * String.valueOf turns a null triggerFrom into the text "null". A null argument therefore
     * deletes rows whose _trigger_from holds that text, never rows where the column is NULL.
     */
    public void removeCloudFile(int catalog_id, String triggerFrom) {
        // Single quotes are doubled so the value stays inside its SQL string literal.
        String whereClause = "catalog_id"+" = " + catalog_id + " AND " + "_trigger_from"+" = '" + String.valueOf(triggerFrom).replace("'", "''") + "'";
        delete("_cloud_file", whereClause);
    }

    public DBScriptModel getScript(int catalogId, int scriptId) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + scriptId
                + " AND " + "_is_available_for_user"+" = 1"
                ;
        ArrayList<DBScriptModel> scripts = getScripts(query);
        // Only a script marked available for the user is returned. Null covers a missing id,
        // another catalog, or a hidden script alike.
        return (scripts == null || scripts.isEmpty()) ? null : scripts.get(0);
    }

    public DBScriptModel getProductFirstScript(int catalogId, int product_id) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_script_id FROM _product_script_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user"+" = 1"
                + " ORDER BY rank ASC LIMIT 1"
                ;
        ArrayList<DBScriptModel> scripts = getScripts(query);
        return (scripts == null || scripts.isEmpty()) ? null : scripts.get(0);
    }

    public ArrayList<DBScriptModel> getProductScripts(int catalogId, int product_id, int limit) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_script_id FROM _product_script_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " ORDER BY rank ASC"
                + (limit < 1 ? "" : (" LIMIT " + limit));
        return getScripts(query);
    }

    private ArrayList<DBScriptModel> getScripts(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBScriptModel> scripts = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBScriptModel script = new DBScriptModel();
                script.id = cursor.getInt(cursor.getColumnIndex("id"));
                script.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                script.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                script.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                script.title = cursor.getString(cursor.getColumnIndex("title"));
                script.code = cursor.getString(cursor.getColumnIndex("_code"));
                script.is_available_for_user = cursor.getInt(cursor.getColumnIndex("_is_available_for_user")) == 1;
                scripts.add(script);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getScripts", "Found [" + scripts.size() + "]");
        return scripts;
    }

    public DBFormModel getForm(int catalogId, int form_id) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + form_id
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                ;
        ArrayList<DBFormModel> forms = getForms(query);
        return (forms == null || (forms.size() == 0)) ? null : forms.get(0);
    }

    /**
     * Selects the same rows, in the same rank order, as getProductForms with no limit.
     */
    public ArrayList<Integer> getProductFormIds(int catalogId, int product_id) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_form_id FROM _form_product_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                ;
        return getRowIds(query);
    }

    public ArrayList<DBFormModel> getProductForms(int catalogId, int product_id, int limit) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_form_id FROM _form_product_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                + (limit < 1 ? "" : (" LIMIT " + limit));
        return getForms(query);
    }

    public DBFormAnswerModel getFormAnswer(int catalogId, int formId) {
        String query = "_form_answer WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + formId
                + " LIMIT 1";
        // When several answer rows share the form id, only the first one SQLite yields is read.
        // Null means no answer is stored.
        ArrayList<DBFormAnswerModel> formAnswer = getFormAnswers(query);
        return (formAnswer == null || formAnswer.isEmpty()) ? null : formAnswer.get(0);
    }

    private ArrayList<DBFormAnswerModel> getFormAnswers(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormAnswerModel> formAnswers = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormAnswerModel formAnswer = new DBFormAnswerModel();
                formAnswer.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formAnswer.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formAnswer.answers = cursor.getString(cursor.getColumnIndex("_answers"));
                formAnswers.add(formAnswer);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormAnswer", "Found [" + formAnswers.size() + "]");
        return formAnswers;
    }

    public ArrayList<DBFormResponseModel> getPendingFormResponses(int catalogId) {
        // Every response row of the catalog is returned, whatever its _status, with the newest
        // _submitted_at first.
        String query = "_form_response WHERE "
                + "catalog_id" + " = " + catalogId
                + " ORDER BY " + "_submitted_at" + " DESC";
        return getFormResponses(query);
    }

    public DBFormResponseModel getFormResponse(int catalogId, int id) {
        String query = "_form_response WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + id;
        ArrayList<DBFormResponseModel> formResponses = getFormResponses(query);
        // Null when no response with this id exists in the catalog.
        return (formResponses == null || formResponses.isEmpty()) ? null : formResponses.get(0);
    }

    private ArrayList<DBFormResponseModel> getFormResponses(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormResponseModel> formResponses = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormResponseModel form = new DBFormResponseModel();
                form.id = cursor.getInt(cursor.getColumnIndex("id"));
                form.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                form.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                form.title = cursor.getString(cursor.getColumnIndex("title"));
                form.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                form.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                form.submitted_at = cursor.getLong(cursor.getColumnIndex("_submitted_at"));
                form.questionsInfo = cursor.getString(cursor.getColumnIndex("_questions_info"));
                form.status = cursor.getString(cursor.getColumnIndex("_status"));
                form.response = cursor.getString(cursor.getColumnIndex("_response"));
                formResponses.add(form);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormResponses", "Found [" + formResponses.size() + "]");
        return formResponses;
    }

    private ArrayList<DBFormModel> getForms(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormModel> forms = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormModel form = new DBFormModel();
                form.id = cursor.getInt(cursor.getColumnIndex("id"));
                form.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                form.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                form.version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                form.form_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                form.title = cursor.getString(cursor.getColumnIndex("title"));
                form.description = cursor.getString(cursor.getColumnIndex("item_description"));
                form.button_submit= cursor.getString(cursor.getColumnIndex("_button_submit"));
                form.thankyou_title = cursor.getString(cursor.getColumnIndex("_thank_you_title"));
                form.thankyou_message = cursor.getString(cursor.getColumnIndex("_thank_you_message"));
                form.is_title_visible= cursor.getInt(cursor.getColumnIndex("_is_title_visible")) == 1;
                form.footer_title = cursor.getString(cursor.getColumnIndex("_footer_title"));
                form.footer_description = cursor.getString(cursor.getColumnIndex("_footer_desc"));
                form.is_available_for_user = cursor.getInt(cursor.getColumnIndex("_is_available_for_user")) == 1;
                form.is_auth_required = cursor.getInt(cursor.getColumnIndex("_is_auth_required")) == 1;
                forms.add(form);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getForms", "Found [" + forms.size() + "]");
        return forms;
    }

    public ArrayList<DBFormPageModel> getFormPages(int catalogId, int form_id) {
        String query = "_form_pages WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + form_id
                + " ORDER BY " + "_version_id" + " ASC";
        return getFormPages(query);
    }

    private ArrayList<DBFormPageModel> getFormPages(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormPageModel> formPages = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormPageModel formPage = new DBFormPageModel();
                formPage.id = cursor.getInt(cursor.getColumnIndex("id"));
                formPage.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formPage.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formPage.form_page_version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                formPage.form_page_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                formPage.title = cursor.getString(cursor.getColumnIndex("title"));
                formPage.description = cursor.getString(cursor.getColumnIndex("item_description"));
                formPages.add(formPage);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormPages", "Found [" + formPages.size() + "]");
        return formPages;
    }

    public HashMap<Integer, ArrayList<DBFormQuestionModel>> getFormQuestions(int catalogId, int form_id) {
        String query = "_form_questions WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + form_id
                + " ORDER BY " + "_version_id" + " ASC";
        return getFormQuestions(query);
    }

    // Groups the form's questions by the id of the page they belong to.
    private HashMap<Integer, ArrayList<DBFormQuestionModel>> getFormQuestions(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, ArrayList<DBFormQuestionModel>> mapQuestions = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormQuestionModel formQuestion = new DBFormQuestionModel();
                formQuestion.id = cursor.getInt(cursor.getColumnIndex("id"));
                formQuestion.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formQuestion.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formQuestion.form_page_id = cursor.getInt(cursor.getColumnIndex("_form_page_id"));
                formQuestion.form_question_version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                formQuestion.form_question_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                formQuestion.form_question_type_id = cursor.getInt(cursor.getColumnIndex("_form_question_type_id"));
                formQuestion.title = cursor.getString(cursor.getColumnIndex("title"));
                formQuestion.description = cursor.getString(cursor.getColumnIndex("item_description"));
                formQuestion.is_required= cursor.getInt(cursor.getColumnIndex("_is_required")) == 1;
                formQuestion.config= cursor.getString(cursor.getColumnIndex("_config"));
                int pageId = formQuestion.form_page_id;
                // Questions on the same page keep the query's ascending _version_id order within
                // their page's list.
                ArrayList<DBFormQuestionModel> list = mapQuestions.get(pageId);
                if (list == null)
                    list = new ArrayList<>();
                list.add(formQuestion);
                mapQuestions.put(pageId, list);
            }
        cursor.close();
        // The logged count is the number of pages that have questions, not the number of
        // questions.
        LogUtils.d("DatabaseHelper", "getFormQuestions", "Found [" + mapQuestions.size() + "]");
        return mapQuestions;
    }

    public HashMap<Integer, DBTypeModel> getFormQuestionTypes() {
        // Loads every question type in the table. No catalog filter applies, though each type
        // still carries its catalog_id.
        String query = "_form_question_types";
        return getFormQuestionTypes(query);
    }

    private HashMap<Integer, DBTypeModel> getFormQuestionTypes(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBTypeModel> mapQuestionTypes = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBTypeModel questionType = new DBTypeModel();
                questionType.id = cursor.getInt(cursor.getColumnIndex("id"));
                questionType.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                questionType.title = cursor.getString(cursor.getColumnIndex("title"));
                questionType.slug = cursor.getString(cursor.getColumnIndex("slug"));
                // Types are keyed by id, so a repeated id keeps the last row read.
                mapQuestionTypes.put(questionType.id, questionType);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormQuestionTypes", "Found [" + mapQuestionTypes.size() + "]");
        return mapQuestionTypes;
    }

    public ArrayList<DBReferenceGroupModel> getReferenceGroups(int catalogId) throws SQLException {
        String query = "reference_groups"+" WHERE "
                + "catalog_id"+" = " + catalogId
                + " ORDER BY rank ASC";
        return getReferenceGroups(query);
    }

    private ArrayList<DBReferenceGroupModel> getReferenceGroups(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBReferenceGroupModel> referenceGroups = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBReferenceGroupModel referenceGroup= new DBReferenceGroupModel();
                referenceGroup.id = cursor.getInt(cursor.getColumnIndex("id"));
                referenceGroup.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                referenceGroup.title = cursor.getString(cursor.getColumnIndex("title"));
                referenceGroup.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                referenceGroups.add(referenceGroup);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getReferenceGroups", "Found [" + referenceGroups.size() + "]");
        return referenceGroups;
    }
}
