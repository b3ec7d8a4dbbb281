/*
 * Lets the user find catalogs on the server and see them next to the ones already stored.
 * loadFromStorage builds existingCatalogsMap and mapRootCatBanners from the local database.
 * processor asks once for the featured catalogs, and search asks for catalogs matching the typed
 * query; both answers arrive in onApiClientSuccess. There the JSON is parsed into catalogsForUI,
 * and a new SearchCatalogAdapter is built over that list and the two maps. When the adapter's add
 * request succeeds, the maps are reloaded and updateUI pushes them into the current adapter.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.server.ServerCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.SearchCatalogAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds catalogs on the server by name or code; until a search is made it lists the featured
 * catalogs. A row opens the catalog's preview (AddCatalogActivity); its Download and Open links
 * come from SearchCatalogAdapter.
 */
public class SearchCatalogActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "SearchCatalogActivity";

    /**
     * Stored catalogs keyed by catalog.key(), handed to the adapter together with the results.
     */
    private HashMap<String, DBCatalogModel> existingCatalogsMap = new HashMap<>();
    /**
     * Banner images of each stored catalog's root category, keyed by root_category_id; a catalog
     * with a root category id of 0 or less gets no entry.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapRootCatBanners = new HashMap<>();
    private ArrayList<DBCatalogModel> catalogsForUI = new ArrayList<>();
    /**
     * Set before the request goes out, so a first attempt without internet is not repeated by
     * later processor calls.
     */
    private boolean isFeaturedRequested;
    private SearchCatalogAdapter adapter;

    private EditText etQuery;
    private Button bSearch;
    private TextView tvListTitle;
    private ListView lvCatalogs;
    private TextView tvEmptyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_search_catalog, theme, AnalyticsConstants.PAGE.TELMELIX_ADD);
    }

    @Override
    public void readIntent() {

    }

    @Override
    public void loadFromStorage() {
        // The map is refilled in place because the adapter holds this same instance.
        existingCatalogsMap.clear();
        mapRootCatBanners.clear();
        ArrayList<DBCatalogModel> catalogs = DatabaseClient.getCatalogs(mContext);
        if (catalogs != null) {
            for (DBCatalogModel catalog : catalogs) {
                existingCatalogsMap.put(catalog.key(), catalog);
                if (catalog.root_category_id > 0) {
                    // Banners are read from storage once per catalog that has a root category.
                    mapRootCatBanners.put(catalog.root_category_id, DatabaseClient.getCategoryBanners(mContext, catalog.id, catalog.root_category_id));
                }
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        // The screen needs no stored data to open.
        return true;
    }

    @Override
    public void configData() {
        // The title is the localized add-catalog text; no catalog theme colors are set on this
        // screen.
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_add_catalog);
    }

    @Override
    public void findView() {
        etQuery = findViewById(R.id.query);
        bSearch = findViewById(R.id.search);
        tvListTitle = findViewById(R.id.list_title);
        lvCatalogs = findViewById(R.id.catalogs);
        tvEmptyMsg = findViewById(R.id.empty_msg);
    }

    @Override
    public void configView() {
        etQuery.setHint(LocalizeStringUtils.getString(mContext, R.string.msg_search_catalog_hint));
        bSearch.setText(LocalizeStringUtils.getString(mContext, R.string.txt_search));
        tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.err_no_search_result));
    }

    @Override
    public void setListener() {
        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        lvCatalogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes catalogsForUI, the list the current adapter was built over.
                DBCatalogModel catalog = catalogsForUI.get(position);
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_PREVIEW, mPage, AnalyticsConstants.TRIGGER.LIST), catalog);

                // The preview screen is chosen for the catalog's own theme and receives the whole
                // catalog model as the "catalog" extra.
                Intent intent = ThemeUtils.getIntent(mContext, AddCatalogActivity.class, catalog.theme);
                intent.putExtra("catalog", catalog);
                startActivity(intent);
            }
        });
    }

    @Override
    public void updateUI() {
        // adapter stays null until the first API answer, so an earlier call does nothing; after
        // that, the current lists are pushed into the same adapter instead of replacing it.
        if (adapter != null) {
            adapter.updateData(catalogsForUI, existingCatalogsMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void processor() {
        // The featured catalogs are asked for once, when the screen first opens.
        if (!isFeaturedRequested) {
            isFeaturedRequested = true;
            if (WifiUtils.isInternetAccess(mContext)) {
                // The progress dialog stays up until onApiClientSuccess hides it for the
                // CATALOGS_FEATURED tag.
                StatusProgressDialog.show(dialogContextWrapper, R.string.msg_loading);
                APIClient.getFeaturedCatalogs(mContext, apiClientCallBack);
            } else {
                AlertMessageDialog.showNoInternet(dialogContextWrapper);
            }
        }
    }

    /**
     * Sends the trimmed query to the server; a blank or all-space query does nothing, and without
     * internet only the no-internet alert is shown.
     */
    private void search() {
        String query = etQuery.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        hideSoftKey();
        if (WifiUtils.isInternetAccess(mContext)) {
            // The search is logged only when the request is actually sent.
            AnalyticsUtils.logEventSearch(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SEARCH, mPage, AnalyticsConstants.TRIGGER.BUTTON), query);
            StatusProgressDialog.show(dialogContextWrapper, R.string.msg_loading);
            APIClient.searchCatalogs(mContext, apiClientCallBack, query);
        } else {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
        }
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        if (tag == APITag.CATALOGS_FEATURED || tag == APITag.CATALOGS_SEARCH) {
            // The dialog is hidden before the result is checked, so it also goes away when the
            // call failed.
            StatusProgressDialog.hide(dialogContextWrapper);
            // "api_client_failed" marks a failed call; the list and the adapter are then left as
            // they were.
            if ("api_client_failed".equals(result)) {
                toast(R.string.err_something_went_wrong);
                return;
            }
            boolean isFeatured = tag == APITag.CATALOGS_FEATURED;
            // The list is rebuilt from the "catalogs" array of the answer, with each server model
            // converted to a DB model; the same catalogsForUI instance is reused, so click
            // positions follow the new adapter.
            catalogsForUI.clear();
            for (ServerCatalogModel catalog : ServerCatalogModel.parses(JSONReader.getJSONObject(result), "catalogs")) {
                catalogsForUI.add(catalog.getDBModel());
            }
            tvListTitle.setText(LocalizeStringUtils.getString(mContext, isFeatured ? R.string.txt_featured_catalogs : R.string.txt_search_results));
            // An empty answer shows the no-result message but still installs an adapter over the
            // empty list.
            tvEmptyMsg.setVisibility(catalogsForUI.isEmpty() ? View.VISIBLE : View.GONE);
            // The featured flag is fixed per adapter, so each answer gets its own.
            adapter = new SearchCatalogAdapter(dialogContextWrapper, catalogsForUI, existingCatalogsMap, mapRootCatBanners,
                    apiClientCallBack, isFeatured, mTheme, mPage);
            lvCatalogs.setAdapter(adapter);
        } else if (tag == APITag.ADD_CATALOG) {
            // The adapter's Download shows the dialog and leaves hiding it to this screen.
            StatusProgressDialog.hide(dialogContextWrapper);
            // Reloading storage refills both maps in place, and updateUI hands them to the current
            // adapter, so the rows see the newly stored catalog.
            loadFromStorage();
            updateUI();
        } else {
            super.onApiClientSuccess(result, tag);
        }
    }
}
