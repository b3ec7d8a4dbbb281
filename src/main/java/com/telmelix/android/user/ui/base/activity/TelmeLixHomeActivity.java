/*
 * Shows the logged-in user's catalogs from the local database in a filterable list with a footer,
 * and opens a tapped catalog as an unauthorized screen, a shared preview or its themed home.
 * loadFromStorage fills catalogs and the banner map, and populateCatalogs hands fresh copies of
 * the rows to the adapter. processor asks the server for the user's catalogs and starts a sync;
 * each API success hides the progress dialog, reloads storage and refreshes the list on the UI
 * thread. Search text filters the adapter, and a data set observer shows the empty message when a
 * filter matches nothing.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.contact.CountryUtil;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.SearchCatalogActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.SharedCatalogActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.CatalogAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen of the app; it is its own API callback, so server results for catalogs come back to
 * onApiClientSuccess.
 */
public class TelmeLixHomeActivity extends BaseActivity implements APIClientCallBack {

    private static final String LOG_CLASS = "TelmeLixHomeActivity";

    /**
     * Passed to APIClient, CatalogUtils and the adapter so that all their results reach this
     * activity.
     */
    private APIClientCallBack apiClientCallBack = this;

    private SearchView searchView;

    private ListView lvCatalogs;
    private TextView tvEmptyMsg;
    private ImageView ivSearch;


    private TextView tvFooter;
    private CatalogAdapter adapter;

    /**
     * Rows last read from the database; loadFromStorage replaces the whole list on each call.
     */
    private ArrayList<DBCatalogModel> catalogs = new ArrayList<>();
    /**
     * Reused list of cloned rows given to the adapter; it is cleared and refilled on every
     * populateCatalogs.
     */
    private ArrayList<DBCatalogModel> catalogsForUI = new ArrayList<>();
    /**
     * Banners keyed by root category id; the adapter gets this same map instance in configView, so
     * clearing and refilling it in loadFromStorage reaches the adapter without passing it again.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapRootCatBanners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<TAG> tags = new ArrayList<>();
        tags.add(TAG.NO_BACK_BUTTON);
        tags.add(TAG.CENTER_TITLE);

        setupActivity(LOG_CLASS, R.layout.activity_telmelix_home, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.TELMELIX_HOME, tags);

        handleNotificationCustomData();
    }

    /**
     * Opens the catalog named by pending notification data straight away, when its id is above
     * zero and the catalog exists locally. Unlike a list tap there is no shared branch, so a
     * catalog that is neither ready nor has a usable updated_at is ignored here.
     */
    private void handleNotificationCustomData() {
        NotificationCustomDataModel notificationCustomDataModel = NotificationCustomDataModel.getInstance();
        if (notificationCustomDataModel != null && notificationCustomDataModel.catalog_id > 0) {
            DBCatalogModel catalog = DatabaseClient.getCatalog(mContext, notificationCustomDataModel.catalog_id);
            if (catalog != null) {
                if (AppUtils.isUnAuthorizeUser(mContext, catalog)) {
                    IntentUtils.launchUnAuthorizedActivity(mContext, catalog, mTheme, mPage);
                } else if (catalog.catalog_status.equalsIgnoreCase("ready") ||
                        (!TextUtils.isEmpty(catalog.updated_at) && !catalog.updated_at.equalsIgnoreCase("null"))) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG, mPage, AnalyticsConstants.TRIGGER.MINI_APP), catalog);
                    Intent intent = ThemeUtils.getAppHomeThemeIntent(getApplicationContext(), catalog);
                    intent.putExtra("catalogId", catalog.catalog_id);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void readIntent() {
    }

    @Override
    public void loadFromStorage() {
        catalogs = DatabaseClient.getCatalogs(mContext);
        mapRootCatBanners.clear();
        if (catalogs != null && !catalogs.isEmpty()) {
            for (DBCatalogModel catalog : catalogs) {
                // Only catalogs with a positive root category get banners; if two catalogs share a
                // root category id, the later one's banners replace the earlier entry.
                if (catalog.root_category_id > 0)
                    mapRootCatBanners.put(catalog.root_category_id, DatabaseClient.getCategoryBanners(mContext, catalog.id, catalog.root_category_id));
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        // The screen is valid only while a user is logged in.
        return SettingClient.isUserLoggedIn(mContext);
    }

    @Override
    public void configData() {
        mColorBG = "";
        mColorText = "";
        mColorScreen = "";
        // The title is the app name instead of a catalog name.
        mPageTitle = getResources().getString(R.string.app_name);
        LocalizeStringUtils.setCode("", "");
    }

    @Override
    public void findView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        lvCatalogs = (ListView) findViewById(R.id.catalogs);
        tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
        ivSearch = (ImageView) findViewById(R.id.search);
    }

    @Override
    public void configView() {
        searchView.setQueryHint(LocalizeStringUtils.getString(mContext, R.string.txt_filter));
        searchView.setQuery("", false);
        // Expanding the view shows the query field; the keyboard is then hidden so it does not
        // open with the screen.
        searchView.onActionViewExpanded();
        hideSearchKeyboard();
        tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.err_no_search_result));

        mFinishOnBack = true;
        // The null check keeps one footer instance, which populateCatalogs removes and adds back
        // on each refresh.
        if (tvFooter == null) {
            tvFooter = new TextView(this);
            tvFooter.setText(LocalizeStringUtils.getString(mContext, R.string.msg_vp_home_footer));
            tvFooter.setLineSpacing(0, 1.5f);
            tvFooter.setGravity(Gravity.CENTER);
            tvFooter.setPadding(40, 40, 40, 40);
        }

        // The adapter is built only when none exists yet, with the shared banner map and this
        // activity as callback.
        if (lvCatalogs.getAdapter() == null || adapter == null) {
            adapter = new CatalogAdapter(dialogContextWrapper, mapRootCatBanners, apiClientCallBack, mTheme, mPage);
            lvCatalogs.setAdapter(adapter);
        }
    }

    @Override
    public void setListener() {
        // Giving the footer a click listener makes it consume its own taps, so they do not reach
        // the list's item click handler.
        tvFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do Nothing
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.TELMELIX_ADD, mPage, AnalyticsConstants.TRIGGER.MINI_APP));
                Intent intent = ThemeUtils.getIntent(getApplicationContext(), SearchCatalogActivity.class);
                startActivity(intent);
            }
        });

        // The item listener is attached only if the list has none, so a repeated setListener does
        // not replace it.
        AdapterView.OnItemClickListener onItemClickListener = lvCatalogs.getOnItemClickListener();
        if (onItemClickListener == null) {
            lvCatalogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final DBCatalogModel catalog = (DBCatalogModel) adapter.getItem(position);
                    if (catalog != null) {
                        // Order matters: an unauthorized user is checked first, then shared
                        // status, then ready status or a set updated_at; a catalog matching none
                        // of these is not opened.
                        if (AppUtils.isUnAuthorizeUser(mContext, catalog))
                            IntentUtils.launchUnAuthorizedActivity(mContext, catalog, mTheme, mPage);
                        else if (catalog.catalog_status.equalsIgnoreCase("shared")) {
                            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_PREVIEW, mPage, AnalyticsConstants.TRIGGER.MINI_APP), catalog);
                            Intent intent = ThemeUtils.getIntent(getApplicationContext(), SharedCatalogActivity.class, catalog.theme);
                            intent.putExtra("catalogId", catalog.catalog_id);
                            startActivity(intent);
                        } else if (catalog.catalog_status.equalsIgnoreCase("ready") ||
                                (!TextUtils.isEmpty(catalog.updated_at) && !catalog.updated_at.equalsIgnoreCase("null"))) {
                            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG, mPage, AnalyticsConstants.TRIGGER.MINI_APP), catalog);
                            Intent intent = ThemeUtils.getAppHomeThemeIntent(getApplicationContext(), catalog);
                            intent.putExtra("catalogId", catalog.catalog_id);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        // Filtering runs on every text change; submit returns false, so SearchView keeps its
        // default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                handleQuery(s);
                return false;
            }
        });

        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The message shows only when a filter leaves no rows while catalogs exist; with
                // no catalogs at all it stays hidden.
                if (adapter.getCount() < 1 && adapter.getOriginalListCount() > 0) {
                    tvEmptyMsg.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyMsg.setVisibility(View.GONE);
                }
            }
        });

        lvCatalogs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hide the keyboard once scrolling comes to rest
                if (scrollState == 0) {
                    hideSearchKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Focus is cleared first so the search field does not take the keyboard back.
     */
    private void hideSearchKeyboard() {
        searchView.clearFocus();
        hideSoftKey(searchView.getWindowToken());
    }

    /**
     * Runs populateCatalogs through runOnUiThread so API callbacks can refresh the list from any
     * thread; mContext must be an Activity for the cast.
     */
    @Override
    public void updateUI() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateCatalogs();
            }
        });
    }

    @Override
    public void processor() {
        // The server fetch needs internet access, the sync always starts, and the permission check
        // gets no argument.
        updateCatalogs();
        syncCatalogs();
        isMissingMandatoryPermissions(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.telmelix_home, menu);
        // The settings item title is replaced by the localized string.
        menu.findItem(R.id.settings).setTitle(LocalizeStringUtils.getString(this, R.string.txt_settings));
        return true;
    }

    /**
     * Shows a generic error if there is no adapter yet; otherwise filters and, when rows remain,
     * jumps to the first row.
     */
    private void handleQuery(String newText) {
        if (adapter == null) {
            toast(R.string.err_something_went_wrong);
        } else {
            adapter.getFilter().filter(newText);
            if (adapter.getCount() > 0) {
                lvCatalogs.setSelection(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;
        switch (item.getItemId()) {
            case R.id.settings:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.APP_SETTINGS, mPage, AnalyticsConstants.TRIGGER.HEADER));
                Intent intent = ThemeUtils.getIntent(mContext, SettingsActivity.class);
                startActivity(intent);
                handle = true;
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    public void onApiClientSuccess(String data, APITag apiTag) {
        // Every success reloads storage; CATALOG_SYNC only refreshes the list, while ADD_CATALOG
        // and CATALOGS_READ also start a new sync, so a sync that reports back as CATALOG_SYNC
        // does not start another. Any other tag reloads storage without refreshing the list.
        StatusProgressDialog.hide(dialogContextWrapper);
        loadFromStorage();
        if (apiTag == APITag.CATALOG_SYNC) {
            updateUI();
        } else if (apiTag == APITag.ADD_CATALOG) {
            updateUI();
            syncCatalogs();
        } else if (apiTag == APITag.CATALOGS_READ) {
            updateUI();
            syncCatalogs();
        }
    }

    public void updateCatalogs() {
        // Without internet access no request is made, so no callback follows.
        if (WifiUtils.isInternetAccess(mContext)) {
            APIClient.getUserCatalogs(mContext, apiClientCallBack);
        }
    }

    public void syncCatalogs() {
        CatalogUtils.syncCatalogs(mContext, apiClientCallBack);
    }

    private void populateCatalogs() {
        // With an active query the adapter is told not to notify and the search view keeps its
        // visibility, so the user can still see and clear the filter.
        final String QUERY = searchView.getQuery().toString();
        boolean notifyDatasetChanged = TextUtils.isEmpty(QUERY);
        // Removing first keeps a repeated refresh from adding the footer twice.
        lvCatalogs.removeFooterView(tvFooter);
        lvCatalogs.addFooterView(tvFooter);

        catalogsForUI.clear();
        for (DBCatalogModel catalog : catalogs) {
            // Each row is cloned, so the adapter holds its own objects and not the ones in
            // catalogs, which loadFromStorage replaces.
            catalogsForUI.add(catalog.clone());
        }

        adapter.update(catalogsForUI, notifyDatasetChanged);
        if (notifyDatasetChanged) {
            // With no query, five or fewer catalogs hide the search view; six or more show it.
            if (adapter.getCount() <= 5)
                searchView.setVisibility(View.GONE);
            else
                searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the app's shared helpers for countries, images, video and location once the
        // home screen is destroyed.
        super.onDestroy();
        CountryUtil.onDestroy();
        ImageUtils.freeMemory();
        VideoHelper.onDestroy();
        CurrentLocation.onDestroy();
    }
}
