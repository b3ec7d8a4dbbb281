/*
 * Shows the stored search results for one query in a catalog as a list of display rows. The
 * catalog id and query come from intent extras, and after the catalog loads its matching rows are
 * fetched in one database call. configView builds the adapter once and chooses between the results
 * card and a no-result message. A tapped row is looked up again by its source type and id to open
 * the product or category screen. The search menu item opens the search suggestion screen, and the
 * back-home action opens the catalog.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.telmelix.android.user.model.ui.DisplayModel;
import com.telmelix.android.user.model.ui.SearchResultSourceType;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.ModelAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SearchResultActivity extends BaseTheme1SearchActivity implements AppConstants {

    private static final String LOG_CLASS = "SearchProductActivity";

    /**
     * Zero when the extra is missing.
     */
    private int catalogId;
    private String query;
    private DBCatalogModel catalog;
    /**
     * Filled only in loadFromStorage and not changed afterwards, so the view state set in
     * configView stays current.
     */
    private ArrayList<DisplayModel> list = new ArrayList<>();

    private ListView lv;
    private CardView cv;
    private TextView tvSearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the page title and enables the back-home action, which
        // isSupportActionBackHomeClick and onActionBackHome below handle.
        ArrayList<BaseActivity.TAG> mTags = new ArrayList<>(2);
        mTags.add(BaseActivity.TAG.NO_TITLE);
        mTags.add(BaseActivity.TAG.ACTION_BACK_HOME);

        setupActivity(LOG_CLASS, R.layout.activity_search_result, theme, AnalyticsConstants.PAGE.SEARCH_RESULT, mTags);
    }

    @Override
    protected boolean isSupportActionBackHomeClick() {
        return true;
    }

    @Override
    protected void onActionBackHome() {
        super.onActionBackHome();
        // Back-home opens the catalog screen for this catalog.
        IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        catalogId = intent.getIntExtra("catalogId", 0);
        // Null if the extra is absent; the query drives the lookup and also becomes the page
        // title.
        query = intent.getStringExtra("query");
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        // Without a catalog the list stays empty and isValidActivity reports false.
        if(catalog != null) {
            list.clear();
            // Search rows are drawn from the catalog's root category; a null or empty result
            // leaves the list empty.
            ArrayList<DisplayModel> searchDisplayList = DatabaseClient.getSearchDisplayList(mContext, catalogId, catalog.root_category_id, query);
            if(searchDisplayList != null && !searchDisplayList.isEmpty()) {
                list.addAll(searchDisplayList);
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        return catalog != null;
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = query;
    }

    @Override
    public void findView() {
        cv = (CardView) findViewById(R.id.card_view);
        lv = (ListView) findViewById(R.id.list_view);
        tvSearchResult = (TextView) findViewById(R.id.search_result);
    }

    @Override
    public void configView() {
        // The adapter is created only once.
        if(lv.getAdapter() == null) {
            ModelAdapter adapter = new ModelAdapter(mContext, catalog, list, getThemeBGColor(), getThemeTextColor(), mTheme, mPage);
            lv.setAdapter(adapter);
        }

        // With no matches the card is hidden and the message names the query; otherwise only the
        // card is shown.
        if(list.isEmpty()) {
            cv.setVisibility(View.GONE);
            tvSearchResult.setVisibility(View.VISIBLE);

            LocalizeStringUtils.StringParamData params = new LocalizeStringUtils.StringParamData();
            params.add(LocalizeStringUtils.StringParam.SEARCH_QUERY, query);

            tvSearchResult.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_search_result, params));
        } else {
            cv.setVisibility(View.VISIBLE);
            tvSearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if(object != null && (object instanceof DisplayModel)) {
                    DisplayModel model = (DisplayModel) object;

                    // Rows carry just a source and an id, so the full product or category is
                    // loaded again; a row whose record is not found does nothing.
                    SearchResultSourceType sourceType = SearchResultSourceType.getSourceType(model.source);
                    switch (sourceType) {
                        case PRODUCT:
                            final DBProductModel product = DatabaseClient.getProduct(mContext, catalogId, model.id);
                            if(product != null) {
                                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.LIST), product);
                                // Only the tapped product is passed; no list of other product ids
                                // goes with it.
                                IntentUtils.launchProductActivity(SearchResultActivity.this, mTheme, mPage, catalog, product, catalog.theme);
                            }
                            break;
                        case CATEGORY:
                            final DBCategoryModel category = DatabaseClient.getCategory(mContext, catalogId, model.id);
                            if(category != null) {
                                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.LIST), category);

                                Intent intent = ThemeUtils.getIntent(mContext, CategoryActivity.class, catalog.theme);
                                intent.putExtra("catalogId", catalog.id);
                                intent.putExtra("categoryId", category.id);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Nothing to refresh here, because the results are fixed once the screen is set up.
     */
    @Override
    public void updateUI() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_result, menu);

        MenuItem miSearch = menu.findItem(R.id.search);
        miSearch.setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Opens the search suggestion screen with the current query, logged as a category
                // search triggered from the header.
                IntentUtils.launchSearchSuggestion(mContext, catalog, query, mTheme, AnalyticsConstants.EVENT.CATEGORY_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
