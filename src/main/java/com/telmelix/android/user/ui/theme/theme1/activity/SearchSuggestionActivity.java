package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.SearchResultSourceType;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.adapter.SearchSuggestionAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

/**
 * Search screen for one catalog: typed text of two or more characters shows suggestions, and
 * picking one opens a product, a category or the search results, then this screen closes.
 */
public class SearchSuggestionActivity extends BaseTheme1SearchActivity implements AppConstants {

    private static final String LOG_CLASS = "SearchProductActivity";

    // A reference of the suggestion list view and error message layout
    private ListView lvSuggestion;
    private FrameLayout flSearchMessage;

    // Data from previous activity
    private int catalogId;
    private DBCatalogModel catalog;
    private String query;

    // text view to show error message
    private TextView tvErrorMsg;

    // used to get the query from search view
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_search_suggestion, theme,
                AnalyticsConstants.PAGE.SEARCH_SUGGESTION);

        Intent intent = getIntent();
        // A missing extra gives catalog id 0.
        catalogId = intent.getIntExtra("catalogId", 0);
        query = intent.getStringExtra("query");

        // If no catalog is found, the colours and title keep whatever the base activity set.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
            mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_search);
        }

        lvSuggestion = (ListView) findViewById(R.id.list_view_suggestion);
        flSearchMessage = (FrameLayout) findViewById(R.id.layout_search_message);

        // configure the MSG_SEARCH_CHAR_LIMIT warning message
        tvErrorMsg = (TextView) findViewById(R.id.error_msg);
        tvErrorMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_search_char_limit));


        // Sets the adapter only once; populateSuggestionAdapter relies on it being a
        // SearchSuggestionAdapter.
        if (lvSuggestion.getAdapter() == null) {
            // initially hide the list view until suggestions are available
            lvSuggestion.setVisibility(View.GONE);

            // initialize the adapter for populating the list view
            SearchSuggestionAdapter searchSuggestionAdapter =
                    new SearchSuggestionAdapter(mContext, new SearchSuggestionAdapter.Callback() {
                        @Override
                        public void onItemClick(int id, String query, String source) {
                            handleQuery(id, query, source);
                        }
                    });
            lvSuggestion.setAdapter(searchSuggestionAdapter);
        }

        // if a query was passed by the previous activity, populate the
        // list view with it
        if (!TextUtils.isEmpty(query)) {
            // Fills the list from the passed query before the menu and its SearchView exist.
            populateSuggestionAdapter(query);
        }
    }

    @Override
    public void readIntent() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public void loadFromStorage() {
        // not using this method, local initialisation is done in onCreate()
    }

    /**
     * Always valid, because all setup happens in onCreate and the base lifecycle steps here are
     * empty.
     */
    @Override
    public boolean isValidActivity() {
        // not using this method, local initialisation is done in onCreate()
        return true;
    }

    @Override
    public void configData() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public void findView() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public void configView() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public void setListener() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public void updateUI() {
        // not using this method, local initialisation is done in onCreate()
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_product, menu);
        MenuItem miSearch = menu.findItem(R.id.search);

        // assign a text to the search item
        miSearch.setTitle(LocalizeStringUtils.getString(mContext, R.string.txt_search));

        // expand the search item so that SearchView get instantly visible when activity launch
        miSearch.expandActionView();

        // callback method to handle close event of Search View in ActionBar
        MenuItemCompat.setOnActionExpandListener(miSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view, for example with back, closes the whole screen,
                // because it has no content without the search view.
                finish();
                return true;
            }
        });

        searchView = (SearchView) miSearch.getActionView();

        // call back method which invoke when any query submit from SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // user clicks on search button with query string, so handle the query
                handleQuery(0, query, "");
                // Returning false leaves SearchView free to run its own default submit handling
                // after handleQuery.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // populate the list view with text as user typing in search view
                populateSuggestionAdapter(newText);
                // Returning false leaves SearchView's default suggestion handling in place; the
                // list is filled by populateSuggestionAdapter anyway.
                return false;
            }
        });

        // previous activity pass the query entered by user in SearchBar, so
        // set this text as query in search view
        searchView.setQuery(query, false);

        return true;
    }

    private void populateSuggestionAdapter(String query) {
        ListAdapter adapter = lvSuggestion.getAdapter();

        if (adapter == null || !(adapter instanceof SearchSuggestionAdapter)) {
            // do nothing if no adapter associated with list view
            return;
        }

        // retrieve the cursor adapter which suggest relevant records based on query string
        SearchSuggestionAdapter searchSuggestionAdapter = (SearchSuggestionAdapter) adapter;
        Cursor cursor = null;

        // At least two characters are needed; an empty or one-character query leaves cursor null,
        // which clears the list and shows the character-limit message.
        if (!TextUtils.isEmpty(query) && query.length() > 1 && catalog != null) {
            // add search string at 1st row
            LocalizeStringUtils.StringParamData paramData = new LocalizeStringUtils.StringParamData();
            paramData.add(LocalizeStringUtils.StringParam.OBJECT_TITLE, query);
            String searchText = LocalizeStringUtils.getString(mContext, R.string.msg_search, paramData);
            // This row is prepended so the typed text itself is the first suggestion; its id is 0
            // and the last column carries the raw query.
            Object[] firstRow = new Object[]{0, 0, searchText, 1, "", query};

            // retrieve the cursor which suggest relevant records based on query string
            cursor = DatabaseClient.getSearchCursor(mContext, catalog.id, catalog.root_category_id, query, firstRow);
        }

        // assign cursor to clear the old suggestions if exists
        searchSuggestionAdapter.swapCursor(cursor);

        // if suggestion count less than one than don't show the empty list view in the UI
        lvSuggestion.setVisibility(searchSuggestionAdapter.getCount() < 1 ? View.GONE : View.VISIBLE);

        // if suggestion doesnt exists then show the MSG_SEARCH_CHAR_LIMIT msg else make it hidden
        flSearchMessage.setVisibility(cursor == null || cursor.getCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Handle the query if user clicks any item from suggestion
     * list or hits search from search button on key-board
     *
     * @param query
     */
    private void handleQuery(int id, String query, String source) {
        // An empty submit or item closes the screen without logging or launching anything.
        if (TextUtils.isEmpty(query)) {
            // if query is empty then do nothing, just finish
            finish();
            return;
        }

        boolean isDefaultSelected = false;
        Intent intent;

        // Analytics - Search Suggestion
        AnalyticsModel analyticsModel = new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.SEARCH_SUGGESTION,
                mPage, AnalyticsConstants.TRIGGER.SEARCH_SUGGESTION);
        // Logs both the chosen query and the text currently in the search box, which differ when a
        // suggestion is clicked.
        AnalyticsUtils.logEventSearch(mContext, analyticsModel, query, searchView.getQuery().toString());

        // open the selected product or category, otherwise show the search results
        switch (SearchResultSourceType.getSourceType(source)) {
            case PRODUCT:
                DBProductModel product = DatabaseClient.getProduct(mContext, catalogId, id);
                if (product != null) {
                    // Analytics - Product Open
                    AnalyticsModel analyticsModelProduct = new AnalyticsModel(getCatalogTheme(), AnalyticsConstants.EVENT.PRODUCT,
                            mPage, AnalyticsConstants.TRIGGER.SEARCH_SUGGESTION);
                    AnalyticsUtils.logEvent(mContext, analyticsModelProduct, product);

                    // launch the ProductActivity with product Id
                    IntentUtils.launchProductActivity(this, mTheme, mPage, catalog, product, catalog.theme);
                } else {
                    // A product id that no longer resolves falls back to the plain search results.
                    isDefaultSelected = true;
                }
                break;
            case CATEGORY:
                DBCategoryModel category = DatabaseClient.getCategory(mContext, catalogId, id);
                if (category != null) {
                    // Analytics - Category Open
                    AnalyticsModel analyticsModelCategory = new AnalyticsModel(getCatalogTheme(), AnalyticsConstants.EVENT.CATEGORY,
                            mPage, AnalyticsConstants.TRIGGER.SEARCH_SUGGESTION);
                    AnalyticsUtils.logEvent(mContext, analyticsModelCategory, category);

                    // launch the CategoryActivity with category Id
                    intent = ThemeUtils.getIntent(mContext, CategoryActivity.class, catalog.theme);
                    intent.putExtra("catalogId", catalog.id);
                    intent.putExtra("categoryId", category.id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // A category id that no longer resolves falls back to the plain search
                    // results.
                    isDefaultSelected = true;
                }
                break;
            case DEFAULT:
                isDefaultSelected = true;
                break;
            // Any other source type launches nothing; the screen still closes below.
            default:
                break;
        }

        if (isDefaultSelected) {
            // Analytics - Search Result
            AnalyticsModel analyticsModelSearchResult = new AnalyticsModel(getCatalogTheme(),
                    AnalyticsConstants.EVENT.SEARCH_RESULT, mPage, AnalyticsConstants.TRIGGER.SEARCH_SUGGESTION);
            AnalyticsUtils.logEvent(mContext, analyticsModelSearchResult, catalog);

            // launch the SearchResultActivity with relevant product list
            intent = ThemeUtils.getIntent(mContext, SearchResultActivity.class, catalog.theme);
            // The results screen gets catalog.catalog_id as "catalogId", while the category screen
            // above gets catalog.id.
            intent.putExtra("catalogId", catalog.catalog_id);
            intent.putExtra("query", query);
            startActivity(intent);
        }

        // whenever user click from list view, close the activity
        finish();
    }

    /**
     * Method return the theme of catalog
     *
     * @return theme of catalog
     */
    private AnalyticsConstants.THEME getCatalogTheme() {
        // Maps the catalog theme string to its analytics theme; any value other than "1", "2" or
        // "3" counts as THEME_1.
        AnalyticsConstants.THEME theme;
        switch (catalog.theme) {
            case "1":
                theme = AnalyticsConstants.THEME.THEME_1;
                break;
            case "2":
                theme = AnalyticsConstants.THEME.THEME_2;
                break;
            case "3":
                theme = AnalyticsConstants.THEME.THEME_3;
                break;
            default:
                theme = AnalyticsConstants.THEME.THEME_1;
                break;
        }
        return theme;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // Consumes the search item click; the item itself is the expanded SearchView.
            case R.id.search:
                // user clicks on search item from the action bar
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
