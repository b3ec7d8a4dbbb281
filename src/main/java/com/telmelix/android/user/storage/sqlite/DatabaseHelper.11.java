package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCloudFileModel;
import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapFacilityModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Reads rows from the local SQLite tables for asset images, cloud files, maps, map points,
// connectors, facilities and their points, and turns each row into a model object.
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {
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
}
