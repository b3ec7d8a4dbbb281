/*
 * Loads banner images for every stored product and category into two maps keyed by id, then shows
 * the home list in a vertical linear list that does not scroll on its own. The adapter is given
 * the two map objects themselves. loadFromStorage clears and refills those same maps in place, so
 * a later configView call can simply notify the existing adapter, and the adapter then sees the
 * new contents. The maps must be filled before the first configView, since that call builds the
 * adapter from them.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme8ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AppHomeTheme8Activity extends BaseLeftDrawerActionOverActivity {

    private static final String LOG_CLASS = "AppHomeTheme8Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * Maps product id to that product's banner list, as returned by DatabaseClient for the current
     * catalog.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners = new HashMap<>();
    private HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners = new HashMap<>();

    @Override
    public void loadFromStorage() {
        super.loadFromStorage();

        // The maps are cleared rather than replaced, so the adapter keeps pointing at the same
        // instances. Clearing also drops ids that are no longer stored.
        mapProductBanners.clear();
        mapCategoryBanners.clear();

        if (products != null && !products.isEmpty()) {
            for (DBProductModel product : products) {
                // Null entries are skipped. If two products share an id, the later one's banners
                // overwrite the earlier one's.
                if (product != null) {
                    ArrayList<DBImageModel> productBanners = DatabaseClient.getProductBanners(mContext, catalogId, product.id);
                    mapProductBanners.put(product.id, productBanners);
                }
            }
        }

        if (categories != null && !categories.isEmpty()) {
            for (DBCategoryModel category : categories) {
                if (category != null) {
                    ArrayList<DBImageModel> categoryBanners = DatabaseClient.getCategoryBanners(mContext, catalogId, category.id);
                    mapCategoryBanners.put(category.id, categoryBanners);
                }
            }
        }
    }

    @Override
    public void configView() {
        super.configView();

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            adapter = new HomeTheme8ListAdapter(mContext, catalog, listUI, mapProductBanners, mapCategoryBanners, appHomeThemeConfig);
            // Both scroll directions are switched off, so the RecyclerView itself never scrolls.
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv.setLayoutManager(llm);
            rv.setAdapter(adapter);
        } else {
            // The existing adapter already holds the refilled maps, so notifying it is enough to
            // show the reloaded banners.
            adapter.notifyDataSetChanged();
        }
    }

}
