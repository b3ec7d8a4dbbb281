/*
 * Searches one catalog's products and categories by a typed query and shows the matches in a
 * single list. The catalog id arrives either as an extra or, for a system search intent, inside
 * the search app data that onSearchRequested attaches. Once the catalog is loaded, each submitted
 * query is stored and its product and category matches are reloaded from the database. The matches
 * are merged into the shared list in the catalog's section order, and the adapter is refreshed.
 * Tapping a row opens the category screen, or the product screen together with the ids of every
 * listed product.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.ModelAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SearchProductActivity extends BaseTheme1SearchActivity implements AppConstants {

    private static final String LOG_CLASS = "SearchProductActivity";

    /**
     * Zero when no id is passed; for a system search intent it is replaced by the id from the
     * search app data in readIntent.
     */
    private int catalogId;
    /**
     * The last query read from the intent or submitted in the search view; null or empty means no
     * search has run.
     */
    private String query;
    private DBCatalogModel catalog;
    /**
     * Raw database matches, reassigned by loadQueryData and possibly null, hence the null checks
     * in addProducts and addCategories.
     */
    private ArrayList<DBProductModel> products = new ArrayList<>();
    private ArrayList<DBCategoryModel> categories = new ArrayList<>();
    /**
     * The rows shown by the list view, mixing products and categories in section order; cleared
     * and refilled in place on each update rather than reassigned.
     */
    private ArrayList<ExpandableGridModel> list = new ArrayList<>();

    private LinearLayout llContent;
    private ListView lv;
    private CardView cv;
    private TextView tvSearchResult;

    private FrameLayout flSearchMessage;
    private TextView tvErrorMsg;

    /**
     * Null when the catalog has no parsed order, in which case products are listed before
     * categories.
     */
    private SectionsOrderParser.SectionsOrder sectionsOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_search_product, theme, AnalyticsConstants.PAGE.CATALOG_SEARCH);
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        catalogId = intent.getIntExtra("catalogId", 0);

        // For a system search intent the catalog id from the attached app data takes precedence,
        // and the query comes from the search extra; other intents leave query null, so no lookup
        // runs.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
            if(appData != null) {
                catalogId = appData.getInt("catalogId", 0);
            }
            query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    public void loadFromStorage() {
        // A missing catalog leaves catalog null, which makes isValidActivity false and skips the
        // query load.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if(catalog != null) {
            sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);

            loadQueryData();
        }
    }

    private void loadQueryData() {
        // An empty or null query performs no lookup and keeps the current products and categories.
        if(!TextUtils.isEmpty(query)) {
            products = DatabaseClient.getSearchProducts(mContext, query, catalogId);
            categories = DatabaseClient.getCategories(mContext, query, catalogId);
        }
    }

    @Override
    public boolean isValidActivity() {
        return catalog != null;
    }

    @Override
    public void configData() {
        // Reads the catalog without a null check, so this depends on catalog having been loaded.
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_search);
    }

    @Override
    public void findView() {
        llContent = (LinearLayout) findViewById(R.id.layout_content);
        cv = (CardView) findViewById(R.id.card_view);
        lv = (ListView) findViewById(R.id.list_view);
        tvSearchResult = (TextView) findViewById(R.id.search_result);

        flSearchMessage = (FrameLayout) findViewById(R.id.layout_search_message);
        tvErrorMsg = (TextView) findViewById(R.id.error_msg);
    }

    @Override
    public void configView() {
        // The hint text that showSearchMessage reveals when a submitted query is under two
        // characters.
        tvErrorMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_search_char_limit));

        setAdapter(lv, list);
    }

    private void setAdapter(ListView lv, ArrayList<? extends ExpandableGridModel> list) {
        // Creates the adapter only once; later changes reach it through notifyAdapter after list
        // is refilled.
        if(lv.getAdapter() == null) {
            ModelAdapter adapter = new ModelAdapter(mContext, catalog, list, getThemeBGColor(), getThemeTextColor(), mTheme, mPage);
            lv.setAdapter(adapter);
        }
    }

    /**
     * Swaps the results area for the hint message; hideSearchMessage does the reverse.
     */
    private void showSearchMessage() {
        llContent.setVisibility(View.GONE);
        flSearchMessage.setVisibility(View.VISIBLE);
    }
    private void hideSearchMessage() {
        llContent.setVisibility(View.VISIBLE);
        flSearchMessage.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if(object != null && (object instanceof ExpandableGridModel)) {
                    ExpandableGridModel model = (ExpandableGridModel) object;
                    if(model instanceof DBProductModel) {
                        final DBProductModel product = (DBProductModel) model;

                        // Collects the ids of all products in the shown list in display order and
                        // skips categories, so the product screen receives the full set; e.g. rows
                        // [product 5, category 2, product 9] give [5, 9].
                        final ArrayList<Integer> productIds = new ArrayList<>();
                        if(!list.isEmpty()) {
                            for(int i = 0, len = list.size(); i < len; ++i) {
                                ExpandableGridModel m = list.get(i);
                                if(m instanceof DBProductModel) {
                                    DBProductModel p = (DBProductModel) m;
                                    productIds.add(p.id);
                                }
                            }
                        }

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.GRID), product);
                        IntentUtils.launchProductActivity(SearchProductActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
                    } else if(model instanceof DBCategoryModel) {
                        final DBCategoryModel category = (DBCategoryModel) model;

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.GRID), category);

                        // Categories open their own screen, with the catalog and category ids as
                        // extras.
                        Intent intent = ThemeUtils.getIntent(getApplicationContext(), CategoryActivity.class, catalog.theme);
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("categoryId", category.id);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }
        };
        lv.setOnItemClickListener(clickListener);
    }

    @Override
    public void updateUI() {
        // The list must be rebuilt before populateSearchResult, which chooses between the card and
        // the no-result text by whether list is empty.
        populateProductsAndCategories();
        populateSearchResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_product, menu);

        MenuItem miSearch = menu.findItem(R.id.search);
        miSearch.setTitle(LocalizeStringUtils.getString(mContext, R.string.txt_search));
        // Opens the search field as soon as the menu is built; collapsing it closes the activity.
        miSearch.expandActionView();
        MenuItemCompat.setOnActionExpandListener(miSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        });

        SearchView searchView = (SearchView) miSearch.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchProduct(query);
                // Runs the search here and returns false, so the SearchView also performs its
                // default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // The search item works through its action view, so selecting it does nothing
                // more.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void searchProduct(String query) {
        this.query = query;
        // queries shorter than two characters show the hint message instead of the results
        if(TextUtils.isEmpty(query) || query.length() < 2) {
            showSearchMessage();
        } else {
            hideSearchMessage();
        }

        // Data is loaded and the UI updated even for a short query; a one-character query still
        // searches while the hint covers the results.
        loadQueryData();
        updateUI();
    }

    private void populateProductsAndCategories() {
        list.clear();

        // Without a section order, products come first. With one, each PRODUCTS or CATEGORIES
        // entry appends that whole group at its position, so CATEGORIES then PRODUCTS lists
        // categories first, and a repeated entry adds the group twice.
        if(sectionsOrder == null) {
            addProducts();
            addCategories();
        } else {
            ArrayList<SectionsOrderParser.SectionsData> ordersCategory = sectionsOrder.ordersCategory;
            if(ordersCategory != null) {
                for(SectionsOrderParser.SectionsData data : ordersCategory) {
                    SectionsOrderParser.SECTION_ORDER_CATEGORY order_category = SectionsOrderParser.SECTION_ORDER_CATEGORY.getByName(data.order);
                    switch (order_category) {
                        case PRODUCTS:
                            addProducts();
                            break;
                        case CATEGORIES:
                            addCategories();
                            break;
                    }
                }
            }
        }

        notifyAdapter(lv);

        if(!TextUtils.isEmpty(query)) {
            // Logs the query with the number of products and categories found, counted from the
            // loaded lists even when the section order leaves a group out.
            AnalyticsUtils.logEventSearchWithResultCount(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SEARCH, mPage, AnalyticsConstants.TRIGGER.GRID), catalog, query, products == null ? 0 : products.size(), categories == null ? 0 : categories.size());
        }
    }

    private void addProducts() {
        if(products != null && !products.isEmpty()) {
            for(DBProductModel product : products) {
                // Null entries are skipped so they never become rows.
                if(product != null) {
                    list.add(product);
                }
            }
        }
    }

    private void addCategories() {
        if(categories != null && !categories.isEmpty()) {
            for(DBCategoryModel category : categories) {
                if(category != null) {
                    list.add(category);
                }
            }
        }
    }

    private void notifyAdapter(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if(adapter != null && (adapter instanceof ModelAdapter)) {
            ModelAdapter modelAdapter = (ModelAdapter) adapter;
            modelAdapter.notifyDataSetChanged();

            // Scrolls back to the first row only when rows are already laid out.
            if(lv.getChildCount() > 0) {
                lv.setSelection(0);
            }
        }
    }

    private void populateSearchResult() {
        // The card is hidden first and shown again only when there are matches; with no query,
        // neither the card nor the result text is visible.
        cv.setVisibility(View.GONE);
        if(TextUtils.isEmpty(query)) {
            tvSearchResult.setVisibility(View.GONE);
        } else {
            if(list.isEmpty()) {
                tvSearchResult.setVisibility(View.VISIBLE);

                LocalizeStringUtils.StringParamData params = new LocalizeStringUtils.StringParamData();
                params.add(LocalizeStringUtils.StringParam.SEARCH_QUERY, query);

                // The no-result message has the query filled in as its search-query parameter.
                tvSearchResult.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_search_result, params));
            } else {
                cv.setVisibility(View.VISIBLE);
                tvSearchResult.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Restarts the system search with the catalog id in its app data, which readIntent reads
        // back from SearchManager.APP_DATA on the resulting search intent; returning true marks
        // the request as handled.
        super.onSearchRequested();

        Bundle appData = new Bundle();
        appData.putInt("catalogId", catalogId);
        startSearch(null, false, appData, false);
        return true;
    }
}
