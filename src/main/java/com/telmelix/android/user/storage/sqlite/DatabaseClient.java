/*
 * Keeps the app's local SQLite store in step with server data, and answers reads from it for the
 * rest of the app. Each write method turns server response models into database models through
 * their getDBModel calls, drops null entries, and hands the result in batches to the
 * DatabaseHelper singleton obtained from the Context on every call. A full catalog sync runs in a
 * fixed order. It writes shared types, marks the catalog "updating", deletes local rows whose ids
 * the server no longer lists, and inserts the delivered rows. It then compares the server's id
 * lists with what is stored, and either requests a patch download or marks the catalog "ready".
 * The read methods mostly pass their arguments straight to the helper; a few add guards, default
 * limits or merging, as with product search.
 */
package com.telmelix.android.user.storage.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.model.api.APIBroadcastsModel;
import com.telmelix.android.user.model.api.APICatalogModel;
import com.telmelix.android.user.model.api.APICatalogsModel;
import com.telmelix.android.user.model.api.APICloudFileModel;
import com.telmelix.android.user.model.api.APICreateCatalogUserModel;
import com.telmelix.android.user.model.api.APIMessageModel;
import com.telmelix.android.user.model.api.APIOrdersModel;
import com.telmelix.android.user.model.api.APIPackagesModel;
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
import com.telmelix.android.user.model.server.ServerAddressModel;
import com.telmelix.android.user.model.server.ServerAssetImage;
import com.telmelix.android.user.model.server.ServerCatalogModel;
import com.telmelix.android.user.model.server.ServerCatalogUserModel;
import com.telmelix.android.user.model.server.ServerCategoryModel;
import com.telmelix.android.user.model.server.ServerCategoryProductPivotModel;
import com.telmelix.android.user.model.server.ServerCompareGroupModel;
import com.telmelix.android.user.model.server.ServerCountry;
import com.telmelix.android.user.model.server.ServerCurrencyModel;
import com.telmelix.android.user.model.server.ServerFormModel;
import com.telmelix.android.user.model.server.ServerFormPageVersionModel;
import com.telmelix.android.user.model.server.ServerFormPivotModel;
import com.telmelix.android.user.model.server.ServerFormQuestionVersionModel;
import com.telmelix.android.user.model.server.ServerImageModel;
import com.telmelix.android.user.model.server.ServerLanguageModel;
import com.telmelix.android.user.model.server.ServerMapConnectorModel;
import com.telmelix.android.user.model.server.ServerMapConnectorPointModel;
import com.telmelix.android.user.model.server.ServerMapConnectorTypeModel;
import com.telmelix.android.user.model.server.ServerMapFacilityModel;
import com.telmelix.android.user.model.server.ServerMapFacilityPointModel;
import com.telmelix.android.user.model.server.ServerMapModel;
import com.telmelix.android.user.model.server.ServerMapPointModel;
import com.telmelix.android.user.model.server.ServerMapTrackModel;
import com.telmelix.android.user.model.server.ServerMessageBroadcastUserModel;
import com.telmelix.android.user.model.server.ServerMessageModel;
import com.telmelix.android.user.model.server.ServerMessageThreadModel;
import com.telmelix.android.user.model.server.ServerOrderItemModel;
import com.telmelix.android.user.model.server.ServerOrderItemStatusModel;
import com.telmelix.android.user.model.server.ServerOrderModel;
import com.telmelix.android.user.model.server.ServerPackageModel;
import com.telmelix.android.user.model.server.ServerPermissionModel;
import com.telmelix.android.user.model.server.ServerProductModel;
import com.telmelix.android.user.model.server.ServerReferenceGroupModel;
import com.telmelix.android.user.model.server.ServerReferencePageModel;
import com.telmelix.android.user.model.server.ServerResourceModel;
import com.telmelix.android.user.model.server.ServerResourceTypeModel;
import com.telmelix.android.user.model.server.ServerScriptModel;
import com.telmelix.android.user.model.server.ServerScriptPivotModel;
import com.telmelix.android.user.model.server.ServerSpecificationModel;
import com.telmelix.android.user.model.server.ServerStateModel;
import com.telmelix.android.user.model.server.ServerTypeModel;
import com.telmelix.android.user.model.server.ServerUserAddressModel;
import com.telmelix.android.user.model.server.ServerVideoModel;
import com.telmelix.android.user.model.server.ServerVideoPivotModel;
import com.telmelix.android.user.model.ui.AssetImageSlug;
import com.telmelix.android.user.model.ui.DataSetParser;
import com.telmelix.android.user.model.ui.DisplayModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All methods are static and hold no state of their own; every write and read goes through
 * DatabaseHelper.getInstance(mContext). The unqualified cleanCatalog, cleanCategories,
 * cleanProducts, cleanForms, cleanMaps, cleanMapFacilities and cleanMapConnectors calls resolve to
 * the DatabaseClientBase superclass.
 */
public class DatabaseClient extends DatabaseClientBase {

    private static final String LOG_CLASS = "DatabaseClient";

    /**
     * Stores the one catalog carried by a create-catalog-user response, merging it with any row
     * already stored for the same catalog id. It returns without writing when the response, its
     * catalog_user or that user's catalog is null, or when the response's user id differs from the
     * id SettingHelper holds for the signed-in user.
     */
    public static void insertCatalogInfo(Context mContext, APICreateCatalogUserModel api_create_catalog_user) {
        // The checks short-circuit left to right, so catalog_user.user_id is read only after
        // catalog_user is known to be non-null.
        if (api_create_catalog_user == null
                || api_create_catalog_user.catalog_user == null
                || api_create_catalog_user.catalog_user.catalog == null
                || api_create_catalog_user.catalog_user.user_id != SettingHelper.getUserId(mContext)) {
            return;
        }
        // The new model is built from the server data alone, so any local-only values must be
        // copied onto it before it is written.
        DBCatalogModel new_catalog = api_create_catalog_user.catalog_user.getDBModel();
        // The existing row is looked up by the new model's catalog_id, so both sides always
        // describe the same catalog.
        DBCatalogModel existing_catalog = DatabaseHelper.getInstance(mContext).getCatalog(new_catalog.catalog_id);
        if (existing_catalog != null) {
            // The local sync timestamps are carried over so that writing the fresh model does not
            // replace them with whatever getDBModel put there.
            new_catalog.last_synced_at = existing_catalog.last_synced_at;
            new_catalog.sync_started_at = existing_catalog.sync_started_at;
            // The local status is kept only when neither side is "shared". For example, existing
            // "ready" with new "pending" keeps "ready", while existing "shared" with new "pending"
            // stores "pending". Both status strings are dereferenced here, so each must be
            // non-null once an existing row is found.
            if (!new_catalog.catalog_status.equalsIgnoreCase("shared")
                    && !existing_catalog.catalog_status.equalsIgnoreCase("shared")) {
                new_catalog.catalog_status = existing_catalog.catalog_status;
            }
        }
        // The same insert call is used whether or not a row for this catalog already existed.
        DatabaseHelper.getInstance(mContext).insertCatalog(new_catalog);
    }

    /**
     * Replaces the user's whole catalog list with the one in the response. Catalogs in both lists
     * are merged, new ones are inserted, and local catalogs missing from the response are cleaned.
     * For example, local keys {A, B} and response keys {B, C} insert C, merge B with its local
     * row, and clean A.
     */
    public static void insertCatalogsInfo(Context mContext, APICatalogsModel api_catalogs) {
        // Nothing is written when the response is for another user than SettingHelper's, or when
        // it has no catalog_users list. The local list is left as it was in that case.
        if (api_catalogs == null || api_catalogs.user == null || api_catalogs.user.id != SettingHelper.getUserId(mContext)
                || api_catalogs.catalog_users == null) return;
        // The list keeps response order for the inserts, and the map keyed by key() gives
        // constant-time membership checks against local rows. A later entry with the same key
        // replaces the earlier one in the map, but both stay in the list.
        ArrayList<DBCatalogModel> new_catalogs = new ArrayList<>();
        HashMap<String, DBCatalogModel> new_catalogs_map = new HashMap<>();
        for (ServerCatalogUserModel catalog_user : api_catalogs.catalog_users) {
            if (catalog_user != null) {
                DBCatalogModel dbModel = catalog_user.getDBModel();
                new_catalogs.add(dbModel);
                new_catalogs_map.put(dbModel.key(), dbModel);
            }
        }
        // Local catalogs whose key() is absent from the response are only collected here. They are
        // cleaned at the end, after every insert is done.
        ArrayList<DBCatalogModel> delete_catalogs = new ArrayList<>();
        ArrayList<DBCatalogModel> existing_catalogs = getCatalogs(mContext);
        // Maps every local catalog by key() so that the merge and updated_at passes below can find
        // the matching local row.
        HashMap<String, DBCatalogModel> existing_catalogs_map = new HashMap<>();
        for (DBCatalogModel catalog : existing_catalogs) {
            existing_catalogs_map.put(catalog.key(), catalog);
            if (!new_catalogs_map.containsKey(catalog.key())) {
                delete_catalogs.add(catalog);
            }
        }
        // Uses the same merge rule as insertCatalogInfo: sync timestamps always come from the
        // local row, and the local status wins unless either side is "shared".
        for (DBCatalogModel new_catalog : new_catalogs) {
            if (existing_catalogs_map.containsKey(new_catalog.key())) {
                DBCatalogModel existing_catalog = existing_catalogs_map.get(new_catalog.key());
                new_catalog.last_synced_at = existing_catalog.last_synced_at;
                new_catalog.sync_started_at = existing_catalog.sync_started_at;
                if (!new_catalog.catalog_status.equalsIgnoreCase("shared")
                        && !existing_catalog.catalog_status.equalsIgnoreCase("shared")) {
                    new_catalog.catalog_status = existing_catalog.catalog_status;
                }
            }
        }

        // Each merged catalog is written first, and then the local updated_at is written back over
        // it.
        for (DBCatalogModel new_catalog : new_catalogs) {
            DatabaseHelper.getInstance(mContext).insertCatalog(new_catalog);

            // A catalog new to this device has no local row, so it keeps the updated_at that its
            // server model carried.
            DBCatalogModel existing_catalog = existing_catalogs_map.get(new_catalog.key());
            if (existing_catalog != null) {
                // An empty value or the literal text "null" is not restored. In that case the
                // value from the fresh model stays in place.
                if (!TextUtils.isEmpty(existing_catalog.updated_at)
                        && !existing_catalog.updated_at.equalsIgnoreCase("null")) {
                    DatabaseHelper.getInstance(mContext)
                            .updateCatalogUpdateAt(existing_catalog.catalog_id, existing_catalog.updated_at);
                }
            }
        }
        // Cleaning runs after all inserts, so a catalog whose key is in the response is never
        // cleaned by this call.
        for (DBCatalogModel catalog : delete_catalogs) {
            cleanCatalog(mContext, catalog.catalog_id);
        }
    }

    /**
     * Full sync of one catalog from a catalog response. api_catalog must be non-null, because its
     * fields are read before any check. The catalog's status moves to "updating" and ends either
     * as "ready" or still "updating" while a patch download is requested for rows the response
     * listed but did not deliver.
     */
    public static void insertCatalog(Context mContext, APICatalogModel api_catalog) {

        // Resource, map connector and form question types are written before the catalog is
        // checked. They are stored even when the response has no usable catalog; the two typed
        // calls still skip a catalog_id below 1.
        insertResourceTypes(mContext, api_catalog.resource_types);
        insertMapConnectorTypes(mContext, api_catalog.map_connector_types, api_catalog.catalog_id);
        insertFormQuestionTypes(mContext, api_catalog.form_question_types, api_catalog.catalog_id);

        // Without a catalog object, or with an id of zero or below, nothing catalog-specific is
        // written or deleted.
        if (api_catalog.catalog == null || api_catalog.catalog.id <= 0) {
            return;
        }

        int catalog_id = api_catalog.catalog.id;
        // The private overload already stores the row with status "updating". The following call
        // sets the same status through the status update path.
        insertCatalog(mContext, api_catalog.catalog, api_catalog.language);
        updateCatalogStatus(mContext, catalog_id, "updating");
        // Deleting runs before the inserts. Rows whose ids are no longer in the server's public
        // lists are gone before the delivered rows are written.
        deleteCatalogData(mContext, api_catalog, catalog_id);
        // Each insert below skips a null list. insertCategories, insertProducts, insertForms,
        // insertMaps, insertMapFacilities and insertMapConnectors also run their clean call per
        // item before collecting it.
        insertCategories(mContext, api_catalog.categories);
        insertProducts(mContext, api_catalog.products);
        insertAddresses(mContext, api_catalog.catalog_addresses);
        insertVideos(mContext, api_catalog.videos);
        insertForms(mContext, api_catalog.forms);
        insertScripts(mContext, api_catalog.scripts);
        insertMaps(mContext, api_catalog.maps, api_catalog.map_normalizations);
        insertMapFacilities(mContext, api_catalog.map_facilities);
        insertMapConnectors(mContext, api_catalog.map_connectors);
        insertMapTracks(mContext, api_catalog.map_tracks);
        insertCurrency(mContext, api_catalog.currency, catalog_id);
        insertCompareGroups(mContext, api_catalog.compare_groups);
        insertReferenceGroups(mContext, api_catalog.reference_groups);

        // Asset images are replaced for this catalog: a non-null list deletes the catalog's stored
        // images first.
        insertAssetImages(mContext, api_catalog.catalog.catalog_asset_images, catalog_id);

        // Local ids are read after the inserts, so they cover rows just written as well as rows
        // kept from earlier syncs. The table name strings must match the helper's table names
        // exactly.
        ArrayList<Integer> idCategories = getIds(mContext, "categories", catalog_id);
        ArrayList<Integer> idProducts = getIds(mContext, "products", catalog_id);
        ArrayList<Integer> idCatalogAddresses = getIds(mContext, "catalog_addresses", catalog_id);
        ArrayList<Integer> idVideos = getIds(mContext, "videos", catalog_id);
        ArrayList<Integer> idForms = getIds(mContext, "_forms", catalog_id);
        ArrayList<Integer> idScripts = getIds(mContext, "_scripts", catalog_id);
        ArrayList<Integer> idMaps = getIds(mContext, "_maps", catalog_id);
        ArrayList<Integer> idMapFacilities = getIds(mContext, "_map_facilities", catalog_id);
        ArrayList<Integer> idMapConnectors = getIds(mContext, "_map_connectors", catalog_id);
        ArrayList<Integer> idMapTracks = getIds(mContext, "_map_tracks", catalog_id);
        ArrayList<Integer> idCompareGroups = getIds(mContext, "_compare_groups", catalog_id);
        ArrayList<Integer> idReferenceGroups = getIds(mContext, "reference_groups", catalog_id);

        Bundle bundle = new Bundle();

        // Each array holds the public ids that have no local row yet, in the server's order. For
        // example, public_products [1, 2, 3] with local product ids [1, 3] gives [2].
        int[] products = getPatchIds(api_catalog.public_products, idProducts);
        int[] categories = getPatchIds(api_catalog.public_categories, idCategories);
        int[] catalog_addresses = getPatchIds(api_catalog.public_catalog_addresses, idCatalogAddresses);
        int[] videos = getPatchIds(api_catalog.public_videos, idVideos);
        int[] forms = getPatchIds(api_catalog.public_forms, idForms);
        int[] scripts = getPatchIds(api_catalog.public_scripts, idScripts);
        int[] maps = getPatchIds(api_catalog.public_maps, idMaps);
        int[] map_facilities = getPatchIds(api_catalog.public_map_facilities, idMapFacilities);
        int[] map_connectors = getPatchIds(api_catalog.public_map_connectors, idMapConnectors);
        int[] map_tracks = getPatchIds(api_catalog.public_map_tracks, idMapTracks);
        int[] compare_groups = getPatchIds(api_catalog.public_compare_groups, idCompareGroups);
        int[] reference_groups = getPatchIds(api_catalog.public_reference_groups, idReferenceGroups);

        // One missing id in any of the twelve groups is enough to request a patch. getPatchIds
        // never returns null, so the length test decides every case.
        boolean isDownloadPatch = false;

        if ((products != null && products.length > 0)
                || (categories != null && categories.length > 0)
                || (catalog_addresses != null && catalog_addresses.length > 0)
                || (videos != null && videos.length > 0)
                || (forms != null && forms.length > 0)
                || (scripts != null && scripts.length > 0)
                || (maps != null && maps.length > 0)
                || (map_facilities != null && map_facilities.length > 0)
                || (map_connectors != null && map_connectors.length > 0)
                || (map_tracks != null && map_tracks.length > 0)
                || (compare_groups != null && compare_groups.length > 0)
                || (reference_groups != null && reference_groups.length > 0)) {
            isDownloadPatch = true;
        }

        // All twelve arrays go into the bundle, empty ones included, under the keys the patch
        // request reads. The status stays "updating" and updated_at is not written on this branch,
        // so the catalog is not reported ready while rows are still missing.
        if (isDownloadPatch) {
            bundle.putIntArray("products", products);
            bundle.putIntArray("categories", categories);
            bundle.putIntArray("compare_groups", compare_groups);
            bundle.putIntArray("reference_groups", reference_groups);
            bundle.putIntArray("videos", videos);
            bundle.putIntArray("forms", forms);
            bundle.putIntArray("scripts", scripts);
            bundle.putIntArray("catalog_addresses", catalog_addresses);
            bundle.putIntArray("maps", maps);
            bundle.putIntArray("map_facilities", map_facilities);
            bundle.putIntArray("map_connectors", map_connectors);
            bundle.putIntArray("map_tracks", map_tracks);
            // The downloaded rows are written later by insertCatalogPatch, which does not touch
            // the status.
            APIClient.downloadCatalogPatch(mContext, null, catalog_id, bundle, true);
        } else {
            // Every listed row is present, so the server's updated_at is recorded and the catalog
            // is marked "ready" in one pass.
            updateCatalogUpdateAt(mContext, api_catalog.catalog.id, api_catalog.catalog.updated_at);
            updateCatalogStatus(mContext, api_catalog.catalog.id, "ready");
        }
    }

    /**
     * Writes an already built database model directly, with no merge of sync times or status.
     */
    public static void insertCatalog(Context mContext, DBCatalogModel catalog) {
        DatabaseHelper.getInstance(mContext).insertCatalog(catalog);
    }

    public static void insertFormResponse(Context mContext, DBFormResponseModel response) {
        DatabaseHelper.getInstance(mContext).insertFormResponse(response);
    }

    public static void insertFormAnswer(Context mContext, DBFormAnswerModel answer) {
        DatabaseHelper.getInstance(mContext).insertFormAnswer(answer);
    }

    /**
     * The id picks the stored form response row, and status is written into it as given.
     */
    public static void updateStatusFormResponse(Context mContext, int id, String status) {
        DatabaseHelper.getInstance(mContext).updateFormResponse(id, status);
    }


    /**
     * Writes the given updated_at text into the catalog row for catalog_id.
     */
    public static void updateCatalogUpdateAt(Context mContext, int catalog_id, String updated_at) {
        DatabaseHelper.getInstance(mContext).updateCatalogUpdateAt(catalog_id, updated_at);
    }

    /**
     * Returns the ids in public_ids that are absent from availableIds, as a new int array that is
     * never null. With no local ids every public id counts as missing; a null or empty public list
     * gives an empty array. Duplicates are kept: public [5, 5, 7] with local [7] gives [5, 5].
     * Each contains check is a linear scan of the local list.
     */
    private static int[] getPatchIds(ArrayList<Integer> public_ids, ArrayList<Integer> availableIds) {
        ArrayList<Integer> missingIds;
        // With nothing stored locally the public list is used as is, without filtering or copying.
        if (availableIds == null || availableIds.isEmpty()) {
            missingIds = public_ids;
        } else {
            missingIds = new ArrayList<>();
            if (public_ids != null && !public_ids.isEmpty()) {
                for (Integer id : public_ids) {
                    if (!availableIds.contains(id)) {
                        missingIds.add(id);
                    }
                }
            }
        }

        int[] ids;
        // A null list, from a null public list on the branch above, becomes an empty array instead
        // of null.
        if (missingIds == null || missingIds.isEmpty()) {
            ids = new int[]{};
        } else {
            int len = missingIds.size();
            ids = new int[len];
            // Each Integer is unboxed into the primitive array in list order.
            for (int i = 0; i < len; i++) {
                ids[i] = missingIds.get(i);
            }
        }
        return ids;
    }

    /**
     * Removes, for one catalog, every row whose id is not in the matching public id list from the
     * response; child tables are matched on their parent column. When a public list is null or
     * empty, the where clause has only the catalog filter, so every row of that table for the
     * catalog is deleted. A null model deletes nothing.
     */
    private static void deleteCatalogData(Context mContext, APICatalogModel apiCatalogModel, int catalog_id) {
        if (apiCatalogModel != null) {
            // Product ids decide the product table on "id" and ten dependent tables on their
            // product or owner column. For example, public_products [4, 9] on catalog 7 keeps
            // product banners whose owner_id is 4 or 9 and deletes the catalog's other banners.
            String commaSepIds = getCommaSepIds(apiCatalogModel.public_products);
            DatabaseHelper.getInstance(mContext).delete("products", getWhereClause(catalog_id, commaSepIds, "id"));
            DatabaseHelper.getInstance(mContext).delete("product_banners", getWhereClause(catalog_id, commaSepIds, "owner_id"));
            DatabaseHelper.getInstance(mContext).delete("product_images", getWhereClause(catalog_id, commaSepIds, "owner_id"));
            DatabaseHelper.getInstance(mContext).delete("reference_products", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("reference_categories", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("packages", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("resources", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("specifications", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("category_product_pivots", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("_form_product_pivots", getWhereClause(catalog_id, commaSepIds, "product_id"));
            DatabaseHelper.getInstance(mContext).delete("_product_script_pivots", getWhereClause(catalog_id, commaSepIds, "product_id"));

            // Categories are matched only on their own id here. Category banners and category
            // video pivots are not filtered by this method.
            commaSepIds = getCommaSepIds(apiCatalogModel.public_categories);
            DatabaseHelper.getInstance(mContext).delete("categories", getWhereClause(catalog_id, commaSepIds, "id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_catalog_addresses);
            DatabaseHelper.getInstance(mContext).delete("catalog_addresses", getWhereClause(catalog_id, commaSepIds, "id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_videos);
            DatabaseHelper.getInstance(mContext).delete("videos", getWhereClause(catalog_id, commaSepIds, "id"));

            // Forms take their pages and questions with them through the _form_id column.
            commaSepIds = getCommaSepIds(apiCatalogModel.public_forms);
            DatabaseHelper.getInstance(mContext).delete("_forms", getWhereClause(catalog_id, commaSepIds, "id"));
            DatabaseHelper.getInstance(mContext).delete("_form_pages", getWhereClause(catalog_id, commaSepIds, "_form_id"));
            DatabaseHelper.getInstance(mContext).delete("_form_questions", getWhereClause(catalog_id, commaSepIds, "_form_id"));

            // Maps take their points with them through _map_id, facilities their facility points,
            // and connectors their connector points.
            commaSepIds = getCommaSepIds(apiCatalogModel.public_maps);
            DatabaseHelper.getInstance(mContext).delete("_maps", getWhereClause(catalog_id, commaSepIds, "id"));
            DatabaseHelper.getInstance(mContext).delete("_map_points", getWhereClause(catalog_id, commaSepIds, "_map_id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_map_facilities);
            DatabaseHelper.getInstance(mContext).delete("_map_facilities", getWhereClause(catalog_id, commaSepIds, "id"));
            DatabaseHelper.getInstance(mContext).delete("_map_facility_points", getWhereClause(catalog_id, commaSepIds, "_map_facility_id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_map_connectors);
            DatabaseHelper.getInstance(mContext).delete("_map_connectors", getWhereClause(catalog_id, commaSepIds, "id"));
            DatabaseHelper.getInstance(mContext).delete("_map_connector_points", getWhereClause(catalog_id, commaSepIds, "_map_connector_id"));

            // Tracks, compare groups, reference groups and scripts are filtered on their own id
            // column only.
            commaSepIds = getCommaSepIds(apiCatalogModel.public_map_tracks);
            DatabaseHelper.getInstance(mContext).delete("_map_tracks", getWhereClause(catalog_id, commaSepIds, "id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_compare_groups);
            DatabaseHelper.getInstance(mContext).delete("_compare_groups", getWhereClause(catalog_id, commaSepIds, "id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_reference_groups);
            DatabaseHelper.getInstance(mContext).delete("reference_groups", getWhereClause(catalog_id, commaSepIds, "id"));

            commaSepIds = getCommaSepIds(apiCatalogModel.public_scripts);
            DatabaseHelper.getInstance(mContext).delete("_scripts", getWhereClause(catalog_id, commaSepIds, "id"));
        }
    }

    /**
     * Builds the delete condition for one table. For example, (7, "1,2", "id") gives "catalog_id =
     * 7 AND id NOT IN (1,2)", and an empty id string gives just "catalog_id = 7", which matches
     * every row of the catalog.
     */
    private static String getWhereClause(int catalog_id, String commaSepIds, String column) {
        return "catalog_id = " + catalog_id + (TextUtils.isEmpty(commaSepIds) ? "" : " AND " + column + " NOT IN (" + commaSepIds + ")");
    }

    /**
     * Joins the ids with commas and no spaces, in list order. For example, [4, 9, 12] gives
     * "4,9,12", and a null or empty list gives an empty string. The first-element test works on
     * the text built so far, so the comma is placed only between ids.
     */
    private static String getCommaSepIds(ArrayList<Integer> ids) {
        String commaSepIds = "";
        if (ids != null && !ids.isEmpty()) {
            for (Integer id : ids) {
                if (TextUtils.isEmpty(commaSepIds)) {
                    commaSepIds = String.valueOf(id);
                } else {
                    commaSepIds = commaSepIds + "," + id;
                }
            }
        }
        return commaSepIds;
    }

    /**
     * Writes the rows delivered by a patch download. Nothing is deleted and the catalog status is
     * not changed here. Only resource types, categories, products, addresses, videos, forms,
     * scripts, maps with their points, facilities, connectors, tracks, compare groups and reference
     * groups are written. A null model writes nothing.
     */
    public static void insertCatalogPatch(Context mContext, APICatalogModel api_catalog) {
        // The per-item clean calls inside insertCategories, insertProducts, insertForms,
        // insertMaps, insertMapFacilities and insertMapConnectors still run for each delivered
        // row. Rows already stored under the same ids are cleaned before the new ones are
        // collected.
        if (api_catalog != null) {
            insertResourceTypes(mContext, api_catalog.resource_types);
            insertCategories(mContext, api_catalog.categories);
            insertProducts(mContext, api_catalog.products);
            insertAddresses(mContext, api_catalog.catalog_addresses);
            insertVideos(mContext, api_catalog.videos);
            insertForms(mContext, api_catalog.forms);
            insertScripts(mContext, api_catalog.scripts);
            insertMaps(mContext, api_catalog.maps, api_catalog.map_normalizations);
            insertMapFacilities(mContext, api_catalog.map_facilities);
            insertMapConnectors(mContext, api_catalog.map_connectors);
            insertMapTracks(mContext, api_catalog.map_tracks);
            insertCompareGroups(mContext, api_catalog.compare_groups);
            insertReferenceGroups(mContext, api_catalog.reference_groups);
        }
    }

    /**
     * Any status text is accepted despite the parameter name; this class passes "updating" and
     * "ready".
     */
    public static void updateCatalogStatus(Context mContext, int catalog_id, String catalogStatusUpdating) {
        DatabaseHelper.getInstance(mContext).updateCatalogStatus(catalog_id, catalogStatusUpdating);
    }

    /**
     * Stores the catalog row from a full sync response and always sets its status to "updating".
     * The language and country codes are copied only when a language object came with the
     * response; otherwise whatever getDBModel set is kept.
     */
    private static void insertCatalog(Context mContext, ServerCatalogModel catalog, ServerLanguageModel language) {
        if (catalog != null) {
            DBCatalogModel db_catalog = catalog.getDBModel();
            db_catalog.catalog_status = "updating";
            if (language != null) {
                db_catalog.language_code = language.language_code;
                db_catalog.country_code = language.country_code;
            }
            DatabaseHelper.getInstance(mContext).insertCatalog(db_catalog);
        }
    }

    /**
     * Records the current time, as the text TimeUtils produces, as the catalog's last sync time.
     */
    public static void updateCatalogLastSync(Context mContext, int catalog_id) {
        DatabaseHelper.getInstance(mContext).insertCatalogLastSync(catalog_id, TimeUtils.getCurrentTimeAsText());
    }

    /**
     * A null list writes nothing. An empty list, or one with only null entries, still calls the
     * helper with an empty batch.
     */
    private static void insertAddresses(Context mContext, ArrayList<ServerAddressModel> addresses) {
        if (addresses != null) {
            ArrayList<DBAddressModel> db_addresses = new ArrayList<>();
            for (ServerAddressModel address : addresses) {
                if (address != null) {
                    db_addresses.add(address.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertAddresses(db_addresses);
        }
    }

    /**
     * Replaces all stored user addresses with the given ones. The table is cleared first, even
     * when the list is null or empty, so such a call leaves no user addresses at all.
     */
    public static void insertUserAddresses(Context mContext, ArrayList<ServerUserAddressModel> user_addresses) {
        DatabaseHelper.getInstance(mContext).clearUserAddresses();
        if (user_addresses != null && !user_addresses.isEmpty()) {
            ArrayList<DBUserAddressModel> db_user_addresses = new ArrayList<>();
            for (ServerUserAddressModel userAddress : user_addresses) {
                if (userAddress != null) {
                    db_user_addresses.add(userAddress.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertUserAddresses(db_user_addresses);
        }
    }

    /**
     * Adds or writes one user address without clearing the others, unlike insertUserAddresses.
     */
    public static void insertUserAddress(Context mContext, ServerUserAddressModel user_address) {
        if (user_address != null) {
            DatabaseHelper.getInstance(mContext).insertUserAddress(user_address.getDBModel());
        }
    }

    /**
     * Deletes the single user address row whose id column equals the given id.
     */
    public static void deleteUserAddress(Context mContext, int user_address_id) {
        DatabaseHelper.getInstance(mContext).delete("user_addresses", "id", user_address_id);
    }

    /**
     * A null list writes nothing; null entries are skipped. Nothing is deleted before the batch is
     * written.
     */
    private static void insertResourceTypes(Context mContext, ArrayList<ServerResourceTypeModel> resourceTypes) {
        if (resourceTypes != null) {
            ArrayList<DBResourceTypeModel> db_resource_types = new ArrayList<>();
            for (ServerResourceTypeModel resourceType : resourceTypes) {
                if (resourceType != null) {
                    db_resource_types.add(resourceType.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertResourceTypes(db_resource_types);
        }
    }

    /**
     * Stores the permissions sent with a cloud file response and then the file itself, tagged with
     * trigger_from. getCloudFile and removeCloudFile later find it by the same catalog id and
     * trigger string. A null response writes nothing; a null cloud_file still lets the permissions
     * be written.
     */
    public static void insertCloudFile(Context mContext, APICloudFileModel apiCloudFileModel, String trigger_from) {
        if (apiCloudFileModel != null) {
            insertPermissions(mContext, apiCloudFileModel.permissions, apiCloudFileModel.catalog_id);
            if (apiCloudFileModel.cloud_file != null) {
                DBCloudFileModel dbCloudFile = apiCloudFileModel.cloud_file.getDBModel();
                dbCloudFile.trigger_from = trigger_from;
                DatabaseHelper.getInstance(mContext).insertCloudFile(dbCloudFile);
            }
        }
    }

    /**
     * Replaces the catalog's permissions. A null list, or a catalog_id below 1, leaves the stored
     * ones untouched. An empty list deletes them all and writes nothing back. hasPermission reads
     * what is stored here.
     */
    private static void insertPermissions(Context mContext, ArrayList<ServerPermissionModel> permissions, int catalog_id) {
        if (permissions != null && catalog_id >= 1) {
            DatabaseHelper.getInstance(mContext).delete("permissions", "catalog_id = " + catalog_id);
            if (!permissions.isEmpty()) {
                ArrayList<DBPermissionModel> db_permissions = new ArrayList<>();
                for (ServerPermissionModel permission : permissions) {
                    if (permission != null) {
                        db_permissions.add(permission.getDBModel());
                    }
                }
                DatabaseHelper.getInstance(mContext).insertPermissions(db_permissions);
            }
        }
    }

    /**
     * Collects categories with their banners and video pivots into three batches and writes them
     * together after the loop. Null categories are skipped, but banner and pivot entries are used
     * without a null check. A null list does nothing; an empty one still makes the three helper
     * calls with empty batches.
     */
    private static void insertCategories(Context mContext, ArrayList<ServerCategoryModel> categories) {
        if (categories != null) {
            ArrayList<DBCategoryModel> db_categories = new ArrayList<>();
            ArrayList<DBImageModel> db_banners = new ArrayList<>();
            ArrayList<DBVideoPivotModel> db_category_video_pivots = new ArrayList<>();
            for (ServerCategoryModel category : categories) {
                if (category != null) {
                    // cleanCategories runs for each category id before anything is written, so it
                    // acts only on rows stored by earlier syncs.
                    cleanCategories(mContext, category.id);
                    db_categories.add(category.getDBModel());
                    if (category.banners != null) {
                        for (ServerImageModel banner : category.banners) {
                            db_banners.add(banner.getDBModel());
                        }
                    }
                    if (category.category_video_pivots != null) {
                        for (ServerVideoPivotModel serverVideoPivotModel : category.category_video_pivots) {
                            db_category_video_pivots.add(serverVideoPivotModel.getDBModel());
                        }
                    }

                }
            }

            // Categories are written before their banners and video pivots.
            DatabaseHelper.getInstance(mContext).insertCategories(db_categories);
            DatabaseHelper.getInstance(mContext).insertCategoryBanners(db_banners);
            DatabaseHelper.getInstance(mContext).insertCategoryVideoPivots(db_category_video_pivots);
        }
    }

    /**
     * Flattens each product and its nested lists into twelve batches, one per table, and writes
     * them after the loop. Null products are skipped, but entries inside the nested lists are used
     * without a null check. The same path is used by full syncs, patches and package refreshes.
     */
    private static void insertProducts(Context mContext, ArrayList<ServerProductModel> products) {
        if (products != null) {
            ArrayList<DBProductModel> db_products = new ArrayList<>();
            ArrayList<DBImageModel> db_banners = new ArrayList<>();
            ArrayList<DBImageModel> db_product_images = new ArrayList<>();
            ArrayList<DBReferencePageModel> db_reference_products = new ArrayList<>();
            ArrayList<DBReferencePageModel> db_reference_categories = new ArrayList<>();
            ArrayList<DBPackageModel> db_packages = new ArrayList<>();
            ArrayList<DBSpecificationModel> db_specifications = new ArrayList<>();
            ArrayList<DBResourceModel> db_resources = new ArrayList<>();
            ArrayList<DBCategoryProductPivotModel> db_category_product_pivot = new ArrayList<>();
            ArrayList<DBVideoPivotModel> db_product_video_pivots = new ArrayList<>();
            ArrayList<DBFormPivotModel> db_form_product_pivots = new ArrayList<>();
            ArrayList<DBScriptPivotModel> db_product_script_pivots = new ArrayList<>();

            for (ServerProductModel product : products) {
                if (product != null) {
                    // cleanProducts runs for each product id before its rows are collected. Since
                    // all batches are written after the loop, it never removes rows from this same
                    // call.
                    cleanProducts(mContext, product.id);
                    db_products.add(product.getDBModel());
                    if (product.banners != null) {
                        for (ServerImageModel banner : product.banners) {
                            db_banners.add(banner.getDBModel());
                        }
                    }
                    if (product.packages != null) {
                        for (ServerPackageModel package_item : product.packages) {
                            db_packages.add(package_item.getDBModel());
                        }
                    }
                    if (product.specifications != null) {
                        for (ServerSpecificationModel specification : product.specifications) {
                            db_specifications.add(specification.getDBModel());
                        }
                    }
                    if (product.resources != null) {
                        for (ServerResourceModel resource : product.resources) {
                            db_resources.add(resource.getDBModel());
                        }
                    }
                    if (product.category_product_pivots != null) {
                        for (ServerCategoryProductPivotModel category_product_pivot : product.category_product_pivots) {
                            db_category_product_pivot.add(category_product_pivot.getDBModel());
                        }
                    }
                    if (product.product_video_pivots != null) {
                        for (ServerVideoPivotModel product_video_pivot : product.product_video_pivots) {
                            db_product_video_pivots.add(product_video_pivot.getDBModel());
                        }
                    }
                    if (product.form_product_pivots != null) {
                        for (ServerFormPivotModel form_product_pivot : product.form_product_pivots) {
                            db_form_product_pivots.add(form_product_pivot.getDBModel());
                        }
                    }
                    if (product.product_script_pivots != null) {
                        for (ServerScriptPivotModel product_script_pivot : product.product_script_pivots) {
                            db_product_script_pivots.add(product_script_pivot.getDBModel());
                        }
                    }
                    if (product.product_images != null) {
                        for (ServerImageModel product_image : product.product_images) {
                            db_product_images.add(product_image.getDBModel());
                        }
                    }
                    if (product.reference_products != null) {
                        for (ServerReferencePageModel reference_product : product.reference_products) {
                            db_reference_products.add(reference_product.getDBModel());
                        }
                    }
                    if (product.reference_categories != null) {
                        for (ServerReferencePageModel reference_category : product.reference_categories) {
                            db_reference_categories.add(reference_category.getDBModel());
                        }
                    }
                }
            }
            // The four pivot tables are written first, then the products, then the product-owned
            // tables. Changing this order changes which rows exist while each later insert runs.
            DatabaseHelper.getInstance(mContext).insertCategoryProductPivots(db_category_product_pivot);
            DatabaseHelper.getInstance(mContext).insertProductVideoPivots(db_product_video_pivots);
            DatabaseHelper.getInstance(mContext).insertFormProductPivots(db_form_product_pivots);
            DatabaseHelper.getInstance(mContext).insertProductScriptPivots(db_product_script_pivots);
            DatabaseHelper.getInstance(mContext).insertProducts(db_products);
            DatabaseHelper.getInstance(mContext).insertProductBanners(db_banners);
            DatabaseHelper.getInstance(mContext).insertPackages(db_packages);
            DatabaseHelper.getInstance(mContext).insertSpecifications(db_specifications);
            DatabaseHelper.getInstance(mContext).insertResources(db_resources);
            DatabaseHelper.getInstance(mContext).insertProductImages(db_product_images);
            DatabaseHelper.getInstance(mContext).insertReferenceProducts(db_reference_products);
            DatabaseHelper.getInstance(mContext).insertReferenceCategories(db_reference_categories);
        }
    }

    /**
     * Writes category-product pivots on their own, outside a product sync. Null entries are
     * skipped, and nothing is cleaned first.
     */
    private static void insertCategoryProductPivots(Context mContext, ArrayList<ServerCategoryProductPivotModel> category_product_pivots) {
        if (category_product_pivots != null) {
            ArrayList<DBCategoryProductPivotModel> db_category_product_pivots = new ArrayList<>();
            for (ServerCategoryProductPivotModel category_product_pivot : category_product_pivots) {
                if (category_product_pivot != null) {
                    db_category_product_pivots.add(category_product_pivot.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertCategoryProductPivots(db_category_product_pivots);
        }
    }

    /**
     * Stores broadcast user rows only when there is a context and a non-empty list; null entries
     * are skipped. Nothing already stored is removed.
     */
    public static void insertBroadcasts(Context mContext, APIBroadcastsModel api_broadcasts_model) {
        if (mContext != null && api_broadcasts_model != null && api_broadcasts_model.message_broadcast_users != null
                && !api_broadcasts_model.message_broadcast_users.isEmpty()) {
            ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers = new ArrayList<>();
            for (ServerMessageBroadcastUserModel serverMessageBroadcastUserModel : api_broadcasts_model.message_broadcast_users) {
                if (serverMessageBroadcastUserModel != null) {
                    DBMessageBroadcastUserModel dbModel = serverMessageBroadcastUserModel.getDBModel();
                    messageBroadcastUsers.add(dbModel);
                }
            }
            DatabaseHelper.getInstance(mContext).insertBroadcasts(messageBroadcastUsers);
        }
    }

    /**
     * Writes message threads and then their reply messages as two batches. A thread with no
     * replies adds only its thread row. Reply entries are used without a null check.
     */
    public static void insertMessages(Context mContext, APIMessageModel api_messages) {
        if (mContext != null && api_messages != null && api_messages.messageThreads != null && !api_messages.messageThreads.isEmpty()) {
            ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();
            ArrayList<DBMessageModel> messages = new ArrayList<>();
            for (ServerMessageThreadModel messageThread : api_messages.messageThreads) {
                if (messageThread != null) {
                    DBMessageThreadModel messageThreadModel = messageThread.getDBModel();
                    messageThreads.add(messageThreadModel);
                    if (messageThread.reply_messages != null && !messageThread.reply_messages.isEmpty()) {
                        for (ServerMessageModel message : messageThread.reply_messages) {
                            messages.add(message.getDBModel());
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertMessageThreads(messageThreads);
            DatabaseHelper.getInstance(mContext).insertMessages(messages);
        }
    }

    /**
     * Returns the value the helper gives for the inserted temporary message. That long is what
     * removeTempMessage takes to delete it later.
     */
    public static long insertTempMessage(Context mContext, DBMessageModel message) {
        return DatabaseHelper.getInstance(mContext).insertTempMessage(message);
    }

    /**
     * Stores enabled countries with their states. A country entry whose country field is null is
     * skipped together with its states. Each batch is written only when it is non-empty, and
     * stored countries are not cleared first.
     */
    public static void insertEnableCountries(Context mContext, ArrayList<ServerCountry> enableCountries) {
        if (enableCountries != null && !enableCountries.isEmpty()) {
            ArrayList<DBCountryModel> db_enable_countries = new ArrayList<>();
            ArrayList<DBStateModel> db_states = new ArrayList<>();
            for (ServerCountry enableCountry : enableCountries) {
                if (enableCountry != null && enableCountry.country != null) {
                    db_enable_countries.add(enableCountry.getDBModel());
                    if (enableCountry.states != null && !enableCountry.states.isEmpty()) {
                        for (ServerStateModel state : enableCountry.states) {
                            if (state != null) {
                                db_states.add(state.getDBModel());
                            }
                        }
                    }
                }
            }
            if (!db_enable_countries.isEmpty()) {
                DatabaseHelper.getInstance(mContext).insertCountries(db_enable_countries);
            }
            if (!db_states.isEmpty()) {
                DatabaseHelper.getInstance(mContext).insertStates(db_states);
            }
        }
    }

    public static void insertCart(Context mContext, DBCartModel cart) {
        DatabaseHelper.getInstance(mContext).insertCart(cart);
    }

    public static void updateCart(Context mContext, DBCartModel cart) {
        DatabaseHelper.getInstance(mContext).updateCart(cart);
    }

    /**
     * Flattens orders into three batches: orders, their items and each item's statuses. The
     * response-level order_status is passed into every item and status model so they can resolve
     * their status. Null orders, items and statuses are skipped, and the batches are written in
     * order, item, status order.
     */
    public static void insertOrders(Context mContext, APIOrdersModel api_orders) {
        if (mContext != null && api_orders != null && api_orders.orders != null && !api_orders.orders.isEmpty()) {
            ArrayList<DBOrderModel> orders = new ArrayList<>();
            ArrayList<DBOrderItemModel> items = new ArrayList<>();
            ArrayList<DBOrderItemStatusModel> itemStatuses = new ArrayList<>();
            for (ServerOrderModel order : api_orders.orders) {
                if (order != null) {
                    orders.add(order.getDBModel());
                    if (order.order_items != null && !order.order_items.isEmpty()) {
                        for (ServerOrderItemModel item : order.order_items) {
                            if (item != null) {
                                items.add(item.getDBModel(api_orders.order_status));
                                if (item.order_item_statuses != null && !item.order_item_statuses.isEmpty()) {
                                    for (ServerOrderItemStatusModel orderItemStatus : item.order_item_statuses) {
                                        if (orderItemStatus != null) {
                                            itemStatuses.add(orderItemStatus.getDBModel(api_orders.order_status));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertOrders(orders);
            DatabaseHelper.getInstance(mContext).insertOrderItems(items);
            DatabaseHelper.getInstance(mContext).insertOrderItemStatuses(itemStatuses);
        }
    }

    /**
     * Deletes each listed package by id, then rewrites the returned products through
     * insertProducts, which also cleans each product and stores its packages again. For example,
     * packages [3, 8] deletes the rows with id 3 and 8 before any product data is written.
     */
    public static void insertPackages(Context mContext, APIPackagesModel api_package_model, int[] packages) {
        if (packages != null && packages.length > 0) {
            for (int i = 0, len = packages.length; i < len; i++) {
                // The condition is on the package id alone, with no catalog filter.
                DatabaseHelper.getInstance(mContext).delete("packages", "id = " + packages[i]);
            }
        }

        if (api_package_model != null && api_package_model.products != null && !api_package_model.products.isEmpty()) {
            insertProducts(mContext, api_package_model.products);
        }
    }

    /**
     * catalog_id only gates the write: a value below 1 or a null list writes nothing. The id is
     * not set on the models here.
     */
    public static void insertMapConnectorTypes(Context mContext, ArrayList<ServerMapConnectorTypeModel> map_connector_types, int catalog_id) {
        if (map_connector_types != null && catalog_id >= 1) {
            ArrayList<DBMapConnectorTypeModel> db_map_connector_types = new ArrayList<>();
            for (ServerMapConnectorTypeModel map_connector_type : map_connector_types) {
                if (map_connector_type != null) {
                    db_map_connector_types.add(map_connector_type.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertMapConnectorTypes(db_map_connector_types);
        }
    }

    /**
     * Same gate as the connector types: a null list or a catalog_id below 1 writes nothing.
     */
    public static void insertFormQuestionTypes(Context mContext, ArrayList<ServerTypeModel> form_question_types, int catalog_id) {
        if (form_question_types != null && catalog_id >= 1) {
            ArrayList<DBTypeModel> db_form_question_types = new ArrayList<>();
            for (ServerTypeModel form_question_type : form_question_types) {
                if (form_question_type != null) {
                    db_form_question_types.add(form_question_type.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertFormQuestionTypes(db_form_question_types);
        }
    }

    /**
     * Writes maps and their points as two batches, after cleaning each map id. A null or empty
     * list does nothing. When the normalization map has an entry for a map id, that value replaces
     * the map model's own; for example, {12: 0.5} gives map 12 a normalization of 0.5 and leaves
     * map 13 as getDBModel built it.
     */
    private static void insertMaps(Context mContext, ArrayList<ServerMapModel> maps, HashMap<Integer, Double> map_normalizations) {
        if (maps != null && !maps.isEmpty()) {
            ArrayList<DBMapModel> db_maps = new ArrayList<>();
            ArrayList<DBMapPointModel> db_map_points = new ArrayList<>();
            for (ServerMapModel map : maps) {
                if (map != null) {
                    int mapId = map.id;
                    cleanMaps(mContext, mapId);
                    DBMapModel dbModel = map.getDBModel();
                    if (map_normalizations != null && map_normalizations.containsKey(mapId)) {
                        dbModel.map_normalization = map_normalizations.get(mapId);
                    }
                    db_maps.add(dbModel);
                    if (map.map_points != null && !map.map_points.isEmpty()) {
                        for (ServerMapPointModel mapPoint : map.map_points) {
                            if (mapPoint != null) {
                                db_map_points.add(mapPoint.getDBModel());
                            }
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertMaps(db_maps);
            DatabaseHelper.getInstance(mContext).insertMapPoints(db_map_points);
        }
    }

    /**
     * Writes facilities and only their published_map_facility_points, after cleaning each facility
     * id. A null or empty list does nothing.
     */
    private static void insertMapFacilities(Context mContext, ArrayList<ServerMapFacilityModel> mapFacilities) {
        if (mapFacilities != null && !mapFacilities.isEmpty()) {
            ArrayList<DBMapFacilityModel> db_map_facilities = new ArrayList<>();
            ArrayList<DBMapFacilityPointModel> db_map_facility_points = new ArrayList<>();
            for (ServerMapFacilityModel mapFacility : mapFacilities) {
                if (mapFacility != null) {
                    cleanMapFacilities(mContext, mapFacility.id);
                    db_map_facilities.add(mapFacility.getDBModel());
                    if (mapFacility.published_map_facility_points != null && !mapFacility.published_map_facility_points.isEmpty()) {
                        for (ServerMapFacilityPointModel mapFacilityPoint : mapFacility.published_map_facility_points) {
                            if (mapFacilityPoint != null) {
                                db_map_facility_points.add(mapFacilityPoint.getDBModel());
                            }
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertMapFacilities(db_map_facilities);
            DatabaseHelper.getInstance(mContext).insertMapFacilityPoints(db_map_facility_points);
        }
    }

    /**
     * Writes connectors and their points as two batches, after cleaning each connector id. A null
     * or empty list does nothing.
     */
    private static void insertMapConnectors(Context mContext, ArrayList<ServerMapConnectorModel> mapConnectors) {
        if (mapConnectors != null && !mapConnectors.isEmpty()) {
            ArrayList<DBMapConnectorModel> db_map_connectors = new ArrayList<>();
            ArrayList<DBMapConnectorPointModel> db_map_connector_points = new ArrayList<>();
            for (ServerMapConnectorModel mapConnector : mapConnectors) {
                if (mapConnector != null) {
                    cleanMapConnectors(mContext, mapConnector.id);
                    db_map_connectors.add(mapConnector.getDBModel());
                    if (mapConnector.map_connector_points != null && !mapConnector.map_connector_points.isEmpty()) {
                        for (ServerMapConnectorPointModel mapConnectorPoint : mapConnector.map_connector_points) {
                            if (mapConnectorPoint != null) {
                                db_map_connector_points.add(mapConnectorPoint.getDBModel());
                            }
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertMapConnectors(db_map_connectors);
            DatabaseHelper.getInstance(mContext).insertMapConnectorPoints(db_map_connector_points);
        }
    }

    /**
     * Tracks have no clean step; the batch is written as is. A null or empty list does nothing.
     */
    private static void insertMapTracks(Context mContext, ArrayList<ServerMapTrackModel> mapTracks) {
        if (mapTracks != null && !mapTracks.isEmpty()) {
            ArrayList<DBMapTrackModel> db_map_tracks = new ArrayList<>();
            for (ServerMapTrackModel mapTrack : mapTracks) {
                if (mapTrack != null) {
                    db_map_tracks.add(mapTrack.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertMapTracks(db_map_tracks);
        }
    }

    /**
     * A null or empty list does nothing; otherwise non-null groups are written in one batch.
     */
    private static void insertCompareGroups(Context mContext, ArrayList<ServerCompareGroupModel> compareGroups) {
        if (compareGroups != null && !compareGroups.isEmpty()) {
            ArrayList<DBCompareGroupModel> dbCompareGroups = new ArrayList<>();
            for (ServerCompareGroupModel compareGroup : compareGroups) {
                if (compareGroup != null) {
                    dbCompareGroups.add(compareGroup.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertCompareGroups(dbCompareGroups);
        }
    }

    /**
     * A null or empty list does nothing; otherwise non-null reference groups are written in one
     * batch.
     */
    private static void insertReferenceGroups(Context mContext, ArrayList<ServerReferenceGroupModel> referenceGroups) {
        if (referenceGroups != null && !referenceGroups.isEmpty()) {
            ArrayList<DBReferenceGroupModel> db_reference_groups = new ArrayList<>();
            for (ServerReferenceGroupModel referenceGroup : referenceGroups) {
                if (referenceGroup != null) {
                    db_reference_groups.add(referenceGroup.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertReferenceGroups(db_reference_groups);
        }
    }

    //SELECT BLOCK STARTING
    public static DBCatalogModel getCatalog(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getCatalog(catalog_id);
    }

    public static ArrayList<DBCatalogModel> getCatalogs(Context mContext) {
        return DatabaseHelper.getInstance(mContext).getCatalogs();
    }

    public static DBCategoryModel getCategory(Context mContext, int catalogId, int category_id) {
        return DatabaseHelper.getInstance(mContext).getCategory(catalogId, category_id);
    }

    public static ArrayList<DBImageModel> getCategoryBanners(Context mContext, int catalogId, int category_id) {
        return DatabaseHelper.getInstance(mContext).getCategoryBanners(catalogId, category_id);
    }

    public static ArrayList<DBProductModel> getProducts(Context mContext, int catalogId, int category_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getProducts(catalogId, category_id, limit);
    }

    /**
     * Same query as the limited overload, with -1 passed as the limit.
     */
    public static ArrayList<DBProductModel> getProducts(Context mContext, int catalogId, int category_id) {
        return DatabaseHelper.getInstance(mContext).getProducts(catalogId, category_id, -1);
    }

    /**
     * The result is keyed by an Integer, as the helper builds it.
     */
    public static HashMap<Integer, ArrayList<DBProductModel>> getReferenceProducts(Context mContext, int catalogId, int productId) {
        return DatabaseHelper.getInstance(mContext).getReferenceProducts(catalogId, productId);
    }

    public static ArrayList<DBProductModel> getProductsHasMapPointId(Context mContext, int catalogId) {
        return DatabaseHelper.getInstance(mContext).getProductsHasMapPointId(catalogId);
    }

    public static ArrayList<DBProductModel> getProductsByMapId(Context mContext, int catalogId, int mapId) {
        return DatabaseHelper.getInstance(mContext).getProductsByMapId(catalogId, mapId);
    }

    /**
     * Either id below 1 returns null without querying, so callers must handle null for unset ids
     * as well as for a missing row.
     */
    public static DBProductModel getProductByMapPointId(Context mContext, int catalogId, int mapPointId) {
        return mapPointId >= 1 && catalogId >= 1 ? DatabaseHelper.getInstance(mContext).getProductByMapPointId(catalogId, mapPointId) : null;
    }

    /**
     * The ids are joined with commas before the call. A null or empty list passes an empty string
     * to the helper.
     */
    public static ArrayList<DBProductModel> getProductsByIds(Context mContext, ArrayList<Integer> ids) {
        return DatabaseHelper.getInstance(mContext).getProductsByIds(getCommaSepIds(ids));
    }

    /**
     * Built the same way as getProductsByIds, joining the map point ids with commas.
     */
    public static ArrayList<DBProductModel> getProductsByMapPointIds(Context mContext, ArrayList<Integer> ids) {
        return DatabaseHelper.getInstance(mContext).getProductsByMapPointIds(getCommaSepIds(ids));
    }

    /**
     * Merges three searches into one list, capped at 50 only for the later stages. First come the
     * helper's product matches, then specification matches, then script matches, skipping any
     * product id already present. For example, 45 product matches leave a limit of 5 for
     * specifications; if 2 of those 5 are repeats, 48 remain and scripts get a limit of 2. The
     * first query has no limit: if it returns 60, both later stages are skipped and all 60 come
     * back.
     */
    public static ArrayList<DBProductModel> getSearchProducts(Context mContext, String query, int catalogId) {
        ArrayList<Integer> productIds = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
        ArrayList<DBProductModel> products = databaseHelper.getProducts(query, catalogId);
        // A null first result becomes an empty list, so the later stages can still add to it.
        if (products == null) {
            products = new ArrayList<>();
        } else {
            for (DBProductModel dbProductModel : products) {
                if (!productIds.contains(dbProductModel.id)) {
                    productIds.add(dbProductModel.id);
                }
            }
        }

        // The remaining room is 50 minus what is already in the list. Zero or less skips the
        // specification search.
        int limit = 50 - (products == null ? 0 : products.size());
        if (limit > 0) {
            ArrayList<DBProductModel> productsFromSpecification = databaseHelper.getProductsFromSpecification(query, catalogId, limit);
            if (productsFromSpecification != null && !productsFromSpecification.isEmpty()) {
                for (DBProductModel dbProductModel : productsFromSpecification) {
                    // Products whose id is already in the list are dropped, so each id appears
                    // once; the first stage's order comes first.
                    if (dbProductModel != null && !productIds.contains(dbProductModel.id)) {
                        products.add(dbProductModel);
                        if (!productIds.contains(dbProductModel.id)) {
                            productIds.add(dbProductModel.id);
                        }
                    }
                }
            }
        }

        // Room is worked out again after the specification stage, so the script stage only fills
        // what is left of the 50.
        limit = 50 - (products == null ? 0 : products.size());
        if (limit > 0) {
            ArrayList<DBProductModel> productsFromScript = databaseHelper.getProductsFromScript(query, catalogId, limit);
            if (productsFromScript != null && !productsFromScript.isEmpty()) {
                for (DBProductModel dbProductModel : productsFromScript) {
                    if (dbProductModel != null && !productIds.contains(dbProductModel.id)) {
                        products.add(dbProductModel);
                        if (!productIds.contains(dbProductModel.id)) {
                            productIds.add(dbProductModel.id);
                        }
                    }
                }
            }
        }

        // Only the local id list is cleared; the returned product list is unaffected.
        productIds.clear();

        return products;
    }

    /**
     * A limit is passed through as given.
     */
    public static ArrayList<DBCategoryModel> getCategories(Context mContext, int catalogId, int category_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getCategories(catalogId, category_id, limit);
    }

    /**
     * The returned Cursor must be closed by the caller once it is read; firstRow is handed to the
     * helper unchanged.
     */
    public static Cursor getSearchCursor(Context mContext, int catalog_id, int root_category_id, String searchQuery, Object[] firstRow) {
        return DatabaseHelper.getInstance(mContext).getSearchCursor(catalog_id, root_category_id, searchQuery, firstRow);
    }

    public static ArrayList<DisplayModel> getSearchDisplayList(Context mContext, int catalog_id, int root_category_id, String searchQuery) {
        return DatabaseHelper.getInstance(mContext).getSearchDisplayList(catalog_id, root_category_id, searchQuery);
    }

    /**
     * Same query as the limited overload, with -1 passed as the limit.
     */
    public static ArrayList<DBCategoryModel> getCategories(Context mContext, int catalogId, int category_id) {
        return DatabaseHelper.getInstance(mContext).getCategories(catalogId, category_id, -1);
    }

    /**
     * The result is keyed by an Integer, as the helper builds it.
     */
    public static HashMap<Integer, ArrayList<DBCategoryModel>> getReferenceCategories(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getReferenceCategories(catalogId, product_id);
    }

    public static ArrayList<DBCategoryModel> getCategories(Context mContext, String query, int catalogId) {
        return DatabaseHelper.getInstance(mContext).getCategories(query, catalogId);
    }

    public static DBProductModel getProduct(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProduct(catalogId, product_id);
    }

    /**
     * Delegates to the limited overload below, with -1 as the limit.
     */
    public static ArrayList<DBProductModel> getAllProductByTitle(Context mContext, int catalog_id) {
        return getAllProductByTitle(mContext, catalog_id, -1);
    }

    public static DBCompareGroupModel getCompareGroup(Context mContext, int catalog_id, int compare_group_id) {
        return DatabaseHelper.getInstance(mContext).getCompareGroup(catalog_id, compare_group_id);
    }

    /**
     * The result is keyed by an Integer, as the helper builds it.
     */
    public static HashMap<Integer, DBCompareGroupModel> getCompareGroups(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getCompareGroups(catalog_id);
    }

    /**
     * Delegates to the limited overload, with -1 as the limit.
     */
    public static ArrayList<DBProductModel> getCompareGroupProducts(Context mContext, int catalog_id, int compareGroupId) {
        return getCompareGroupProducts(mContext, catalog_id, compareGroupId, -1);
    }

    public static ArrayList<DBProductModel> getCompareGroupProducts(Context mContext, int catalog_id, int compareGroupId, int limit) {
        return DatabaseHelper.getInstance(mContext).getCompareGroupProducts(catalog_id, compareGroupId, limit);
    }

    public static ArrayList<DBProductModel> getAllProductByTitle(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getAllProductsByTitle(catalog_id, limit);
    }

    public static ArrayList<DBImageModel> getProductBanners(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProductBanners(catalogId, product_id);
    }

    public static ArrayList<DBImageModel> getProductImages(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProductImages(catalogId, product_id);
    }

    public static DBPackageModel getPackage(Context mContext, int catalogId, int id) {
        return DatabaseHelper.getInstance(mContext).getPackage(catalogId, id);
    }

    public static ArrayList<DBPackageModel> getPackages(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getPackages(catalogId, product_id);
    }

    public static ArrayList<DBSpecificationModel> getSpecifications(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getSpecifications(catalogId, product_id);
    }

    /**
     * Same helper query as getFirstResource, with -1 as the limit.
     */
    public static ArrayList<DBResourceModel> getResources(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getResources(catalogId, product_id, -1);
    }

    /**
     * Asks the helper for at most one resource. Returns null when the result is null or empty,
     * otherwise its first element.
     */
    public static DBResourceModel getFirstResource(Context mContext, int catalogId, int product_id) {
        ArrayList<DBResourceModel> resources = DatabaseHelper.getInstance(mContext).getResources(catalogId, product_id, 1);
        if (resources == null || resources.isEmpty()) return null;
        return resources.get(0);
    }

    public static DBAddressModel getAddress(Context mContext, int catalogId, int address_id) {
        return DatabaseHelper.getInstance(mContext).getAddress(catalogId, address_id);
    }

    public static ArrayList<DBAddressModel> getAddresses(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getAddresses(catalog_id);
    }

    public static ArrayList<DBMessageBroadcastUserModel> getBroadcasts(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getBroadcasts(catalog_id);
    }

    /**
     * The isTempMessage flag goes to the helper, which also holds the messages written by
     * insertTempMessage.
     */
    public static ArrayList<DBMessageModel> getMessages(Context mContext, int catalogId, int message_thread_id, boolean isTempMessage) {
        return DatabaseHelper.getInstance(mContext).getMessages(catalogId, message_thread_id, isTempMessage);
    }

    public static DBMessageThreadModel getMessageThread(Context mContext, int catalogId, int message_thread_id) {
        return DatabaseHelper.getInstance(mContext).getMessageThread(catalogId, message_thread_id);
    }

    public static DBMessageThreadModel getMessageThreadByOrderId(Context mContext, int catalogId, int orderId) {
        return DatabaseHelper.getInstance(mContext).getMessageThreadByOrderId(catalogId, orderId);
    }

    public static ArrayList<DBMessageThreadModel> getMessageThreads(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getMessageThreads(catalog_id);
    }

    /**
     * Takes the value insertTempMessage returned and passes on the helper's int result.
     */
    public static int removeTempMessage(Context mContext, long id) {
        return DatabaseHelper.getInstance(mContext).removeTempMessage(id);
    }

    /**
     * Reads the addresses stored by insertUserAddresses and insertUserAddress for the given user
     * id.
     */
    public static ArrayList<DBUserAddressModel> getUserAddresses(Context mContext, int user_id) {
        return DatabaseHelper.getInstance(mContext).getUserAddresses(user_id);
    }

    public static ArrayList<DBCountryModel> getCountries(Context mContext) {
        return DatabaseHelper.getInstance(mContext).getCountries();
    }

    /**
     * Reads the states stored by insertEnableCountries for one country id.
     */
    public static ArrayList<DBStateModel> getStates(Context mContext, int country_id) {
        return DatabaseHelper.getInstance(mContext).getStates(country_id);
    }

    /**
     * The cart row is found by catalog and package together; removeCart deletes by the same pair.
     */
    public static DBCartModel getCart(Context mContext, int catalog_id, int package_id) {
        return DatabaseHelper.getInstance(mContext).getCart(catalog_id, package_id);
    }

    public static void removeCart(Context mContext, int catalog_id, int package_id) {
        DatabaseHelper.getInstance(mContext).removeCart(catalog_id, package_id);
    }

    public static ArrayList<DBCartModel> getCarts(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getCarts(catalog_id);
    }

    public static DBOrderModel getOrder(Context mContext, int catalogId, int order_id) {
        return DatabaseHelper.getInstance(mContext).getOrder(catalogId, order_id);
    }

    public static ArrayList<DBOrderModel> getOrders(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getOrders(catalog_id);
    }

    public static DBOrderItemModel getOrderItem(Context mContext, int catalogId, int id) {
        return DatabaseHelper.getInstance(mContext).getOrderItem(catalogId, id);
    }

    public static ArrayList<DBOrderItemModel> getOrderItems(Context mContext, int catalog_id, int order_id) {
        return DatabaseHelper.getInstance(mContext).getOrderItems(catalog_id, order_id);
    }

    public static ArrayList<DBOrderItemStatusModel> getOrderItemStatuses(Context mContext, int catalogId, int item_id) {
        return DatabaseHelper.getInstance(mContext).getOrderItemStatuses(catalogId, item_id);
    }

    /**
     * The table name goes straight to the helper. insertCatalog uses this to list the local ids it
     * compares with the server's public ids.
     */
    public static ArrayList<Integer> getIds(Context mContext, String tableName, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getIds(tableName, catalog_id);
    }

    public static DBVideoModel getVideo(Context mContext, int catalogId, int videoId) {
        return DatabaseHelper.getInstance(mContext).getVideo(catalogId, videoId);
    }

    public static ArrayList<DBVideoModel> getVideos(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getVideos(catalog_id);
    }

    /**
     * The limit of -1 here matches the value getProductFirstVideo replaces with 1.
     */
    public static ArrayList<DBVideoModel> getVideosByProductId(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getVideosByProductId(catalogId, product_id, -1);
    }

    public static ArrayList<DBVideoModel> getVideosByCategoryId(Context mContext, int catalogId, int category_id) {
        return DatabaseHelper.getInstance(mContext).getVideosByCategoryId(catalogId, category_id);
    }

    /**
     * The category lists below take a limit and pass it through unchanged.
     */
    public static ArrayList<DBCategoryModel> getRecentViewCategories(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getRecentViewCategories(catalog_id, limit);
    }

    public static ArrayList<DBCategoryModel> getEnquiredCategories(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getEnquiredCategories(catalog_id, limit);
    }

    public static ArrayList<DBCategoryModel> getFavouriteCategories(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getFavouriteCategories(catalog_id, limit);
    }

    public static ArrayList<DBCategoryModel> getUpdatedCategories(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getUpdatedCategories(catalog_id, limit);
    }

    /**
     * The recent_view text is written into the category row as given.
     */
    public static void updateCategoryRecentView(Context mContext, int category_id, String recent_view) {
        DatabaseHelper.getInstance(mContext).updateCategoryRecentView(category_id, recent_view);
    }

    public static void addCategoryInFavourites(Context mContext, int category_id, String time) {
        DatabaseHelper.getInstance(mContext).addCategoryInFavourites(category_id, time);
    }

    /**
     * The product lists below take a limit and pass it through unchanged.
     */
    public static ArrayList<DBProductModel> getRecentViewProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getRecentViewProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getRecentOrderProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getRecentOrderProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getEnquiredProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getEnquiredProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getFavouriteProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getFavouriteProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getUpdatedProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getUpdatedProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getFeaturedProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getFeaturedProducts(catalog_id, limit);
    }

    public static ArrayList<DBProductModel> getRecentlyAddedProducts(Context mContext, int catalog_id, int limit) {
        return DatabaseHelper.getInstance(mContext).getRecentlyAddedProducts(catalog_id, limit);
    }

    /**
     * Writes the given recent_view text into the product row.
     */
    public static void updateProductRecentView(Context mContext, int product_id, String recent_view) {
        DatabaseHelper.getInstance(mContext).updateProductRecentView(product_id, recent_view);
    }

    /**
     * The time text is passed as given.
     */
    public static void addProductInFavourites(Context mContext, int product_id, String time) {
        DatabaseHelper.getInstance(mContext).addProductInFavourites(product_id, time);
    }

    /**
     * Returns the helper's favourite check for this product id.
     */
    public static boolean isProductInFavourites(Context mContext, int product_id) {
        return DatabaseHelper.getInstance(mContext).isFavouriteProduct(product_id);
    }

    /**
     * A null list writes nothing, and null entries are skipped. Videos have no clean step before
     * the batch.
     */
    private static void insertVideos(Context mContext, ArrayList<ServerVideoModel> videos) {
        if (videos != null) {
            ArrayList<DBVideoModel> db_videos = new ArrayList<>();
            for (ServerVideoModel video : videos) {
                if (video != null) {
                    db_videos.add(video.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertVideos(db_videos);
        }
    }

    /**
     * Scripts are written in one batch with no clean step; a null list writes nothing.
     */
    private static void insertScripts(Context mContext, ArrayList<ServerScriptModel> scripts) {
        if (scripts != null) {
            ArrayList<DBScriptModel> db_scripts = new ArrayList<>();
            for (ServerScriptModel script : scripts) {
                if (script != null) {
                    db_scripts.add(script.getDBModel());
                }
            }
            DatabaseHelper.getInstance(mContext).insertScripts(db_scripts);
        }
    }

    /**
     * Flattens each form's version into page and question batches, after cleaning each form id. A
     * form without a form_version, or without page versions, adds only its form row. Null pages
     * and questions are skipped. Forms, pages and questions are written in that order.
     */
    private static void insertForms(Context mContext, ArrayList<ServerFormModel> forms) {
        if (forms != null) {
            ArrayList<DBFormModel> db_forms = new ArrayList<>();
            ArrayList<DBFormPageModel> db_form_pages = new ArrayList<>();
            ArrayList<DBFormQuestionModel> db_form_questions = new ArrayList<>();
            for (ServerFormModel form : forms) {
                if (form != null) {
                    cleanForms(mContext, form.id);
                    db_forms.add(form.getDBModel());
                    if (form.form_version != null && form.form_version.form_page_versions != null) {
                        for (ServerFormPageVersionModel serverFormPageVersionModel : form.form_version.form_page_versions) {
                            if (serverFormPageVersionModel != null) {
                                db_form_pages.add(serverFormPageVersionModel.getDBModel());
                                if (serverFormPageVersionModel.form_question_versions != null) {
                                    for (ServerFormQuestionVersionModel serverFormQuestionVersionModel : serverFormPageVersionModel.form_question_versions) {
                                        if (serverFormQuestionVersionModel != null) {
                                            db_form_questions.add(serverFormQuestionVersionModel.getDBModel());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(mContext).insertForms(db_forms);
            DatabaseHelper.getInstance(mContext).insertFormPages(db_form_pages);
            DatabaseHelper.getInstance(mContext).insertFormQuestions(db_form_questions);
        }
    }

    /**
     * Wraps the single currency in a one-element list for the batch insert. A null currency writes
     * nothing.
     */
    private static void insertCurrency(Context mContext, ServerCurrencyModel currency, int catalog_id) {
        if (currency != null) {
            ArrayList<DBCurrencyModel> db_currencies = new ArrayList<>();
            db_currencies.add(currency.getDBModel());
            DatabaseHelper.getInstance(mContext).insertCurrencies(db_currencies);
        }
    }

    /**
     * Replaces the catalog's asset images. A null list leaves them as they are. An empty list
     * deletes them all. Otherwise the new entries are written after the delete, each used without
     * a null check.
     */
    public static void insertAssetImages(Context mContext, ArrayList<ServerAssetImage> assetImages, int catalog_id) {
        if (assetImages != null) {
            DatabaseHelper.getInstance(mContext).delete("asset_images", "id > 0 AND catalog_id = " + catalog_id);
            if (!assetImages.isEmpty()) {
                ArrayList<DBAssetImage> db_assetImages = new ArrayList<>();
                for (ServerAssetImage assetImage : assetImages) {
                    db_assetImages.add(assetImage.getDBModel());
                }
                DatabaseHelper.getInstance(mContext).insertAssetImages(db_assetImages);
            }
        }
    }

    public static ArrayList<DBProductModel> getVideoProducts(Context mContext, int catalogId, int videoId) {
        return DatabaseHelper.getInstance(mContext).getVideoProducts(catalogId, videoId);
    }

    public static ArrayList<DBCategoryModel> getVideoCategories(Context mContext, int catalogId, int videoId) {
        return DatabaseHelper.getInstance(mContext).getVideoCategories(catalogId, videoId);
    }

    public static HashMap<Integer, DBResourceTypeModel> getResourceTypes(Context mContext) {
        return DatabaseHelper.getInstance(mContext).getResourceTypes();
    }

    public static ArrayList<DBPermissionModel> getPermissions(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getPermissions(catalog_id);
    }

    public static DBCloudFileModel getCloudFile(Context mContext, int catalog_id, String trigger_from) {
        return DatabaseHelper.getInstance(mContext).getCloudFile(catalog_id, trigger_from);
    }

    public static void setVideoState(Context mContext, int video_id, int video_state) {
        DatabaseHelper.getInstance(mContext).setVideoState(video_id, video_state);
    }

    public static DBCurrencyModel getCurrency(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getCurrency(catalog_id);
    }

    public static DBAssetImage getAssetImage(Context mContext, int asset_image_id) {
        return DatabaseHelper.getInstance(mContext).getAssetImage(asset_image_id);
    }

    /**
     * The slug text comes from the enum constant's slug field.
     */
    public static DBAssetImage getAssetImage(Context mContext, int catalogId, AssetImageSlug slug) {
        return DatabaseHelper.getInstance(mContext).getAssetImage(catalogId, slug.slug);
    }

    public static ArrayList<DBAssetImage> getOnBoardImages(Context mContext, int catalog_id) {
        // Fixes the slug to the on-boarding screen value.
        return DatabaseHelper.getInstance(mContext).getAssetImages(catalog_id, AssetImageSlug.APP_ON_BOARDING_SCREEN.slug);
    }

    /**
     * The helper receives the table name, condition and LIMIT as one fragment. The method returns
     * true when no on-boarding image row matches for the catalog.
     */
    public static boolean isEmptyOnBoardImages(Context mContext, int catalog_id) {
        String query = "asset_images WHERE catalog_id = " + catalog_id + " AND slug = '" + AssetImageSlug.APP_ON_BOARDING_SCREEN.slug + "' LIMIT 1";
        return DatabaseHelper.getInstance(mContext).isEmpty(query);
    }

    public static HashMap<Integer, DBMapConnectorTypeModel> getMapConnectorTypes(Context mContext) {
        return DatabaseHelper.getInstance(mContext).getMapConnectorTypes();
    }

    public static DBMapModel getMap(Context mContext, int catalogId, int map_id) {
        return DatabaseHelper.getInstance(mContext).getMap(catalogId, map_id);
    }

    public static DBMapModel getMapByPointId(Context mContext, int catalogId, int point_id) {
        return DatabaseHelper.getInstance(mContext).getMapByPointId(catalogId, point_id);
    }

    public static ArrayList<DBMapModel> getMaps(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getMaps(catalog_id);
    }

    /**
     * The points come back keyed by an Integer, as the helper builds the map.
     */
    public static HashMap<Integer, DBMapPointModel> getMapPoints(Context mContext, int catalogId, int map_id) {
        return DatabaseHelper.getInstance(mContext).getMapPoints(catalogId, map_id);
    }

    public static HashMap<Integer, DBMapPointModel> getAllMapPoints(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getAllMapPoints(catalog_id);
    }

    public static ArrayList<DBMapTrackModel> getMapTracks(Context mContext, int catalogId, int map_id) {
        return DatabaseHelper.getInstance(mContext).getMapTracks(catalogId, map_id);
    }

    public static ArrayList<DBMapTrackModel> getAllMapTracks(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getAllMapTracks(catalog_id);
    }

    public static HashMap<Integer, DBMapConnectorModel> getMapConnectors(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getMapConnectors(catalog_id);
    }

    /**
     * Returns the helper's map of Integer keys to lists of connector points for the whole catalog.
     */
    public static HashMap<Integer, ArrayList<DBMapConnectorPointModel>> getAllMapConnectorPoints(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getAllMapConnectorPoints(catalog_id);
    }

    public static HashMap<Integer, DBMapFacilityModel> getMapFacilities(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getMapFacilities(catalog_id);
    }

    /**
     * This overload narrows the facility points to one map; the one below covers the whole
     * catalog.
     */
    public static HashMap<Integer, ArrayList<DBMapFacilityPointModel>> getMapFacilityPoints(Context mContext, int catalog_id, int mapId) {
        return DatabaseHelper.getInstance(mContext).getMapFacilityPoints(catalog_id, mapId);
    }

    public static HashMap<Integer, ArrayList<DBMapFacilityPointModel>> getMapFacilityPoints(Context mContext, int catalog_id) {
        return DatabaseHelper.getInstance(mContext).getMapFacilityPoints(catalog_id);
    }

    public static DBMapFacilityPointModel getFacilityPoint(Context mContext, int catalogId, int facility_point_id) {
        return DatabaseHelper.getInstance(mContext).getFacilityPoint(catalogId, facility_point_id);
    }

    /**
     * Deletes the cloud file stored by insertCloudFile under the same catalog id and trigger
     * string.
     */
    public static void removeCloudFile(Context mContext, int catalog_id, String triggerFrom) {
        DatabaseHelper.getInstance(mContext).removeCloudFile(catalog_id, triggerFrom);
    }

    public static void removeFormResponse(Context mContext, int id) {
        DatabaseHelper.getInstance(mContext).removeFormResponse(id);
    }

    /**
     * The value is passed to the helper unchanged.
     */
    public static void removeFormAnswer(Context mContext, int formId) {
        DatabaseHelper.getInstance(mContext).removeFormAnswer(formId);
    }

    public static DBFormAnswerModel getFormAnswer(Context mContext, int catalogId, int formId) {
        return DatabaseHelper.getInstance(mContext).getFormAnswer(catalogId, formId);
    }

    public static DBFormResponseModel getFormResponse(Context mContext, int catalogId, int id) {
        return DatabaseHelper.getInstance(mContext).getFormResponse(catalogId, id);
    }

    /**
     * The helper decides which form responses count as pending for the catalog.
     */
    public static ArrayList<DBFormResponseModel> getPendingFormResponses(Context mContext, int catalogId) {
        return DatabaseHelper.getInstance(mContext).getPendingFormResponses(catalogId);
    }

    public static DBFormModel getForm(Context mContext, int catalogId, int form_id) {
        return DatabaseHelper.getInstance(mContext).getForm(catalogId, form_id);
    }

    public static ArrayList<DBScriptModel> getProductScripts(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProductScripts(catalogId, product_id, -1);
    }

    public static DBScriptModel getProductFirstScript(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProductFirstScript(catalogId, product_id);
    }

    public static DBScriptModel getScript(Context mContext, int catalogId, int scriptId) {
        return DatabaseHelper.getInstance(mContext).getScript(catalogId, scriptId);
    }

    public static ArrayList<DBFormModel> getProductForms(Context mContext, int catalogId, int product_id) {
        return DatabaseHelper.getInstance(mContext).getProductForms(catalogId, product_id, -1);
    }

    /**
     * Asks for at most one form, returning null when there is none and the first element
     * otherwise.
     */
    public static DBFormModel getProductFirstForm(Context mContext, int catalogId, int product_id) {
        ArrayList<DBFormModel> productForms = DatabaseHelper.getInstance(mContext).getProductForms(catalogId, product_id, 1);
        return productForms == null || productForms.isEmpty() ? null : productForms.get(0);
    }

    /**
     * Same pattern as getProductFirstForm, applied to the product's videos with a limit of 1.
     */
    public static DBVideoModel getProductFirstVideo(Context mContext, int catalogId, int product_id) {
        ArrayList<DBVideoModel> productVideos = DatabaseHelper.getInstance(mContext).getVideosByProductId(catalogId, product_id, 1);
        return productVideos == null || productVideos.isEmpty() ? null : productVideos.get(0);
    }

    public static ArrayList<DBFormPageModel> getFormPages(Context mContext, int catalogId, int form_id) {
        return DatabaseHelper.getInstance(mContext).getFormPages(catalogId, form_id);
    }

    /**
     * Questions come back grouped under Integer keys, as the helper builds them.
     */
    public static HashMap<Integer, ArrayList<DBFormQuestionModel>> getFormQuestions(Context mContext, int catalogId, int form_id) {
        return DatabaseHelper.getInstance(mContext).getFormQuestions(catalogId, form_id);
    }

    public static HashMap<Integer, DBTypeModel> getFormQuestionTypes(Context mContext) {
        return DatabaseHelper.getInstance(mContext).getFormQuestionTypes();
    }

    /**
     * Checks the slug against the permissions stored for the catalog by insertPermissions.
     */
    public static boolean hasPermission(Context mContext, int catalog_id, String slug) {
        return DatabaseHelper.getInstance(mContext).hasPermission(catalog_id, slug);
    }

    public static ArrayList<DBReferenceGroupModel> getReferenceGroups(Context mContext, int catalogId) {
        return DatabaseHelper.getInstance(mContext).getReferenceGroups(catalogId);
    }

    /**
     * Returns true only when the product has no content other than forms. It has no description,
     * an empty dataset, and no banner, package, specification, linked video, map, image, available
     * resource or reference rows. Fields on the model are checked first, then one existence query
     * per table, and the first hit returns false at once. Forms and scripts are not looked at, and
     * product must be non-null.
     */
    public static boolean isProductEmptyExceptForm(Context mContext, DBProductModel product) {

        if (!TextUtils.isEmpty(product.item_description)) return false;
        if (!DataSetParser.isEmptyDataSet(product.datasets)) return false;

        int product_id = product.id;
        DatabaseHelper helper = DatabaseHelper.getInstance(mContext);
        // Each query is a fragment for helper.isEmpty, and the LIMIT 1 stops the lookup at the
        // first matching row.
        String query = "product_banners WHERE owner_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;
        query = "packages WHERE product_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;
        query = "specifications WHERE product_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;

        // A video counts only if it is linked to this product through product_video_pivots and its
        // row exists in videos.
        query = "videos WHERE id IN ( SELECT video_id FROM product_video_pivots WHERE owner_id = " + product_id + " ) LIMIT 1";
        if (!helper.isEmpty(query)) return false;

        // The map check runs only for a positive map_point_id. It looks for the map that owns that
        // point, so a point whose map row is missing does not count.
        if (product.map_point_id > 0) {
            query = "_maps WHERE id = (SELECT _map_id FROM _map_points WHERE id = " + product.map_point_id + ")";
            if (!helper.isEmpty(query)) return false;
        }

        query = "product_images WHERE owner_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;

        // Resources count only when _is_available_for_user is 1.
        query = "resources WHERE product_id = " + product_id + " AND _is_available_for_user = 1 LIMIT 1";
        if (!helper.isEmpty(query)) return false;

        query = "reference_products WHERE product_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;
        query = "reference_categories WHERE product_id = " + product_id + " LIMIT 1";
        if (!helper.isEmpty(query)) return false;

        return true;
    }

    /**
     * Returns true when the catalog has no track at all.
     */
    public static boolean isEmptyCatalogTrack(Context mContext, int catalogId) {
        String query = "_map_tracks WHERE catalog_id = " + catalogId + " LIMIT 1";
        return DatabaseHelper.getInstance(mContext).isEmpty(query);
    }

    /**
     * Returns true when no track of the catalog starts or ends at any point of the given map. For
     * example, with map 3 owning points 10 and 11, a track from 10 to 40 makes this false.
     */
    public static boolean isEmptyMapTrack(Context mContext, int catalogId, int mapId) {
        String subquery = "SELECT id FROM _map_points WHERE _map_id = " + mapId;
        String query = "_map_tracks WHERE catalog_id = " + catalogId + " AND ( _start_map_point_id IN (" + subquery + ") OR _end_map_point_id IN (" + subquery + ")) LIMIT 1";
        return DatabaseHelper.getInstance(mContext).isEmpty(query);
    }

    /**
     * Returns true when no track of the catalog has this point as its start or its end.
     */
    public static boolean isEmptyMapPointTrack(Context mContext, int catalogId, int map_point_id) {
        String query = "_map_tracks WHERE catalog_id = " + catalogId + " AND (_start_map_point_id = " + map_point_id + " OR _end_map_point_id = " + map_point_id + ") LIMIT 1";
        return DatabaseHelper.getInstance(mContext).isEmpty(query);
    }
}
