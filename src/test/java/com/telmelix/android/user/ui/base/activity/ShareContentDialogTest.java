/*
 * Checks the product screen's share dialog end to end against a local stub server. Setup signs in
 * and syncs catalog 1, and the test opens product 111 and then opens the dialog through the left
 * side bar's item_3. Each tap on a row of the dialog's expandable list starts a chooser that wraps
 * an ACTION_SEND intent. The test cuts the link out of the sent text and fetches it from the same
 * server to check the page served there. The helpers open, child and text let the test reopen the
 * dialog and read its rows between taps.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.ProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareContentDialogTest {

	private Application app;
	private StubServer server;
	private String origin;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		origin = "http://127.0.0.1:" + server.getPort();
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// The sync runs before the screen is built, so DatabaseClient.getProduct already finds
		// product 111 and its hash_id.
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void productBannerShareSendsThePageAndResourceLinks() throws Exception {
		DBProductModel product = DatabaseClient.getProduct(app, 1, 111);
		Intent intent = new Intent(app, ProductActivity.class).putExtra("catalogId", 1).putExtra("productId", 111);
		ProductActivity screen = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		TestServer.settle(100);

		ExpandableListAdapter groups = open(screen);
		assertEquals("Snake plant", groups.getGroup(0));
		assertEquals("Page", text(child(groups, 0, 0)));
		child(groups, 0, 0).performClick();
		// The started activity is a chooser, and the real send intent travels inside it under
		// EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String link = origin + "/p/" + product.hash_id + "?tag=a";
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
		assertTrue(ShareActivityTest.fetch(link).contains("<h1>Snake plant</h1>"));
		TestServer.settle(50);
		// A tapped row must close the dialog, so the next open call shows a fresh one and
		// getLatestDialog refers to it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The product's resources come last, under the catalog's heading for them, each with its link.
		groups = open(screen);
		int last = groups.getGroupCount() - 1;
		assertEquals("Downloads", groups.getGroup(last));
		String title = text(child(groups, last, 0));
		assertEquals("Care guide", title);
		child(groups, last, 0).performClick();
		send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		String resourceLink = text.substring(text.indexOf(origin + "/r/")).split("\\s")[0];
		assertTrue(ShareActivityTest.fetch(resourceLink).contains("<h1>" + title + "</h1>"));
	}

	/**
	 * Taps item_3 in the left side bar, settles 50 ms and fails the test unless the latest dialog
	 * is showing, then returns that dialog's list adapter.
	 */
	private static ExpandableListAdapter open(ProductActivity screen) {
		screen.findViewById(R.id.side_btn_layout_left).findViewById(R.id.item_3).performClick();
		TestServer.settle(50);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((ExpandableListView) dialog.findViewById(R.id.expandable_list_view)).getExpandableListAdapter();
	}

	/**
	 * Passes no view to reuse and no parent, so the adapter has to build the row by itself;
	 * isLastChild is false for every row asked for.
	 */
	private static View child(ExpandableListAdapter groups, int group, int child) {
		return groups.getChildView(group, child, false, null, null);
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}
}
