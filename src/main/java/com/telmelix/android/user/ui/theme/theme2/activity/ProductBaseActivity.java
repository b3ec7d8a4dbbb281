/*
 * Shows a list of products as pager pages, one ProductFragment per product, and opens on the
 * requested product. The final loadFromStorage calls the subclass's loadFromStorageOnce only the
 * first time, so later refreshes keep the same list and position. On the first updateUI it selects
 * the requested product's page and records a recent view; each later page change records a view
 * for that product. As ProductActivityListener it adds packages to the cart, creating or
 * incrementing cart rows and keeping the menu badge in step.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AppAlertDialogs;
import com.telmelix.android.user.ui.theme.theme2.fragment.ProductFragment;
import com.telmelix.android.user.ui.theme.theme2.listener.ProductActivityListener;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ProductBaseActivity extends BaseTheme2Activity implements ProductActivityListener {

    /**
     * Sentinel meaning the starting page has not been chosen yet.
     */
    private static final int NOT_SET = -1;
    protected int catalogId;
    protected int productId;
    protected DBCatalogModel catalog;
    protected ArrayList<DBProductModel> products;
    protected ArrayList<DBCartModel> cartItems;
    protected ArrayList<DBPermissionModel> permissions;
    protected ArrayList<Integer> productIds;

    private MenuItem miCart;
    /**
     * Holds NOT_SET until the first updateUI picks the starting page.
     */
    private int currentProduct = NOT_SET;
    /**
     * Cleared after the first load so subclass storage reads run only once.
     */
    private boolean isLoadOnce = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        catalogId = getIntent().getIntExtra("catalogId", 0);
        // Defaults to 0 when missing; getProductIndex then finds no match and starts on page 0.
        productId = getIntent().getIntExtra("productId", 0);
    }

    @Override
    public boolean isValidActivity() {
        // An empty product list, for example an empty home section, makes the screen invalid.
        return  catalog != null && products != null && !products.isEmpty();
    }

    @Override
    public final void loadFromStorage() {
        if (isLoadOnce) {
            super.loadFromStorage();
            loadFromStorageOnce();
            isLoadOnce = false;
        }
    }

    public abstract void loadFromStorageOnce();

    @Override
    public void populateAdapterData() {
        adapter.clear();
        for (DBProductModel DBProductModel : products) {
            // Each product becomes one page titled with the product title.
            adapter.addFragment(ProductFragment.newInstance(catalog.id, DBProductModel.id), DBProductModel.title);
        }
        adapter.notifyDataSetChanged();
        // With fewer than 2 pages the tabs are hidden, because a single tab offers no choice.
        if (adapter.getCount() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateUI() {
        // Super fills the adapter and posts the delayed tab re-selection before the starting page
        // is chosen.
        super.updateUI();
        // Runs only on the first updateUI, so later refreshes don't move the user back to the
        // starting product.
        if (currentProduct == NOT_SET) {
            currentProduct = getProductIndex();
            selectPage(currentProduct);
            // Records the view for the requested productId itself.
            DatabaseClient.updateProductRecentView(this, productId, TimeUtils.getCurrentTimeAsText());
        }
    }


    /**
     * Linear search by id. For ids [7, 9, 12] and productId 9 it returns 1; when there is no match
     * or the list is empty it returns 0.
     */
    private int getProductIndex() {
        if (products != null && !products.isEmpty()) {
            for (int count = 0, len = products.size(); count < len; count++) {
                DBProductModel DBProductModel = products.get(count);
                if (DBProductModel.id == productId) {
                    return count;
                }
            }
            return 0;
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product, menu);
        MenuItem item = menu.findItem(R.id.action_cart);
        // The cart item becomes visible only with a loaded catalog and the ORDER permission.
        if (item != null && catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
            item.setVisible(true);
            miCart = item;
            setBadgeCountInMenuCart();
        }
        return true;
    }

    private void setBadgeCountInMenuCart() {
        if (miCart != null && cartItems != null) {
            // The cart icon must be a LayerDrawable for BadgeUtils to draw the count into it.
            LayerDrawable icon = (LayerDrawable)miCart.getIcon();
            BadgeUtils.setBadgeCount(this, icon, getThemeBGColor(), getThemeTextColor(), cartItems.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {

            case R.id.action_cart:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), catalog);
                IntentUtils.launchCart(mContext, catalog);
                val = true;
                break;

            case R.id.search_product:
                IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.PRODUCT_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                val = true;
                break;

            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }

    @Override
    public void addInCart(HashMap<Integer, DBCartModel> mapCarts, DBProductModel product, DBPackageModel packageModel) {
        // Cart rows are keyed by package id, so each package has at most one row in the map.
        DBCartModel cart = mapCarts.get(packageModel.id);
        if (cart == null) {
            cart = new DBCartModel();
            cart.catalog_id = packageModel.catalog_id;
            cart.package_id = packageModel.id;
            cart.product_id = product.id;
            // A new row starts at the package's derived minimum quantity and current price.
            cart.quantity = packageModel.derived_min_quantity;
            cart.price = packageModel.price;
            cart.package_title = packageModel.title;
            cart.product_title = product.title;
            mapCarts.put(packageModel.id, cart);
            DatabaseClient.insertCart(mContext, cart);
            // Only new rows grow cartItems, so only they raise the badge count; increments leave
            // it unchanged.
            if (cartItems != null) {
                cartItems.add(cart);
            }
            setBadgeCountInMenuCart();
        } else {
            int max_quantity = packageModel.derived_max_quantity;
            // Example: quantity 5 with maximum 5 gives 6 > 5, so an alert is shown and the method
            // returns without a toast or any update.
            if ((cart.quantity + 1) > max_quantity) {
                LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
                stringParamData.add(LocalizeStringUtils.StringParam.PACKAGE_QUANTITY_MAX, String.valueOf(max_quantity));
                String message = LocalizeStringUtils.getString(mContext, R.string.msg_cart_quantity_max, stringParamData);
                AppAlertDialogs.showAlertMessageDialog(dialogContextWrapper, LocalizeStringUtils.getString(mContext, R.string.txt_sorry), message, LocalizeStringUtils.getString(mContext, R.string.txt_ok), "", null, null);
                return;
            }
            cart.quantity++;
            // Price and titles are refreshed from the current package and product, so stored cart
            // data follows catalog changes.
            cart.price = packageModel.price;
            cart.package_title = packageModel.title;
            cart.product_title = product.title;
            DatabaseClient.updateCart(mContext, cart);
        }
        // Shown for both a new row and an incremented one.
        toast(R.string.msg_cart_added);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The bounds check skips positions beyond the product list before recording a view.
        if (products != null && position >= 0 && position < products.size()) {
            DBProductModel product = products.get(position);
            DatabaseClient.updateProductRecentView(this, product.id, TimeUtils.getCurrentTimeAsText());
        }
    }

    @Override
    public void applyThemeColorOnMenu() {
        super.applyThemeColorOnMenu();
        // The badge is repainted after recoloring because it uses the theme colors.
        setBadgeCountInMenuCart();
    }
}
