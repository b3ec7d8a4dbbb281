/*
 * Builds a comparison table for the opened product and the other products of its compare group.
 * loadFromStorage gathers the products, their specifications and their packages into a list and
 * maps keyed by product id. updateUI turns them into a header row of product titles, then a
 * specifications section and a packages section whose rows are the titles found across all
 * products. addValue merges values per title and product, and addSection writes the rows with the
 * catalog's key and value text styles.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCompareGroupModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.ui.ConfigParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The products of a product's compare group side by side: one column per product (the opened one
 * first), one row per specification title and per package title. A product with no value for a
 * row shows a dash.
 */
public class CompareProductActivity extends BaseTheme1Activity {

	private static final String LOG_CLASS = "CompareProductActivity";
	/**
	 * Shown for a product with no value for a row, and also when its joined value is empty.
	 */
	private static final String EMPTY_CELL = "-";

	private int catalogId;
	private int productId;

	private DBCatalogModel catalog;
	private DBProductModel product;
	private DBCompareGroupModel compareGroup;
	private DBCurrencyModel currency;
	/**
	 * products fixes the column order; both maps are looked up by each product's id.
	 */
	private ArrayList<DBProductModel> products = new ArrayList<>();
	private HashMap<Integer, ArrayList<DBSpecificationModel>> mapSpecifications = new HashMap<>();
	private HashMap<Integer, ArrayList<DBPackageModel>> mapPackages = new HashMap<>();

	private TableLayout tlCompare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_compare_product, theme, AnalyticsConstants.PAGE.COMPARE_PRODUCT);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		productId = getIntent().getIntExtra("productId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		product = DatabaseClient.getProduct(mContext, catalogId, productId);
		// Cleared first so a repeated load does not add duplicate columns or stale values.
		products.clear();
		mapSpecifications.clear();
		mapPackages.clear();
		if (catalog == null || product == null) {
			return;
		}
		compareGroup = DatabaseClient.getCompareGroup(mContext, catalogId, product.compare_group_id);
		currency = DatabaseClient.getCurrency(mContext, catalogId);

		// The opened product leads, the rest follow in the group's order.
		products.add(product);
		ArrayList<DBProductModel> groupProducts = DatabaseClient.getCompareGroupProducts(mContext, catalogId, product.compare_group_id);
		if (groupProducts != null) {
			for (DBProductModel groupProduct : groupProducts) {
				// The opened product is skipped because it is already first; null entries are
				// dropped.
				if (groupProduct != null && groupProduct.id != product.id) {
					products.add(groupProduct);
				}
			}
		}
		for (DBProductModel item : products) {
			mapSpecifications.put(item.id, DatabaseClient.getSpecifications(mContext, catalogId, item.id));
			mapPackages.put(item.id, DatabaseClient.getPackages(mContext, catalogId, item.id));
		}
	}

	@Override
	public boolean isValidActivity() {
		// A group holding only the opened product has nothing to compare, so at least two products
		// are needed.
		return catalog != null && product != null && compareGroup != null && products.size() > 1;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = StringUtils.getThemeColor(product.theme_bg_color, catalog.theme_bg_color);
		mColorText = StringUtils.getThemeColor(product.theme_text_color, catalog.theme_text_color);
		mColorScreen = StringUtils.getThemeColor(product.theme_screen_color, catalog.theme_screen_color);
		// An empty group title falls back to the product's title.
		mPageTitle = TextUtils.isEmpty(compareGroup.title) ? product.title : compareGroup.title;
	}

	@Override
	public void findView() {
		tlCompare = (TableLayout) findViewById(R.id.compare_table);
	}

	@Override
	public void configView() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void updateUI() {
		// Removing the old rows first lets updateUI run again without stacking tables.
		tlCompare.removeAllViews();

		// Header: a blank corner, then each product's title, which opens that product.
		final ArrayList<Integer> productIds = new ArrayList<>();
		for (DBProductModel item : products) {
			productIds.add(item.id);
		}
		TableRow header = new TableRow(mContext);
		// Every later row starts with a label cell, so this blank corner lines the titles up above
		// their value columns.
		header.addView(newCell("", null, false));
		for (final DBProductModel item : products) {
			TextView tvProduct = newCell(item.title, null, true);
			tvProduct.setBackgroundColor(getThemeBGColor());
			tvProduct.setTextColor(getThemeTextColor());
			tvProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.LIST), item);
					IntentUtils.launchProductActivity(CompareProductActivity.this, mTheme, mPage, catalog, item, catalog.theme, productIds);
				}
			});
			header.addView(tvProduct);
		}
		tlCompare.addView(header);

		// Rows keyed by title, in the order the titles first appear; each cell joins that
		// product's values for the title.
		LinkedHashMap<String, HashMap<Integer, String>> specificationRows = new LinkedHashMap<>();
		LinkedHashMap<String, HashMap<Integer, String>> packageRows = new LinkedHashMap<>();
		for (DBProductModel item : products) {
			ArrayList<DBSpecificationModel> specifications = mapSpecifications.get(item.id);
			if (specifications != null) {
				for (DBSpecificationModel specification : specifications) {
					addValue(specificationRows, specification.title, item.id, specification.specification);
				}
			}
			ArrayList<DBPackageModel> packages = mapPackages.get(item.id);
			if (packages != null) {
				for (DBPackageModel pckg : packages) {
					// Prices are formatted with the catalog currency before merging, so the cells
					// hold display text.
					addValue(packageRows, pckg.title, item.id, StringUtils.getAmount(currency, pckg.price));
				}
			}
		}

		// Specifications come before packages; a section with no rows at all is left out.
		addSection(R.string.txt_specifications, specificationRows, ConfigParser.parseSpecificationConfig(catalog.specification_configs));
		addSection(R.string.txt_packages, packageRows, ConfigParser.parsePackageConfig(catalog.package_configs));
	}

	/**
	 * Adds one value under the title for the given product; a second value with the same title for
	 * the same product is appended after ", ", so two packages with the same title show both
	 * formatted prices in one cell.
	 */
	private void addValue(LinkedHashMap<String, HashMap<Integer, String>> rows, String title, int productId, String value) {
		HashMap<Integer, String> row = rows.get(title);
		if (row == null) {
			row = new HashMap<>();
			rows.put(title, row);
		}
		String previous = row.get(productId);
		row.put(productId, previous == null ? value : previous + ", " + value);
	}

	private void addSection(int titleRes, LinkedHashMap<String, HashMap<Integer, String>> rows, ConfigParser.KeyValueConfig config) {
		// No section header is drawn for a section with no rows.
		if (rows.isEmpty()) {
			return;
		}
		TableRow sectionRow = new TableRow(mContext);
		TextView tvSection = newCell(LocalizeStringUtils.getString(mContext, titleRes), null, true);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// The header spans the label column plus one per product, e.g. 3 products give a span of
		// 4.
		params.span = products.size() + 1;
		tvSection.setLayoutParams(params);
		sectionRow.addView(tvSection);
		tlCompare.addView(sectionRow);

		for (String title : rows.keySet()) {
			HashMap<Integer, String> values = rows.get(title);
			TableRow row = new TableRow(mContext);
			// Title cells use the config's key style and value cells its value style, so both
			// sections follow the catalog's own settings.
			row.addView(newCell(title, config.key.getTypeface(mContext), config.key.getTextStyle()));
			for (DBProductModel item : products) {
				String value = values.get(item.id);
				row.addView(newCell(TextUtils.isEmpty(value) ? EMPTY_CELL : value, config.value.getTypeface(mContext), config.value.getTextStyle()));
			}
			tlCompare.addView(row);
		}
	}

	/**
	 * Maps the bold flag to Typeface.BOLD or Typeface.NORMAL for the int overload.
	 */
	private TextView newCell(String text, Typeface typeface, boolean isBold) {
		return newCell(text, typeface, isBold ? Typeface.BOLD : Typeface.NORMAL);
	}

	private TextView newCell(String text, Typeface typeface, int style) {
		TextView tv = new TextView(mContext);
		// Padding of 8dp and a maximum width of 160dp are converted to pixels, so a long value
		// wraps inside its cell instead of widening the column.
		int padding = (int) ViewUtils.getDpToPx(mContext, 8);
		tv.setPadding(padding, padding, padding, padding);
		tv.setMaxWidth((int) ViewUtils.getDpToPx(mContext, 160));
		tv.setTypeface(typeface, style);
		tv.setText(text);
		return tv;
	}
}
