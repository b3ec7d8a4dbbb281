/*
 * Builds Firebase Analytics parameters from an AnalyticsModel and optional database entities, then
 * logs the event under the model's event name. Every public method starts from the common metadata
 * bundle. When an entity supplies a catalog_id, it swaps that bundle for one carrying the id, adds
 * the entity's id fields, and hands the result to the private logEvent. That last step skips
 * logging when the context is null, and in the enterprise app it overwrites catalog_id with the
 * configured enterprise catalog. The id-based helpers load the entity from the local database
 * before logging.
 */
package com.telmelix.android.user.integration.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

public class AnalyticsUtils implements AnalyticsConstants {

    private final static String LOG_CLASS = "AnalyticsUtils";

    /**
     * Logs the message, then posts a short toast on the UI thread. The context is cast to
     * AppCompatActivity. Any failure, including a ClassCastException for another kind of context,
     * is swallowed, so the toast is skipped and nothing reaches the caller.
     */
    private static void toast(final Context context, final String msg) {
        LogUtils.d(LOG_CLASS, "toast", msg);
        try {
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        } catch (Throwable t) {
        }
    }

    /**
     * Final step for every public method, and nothing is logged when context is null. For the
     * enterprise app, catalog_id is replaced, because putInt overwrites an existing key. For
     * example, a product with catalog_id 7 gets 7 from getMetaData, and then the enterprise
     * setting value replaces it. The caller's bundle is modified in place.
     */
    private static void logEvent(Context context, AnalyticsModel analytics, Bundle params) {
        if (context != null) {
            String eventName = analytics.event.getValue();

            if (AppUtils.isEnterpriseApp(context)) {
                params.putInt("catalog_id", SettingHelper.getEnterpriseCatalogId(context));
            }

            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        }
    }

    /**
     * Base bundle for all events. Version 2 and device "A" are fixed. The app flag and user_id are
     * added only when a context exists, since both are read through it. app_home_theme_id is added
     * only when it is 0 or more, so a negative value omits the key. Theme, page and trigger are
     * always set from the model.
     */
    private static Bundle getMetaData(Context context, AnalyticsModel analytics) {
        Bundle params = new Bundle();
        params.putInt("version", 2);
        params.putString("device", "A");

        if (context != null) {
            params.putString("app", AppUtils.isEnterpriseApp(context) ? "E" : "M");
            params.putInt("user_id", SettingHelper.getUserId(context));
        }

        if (analytics.appHomeThemeId >= 0) {
            params.putInt("app_home_theme_id", analytics.appHomeThemeId);
        }
        params.putInt("theme_id", analytics.theme.getValue());
        params.putString("page", analytics.page.getValue());
        params.putString("trigger", analytics.trigger.getValue());
        return params;
    }

    /**
     * Same base bundle plus catalog_id. Callers use it to replace, not extend, a bundle they built
     * earlier, so anything already put into the old bundle is lost.
     */
    private static Bundle getMetaData(Context context, AnalyticsModel analytics, int catalog_id) {
        Bundle params = getMetaData(context, analytics);
        params.putInt("catalog_id", catalog_id);
        return params;
    }

    public static void logEvent(Context context, AnalyticsModel analytics) {
        Bundle params = getMetaData(context, analytics);
        logEvent(context, analytics, params);
    }

    /**
     * The one-argument form records the same string as both query and search_text.
     */
    public static void logEventSearch(Context context, AnalyticsModel analytics, String query) {
        logEventSearch(context, analytics, query, query);
    }

    public static void logEventSearch(Context context, AnalyticsModel analytics, String query, String searchText) {
        Bundle params = getMetaData(context, analytics);
        params.putString("query", query);
        params.putString("search_text", searchText);
        logEvent(context, analytics, params);
    }

    /**
     * Without a catalog, no catalog_id is set apart from the enterprise override. Both counts are
     * always recorded, zero included.
     */
    public static void logEventSearchWithResultCount(Context context, AnalyticsModel analytics, DBCatalogModel catalog, String query, int productCount, int categoryCount) {
        Bundle params = getMetaData(context, analytics);
        if (catalog != null) {
            params = getMetaData(context, analytics, catalog.catalog_id);
        }
        params.putString("query", query);
        params.putInt("product_count", productCount);
        params.putInt("category_count", categoryCount);
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBCatalogModel catalog) {
        Bundle params = getMetaData(context, analytics);
        if (catalog != null) {
            params = getMetaData(context, analytics, catalog.catalog_id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * The single-entity overloads follow one pattern. A null entity logs only the base metadata.
     * Otherwise the bundle is rebuilt with the entity's catalog_id and then given the entity's own
     * id key.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBCategoryModel category) {
        Bundle params = getMetaData(context, analytics);
        if (category != null) {
            params = getMetaData(context, analytics, category.catalog_id);
            params.putInt("category_id", category.id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * Generic form where the caller supplies the id key name and value. Here catalog_id is always
     * set from the argument.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, int catalog_id, String key, int id) {
        Bundle params = getMetaData(context, analytics, catalog_id);
        params.putInt(key, id);
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBProductModel product) {
        Bundle params = getMetaData(context, analytics);
        if (product != null) {
            params = getMetaData(context, analytics, product.catalog_id);
            params.putInt("product_id", product.id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBFormModel form) {
        Bundle params = getMetaData(context, analytics);
        if (form != null) {
            params = getMetaData(context, analytics, form.catalog_id);
            params.putInt("form_id", form.id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBScriptModel script) {
        Bundle params = getMetaData(context, analytics);
        if (script != null) {
            params = getMetaData(context, analytics, script.catalog_id);
            params.putInt("script_id", script.id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBFormResponseModel formResponse) {
        Bundle params = getMetaData(context, analytics);
        if (formResponse != null) {
            params = getMetaData(context, analytics, formResponse.catalog_id);
            params.putInt("form_response_id", formResponse.id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBImageModel image) {
        Bundle params = getMetaData(context, analytics);
        if (image != null) {
            params = getMetaData(context, analytics, image.catalog_id);
            params.putInt("image_id", image.id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBMapModel map) {
        Bundle params = getMetaData(context, analytics);
        if (map != null) {
            params = getMetaData(context, analytics, map.catalog_id);
            params.putInt("map_id", map.id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * Packages and resources also record the owning product_id next to their own id.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBPackageModel package_item) {
        Bundle params = getMetaData(context, analytics);
        if (package_item != null) {
            params = getMetaData(context, analytics, package_item.catalog_id);
            params.putInt("package_id", package_item.id);
            params.putInt("product_id", package_item.product_id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBResourceModel resource) {
        Bundle params = getMetaData(context, analytics);
        if (resource != null) {
            params = getMetaData(context, analytics, resource.catalog_id);
            params.putInt("resource_id", resource.id);
            params.putInt("product_id", resource.product_id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * Catalog addresses log their id as catalog_address_id, along with the country and state ids.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBAddressModel address) {
        Bundle params = getMetaData(context, analytics);
        if (address != null) {
            params = getMetaData(context, analytics, address.catalog_id);
            params.putInt("catalog_address_id", address.id);
            params.putInt("country_id", address.countryId);
            params.putInt("state_id", address.stateId);
        }
        logEvent(context, analytics, params);
    }

    /**
     * User addresses carry no catalog id, so this overload never adds catalog_id; only the
     * enterprise override in logEvent can set one.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBUserAddressModel userAddress) {
        Bundle params = getMetaData(context, analytics);
        if (userAddress != null) {
            params.putInt("user_address_id", userAddress.id);
            params.putInt("country_id", userAddress.countryId);
            params.putInt("state_id", userAddress.stateId);
        }
        logEvent(context, analytics, params);
    }

    /**
     * The catalog decides catalog_id. User address fields are added afterwards to whichever bundle
     * is current, so they survive the catalog swap.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBCatalogModel catalog, DBUserAddressModel userAddress) {
        Bundle params = getMetaData(context, analytics);
        if (catalog != null) {
            params = getMetaData(context, analytics, catalog.catalog_id);
        }
        if (userAddress != null) {
            params.putInt("user_address_id", userAddress.id);
            params.putInt("country_id", userAddress.countryId);
            params.putInt("state_id", userAddress.stateId);
        }
        logEvent(context, analytics, params);
    }

    /**
     * The bundle is rebuilt for each entity before any ids are added. When both are present, the
     * address's catalog_id wins: product catalog 3 and address catalog 5 give catalog_id 5. Ids
     * are added only after the last rebuild, so product_id and the address fields are both kept.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBProductModel product, DBAddressModel address) {
        Bundle params = getMetaData(context, analytics);
        if (product != null) {
            params = getMetaData(context, analytics, product.catalog_id);
        }
        if (address != null) {
            params = getMetaData(context, analytics, address.catalog_id);
        }
        if (product != null) {
            params.putInt("product_id", product.id);
        }
        if (address != null) {
            params.putInt("catalog_address_id", address.id);
            params.putInt("country_id", address.countryId);
            params.putInt("state_id", address.stateId);
        }
        logEvent(context, analytics, params);
    }

    /**
     * Records the thread id with the product and catalog address ids stored on the thread.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBMessageThreadModel message_thread) {
        Bundle params = getMetaData(context, analytics);
        if (message_thread != null) {
            params = getMetaData(context, analytics, message_thread.catalog_id);
            params.putInt("message_thread_id", message_thread.id);
            params.putInt("product_id", message_thread.product_id);
            params.putInt("catalog_address_id", message_thread.catalog_address_id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBOrderModel order) {
        Bundle params = getMetaData(context, analytics);
        if (order != null) {
            params = getMetaData(context, analytics, order.catalog_id);
            params.putInt("order_id", order.id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * Order items record the whole chain: item, order, package and product ids.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBOrderItemModel orderItem) {
        Bundle params = getMetaData(context, analytics);
        if (orderItem != null) {
            params = getMetaData(context, analytics, orderItem.catalog_id);
            params.putInt("order_item_id", orderItem.id);
            params.putInt("order_id", orderItem.order_id);
            params.putInt("package_id", orderItem.package_id);
            params.putInt("product_id", orderItem.product_id);
        }
        logEvent(context, analytics, params);
    }

    public static void logEvent(Context context, AnalyticsModel analytics, DBVideoModel video) {
        Bundle params = getMetaData(context, analytics);
        if (video != null) {
            params = getMetaData(context, analytics, video.catalog_id);
            params.putInt("video_id", video.id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * When both are given, the category's catalog_id takes precedence over the video's. Ids are
     * added only after the last rebuild, so both survive.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBVideoModel video, DBCategoryModel category) {
        Bundle params = getMetaData(context, analytics);
        if (video != null) {
            params = getMetaData(context, analytics, video.catalog_id);
        }
        if (category != null) {
            params = getMetaData(context, analytics, category.catalog_id);
        }
        if (video != null) {
            params.putInt("video_id", video.id);
        }
        if (category != null) {
            params.putInt("category_id", category.id);
        }
        logEvent(context, analytics, params);
    }

    /**
     * When both are non-null, the product's catalog_id wins over the video's, and both video_id
     * and product_id are kept.
     */
    public static void logEvent(Context context, AnalyticsModel analytics, DBVideoModel video, DBProductModel product) {
        Bundle params = getMetaData(context, analytics);
        if (video != null) {
            params = getMetaData(context, analytics, video.catalog_id);
        }
        if (product != null) {
            params = getMetaData(context, analytics, product.catalog_id);
        }
        if (video != null) {
            params.putInt("video_id", video.id);
        }
        if (product != null) {
            params.putInt("product_id", product.id);
        }
        logEvent(context, analytics, params);
    }


    /**
     * Looks the catalog up first. If no row is returned, the event is still logged with the given
     * catalog_id through the plain metadata bundle.
     */
    public static void logEventCatalog(Context context, AnalyticsModel analytics, int catalog_id) {
        DBCatalogModel catalog = DatabaseClient.getCatalog(context, catalog_id);
        if (catalog != null) {
            logEvent(context, analytics, catalog);
        } else {
            Bundle params = getMetaData(context, analytics, catalog_id);
            logEvent(context, analytics, params);
        }
    }

    /**
     * If the lookup yields null, the overload's null branch logs only the base metadata, with no
     * catalog or thread ids.
     */
    public static void logEventMessageThread(Context context, AnalyticsModel analytics, int catalogId, int message_thread_id) {
        DBMessageThreadModel message_thread = DatabaseClient.getMessageThread(context, catalogId, message_thread_id);
        logEvent(context, analytics, message_thread);
    }

    /**
     * Same lookup-then-log flow. A null category means neither catalog_id nor category_id is
     * recorded.
     */
    public static void logEventCategory(Context context, AnalyticsModel analytics, int catalogId, int category_id) {
        DBCategoryModel category = DatabaseClient.getCategory(context, catalogId, category_id);
        logEvent(context, analytics, category);
    }

    public static void logEventProduct(Context context, AnalyticsModel analytics, int catalogId, int product_id) {
        DBProductModel product = DatabaseClient.getProduct(context, catalogId, product_id);
        logEvent(context, analytics, product);
    }

    public static void logEventAddress(Context context, AnalyticsModel analytics, int catalogId, int address_id) {
        DBAddressModel address = DatabaseClient.getAddress(context, catalogId, address_id);
        logEvent(context, analytics, address);
    }

    /**
     * catalog_id is put directly rather than looked up, so it is present even when no catalog row
     * exists. Both point ids are recorded as given.
     */
    public static void logEventMapsNavigation(Context context, AnalyticsModel analytics, int catalogId, int startPointId, int endPointId) {
        Bundle params = getMetaData(context, analytics);
        params.putInt("catalog_id", catalogId);
        params.putInt("start_point_id", startPointId);
        params.putInt("end_point_id", endPointId);
        logEvent(context, analytics, params);
    }


    /**
     * share_contain_type is added only with a non-null entity, and share_contain_id only when it
     * is positive. An id of 0 or -1 omits the key, while an id of 12 records 12.
     */
    public static void logEventShare(Context context, AnalyticsModel analytics, DBCatalogModel catalog, String share_contain_type, int share_contain_id) {
        Bundle params = getMetaData(context, analytics);
        if (catalog != null) {
            params = getMetaData(context, analytics, catalog.catalog_id);
            params.putString("share_contain_type", share_contain_type);
            if (share_contain_id > 0) {
                params.putInt("share_contain_id", share_contain_id);
            }
        }
        logEvent(context, analytics, params);
    }

    public static void logEventShare(Context context, AnalyticsModel analytics, DBCategoryModel category, String share_contain_type, int share_contain_id) {
        Bundle params = getMetaData(context, analytics);
        if (category != null) {
            params = getMetaData(context, analytics, category.catalog_id);
            params.putInt("category_id", category.id);
            params.putString("share_contain_type", share_contain_type);
            if (share_contain_id > 0) {
                params.putInt("share_contain_id", share_contain_id);
            }
        }
        logEvent(context, analytics, params);
    }

    /**
     * Product shares record product_id plus the share fields. A null product logs only the base
     * metadata.
     */
    public static void logEventShare(Context context, AnalyticsModel analytics, DBProductModel product, String share_contain_type, int share_contain_id) {
        Bundle params = getMetaData(context, analytics);
        if (product != null) {
            params = getMetaData(context, analytics, product.catalog_id);
            params.putInt("product_id", product.id);
            params.putString("share_contain_type", share_contain_type);
            if (share_contain_id > 0) {
                params.putInt("share_contain_id", share_contain_id);
            }
        }
        logEvent(context, analytics, params);
    }

}
