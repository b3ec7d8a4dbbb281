/*
 * Shows a catalog's orders from local storage in a list and asks the server for them with the
 * ORDERS tag on the first configData pass that finds internet access. loadFromStorage refills the
 * orders list in place, so the adapter built once in configView keeps working on the same list
 * object. updateUI then hands the adapter the current currency and redraws it. A tap passes the
 * catalog id and the tapped order's id to the details screen, opened under the catalog's theme.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.OrderHistoryAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * The user's orders in the catalog, newest first, refreshed from the server once each time the
 * screen is created. An order opens its details.
 */
public class OrderHistoryActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "OrderHistoryActivity";

	private int catalogId;
	private DBCatalogModel catalog;
	private DBCurrencyModel currency;
	/**
	 * This list is only cleared and refilled, never replaced, because this object is what
	 * configView hands to the adapter.
	 */
	private final ArrayList<DBOrderModel> orders = new ArrayList<>();
	/**
	 * Stays true until a request is actually sent, so a screen first configured offline still
	 * tries on any later configData call.
	 */
	private boolean refresh = true;

	private ListView lvOrders;
	private TextView tvEmptyMsg;
	private OrderHistoryAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_order_history, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		// Defaults to 0 when the extra is absent.
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		currency = DatabaseClient.getCurrency(mContext, catalogId);
		// Cleared before the refill so a repeated load replaces the stored orders instead of
		// appending a second copy.
		orders.clear();
		orders.addAll(DatabaseClient.getOrders(mContext, catalogId));
	}

	@Override
	public boolean isValidActivity() {
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		// catalog is read without a null check, so this relies on isValidActivity having confirmed
		// it first.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_order_history);

		if (refresh && WifiUtils.isInternetAccess(mContext)) {
			// Cleared before the call, so only one request goes out even if configData runs again
			// before the answer arrives.
			refresh = false;
			callApi();
		}
	}

	@Override
	public void findView() {
		lvOrders = (ListView) findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
	}

	@Override
	public void configView() {
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_orders));
		// The adapter is built only once; later passes reuse it, and updateUI refreshes it.
		if (adapter == null) {
			adapter = new OrderHistoryAdapter(mContext, orders, currency);
			lvOrders.setAdapter(adapter);
		}
	}

	@Override
	public void setListener() {
		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = ThemeUtils.getIntent(mContext, OrderDetailsActivity.class, catalog.theme);
				intent.putExtra("catalogId", catalogId);
				// The order is read through the adapter at the tapped position, and only its id is
				// passed on.
				intent.putExtra("orderId", adapter.getItem(position).id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void updateUI() {
		// loadFromStorage may assign a new currency object, so it is handed to the adapter again
		// before the redraw.
		adapter.setCurrency(currency);
		adapter.notifyDataSetChanged();
		// The empty message shows only when no order is stored; the list itself stays visible
		// either way.
		tvEmptyMsg.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void callApi() {
		APIClient.getOrders(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		// Only answers tagged ORDERS count as this screen's.
		return tag == APITag.ORDERS;
	}
}
