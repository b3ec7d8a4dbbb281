/*
 * Shows one home section of a catalog as a product grid. readIntent takes the catalog id and the
 * section from the intent, and loadFromStorage fetches the catalog and at most LIMIT products for
 * that section. configData, configView and updateUI then turn these into theme colors, a title and
 * the grid. configData and configView read catalog and tag directly, so they rely on
 * loadFromStorage having found the catalog, which isValidActivity checks. updateUI copies the
 * loaded products into productsForUI, the list that the adapter and the click handler share, and
 * switches between the grid and the empty message.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.ProductAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

/**
 * One home section of a catalog (favourites, featured, recently viewed, added, updated, ordered or
 * enquired): up to 50 products in a two-column grid. An empty favourites list shows a message.
 */
public class RecentItemActivity extends BaseTheme1Activity {

	private static final String LOG_CLASS = "RecentItemActivity";
	/**
	 * Cap passed to every DatabaseClient product query in loadFromStorage, so a section never
	 * lists more than 50 products from storage.
	 */
	private static final int LIMIT = 50;

	private int catalogId;
	private SectionsOrderParser.SECTION_ORDER_CATALOG_HOME tag;

	private DBCatalogModel catalog;
	private ArrayList<DBProductModel> products;
	/**
	 * The list the adapter is built over; it is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private ArrayList<DBProductModel> productsForUI = new ArrayList<>();

	private GridView gvProducts;
	private TextView tvEmptyMsg;
	private ProductAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_recent_item, theme, AnalyticsConstants.PAGE.CATALOG);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		// The id is 0 when the extra is absent; getCatalog is then asked for catalog 0, and
		// isValidActivity decides from the result.
		catalogId = getIntent().getIntExtra("catalogId", 0);
		// The section comes from the "recent_view_type" string extra, resolved by name; both
		// switches below branch on it.
		tag = SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.getByName(getIntent().getStringExtra("recent_view_type"));
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		// Each section maps to its own DatabaseClient query with the same catalog id and LIMIT;
		// any other section value leaves products null, which isValidActivity then rejects.
		switch (tag) {
			case RECENTLY_ADDED:
				products = DatabaseClient.getRecentlyAddedProducts(mContext, catalogId, LIMIT);
				break;
			case FEATURED:
				products = DatabaseClient.getFeaturedProducts(mContext, catalogId, LIMIT);
				break;
			case RECENTLY_VIEWED:
				products = DatabaseClient.getRecentViewProducts(mContext, catalogId, LIMIT);
				break;
			case FAVOURITES:
				products = DatabaseClient.getFavouriteProducts(mContext, catalogId, LIMIT);
				break;
			case RECENTLY_ORDERED:
				products = DatabaseClient.getRecentOrderProducts(mContext, catalogId, LIMIT);
				break;
			case RECENTLY_ENQUIRED:
				products = DatabaseClient.getEnquiredProducts(mContext, catalogId, LIMIT);
				break;
			case RECENTLY_UPDATED:
				products = DatabaseClient.getUpdatedProducts(mContext, catalogId, LIMIT);
				break;
			default:
				products = null;
				break;
		}
	}

	@Override
	public boolean isValidActivity() {
		// Favourites opens even when empty, to show its message; other sections need products.
		if (tag == SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.FAVOURITES) {
			return catalog != null;
		}
		return catalog != null && products != null && !products.isEmpty();
	}

	@Override
	public void configData() {
		super.configData();
		// Theme colors come from the catalog, so this relies on loadFromStorage having returned
		// one.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		// The analytics page depends on the section and is also handed to the adapter and to the
		// product screen.
		mPage = tag.getPage();
		mPageTitle = LocalizeStringUtils.getString(mContext, getTitleRes());
	}

	/**
	 * Maps the section to its title string; FAVOURITES and any unlisted section both fall to the
	 * favourites title.
	 */
	private int getTitleRes() {
		switch (tag) {
			case RECENTLY_ADDED:
				return R.string.txt_recently_added;
			case FEATURED:
				return R.string.txt_featured;
			case RECENTLY_VIEWED:
				return R.string.txt_recently_viewed;
			case RECENTLY_ORDERED:
				return R.string.txt_recently_ordered;
			case RECENTLY_ENQUIRED:
				return R.string.txt_recently_enquired;
			case RECENTLY_UPDATED:
				return R.string.txt_recently_updated;
			default:
				return R.string.txt_favourites;
		}
	}

	@Override
	public void findView() {
		gvProducts = (GridView) findViewById(R.id.grid_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
	}

	@Override
	public void configView() {
		// Created once; updateUI refills productsForUI in place.
		if (adapter == null) {
			adapter = new ProductAdapter(mContext, productsForUI, catalog, getThemeBGColor(), getThemeTextColor(), mTheme, mPage);
			gvProducts.setAdapter(adapter);
		}
		// White text on a dark screen color and black otherwise, so the message stays readable.
		tvEmptyMsg.setTextColor(ViewUtils.isDarkTheme(getScreenColor()) ? Color.WHITE : Color.BLACK);
		// The text is the no-favourites message whichever section is shown; for the other sections
		// isValidActivity already requires products.
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_favourites));
	}

	@Override
	public void setListener() {
		gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes productsForUI, the same list the adapter shows, so it matches
				// the tapped cell.
				DBProductModel product = productsForUI.get(position);
				// The ids of every shown product, in grid order, are passed to the product screen
				// along with the tapped product.
				ArrayList<Integer> productIds = new ArrayList<>();
				for (DBProductModel item : productsForUI) {
					productIds.add(item.id);
				}
				AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.GRID), product);
				IntentUtils.launchProductActivity(RecentItemActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
			}
		});
	}

	@Override
	public void updateUI() {
		// Null entries are skipped, and each kept product is added as product.clone() rather than
		// as the loaded object.
		productsForUI.clear();
		if (products != null) {
			for (DBProductModel product : products) {
				if (product != null) {
					productsForUI.add(product.clone());
				}
			}
		}
		// adapter is created in configView, which must have run before this call.
		adapter.notifyDataSetChanged();

		// Exactly one of the grid and the empty message is visible; for example, a favourites list
		// with no products hides the grid.
		boolean isEmpty = productsForUI.isEmpty();
		gvProducts.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		tvEmptyMsg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
}
