package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCloudFileModel;
import com.telmelix.android.user.model.db.DBFormPivotModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapFacilityModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBScriptPivotModel;
import com.telmelix.android.user.model.db.DBTypeModel;
import com.telmelix.android.user.model.db.DBVideoPivotModel;

import java.util.ArrayList;

/**
 * Insert helpers for catalog tables. Every method accepts null, logs "Added [count/size]" and
 * returns the number of rows reported as written. For the batch methods that number comes from
 * BatchInsertionHelper.insertBatch, and rows go in through positional binding.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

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
}
