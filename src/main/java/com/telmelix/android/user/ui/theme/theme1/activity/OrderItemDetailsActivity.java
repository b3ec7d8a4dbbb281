/*
 * Shows one order item from local storage: its order id, product and package titles, quantity
 * times unit price in the catalog's currency, and its status. Below these it adds one inflated row
 * per stored status entry, each with status, time and note. loadFromStorage reads the catalog,
 * currency, item and status list by catalog id and item id, and updateUI rebuilds the views from
 * those fields. The server is asked for the catalog's orders with the ORDERS tag. The catalog id
 * and item id are reported through getCatalogId and getTypeId.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderItemStatusModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

/**
 * One item of an order: what was ordered, its current status and the history of its statuses.
 */
public class OrderItemDetailsActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "OrderItemDetailsActivity";

	private int catalogId;
	private int orderItemId;
	private DBCatalogModel catalog;
	private DBCurrencyModel currency;
	private DBOrderItemModel orderItem;
	/**
	 * loadFromStorage replaces this list as a whole; the initial empty list only covers the time
	 * before the first load.
	 */
	private ArrayList<DBOrderItemStatusModel> orderItemStatuses = new ArrayList<>();

	private TextView tvOrderId, tvProductTitle, tvPackageTitle, tvQuantity, tvStatus;
	private LinearLayout llStatuses;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_order_item_details, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		// Defaults to 0 when absent, which isValidActivity rejects.
		orderItemId = getIntent().getIntExtra("orderItemId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		currency = DatabaseClient.getCurrency(mContext, catalogId);
		// This may be null while the item is not stored yet; updateUI handles that case by hiding
		// the item fields.
		orderItem = DatabaseClient.getOrderItem(mContext, catalogId, orderItemId);
		orderItemStatuses = DatabaseClient.getOrderItemStatuses(mContext, catalogId, orderItemId);
	}

	@Override
	public boolean isValidActivity() {
		// The item itself may still be on its way from the server (update_activity).
		return catalog != null && orderItemId > 0;
	}

	@Override
	public void configData() {
		super.configData();
		// catalog is read without a null check, so this relies on isValidActivity having confirmed
		// it.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_order_item);
	}

	@Override
	public void findView() {
		tvOrderId = (TextView) findViewById(R.id.order_id);
		tvProductTitle = (TextView) findViewById(R.id.product_title);
		tvPackageTitle = (TextView) findViewById(R.id.package_title);
		tvQuantity = (TextView) findViewById(R.id.quantity);
		tvStatus = (TextView) findViewById(R.id.status);
		llStatuses = (LinearLayout) findViewById(R.id.statuses_layout);
	}

	@Override
	public void configView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void updateUI() {
		// Status rows are cleared first so each call rebuilds them instead of stacking a second
		// copy. This also leaves no rows when the item is missing.
		llStatuses.removeAllViews();
		// Without the item, every text field is hidden and the status list stays empty, even if
		// status entries were loaded.
		if (orderItem == null) {
			tvOrderId.setVisibility(View.GONE);
			tvProductTitle.setVisibility(View.GONE);
			tvPackageTitle.setVisibility(View.GONE);
			tvQuantity.setVisibility(View.GONE);
			tvStatus.setVisibility(View.GONE);
			return;
		}

		ViewUtils.setText(tvOrderId, LocalizeStringUtils.getString(mContext, R.string.txt_order_id) + ": " + orderItem.order_id);
		ViewUtils.setText(tvProductTitle, orderItem.product_title);
		ViewUtils.setText(tvPackageTitle, orderItem.package_title);
		// For example, a quantity of 3 reads as the quantity label, ": 3 x ", and then
		// package_price formatted by StringUtils.getAmount for the catalog's currency.
		ViewUtils.setText(tvQuantity, LocalizeStringUtils.getString(mContext, R.string.txt_quantity) + ": " + orderItem.quantity
				+ " x " + StringUtils.getAmount(currency, orderItem.package_price));
		// An empty status gives null rather than a label with no value after it.
		ViewUtils.setText(tvStatus, StringUtils.isEmptyString(orderItem.order_status) ? null
				: LocalizeStringUtils.getString(mContext, R.string.txt_status) + ": " + orderItem.order_status);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (DBOrderItemStatusModel orderItemStatus : orderItemStatuses) {
			// The row is inflated against the container but not attached (false), so it gets the
			// container's layout params and is added once, by addView.
			View row = inflater.inflate(R.layout.item_order_item_status, llStatuses, false);
			ViewUtils.setText((TextView) row.findViewById(R.id.status), orderItemStatus.order_status);
			ViewUtils.setText((TextView) row.findViewById(R.id.time), TimeUtils.getTimeInFormat(orderItemStatus.created_at));
			ViewUtils.setText((TextView) row.findViewById(R.id.note), orderItemStatus.note);
			llStatuses.addView(row);
		}
	}

	@Override
	protected void callApi() {
		// Requests all orders of the catalog; nothing here asks for the single item.
		APIClient.getOrders(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		return tag == APITag.ORDERS;
	}

	@Override
	protected int getCatalogId() {
		// Returns -1 when no catalog is loaded; otherwise it returns the id stored in the catalog
		// record rather than the intent value.
		return catalog != null ? catalog.id : -1;
	}

	@Override
	protected int getTypeId() {
		// Returns the item id from the intent even when the item itself is not stored.
		return orderItemId;
	}
}
