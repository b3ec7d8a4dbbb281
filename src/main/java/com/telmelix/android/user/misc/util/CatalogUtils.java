/*
 * Turns a catalog's status string into a localized message and a tag-visibility decision, rewrites
 * bad stored statuses, and starts catalog syncs through APIClient. Pending requests are tracked as
 * catalog id strings in the preference set catalogsReqInfo. An id is added after each request and
 * removed here only on a failed result, so a non-forced sync skips any catalog still recorded.
 * Both sync methods are static synchronized, so they never run at the same time.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CatalogUtils implements AppConstants {

    /**
     * catalog_status must be non-null, since a switch on a null String throws
     * NullPointerException. Values outside the known set, including case variants such as READY,
     * keep the unknown message.
     */
    public static String getStatusMessage(Context context, DBCatalogModel catalog){
        String status = catalog.catalog_status;
        int title_res_id = R.string.msg_catalog_status_unknown;

        switch (status){
            case CATALOG_STATUS_NEW:
                title_res_id = R.string.msg_catalog_status_new;
                break;
            case CATALOG_STATUS_SHARED:
                title_res_id = R.string.msg_catalog_status_shared;
                break;
            case CATALOG_STATUS_FAILED:
                title_res_id = R.string.msg_catalog_status_failed;
                break;
            case CATALOG_STATUS_UNKNOWN:
                title_res_id = R.string.msg_catalog_status_unknown;
                break;
            case CATALOG_STATUS_UPDATING:
                title_res_id = R.string.msg_catalog_status_updating;
                break;
            case CATALOG_STATUS_READY:
                title_res_id = R.string.msg_catalog_status_ready;
                break;
            case CATALOG_STATUS_SYNCING:
                title_res_id = R.string.msg_catalog_status_syncing;
                break;
            case CATALOG_STATUS_SYNC_REQUEST:
                title_res_id = R.string.msg_catalog_status_sync_request;
                break;
        }

        String title = LocalizeStringUtils.getString(context, title_res_id);

        return title;
    }

    public static boolean showStatusTag(DBCatalogModel catalog){
        String status = catalog.catalog_status;
        boolean show = true;

        // Failed, unknown and ready hide the tag. Any other status shows it only while updated_at
        // is empty or the literal text null, so a syncing catalog with a timestamp shows no tag.
        switch (status){
            case CATALOG_STATUS_FAILED:
            case CATALOG_STATUS_UNKNOWN:
            case CATALOG_STATUS_READY:
                show = false;
                break;
            default:
                break;
        }

        if (!show){
            return show;
        }

        if (!TextUtils.isEmpty(catalog.updated_at)
                && !catalog.updated_at.equalsIgnoreCase("null"))
        {
            show = false;
        }

        return show;
    }

    /**
     * This writes only to the database, so the passed model keeps its old catalog_status. The
     * timeout check runs only for a catalog whose status is syncing.
     */
    public static void fixBrokenState(Context context, DBCatalogModel catalog){
        // Matching is exact-case: a status such as Ready is not among these cases and is rewritten
        // as unknown in the database.
        String status = catalog.catalog_status;

        switch (status){
            case CATALOG_STATUS_NEW:
            case CATALOG_STATUS_SHARED:
            case CATALOG_STATUS_UPDATING:
            case CATALOG_STATUS_READY:
            case CATALOG_STATUS_SYNCING:
            case CATALOG_STATUS_SYNC_REQUEST:
            case CATALOG_STATUS_FAILED:
                break;
            default:
                DatabaseClient.updateCatalogStatus(context, catalog.catalog_id, AppConstants.CATALOG_STATUS_UNKNOWN);
                break;
        }

        String currentDateTime = TimeUtils.getCurrentTimeAsText();
        String syncStartDateTime = catalog.last_synced_at;

        // The difference is computed for every status. For example, a syncing catalog 61 minutes
        // past last_synced_at exceeds SYNC_TIMEOUT_MINUTES and is written as failed, while exactly
        // 60 is not.
        long diffInMinute = TimeUtils.getDateDiffInMinutes(syncStartDateTime, currentDateTime);

        if (CATALOG_STATUS_SYNCING.equals(status) && diffInMinute > SYNC_TIMEOUT_MINUTES){
            DatabaseClient.updateCatalogStatus(context, catalog.catalog_id, AppConstants.CATALOG_STATUS_FAILED);
        }
    }

    public static void proceedToNextStage(Context context, DBCatalogModel catalog){
        fixBrokenState(context, catalog);
        // Reads the model, which the call above does not update, so the switch sees the status
        // from before any repair.
        String status = catalog.catalog_status;

        switch (status){
            case CATALOG_STATUS_UNKNOWN:
                break;
            case CATALOG_STATUS_SHARED:
                //NOP
                break;
            case CATALOG_STATUS_NEW:
                break;
            case CATALOG_STATUS_SYNCING:
            case CATALOG_STATUS_FAILED:
                break;
            case CATALOG_STATUS_SYNC_REQUEST:
                //NOP
                break;
            case CATALOG_STATUS_UPDATING:
                break;
            case CATALOG_STATUS_READY:
                //NOP
                break;
        }
    }


    /**
     * Locks on the CatalogUtils class together with syncCatalog. Passing force as false skips
     * catalogs whose request is still recorded. A catalog only shared with the user is not synced
     * until it is added.
     */
    public static synchronized void syncCatalogs(Context context, APIClientCallBack apiClientCallBack){
        ArrayList<DBCatalogModel> catalogs = DatabaseClient.getCatalogs(context);

        if (catalogs != null){
            for (DBCatalogModel catalog: catalogs){
                // This skip ignores case, unlike the exact-case switches above. Every other
                // catalog goes through syncCatalog with force false, its id, title and updated_at,
                // and the same callback.
                if (CATALOG_STATUS_SHARED.equalsIgnoreCase(catalog.catalog_status)) continue;
                syncCatalog(context, apiClientCallBack, catalog.id, catalog.title, catalog.updated_at, false);
            }
        }
    }

    public static synchronized void syncCatalog(Context context, APIClientCallBack apiClientCallBack, int catalog_id, String title, String updated_at, boolean force){

        // Offline calls report failed to the callback at once and record nothing, so a later call
        // can still send the request.
        if (!WifiUtils.isInternetAccess(context)){
            //no internet, nothing to sync
            if (apiClientCallBack != null){
                apiClientCallBack.onApiClientSuccess(CATALOG_STATUS_FAILED, APITag.CATALOG_SYNC);
            }
            return;
        }

        Set<String> catalogsInfo = SPHelper.getStringSet(context, "catalogsReqInfo", null);
        final String catalogId = String.valueOf(catalog_id);

        // A recorded id returns silently without calling the callback. Force true bypasses this
        // check, but the id is still recorded afterwards.
        if (force == false){
            if (catalogsInfo != null && catalogsInfo.contains(catalogId)){
                //Ignore already requesting catalog
                return;
            }
        }

        APIClientCallBack clientCallBack = new APIClientCallBack() {
            @Override
            public void onApiClientSuccess(String s, APITag apiTag) {

                // Re-reads the set when the result arrives instead of using the earlier copy, then
                // drops this id so a retry is allowed.
                if (CATALOG_STATUS_FAILED.equalsIgnoreCase(s)){
                    Set<String> catalogsInfo = SPHelper.getStringSet(context, "catalogsReqInfo", null);

                    if (catalogsInfo != null && catalogsInfo.contains(catalogId)){
                        catalogsInfo.remove(catalogId);
                        SPHelper.putStringSet(context, "catalogsReqInfo", catalogsInfo);
                    }
                }

                if (apiClientCallBack != null){
                    apiClientCallBack.onApiClientSuccess(s, apiTag);
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("updated_at", updated_at);

        APIClient.syncCatalog(context, clientCallBack, catalog_id, bundle);

        if (catalogsInfo == null){
            catalogsInfo = new HashSet<>();
        }

        // Recorded only after the request is issued, in string form, such as "42" for id 42.
        catalogsInfo.add(catalogId);
        SPHelper.putStringSet(context, "catalogsReqInfo", catalogsInfo);
    }

}
