/*
 * Robolectric test that goes from catalog 1's home drawer to the broadcasts screen on a local stub
 * server. It then checks that the list is newest first, that the empty message is hidden, and that
 * tapping a broadcast about a product opens that product. setUp starts the server, points the app
 * at it, signs in and syncs catalog 1 before each test, and tearDown stops the server. Robolectric
 * records started activities instead of showing them, so the test builds each screen from the
 * intent the previous screen started.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 1 has two broadcasts to every user: "Monsoon sale" (May 2) and "Back in stock:
 * Snake plant" (May 3, about product 111).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Kept in a field so tearDown can stop it after each test.
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// Catalog 1 is synced before any screen is built, because the test opens that catalog's
		// home.
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theDrawerOpensTheBroadcastsNewestFirst() {
		AppHomeTheme1Activity home = Robolectric.buildActivity(AppHomeTheme1Activity.class,
				new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1)).setup().get();
		ListView drawer = home.findViewById(R.id.drawer_items);
		// Clicks each drawer row tagged BROADCASTS, passing its position as both position and id
		// with no row view.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.BROADCASTS) {
				drawer.performItemClick(null, i, i);
			}
		}
		// getNextStartedActivity removes the recorded start, so a later call sees only newer
		// starts.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BroadcastsActivity.class.getName(), intent.getComponent().getClassName());
		BroadcastsActivity broadcasts = Robolectric.buildActivity(BroadcastsActivity.class, intent).setup().get();
		ListView list = broadcasts.findViewById(R.id.list_view);
		// Broadcasts arrive in the background, so this polls for up to 10 s in 50 ms steps until
		// both rows are there. On timeout the loop just ends and the count assertion below fails.
		long until = System.currentTimeMillis() + 10000;
		while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}

		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the May 3 broadcast is at position 0 and the May 2 one at position 1.
		assertEquals("Back in stock: Snake plant", text(list, 0, R.id.title));
		assertEquals("Large pots are back.", text(list, 0, R.id.message));
		assertEquals("Monsoon sale", text(list, 1, R.id.title));
		assertEquals(View.GONE, broadcasts.findViewById(R.id.empty_msg).getVisibility());

		// a broadcast about a product opens the product
		list.performItemClick(null, 0, 0);
		Intent product = shadowOf(broadcasts).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
		// The default of 0 makes a missing extra fail against 111.
		assertEquals(111, product.getIntExtra("productId", 0));
	}

	private static String text(ListView list, int position, int id) {
		// Asks the adapter for a fresh row with no recycled view, so the text is what the adapter
		// binds at that position even if the ListView has not laid the row out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
