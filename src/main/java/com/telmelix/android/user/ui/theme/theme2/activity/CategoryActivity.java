/*
 * Shows one category of a catalog as pager tabs: first a product list for the category, then one
 * tab for each subcategory. readIntent takes the catalog and category ids, loadFromStorage reads
 * the catalog, category, products, subcategories, cart rows and permissions from DatabaseClient,
 * and populateAdapterData turns these into fragments. The screen counts as valid only when both
 * the catalog and the category were found. The menu offers search, plus a cart item with a count
 * badge that is shown only when the catalog grants the ORDER permission. Going back home
 * relaunches the catalog screen, and callApi requests a catalog sync.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme2.fragment.CategoryFragment;
import com.telmelix.android.user.ui.theme.theme2.fragment.ProductListFragment;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

public class CategoryActivity extends BaseTheme2Activity {


    private static final String LOG_CLASS = "CategoryActivity-Theme2";

    private int catalogId;
    private int categoryId;
    private DBCatalogModel catalog;
    private DBCategoryModel category;
    private ArrayList<DBProductModel> products = new ArrayList<>();
    private ArrayList<DBCategoryModel> categories = new ArrayList<>();
    private ArrayList<DBCartModel> cartItems;
    /**
     * Checked for the ORDER permission when the menu is built.
     */
    private ArrayList<DBPermissionModel> permissions;

    /**
     * Set only when the cart item is made visible; badge updates do nothing while it is null.
     */
    private MenuItem miCart;

    @Override
    public String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    protected boolean isSupportActionBackHomeClick() {
        return true;
    }

    @Override
    protected void onActionBackHome() {
        super.onActionBackHome();
        // Runs the base back-home handling first, then opens the catalog screen with the current
        // theme and page.
        IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        // Missing extras default to 0, so the lookups below run with id 0.
        catalogId = getIntent().getIntExtra("catalogId", 0);
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        category = DatabaseClient.getCategory(mContext, catalogId, categoryId);
        products = DatabaseClient.getProducts(mContext, catalogId, categoryId);
        categories = DatabaseClient.getCategories(mContext, catalogId, categoryId);
        // Cart rows are read per catalog; their count becomes the badge number.
        cartItems = DatabaseClient.getCarts(mContext, catalogId);
        permissions = DatabaseClient.getPermissions(mContext, catalogId);
    }

    @Override
    public void configData() {
        super.configData();
        // Set after super.configData, so analytics events from this screen report the CATEGORY
        // page instead of the placeholder.
        mPage = AnalyticsConstants.PAGE.CATEGORY;
    }

    @Override
    public boolean isValidActivity() {
        // Empty products or subcategories are allowed; only the catalog and the category are
        // required, since populateAdapterData dereferences both.
        return category != null && catalog != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category, menu);
        MenuItem item;
        item = menu.findItem(R.id.search_product);
        item.setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));
        item = menu.findItem(R.id.action_cart);
        item.setTitle(LocalizeStringUtils.getString(this, R.string.txt_cart));
        // The cart item is made visible only when the catalog loaded and the permissions include
        // ORDER.
        if (item != null && catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
            item.setVisible(true);
            miCart = item;
            setBadgeCountInMenuCart();
        }
        return true;
    }

    private void setBadgeCountInMenuCart() {
        if (miCart != null && cartItems != null) {
            // The cart icon must be a LayerDrawable, because BadgeUtils draws the count into it
            // using the theme colors.
            LayerDrawable icon = (LayerDrawable)miCart.getIcon();
            BadgeUtils.setBadgeCount(this, icon, getThemeBGColor(), getThemeTextColor(), cartItems.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case R.id.action_cart:
                // The cart event is logged with the category as its subject.
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), category);
                IntentUtils.launchCart(mContext, catalog);
                val = true;
                break;

            case R.id.search_product:
                IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.CATEGORY_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                val = true;
                break;

            default:
                // Any other item, such as the home arrow, falls through to the base handling.
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }

    @Override
    public void populateAdapterData() {
        // The adapter is cleared first, so repeated updateUI calls rebuild the tabs instead of
        // appending duplicates.
        adapter.clear();
        boolean hasProduct = products != null && !products.isEmpty();
        boolean hasCategory = categories != null && !categories.isEmpty();
        // Uses the category's product heading and falls back to the catalog's product heading.
        String groupName = StringUtils.getStringWithFallbacks(mContext, category.getHeading(HeadingUtils.HeadingCategory.PRODUCT), catalog.getHeading(HeadingUtils.HeadingCategory.PRODUCT));
        // The product tab is always added, even with no products. Its title is groupName when
        // products exist and groupName is non-empty; otherwise it is the catalog title for the
        // root category and the category title for any other category. For example, a root
        // category with no products is titled with the catalog title.
        adapter.addFragment(ProductListFragment.newInstance(catalog.id, category.id), hasProduct && !TextUtils.isEmpty(groupName) ? groupName : (category.id == catalog.root_category_id ? catalog.title : category.title));
        if (hasCategory) {
            // Each subcategory adds one CategoryFragment tab titled with its own title, in the
            // order the database returned them.
            for (DBCategoryModel categoryModel : categories) {
                adapter.addFragment(CategoryFragment.newInstance(catalog.id, categoryModel.id), categoryModel.title);
            }
        }
        // Notified once, after all tabs have been added.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void callApi() {
        super.callApi();
        Bundle bundle = new Bundle();
        // The title and last update time go with the catalog id in the sync request; catalog must
        // be non-null here.
        bundle.putString("title", catalog.title);
        bundle.putString("updated_at", catalog.updated_at);
        APIClient.syncCatalog(mContext, apiClientCallBack, catalog.id, bundle);
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        // Only catalog sync responses are treated as belonging to this screen.
        return tag == APITag.CATALOG_SYNC;
    }

    @Override
    protected int getCatalogId() {
        // Returns -1 while the catalog has not been loaded.
        return catalog != null ? catalog.id : -1;
    }

    @Override
    protected int getTypeId() {
        // The category id identifies this screen to the update logic.
        return categoryId;
    }

    @Override
    public void applyThemeColorOnMenu() {
        super.applyThemeColorOnMenu();
        // The badge is repainted after the menu recoloring because the badge itself uses the theme
        // colors.
        setBadgeCountInMenuCart();
    }
}
