/*
 * Shows listUI as a vertical list through HomeTheme4ListAdapter, adding banner lists for each
 * product and category. loadFromStorage refills two maps keyed by id from the products and
 * categories fields. configView builds the adapter once with those same map objects. Later loads
 * clear and refill the maps rather than replacing them, and later configView calls only notify the
 * adapter.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme4ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AppHomeTheme4Activity extends BaseLeftDrawerActionOverActivity {
    private static final String LOG_CLASS = "AppHomeTheme4Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * Product id to that product's banners, with one database query per product; a repeated id
     * keeps the last list put.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners = new HashMap<>();
    /**
     * Category id to that category's banners, filled the same way as the product map.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners = new HashMap<>();

    @Override
    public void loadFromStorage() {
        super.loadFromStorage();
        // Both maps are cleared before refilling, so ids no longer in products or categories lose
        // their banners.
        mapProductBanners.clear();
        mapCategoryBanners.clear();

        if (products != null && !products.isEmpty())
            for (DBProductModel product : products) {
                // Null entries in the list are skipped instead of being dereferenced.
                if (product != null){
                    ArrayList<DBImageModel> productBanners = DatabaseClient.getProductBanners(mContext, catalogId, product.id);
                    mapProductBanners.put(product.id, productBanners);
                }
            }

        if (categories != null && !categories.isEmpty())
            for (DBCategoryModel category : categories) {
                if (category != null){
                    ArrayList<DBImageModel> categoryBanners = DatabaseClient.getCategoryBanners(mContext, catalogId, category.id);
                    mapCategoryBanners.put(category.id, categoryBanners);
                }
            }
    }

    @Override
    public void configView() {
        super.configView();
        RecyclerView.Adapter adapter = rv.getAdapter();

        // Creation happens only while no adapter is attached, so the map instances given here are
        // the ones it keeps.
        if (adapter == null) {
            adapter = new HomeTheme4ListAdapter(mContext, catalog, listUI, mapProductBanners, mapCategoryBanners, appHomeThemeConfig);

            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            rv.setLayoutManager(llm);
            rv.setAdapter(adapter);
        } else {
            // Only signals a data change; the adapter created on the first call stays.
            adapter.notifyDataSetChanged();
        }
    }
}
