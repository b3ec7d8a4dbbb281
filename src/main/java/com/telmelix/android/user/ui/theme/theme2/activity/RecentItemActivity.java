/*
 * Shows one list of at most 50 products from a single catalog, where the kind of list comes from
 * the section name in the launching intent. readIntent reads the catalog id and the section name.
 * loadFromStorageOnce then runs the database query that matches that section, and loads the
 * catalog, permissions and cart for the same id. populateAdapterData adds an empty-state message,
 * but only for the favourites section. isValidActivity also treats favourites apart, needing only
 * a loaded catalog.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.graphics.Color;
import android.view.View;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.ViewUtils;

public class RecentItemActivity extends ProductBaseActivity {

  private static final String LOG_CLASS = "RecentItemActivity-Theme2";
  private int catalogId;
  private SectionsOrderParser.SECTION_ORDER_CATALOG_HOME tag;

  @Override
  public String getLogClass(){
    return LOG_CLASS;
  }

  @Override
  public void readIntent() {
    super.readIntent();
    // When the extra is missing this falls back to catalog id 0.
    catalogId = getIntent().getIntExtra("catalogId", 0);
    String tagName = getIntent().getStringExtra("recent_view_type");
    // The switch below and tag.getPage() dereference this value, so the name must resolve to a
    // constant; a null tag makes the switch throw NullPointerException.
    tag = SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.getByName(tagName);
  }

  @Override
  public void loadFromStorageOnce() {
    // Each branch caps the query at 50 rows. A section with no case here leaves products as it was
    // before this call.
    switch(tag){
      case RECENTLY_ADDED:
        products = DatabaseClient.getRecentlyAddedProducts(mContext, catalogId, 50);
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

    // The page identity follows the section rather than being fixed for this activity.
    mPage = tag.getPage();
    catalog = DatabaseClient.getCatalog(mContext, catalogId);
    permissions = DatabaseClient.getPermissions(mContext, catalogId);
    cartItems = DatabaseClient.getCarts(mContext, catalogId);
  }

  @Override
  public void populateAdapterData() {
    super.populateAdapterData();

    // The visibility and text changes are posted with runOnUiThread, so they run on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only favourites gets an explicit empty state. A null adapter or an adapter with zero
        // rows hides the content and shows the message instead.
        if(tag == SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.FAVOURITES){
          if(adapter == null || adapter.getCount() < 1){
            llContent.setVisibility(View.GONE);
            tvEmptyMsg.setVisibility(View.VISIBLE);
            // The message colour contrasts with the screen colour: white on a dark theme, black
            // otherwise.
            tvEmptyMsg.setTextColor(ViewUtils.isDarkTheme(getScreenColor())? Color.WHITE: Color.BLACK);
            tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_favourites));
          }else{
            tvEmptyMsg.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * For favourites, a loaded catalog is enough to count as valid. Every other section uses the
   * base check.
   */
  public boolean isValidActivity(){
    if(tag == SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.FAVOURITES){
      return catalog != null;
    }else {
      return super.isValidActivity();
    }
  }
}
