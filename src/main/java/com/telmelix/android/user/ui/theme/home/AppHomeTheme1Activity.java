/*
 * Builds a home screen made of titled sections. loadFromStorage queries the database for
 * root-category banners and for up to section_items + 1 entries of each section type, keeping only
 * non-empty lists in dataMap. configView replaces the CatalogRecyclerAdapter on every call.
 * updateUI refills recentItems with two fixed rows, then one row for each displayed section that
 * has data, following sectionsOrder. Because populateRecentItems notifies the adapter, configView
 * must run before updateUI.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser.SECTION_ORDER_CATALOG_HOME;
import com.telmelix.android.user.model.ui.SectionsOrderParser.SectionsData;
import com.telmelix.android.user.model.ui.UIRecentItemModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme1Config;
import com.telmelix.android.user.ui.theme.theme1.adapter.CatalogRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppHomeTheme1Activity extends BaseLeftDrawerActionOverActivity {
    private static final String LOG_CLASS = "AppHomeTheme1Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * The same list object is passed to each adapter that configView creates, and
     * populateRecentItems refills it in place rather than reassigning it.
     */
    private ArrayList<UIRecentItemModel> recentItems = new ArrayList<>();
    /**
     * A section type has an entry only when its query returned a non-empty list, so a missing key
     * means the section has no data.
     */
    private Map<SECTION_ORDER_CATALOG_HOME, ArrayList<? extends ExpandableGridModel>> dataMap = new HashMap<>();
    /**
     * Null until loadFromStorage runs with a non-null catalog.
     */
    private ArrayList<DBImageModel> banners;

    private CatalogRecyclerAdapter adapter;

    @Override
    protected void computeMargin(int phoneWidth) {
        // Each margin is phoneWidth times the configured value divided by 200, rounded, e.g. width
        // 1080 and value 10 give 54. Other config types use the base computation.
        if (appHomeThemeConfig instanceof AppHomeTheme1Config) {
            AppHomeTheme1Config appHomeTheme1Config = (AppHomeTheme1Config) appHomeThemeConfig;
            rv_margin_horizontal = Math.round((phoneWidth * appHomeTheme1Config.section_margin_horizontal) / 200f);
            rv_margin_vertical = Math.round((phoneWidth * appHomeTheme1Config.section_margin_vertical) / 200f);
        } else
            super.computeMargin(phoneWidth);
    }

    @Override
    public void loadFromStorage() {
        super.loadFromStorage();

        // With a null catalog, banners and dataMap keep whatever the previous load left.
        if (catalog != null) {
            banners = DatabaseClient.getCategoryBanners(mContext, catalogId, catalog.root_category_id);

            // Clearing first drops sections whose query now comes back empty.
            dataMap.clear();
            // Unlike computeMargin, this cast is unchecked, so a catalog must only come with an
            // AppHomeTheme1Config. For example, section_items 6 queries up to 7 rows per section.
            int limit = ((AppHomeTheme1Config) appHomeThemeConfig).section_items + 1;
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.FEATURED, DatabaseClient.getFeaturedProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.FAVOURITES, DatabaseClient.getFavouriteProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.ROOT_CATEGORIES, DatabaseClient.getCategories(mContext, catalogId, catalog.root_category_id, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.ROOT_PRODUCTS, DatabaseClient.getProducts(mContext, catalogId, catalog.root_category_id, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.RECENTLY_VIEWED, DatabaseClient.getRecentViewProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.RECENTLY_UPDATED, DatabaseClient.getUpdatedProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.RECENTLY_ORDERED, DatabaseClient.getRecentOrderProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.RECENTLY_ENQUIRED, DatabaseClient.getEnquiredProducts(mContext, catalogId, limit));
            addInDataListMap(SECTION_ORDER_CATALOG_HOME.RECENTLY_ADDED, DatabaseClient.getRecentlyAddedProducts(mContext, catalogId, limit));
        }
    }

    /**
     * Null and empty results leave the tag out of dataMap.
     */
    private void addInDataListMap(SECTION_ORDER_CATALOG_HOME tag, ArrayList<? extends ExpandableGridModel> list) {
        if (list != null && !list.isEmpty())
            dataMap.put(tag, list);
    }

    @Override
    public void configView() {
        super.configView();

        // The previous adapter's banner helper is destroyed before that adapter is replaced.
        if (adapter != null)
            adapter.destroyBannerLayoutHelper();
        // A fresh adapter is built on each call, so it gets the current banners, colors, config,
        // theme and page.
        adapter = new CatalogRecyclerAdapter(this, catalog, root_category, recentItems, banners, getThemeBGColor(), getThemeTextColor(), getScreenColor(), appHomeThemeConfig, mTheme, mPage);

        // Neither scroll check allows scrolling, so the RecyclerView never scrolls itself.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after the base update, so catalog, root_category and sectionsOrder are read as the
        // base class leaves them.
        populateRecentItems();
    }

    private void populateRecentItems() {
        // Clearing first keeps repeated updateUI calls from duplicating rows. The full-catalog row
        // and the view-all row come first and have no data list, and catalog must not be null
        // here.
        recentItems.clear();
        recentItems.add(new UIRecentItemModel(SECTION_ORDER_CATALOG_HOME.VIEW_FULL_CATALOG,
                catalog.title, LocalizeStringUtils.getString(mContext, R.string.txt_view_all),
                null, 4));
        recentItems.add(new UIRecentItemModel(SECTION_ORDER_CATALOG_HOME.VIEW_ALL,
                catalog.getHeading(HeadingUtils.HeadingCatalog.VIEW_ALL), LocalizeStringUtils.getString(mContext, R.string.txt_view_all),
                null));

        // Sections appear in the configured order, and those with display false are skipped.
        for (SectionsData section : sectionsOrder.ordersCatalog) {
            if (section.display)
                addSection(SECTION_ORDER_CATALOG_HOME.getByName(section.order));
        }

        // Throws if configView has not yet created the adapter.
        adapter.notifyDataSetChanged();
    }

    private void addSection(SECTION_ORDER_CATALOG_HOME tag) {
        // Tags without a case here, such as VIEW_ALL, add no row.
        switch (tag) {
            case ROOT_CATEGORIES:
                // Uses the root category's heading first, then the catalog's, and finally the
                // catalog title when the result is empty.
                String category_heading = StringUtils.getStringWithFallbacks(mContext,
                        root_category.getHeading(HeadingUtils.HeadingCategory.CATEGORY),
                        catalog.getHeading(HeadingUtils.HeadingCategory.CATEGORY));
                if (TextUtils.isEmpty(category_heading)) category_heading = catalog.title;

                addRecentItem(tag, category_heading
                        , getString(R.string.txt_more));
                break;
            case ROOT_PRODUCTS:
                // Same fallback chain as the category heading, using the product headings.
                String product_heading = StringUtils.getStringWithFallbacks(mContext,
                        root_category.getHeading(HeadingUtils.HeadingCategory.PRODUCT),
                        catalog.getHeading(HeadingUtils.HeadingCategory.PRODUCT));
                if (TextUtils.isEmpty(product_heading)) product_heading = catalog.title;

                addRecentItem(tag, product_heading
                        , getString(R.string.txt_more));
                break;
            case RECENTLY_VIEWED:
                addRecentItem(tag, R.string.txt_recently_viewed, R.string.txt_more);
                break;
            case RECENTLY_ADDED:
                addRecentItem(tag, R.string.txt_recently_added, R.string.txt_more);
                break;
            case RECENTLY_UPDATED:
                addRecentItem(tag, R.string.txt_recently_updated, R.string.txt_more);
                break;
            case RECENTLY_ORDERED:
                addRecentItem(tag, R.string.txt_recently_ordered, R.string.txt_more);
                break;
            case RECENTLY_ENQUIRED:
                addRecentItem(tag, R.string.txt_recently_enquired, R.string.txt_more);
                break;
            case FEATURED:
                addRecentItem(tag, R.string.txt_featured, R.string.txt_more);
                break;
            case FAVOURITES:
                addRecentItem(tag, R.string.txt_favourites, R.string.txt_more);
                break;
        }
    }

    /**
     * Resolves both string resources through LocalizeStringUtils, then delegates to the String
     * overload.
     */
    private void addRecentItem(SECTION_ORDER_CATALOG_HOME tag
            , @StringRes int res_title, @StringRes int res_more_text) {
        addRecentItem(tag, LocalizeStringUtils.getString(mContext, res_title), LocalizeStringUtils.getString(mContext, res_more_text));
    }

    private void addRecentItem(SECTION_ORDER_CATALOG_HOME tag, String title, String more_text) {
        ArrayList<? extends ExpandableGridModel> dataList = dataMap.get(tag);

        // Sections with no stored data never show a row, even when sectionsOrder marks them as
        // displayed.
        if (dataList != null && !dataList.isEmpty())
            recentItems.add(new UIRecentItemModel(tag, title, more_text, dataList));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the banner helper when the screen pauses.
        if (adapter != null)
            adapter.destroyBannerLayoutHelper();
    }
}
