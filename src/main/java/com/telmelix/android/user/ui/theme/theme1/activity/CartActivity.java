/*
 * Shows the cart rows stored for one catalog and lets the user change quantities, remove rows,
 * pick addresses and place the order. Each load reads the rows, their packages and products and
 * the user's addresses from the database into the fields. updateUI then builds a new adapter, the
 * total and the address lines from those fields. The adapter reports row actions through the
 * CartListener methods, and every edit writes to the database and calls refreshCart to repeat both
 * steps. Placing an order checks every row with isChanged, posts a JSON order, and on the
 * ORDER_CREATE reply deletes the rows and opens the order's details.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.api.APIOrdersModel;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.CartAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The catalog's cart. The current prices and quantity limits of its packages are fetched once
 * each time the screen is created; a changed item must be confirmed or removed before the order
 * can be placed. The order goes with the chosen shipping and billing addresses, and its details
 * replace the cart.
 */
public class CartActivity extends BaseTheme1Activity implements CartAdapter.CartListener {
	private static final String LOG_CLASS = "CartActivity";

	/**
	 * Taken from the intent's "catalogId" extra, 0 when the extra is missing; every database read
	 * and the order payload use it.
	 */
	private int catalogId;
	private DBCatalogModel catalog;
	private DBCurrencyModel currency;
	/**
	 * Rebuilt by every loadFromStorage; a cart row finds its product in productsMap through its
	 * product_id and its package in packageMap through its package_id.
	 */
	private ArrayList<DBCartModel> carts = new ArrayList<>();
	private HashMap<Integer, DBProductModel> productsMap = new HashMap<>();
	private HashMap<Integer, DBPackageModel> packageMap = new HashMap<>();
	private ArrayList<DBUserAddressModel> userAddresses = new ArrayList<>();
	/**
	 * Both stay null when the user has no address, and the order then sends 0 for them.
	 */
	private DBUserAddressModel shippingAddress, billingAddress;
	/**
	 * Cleared by the configData call that sends callApi, so later configData calls do not request
	 * the package check again.
	 */
	private boolean refresh = true;

	private ListView lvCarts;
	private TextView tvEmptyMsg, tvTotal, tvShippingLabel, tvShippingAddress, tvBillingLabel, tvBillingAddress, tvAddAddress, tvOrderNote;
	private LinearLayout llCheckout;
	private Button btnPlaceOrder;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_cart, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		currency = DatabaseClient.getCurrency(mContext, catalogId);
		carts = DatabaseClient.getCarts(mContext, catalogId);

		// Product ids are gathered first so all the rows' products load with a single
		// getProductsByIds call.
		ArrayList<Integer> productIds = new ArrayList<>();
		packageMap = new HashMap<>();
		for (DBCartModel cart : carts) {
			productIds.add(cart.product_id);
			DBPackageModel packageModel = DatabaseClient.getPackage(mContext, catalogId, cart.package_id);
			// A row whose package is no longer stored gets no packageMap entry, which isChanged
			// counts as changed and editQuantity refuses to edit.
			if (packageModel != null) {
				packageMap.put(packageModel.id, packageModel);
			}
		}
		productsMap = new HashMap<>();
		for (DBProductModel product : DatabaseClient.getProductsByIds(mContext, productIds)) {
			productsMap.put(product.id, product);
		}

		// The chosen addresses are kept while they still exist; shipping defaults to the first
		// address, billing to the shipping address.
		userAddresses = DatabaseClient.getUserAddresses(mContext, SettingHelper.getUserId(mContext));
		shippingAddress = findAddress(shippingAddress);
		if (shippingAddress == null && !userAddresses.isEmpty()) {
			shippingAddress = userAddresses.get(0);
		}
		billingAddress = findAddress(billingAddress);
		// With no addresses at all, both shipping and billing stay null.
		if (billingAddress == null) {
			billingAddress = shippingAddress;
		}
	}

	/**
	 * Returns the freshly loaded address with the same id as the given one, or null when the given
	 * one is null or no longer in userAddresses; returning the new object keeps the shown text
	 * current after an address is edited.
	 */
	private DBUserAddressModel findAddress(DBUserAddressModel address) {
		if (address != null) {
			for (DBUserAddressModel userAddress : userAddresses) {
				if (userAddress.id == address.id) {
					return userAddress;
				}
			}
		}
		return null;
	}

	@Override
	public boolean isValidActivity() {
		// configData, updateUI and the add-address listener dereference catalog, so a missing
		// catalog must stop the screen here.
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_cart);

		// An empty cart sends no package request; without internet refresh stays true, so a later
		// configData can still send it.
		if (refresh && !carts.isEmpty() && WifiUtils.isInternetAccess(mContext)) {
			refresh = false;
			callApi();
		}
	}

	@Override
	public void findView() {
		lvCarts = (ListView) findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
		llCheckout = (LinearLayout) findViewById(R.id.checkout_layout);
		tvTotal = (TextView) findViewById(R.id.total);
		tvShippingLabel = (TextView) findViewById(R.id.shipping_address_label);
		tvShippingAddress = (TextView) findViewById(R.id.shipping_address);
		tvBillingLabel = (TextView) findViewById(R.id.billing_address_label);
		tvBillingAddress = (TextView) findViewById(R.id.billing_address);
		tvAddAddress = (TextView) findViewById(R.id.add_address);
		tvOrderNote = (TextView) findViewById(R.id.order_note);
		btnPlaceOrder = (Button) findViewById(R.id.btn_place_order);
	}

	@Override
	public void configView() {
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_cart_empty));
		tvShippingLabel.setText(LocalizeStringUtils.getString(mContext, R.string.txt_shipping_address));
		tvBillingLabel.setText(LocalizeStringUtils.getString(mContext, R.string.txt_billing_address));
		tvAddAddress.setText(LocalizeStringUtils.getString(mContext, R.string.txt_add_address));
		btnPlaceOrder.setText(LocalizeStringUtils.getString(mContext, R.string.txt_place_order));
		btnPlaceOrder.setBackgroundColor(getThemeBGColor());
		btnPlaceOrder.setTextColor(getThemeTextColor());
	}

	@Override
	public void setListener() {
		tvShippingAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAddress(true);
			}
		});
		tvBillingAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAddress(false);
			}
		});
		tvAddAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = ThemeUtils.getIntent(mContext, UserAddressesActivity.class, catalog.theme);
				intent.putExtra("catalogId", catalogId);
				startActivity(intent);
			}
		});
		btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeOrder();
			}
		});
	}

	@Override
	public void updateUI() {
		// A fresh adapter each time: the rows' note watchers hold the cart objects they were bound
		// to, and those are replaced on every load.
		CartAdapter adapter = new CartAdapter(mContext, catalog, carts, currency, productsMap, packageMap, this);
		adapter.setThemeColor(getThemeBGColor(), getThemeTextColor());
		lvCarts.setAdapter(adapter);

		// An empty cart hides the checkout block, so the addresses and the place-order button
		// appear only with at least one row.
		tvEmptyMsg.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
		llCheckout.setVisibility(carts.isEmpty() ? View.GONE : View.VISIBLE);

		// Sums price times quantity of the stored rows, e.g. rows at 5.5 x 2 and 3 x 1 give 14.0,
		// then formats it in the catalog currency; it uses each row's own price, not the package's
		// current price.
		double total = 0;
		for (DBCartModel cart : carts) {
			total += cart.price * cart.quantity;
		}
		tvTotal.setText(LocalizeStringUtils.getString(mContext, R.string.txt_total) + ": " + StringUtils.getAmount(currency, total));

		tvShippingAddress.setText(getAddressText(shippingAddress));
		tvBillingAddress.setText(getAddressText(billingAddress));
		ViewUtils.setText(tvOrderNote, catalog.order_business_note);
	}

	/**
	 * Joins the non-empty address fields in a fixed order with ", ", skipping null or empty ones;
	 * an address with only title and city set gives those two with one comma between. A null
	 * address shows the no-address message instead.
	 */
	private String getAddressText(DBUserAddressModel address) {
		if (address == null) {
			return LocalizeStringUtils.getString(mContext, R.string.msg_no_user_address);
		}
		StringBuilder text = new StringBuilder();
		for (String part : new String[]{address.title, address.full_name, address.address_line_1, address.address_line_2,
				address.landmark, address.city, address.stateTitle, address.pin, address.countryTitle, address.phone_number}) {
			if (!TextUtils.isEmpty(part)) {
				text.append(text.length() > 0 ? ", " : "").append(part);
			}
		}
		return text.toString();
	}

	private void chooseAddress(final boolean isShipping) {
		// No dialog when there are no addresses; tvAddAddress is the way to add one.
		if (userAddresses.isEmpty()) {
			return;
		}
		String[] items = new String[userAddresses.size()];
		for (int i = 0; i < items.length; i++) {
			// Item i is the text of userAddresses.get(i), so the clicked index which picks the
			// matching address.
			items[i] = getAddressText(userAddresses.get(i));
		}
		new AlertDialog.Builder(mContext)
				.setTitle(LocalizeStringUtils.getString(mContext, isShipping ? R.string.txt_shipping_address : R.string.txt_billing_address))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isShipping) {
							shippingAddress = userAddresses.get(which);
						} else {
							billingAddress = userAddresses.get(which);
						}
						// Only the screen is redrawn; the choice lives in the field, and
						// loadFromStorage keeps it while its id still exists.
						updateUI();
					}
				})
				.show();
	}

	/**
	 * True when the item no longer matches its package or product, as the adapter flags it.
	 */
	private boolean isChanged(DBCartModel cart) {
		// For example a row saved at price 10 whose package now costs 12, or a quantity of 0
		// against a minimum of 1, counts as changed.
		DBPackageModel packageModel = packageMap.get(cart.package_id);
		return packageModel == null || !productsMap.containsKey(cart.product_id)
				|| cart.price != packageModel.price
				|| cart.quantity < packageModel.derived_min_quantity
				|| cart.quantity > packageModel.derived_max_quantity;
	}

	private void placeOrder() {
		// One changed row blocks the whole order until the user edits or removes it.
		for (DBCartModel cart : carts) {
			if (isChanged(cart)) {
				toast(R.string.msg_cart_item_changed);
				return;
			}
		}
		if (!WifiUtils.isInternetAccess(mContext)) {
			AlertMessageDialog.showNoInternet(dialogContextWrapper);
			return;
		}

		JSONObject order = new JSONObject();
		try {
			JSONArray items = new JSONArray();
			for (DBCartModel cart : carts) {
				JSONObject item = new JSONObject();
				item.put("package_id", cart.package_id);
				item.put("product_id", cart.product_id);
				item.put("quantity", cart.quantity);
				// A null note is sent as an empty string.
				item.put("note", cart.note == null ? "" : cart.note);
				items.put(item);
			}
			order.put("catalog_id", catalogId);
			order.put("items", items);
			// A missing address is sent as id 0.
			order.put("shipping_address_id", shippingAddress != null ? shippingAddress.id : 0);
			order.put("billing_address_id", billingAddress != null ? billingAddress.id : 0);
		} catch (JSONException e) {
			LogUtils.ex(LOG_CLASS, "placeOrder", e);
		}

		// The progress dialog stays until onApiClientSuccess receives the ORDER_CREATE reply.
		StatusProgressDialog.show(dialogContextWrapper, R.string.msg_placing_order);
		APIClient.createOrder(mContext, apiClientCallBack, order);
	}

	@Override
	public void onApiClientSuccess(String result, APITag tag) {
		// Other replies, such as the package check started by callApi, go to the base class.
		if (tag != APITag.ORDER_CREATE) {
			super.onApiClientSuccess(result, tag);
			return;
		}
		StatusProgressDialog.hide(dialogContextWrapper);
		// On success the result is the response body, whose order is already stored.
		APIOrdersModel apiOrders = AppConstants.API_CLIENT_FAILED.equals(result) ? null : new APIOrdersModel(result, true);
		// A failed call, an empty order list or a null first order all count as failure, and the
		// cart is left as it is.
		if (apiOrders == null || apiOrders.orders == null || apiOrders.orders.isEmpty() || apiOrders.orders.get(0) == null) {
			toast(R.string.msg_order_failed);
			return;
		}
		// Every row sent is deleted by its package id, and finish below closes this screen so back
		// does not return to the emptied cart.
		for (DBCartModel cart : carts) {
			DatabaseClient.removeCart(mContext, catalogId, cart.package_id);
		}
		Intent intent = ThemeUtils.getIntent(mContext, OrderDetailsActivity.class, catalog.theme);
		intent.putExtra("catalogId", catalogId);
		intent.putExtra("orderId", apiOrders.orders.get(0).id);
		startActivity(intent);
		finish();
	}

	/**
	 * Rereads everything and redraws, so the maps, isChanged and the total follow the database
	 * after any edit.
	 */
	private void refreshCart() {
		loadFromStorage();
		updateUI();
	}

	@Override
	public void onCartItemClick(DBCartModel cart) {
		// A row whose product is no longer stored does nothing on click.
		DBProductModel product = productsMap.get(cart.product_id);
		if (product != null) {
			IntentUtils.launchProductActivity(this, mTheme, mPage, catalog, product, catalog.theme);
		}
	}

	@Override
	public void removeFromCart(DBCartModel cart) {
		// Cart rows are deleted by catalog and package id, so the row object itself is only used
		// for its package_id.
		DatabaseClient.removeCart(mContext, catalogId, cart.package_id);
		refreshCart();
	}

	/**
	 * A quantity within the package's limits; an item whose package is gone can only be removed.
	 */
	@Override
	public void editQuantity(final DBCartModel cart) {
		DBPackageModel packageModel = packageMap.get(cart.package_id);
		if (packageModel == null) {
			return;
		}
		// The range is derived_min_quantity raised to at least 1, and derived_max_quantity raised
		// to at least that; limits 0 and 0 give 1..1, and a stored quantity of 7 against limits
		// 1..5 starts the picker at 5.
		int min = Math.max(1, packageModel.derived_min_quantity);
		int max = Math.max(min, packageModel.derived_max_quantity);
		final NumberPicker picker = new NumberPicker(mContext);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.min(max, Math.max(min, cart.quantity)));
		new AlertDialog.Builder(mContext)
				.setTitle(LocalizeStringUtils.getString(mContext, R.string.txt_quantity))
				.setView(picker)
				.setPositiveButton(LocalizeStringUtils.getString(mContext, R.string.txt_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only OK writes the value; cancel leaves the row untouched.
						cart.quantity = picker.getValue();
						DatabaseClient.updateCart(mContext, cart);
						refreshCart();
					}
				})
				.setNegativeButton(LocalizeStringUtils.getString(mContext, R.string.txt_cancel), null)
				.show();
	}

	@Override
	public void updateCart(DBCartModel cart) {
		// Persists a row the adapter changed itself, then reloads so the screen matches the
		// database.
		DatabaseClient.updateCart(mContext, cart);
		refreshCart();
	}

	@Override
	protected void callApi() {
		// Sends the package id of every row, in cart order.
		int[] packageIds = new int[carts.size()];
		for (int i = 0; i < packageIds.length; i++) {
			packageIds[i] = carts.get(i).package_id;
		}
		APIClient.getOrderPackages(mContext, apiClientCallBack, catalogId, packageIds);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		// Marks ORDER_PACKAGES as the reply this screen's callApi expects; ORDER_CREATE is handled
		// in onApiClientSuccess.
		return tag == APITag.ORDER_PACKAGES;
	}
}
