/*
 * Shows one order from local storage. loadFromStorage reads the catalog, currency, order, items
 * and message thread, and updateUI rebuilds the item rows on every call. The screen is valid with
 * only a catalog and a positive orderId, so while the order is absent the detail fields are
 * hidden. callApi fetches the catalog's orders, and isValidApiTag accepts only ORDERS responses.
 * Each item row opens OrderItemDetailsActivity. The message button opens the existing thread for
 * the order or starts a new one tagged with the order id.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

/**
 * One order: its items (each opens its status history), totals, addresses and the business note,
 * and the order's message thread (started from here when there is none yet).
 */
public class OrderDetailsActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "OrderDetailsActivity";

	private int catalogId;
	private int orderId;
	private DBCatalogModel catalog;
	private DBCurrencyModel currency;
	private DBOrderModel order;
	/**
	 * Replaced by the list loadFromStorage returns; the empty list only covers the time before the
	 * first load.
	 */
	private ArrayList<DBOrderItemModel> orderItems = new ArrayList<>();
	private DBMessageThreadModel messageThread;

	private TextView tvOrderId, tvTime, tvTotalQuantity, tvTotal, tvShippingAddress, tvBillingAddress, tvOrderNote;
	private LinearLayout llItems;
	private Button btnMessage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_order_details, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		currency = DatabaseClient.getCurrency(mContext, catalogId);
		order = DatabaseClient.getOrder(mContext, catalogId, orderId);
		orderItems = DatabaseClient.getOrderItems(mContext, catalogId, orderId);
		// Null when no thread exists for this order yet; the message button checks this.
		messageThread = DatabaseClient.getMessageThreadByOrderId(mContext, catalogId, orderId);
	}

	@Override
	public boolean isValidActivity() {
		// The order itself may still be on its way from the server (update_activity).
		return catalog != null && orderId > 0;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_order_details);
	}

	@Override
	public void findView() {
		tvOrderId = (TextView) findViewById(R.id.order_id);
		tvTime = (TextView) findViewById(R.id.time);
		llItems = (LinearLayout) findViewById(R.id.items_layout);
		tvTotalQuantity = (TextView) findViewById(R.id.total_quantity);
		tvTotal = (TextView) findViewById(R.id.total);
		tvShippingAddress = (TextView) findViewById(R.id.shipping_address);
		tvBillingAddress = (TextView) findViewById(R.id.billing_address);
		tvOrderNote = (TextView) findViewById(R.id.order_note);
		btnMessage = (Button) findViewById(R.id.btn_message);
	}

	@Override
	public void configView() {
		// Uses the intent's orderId, so the id shows even before the order is stored.
		tvOrderId.setText(LocalizeStringUtils.getString(mContext, R.string.txt_order_id) + ": " + orderId);
		btnMessage.setText(LocalizeStringUtils.getString(mContext, R.string.txt_message_about_order));
		btnMessage.setBackgroundColor(getThemeBGColor());
		btnMessage.setTextColor(getThemeTextColor());
	}

	@Override
	public void setListener() {
		btnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messageThread != null) {
					IntentUtils.launchMessageActivity(OrderDetailsActivity.this, catalog, messageThread.id, false);
				} else {
					// No thread yet: opens thread creation as a catalog enquiry, passing the order
					// id so the new thread belongs to this order.
					Intent intent = ThemeUtils.getIntent(mContext, CreateMessageThreadActivity.class, catalog.theme);
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("id", catalogId);
					intent.putExtra("typeId", EnquiryType.CATALOG.id);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void updateUI() {
		// Rows are removed first, so repeated updateUI calls do not stack duplicate item rows.
		llItems.removeAllViews();
		// Every detail field is hidden; the order id line and the message button stay visible.
		if (order == null) {
			tvTime.setVisibility(View.GONE);
			tvTotalQuantity.setVisibility(View.GONE);
			tvTotal.setVisibility(View.GONE);
			tvShippingAddress.setVisibility(View.GONE);
			tvBillingAddress.setVisibility(View.GONE);
			tvOrderNote.setVisibility(View.GONE);
			return;
		}

		ViewUtils.setText(tvTime, TimeUtils.getTimeInFormat(order.created_at));
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// final so the row's click listener can read this item's id.
		for (final DBOrderItemModel orderItem : orderItems) {
			View row = inflater.inflate(R.layout.item_order_item, llItems, false);
			ViewUtils.setText((TextView) row.findViewById(R.id.product_title), orderItem.product_title);
			ViewUtils.setText((TextView) row.findViewById(R.id.package_title), orderItem.package_title);
			ViewUtils.setText((TextView) row.findViewById(R.id.quantity),
					orderItem.quantity + " x " + StringUtils.getAmount(currency, orderItem.package_price));
			ViewUtils.setText((TextView) row.findViewById(R.id.status), orderItem.order_status);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = ThemeUtils.getIntent(mContext, OrderItemDetailsActivity.class, catalog.theme);
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("orderItemId", orderItem.id);
					startActivity(intent);
				}
			});
			llItems.addView(row);
		}

		// E.g. total_quantity 5 over total_items 2 gives the quantity label, then ": 5 (2 ", then
		// the items label and ")".
		ViewUtils.setText(tvTotalQuantity, LocalizeStringUtils.getString(mContext, R.string.txt_total_quantity) + ": " + order.total_quantity
				+ " (" + order.total_items + " " + LocalizeStringUtils.getString(mContext, R.string.txt_items) + ")");
		ViewUtils.setText(tvTotal, LocalizeStringUtils.getString(mContext, R.string.txt_total) + ": "
				+ StringUtils.getAmount(currency, order.total_price));
		setAddress(tvShippingAddress, R.string.txt_shipping_address, order.full_shipping_address);
		setAddress(tvBillingAddress, R.string.txt_billing_address, order.full_billing_address);
		ViewUtils.setText(tvOrderNote, order.order_business_note);
	}

	private void setAddress(TextView tv, int labelRes, String address) {
		// Null is passed for an empty address, so the label is never shown without an address
		// after it.
		ViewUtils.setText(tv, StringUtils.isEmptyString(address) ? null
				: LocalizeStringUtils.getString(mContext, labelRes) + ":\n" + address);
	}

	@Override
	protected void callApi() {
		APIClient.getOrders(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		return tag == APITag.ORDERS;
	}

	@Override
	protected int getCatalogId() {
		// -1 while the catalog is not loaded.
		return catalog != null ? catalog.id : -1;
	}

	@Override
	protected int getTypeId() {
		// The order id is returned as this screen's type id.
		return orderId;
	}
}
