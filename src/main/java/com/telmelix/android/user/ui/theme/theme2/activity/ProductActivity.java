/*
 * Supplies the product list for the product pager in two ways. When the intent gives no product
 * ids, a positive catalog id and a home section tag other than NONE, loadFromStorageOnce reads
 * that section's products, capped at 50; otherwise it loads the given ids. It also picks the
 * analytics page: the section's page or PRODUCT. Back home reopens the catalog, and callApi syncs
 * it.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.os.Bundle;

import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;

public class ProductActivity extends ProductBaseActivity {
    private static final String LOG_CLASS = "ProductActivity-Theme2";

    private DBProductModel product;
    /**
     * Home section named by the intent's tagName; compared with NONE to choose the loading path.
     */
    private SectionsOrderParser.SECTION_ORDER_CATALOG_HOME tag;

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
        IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        // May be null when the screen was opened for a home section instead of an explicit list.
        productIds = getIntent().getIntegerArrayListExtra("productIds");
        String tagName = getIntent().getStringExtra("tagName");
        tag = SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.getByName(tagName);
    }

    @Override
    public void loadFromStorageOnce() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        product = DatabaseClient.getProduct(mContext, catalogId, productId);
        permissions = DatabaseClient.getPermissions(mContext, catalogId);
        cartItems = DatabaseClient.getCarts(mContext, catalogId);

        // Without explicit product ids, load the home section named by the tag
        if ((productIds == null || productIds.isEmpty()) && catalogId > 0 && tag != SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.NONE) {
            switch (tag) {
                case ROOT_PRODUCTS:
                    // Root products need the catalog's root category id; without a catalog,
                    // products stays unset and isValidActivity fails.
                    if (catalog != null) {
                        // Each home section is capped at 50 products.
                        products = DatabaseClient.getProducts(mContext, catalogId, catalog.root_category_id, 50);
                    }
                    break;

                case RECENTLY_ADDED:
                    products = DatabaseClient.getRecentlyAddedProducts(mContext, catalogId,50);
                    break;

                case FEATURED:
                    products = DatabaseClient.getFeaturedProducts(mContext, catalogId, 50);
                    break;

                case RECENTLY_VIEWED:
                    products = DatabaseClient.getRecentViewProducts(mContext, catalogId, 50);
                    break;

                case FAVOURITES:
                    products = DatabaseClient.getFavouriteProducts(mContext, catalogId, 50);
                    break;

                case RECENTLY_ORDERED:
                    products = DatabaseClient.getRecentOrderProducts(mContext, catalogId, 50);
                    break;

                case RECENTLY_ENQUIRED:
                    products = DatabaseClient.getEnquiredProducts(mContext, catalogId, 50);
                    break;

                case RECENTLY_UPDATED:
                    products = DatabaseClient.getUpdatedProducts(mContext, catalogId, 50);
                    break;
            }
            // Analytics then report the page that belongs to the section.
            mPage = tag.getPage();
        }else {
            products = DatabaseClient.getProductsByIds(mContext, productIds);
            // Explicit id lists report the generic PRODUCT page.
            mPage = AnalyticsConstants.PAGE.PRODUCT;
        }
    }

    @Override
    protected void callApi() {
        super.callApi();
        Bundle bundle = new Bundle();
        bundle.putString("title", catalog.title);
        bundle.putString("updated_at", catalog.updated_at);
        // Syncs the loaded catalog, sending its title and last update time; catalog must be
        // non-null.
        APIClient.syncCatalog(mContext, apiClientCallBack, catalog.id, bundle);
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        // Only catalog sync responses are handled.
        return tag == APITag.CATALOG_SYNC;
    }

    @Override
    protected int getCatalogId() {
        // Returns -1 while the catalog is missing.
        return catalog != null ? catalog.id : -1;
    }

    @Override
    protected int getTypeId() {
        // The starting product id identifies this screen to the update logic.
        return productId;
    }
}
