/*
 * Lists every stored catalog and sends a tap either to a shared-catalog preview or to that
 * catalog's settings screen. loadFromStorage reads the catalogs from the database. updateUI then
 * copies each one with clone into catalogsForUI, and that list backs a newly built
 * CatalogListAdapter. The click listener looks up catalogsForUI by position, so it relies on the
 * adapter showing items in that list's order.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.CatalogListAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

public class ManageCatalogsActivity extends BaseTheme1Activity {
    private static final String LOG_CLASS = "ManageCatalogsActivity";

    private ListView lvCatalogs;
    /**
     * catalogs holds the rows read from storage, and catalogsForUI holds their clones, which are
     * the items the adapter and the click handler use.
     */
    private ArrayList<DBCatalogModel> catalogs = new ArrayList<>(), catalogsForUI = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_manage_catalogs, theme, AnalyticsConstants.PAGE.MANAGE_CATALOGS);
    }

    @Override
    public void readIntent() {
        //nothing here
    }

    @Override
    public void loadFromStorage() {
        catalogs = DatabaseClient.getCatalogs(mContext);
    }

    @Override
    public boolean isValidActivity() {
        // Always valid, so the screen opens even when no catalogs are stored.
        return true;
    }

    @Override
    public void configData() {
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_manage);
    }

    @Override
    public void findView() {
        lvCatalogs = (ListView) findViewById(R.id.catalogs);
    }

    @Override
    public void configView() {
        //nothing here
    }

    @Override
    public void setListener() {
        lvCatalogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position comes from the list view and is used directly as an index into
                // catalogsForUI.
                DBCatalogModel catalog = catalogsForUI.get(position);

                // The status is compared ignoring case, so "shared" or "SHARED" opens the preview
                // and every other status opens the settings screen.
                if(catalog.catalog_status.equalsIgnoreCase("shared")) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_PREVIEW, mPage, AnalyticsConstants.TRIGGER.LIST), catalog);

                    Intent intent = ThemeUtils.getIntent(getApplicationContext(), SharedCatalogActivity.class, catalog.theme);
                    intent.putExtra("catalogId", catalog.catalog_id);

                    startActivity(intent);
                } else {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SETTINGS, mPage, AnalyticsConstants.TRIGGER.LIST), catalog);

                    Intent intent = ThemeUtils.getIntent(getApplicationContext(), CatalogSettingsActivity.class, catalog.theme);
                    intent.putExtra("catalogId", catalog.catalog_id);
                    // Only the settings branch sends onBackLaunchCatalog, set to false; the
                    // preview branch passes just the catalog id.
                    intent.putExtra("onBackLaunchCatalog", false);

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateUI() {
        populateCatalogs();
    }

    private void populateCatalogs() {
        // Clears and refills the list with fresh clones on each update, and a new adapter is
        // attached every time, so the shown items are copies rather than the objects held in
        // catalogs.
        catalogsForUI.clear();

        for(DBCatalogModel catalog : catalogs) {
            catalogsForUI.add((DBCatalogModel) catalog.clone());
        }

        if(catalogsForUI != null) {
            CatalogListAdapter adapter = new CatalogListAdapter(mContext, catalogsForUI);
            lvCatalogs.setAdapter(adapter);
        }
    }
}
