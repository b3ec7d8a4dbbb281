/*
 * Robolectric tests of the shopping path for product 114 in catalog 1: adding its package to the
 * cart, the cart total, placing the order, the order details and history, and the quantity cap.
 * Each test opens the product screen with openShears and clicks the cart icon on the first package
 * row. It then follows each new screen with next, which polls for the started intent and builds
 * the screen through start, which waits for server answers. The stored cart is read straight from
 * DatabaseClient to check what the clicks saved.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 1: "Pruning shears" (product 114) has one package, "Standard" at 650, at most 3.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void productAddedToCartIsOrderedAndListedWithTheServersTotal() {
		ProductActivity product = openShears();
		View cartIcon = packageRow(product).findViewById(R.id.cart);
		cartIcon.performClick();
		cartIcon.performClick();
		// Each click adds one: quantity 2 at 650 gives the 1,300 total checked on the cart screen.
		assertEquals(2, DatabaseClient.getCart(app, 1, 125).quantity);

		// Selects the cart menu item directly, without inflating a real menu.
		product.onOptionsItemSelected(new RoboMenuItem(R.id.action_cart));
		CartActivity cart = next(product, CartActivity.class);
		ListView rows = cart.findViewById(R.id.list_view);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Total: \u20b91,300", text(cart, R.id.total));
		cart.findViewById(R.id.btn_place_order).performClick();

		OrderDetailsActivity details = next(cart, OrderDetailsActivity.class);
		// Placing the order empties catalog 1's local cart.
		assertTrue(DatabaseClient.getCarts(app, 1).isEmpty());
		assertEquals("Total: \u20b91,300", text(details, R.id.total));

		// Order history is opened by its own intent, not by tapping through the app.
		OrderHistoryActivity history = start(new Intent(app, OrderHistoryActivity.class).putExtra("catalogId", 1), OrderHistoryActivity.class);
		ListView orders = history.findViewById(R.id.list_view);
		assertEquals(1, orders.getAdapter().getCount());
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("\u20b91,300", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals("1 items", ((TextView) row.findViewById(R.id.items)).getText().toString());
		// The order id line holds the label and the number as two children of one LinearLayout.
		// Each child is read with id 0 and the two are joined with a space, then compared with the
		// id in the details screen's intent.
		LinearLayout idLine = (LinearLayout) row.findViewById(R.id.order_id).getParent();
		String orderId = details.getIntent().getIntExtra("orderId", 0) + "";
		assertEquals("Order ID: " + orderId, text(idLine.getChildAt(0), 0) + " " + text(idLine.getChildAt(1), 0));
	}

	@Test
	public void aQuantityPastThePackageMaximumIsRefused() {
		ProductActivity product = openShears();
		View cartIcon = packageRow(product).findViewById(R.id.cart);
		// Four clicks against a maximum of 3: the fourth is refused, the quantity stays 3 and a
		// dialog shows the limit.
		for (int i = 0; i < 4; i++) {
			cartIcon.performClick();
		}
		DBCartModel cart = DatabaseClient.getCart(app, 1, 125);
		assertEquals(3, cart.quantity);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("Maximum quantity is 3", message.getText().toString());
	}

	@Test
	public void orderDetailsOpenTheItemWithItsStatuses() {
		ProductActivity product = openShears();
		packageRow(product).findViewById(R.id.cart).performClick();
		product.onOptionsItemSelected(new RoboMenuItem(R.id.action_cart));
		CartActivity cart = next(product, CartActivity.class);
		cart.findViewById(R.id.btn_place_order).performClick();
		OrderDetailsActivity details = next(cart, OrderDetailsActivity.class);

		LinearLayout items = details.findViewById(R.id.items_layout);
		assertEquals(1, items.getChildCount());
		assertEquals("Pruning shears", text(items.getChildAt(0), R.id.product_title));
		// Quantity times package price: 1 x 650.
		assertEquals("1 x \u20b9650", text(items.getChildAt(0), R.id.quantity));
		items.getChildAt(0).performClick();

		OrderItemDetailsActivity item = next(details, OrderItemDetailsActivity.class);
		// A new order has exactly one status, Placed, shown both as the item's status and as the
		// single entry in its status list.
		assertEquals("Status: Placed", text(item, R.id.status));
		LinearLayout statuses = item.findViewById(R.id.statuses_layout);
		assertEquals(1, statuses.getChildCount());
		assertEquals("Placed", text(statuses.getChildAt(0), R.id.status));
	}

	private ProductActivity openShears() {
		return start(new Intent(app, ProductActivity.class).putExtra("catalogId", 1).putExtra("productId", 114), ProductActivity.class);
	}

	private static View packageRow(ProductActivity product) {
		// findViewHolderForAdapterPosition only returns rows already laid out; position 0 is the
		// product's only package.
		RecyclerView rv = product.getWindow().getDecorView().findViewById(R.id.packages);
		return rv.findViewHolderForAdapterPosition(0).itemView;
	}

	/** The screen the activity started, set up once it is there (waits for answers from the server). */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// Polls for up to 10 s in 20 ms steps. Because getNextStartedActivity removes what it
		// returns, a start already taken by an earlier call is not seen again.
		long until = System.currentTimeMillis() + 10000;
		Intent intent = null;
		while (intent == null && System.currentTimeMillis() < until) {
			TestServer.settle(20);
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("no screen started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		// setup runs the activity through create, start and resume; the 300 ms settle lets server
		// answers reach the views before assertions read them.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the view with the id inside parent, or of parent itself for id 0. */
	private static String text(View parent, int id) {
		// An id of 0 reads parent itself, for children that have no id of their own.
		return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
	}
}
