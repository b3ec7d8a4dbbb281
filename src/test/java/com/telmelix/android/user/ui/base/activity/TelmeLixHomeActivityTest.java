/*
 * Checks the catalogs home for a user who has just logged in with no catalogs stored. Building the
 * home fills the database with the user's catalogs, syncing catalog 1 to ready while catalog 3
 * stays shared. The list shows two catalog rows, and tapping the ready one starts that catalog's
 * own home with its id. Login goes straight through APIClient rather than the sign-in screens.
 * rowOf, which finds a row by its title, is also used by the shared catalog test.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TelmeLixHomeActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		SplashActivityTest.freshProcess();
		TestServer.environment(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theUsersCatalogsAreListedSyncedAndOpenTheirHome() {
		TestServer.Answers answers = new TestServer.Answers();
		APIClient.authLogin(app, answers, "+919876543210");
		answers.await();
		// Login alone stores no catalogs; the database is filled only after the home has loaded.
		assertTrue(DatabaseClient.getCatalogs(app).isEmpty());

		Activity home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.catalogs);
		waitForReady(1);

		assertEquals(AppConstants.CATALOG_STATUS_READY, DatabaseClient.getCatalog(app, 1).catalog_status);
		assertNotNull(DatabaseClient.getCategory(app, 1, 101));
		// Catalog 3 stays "shared" rather than synced, and its row below keeps a visible download
		// button.
		assertEquals("shared", DatabaseClient.getCatalog(app, 3).catalog_status);
		// Footer views count as adapter items, so they are subtracted to count only catalog rows.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = rowOf(list, "Green Leaf Garden Store");
		View shared = rowOf(list, "Studio Samples");
		assertEquals(View.VISIBLE, shared.findViewById(R.id.download).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());

		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent open = SplashActivityTest.nextStarted(home);
		assertEquals(AppHomeTheme1Activity.class.getName(), open.getComponent().getClassName());
		// The tapped catalog's id travels under "catalogId", with 0 as the fallback if the extra
		// were missing.
		assertEquals(1, open.getIntExtra("catalogId", 0));
		Activity catalogHome = Robolectric.buildActivity(AppHomeTheme1Activity.class, open).setup().get();
		assertFalse(catalogHome.isFinishing());
		assertEquals("Green Leaf Garden Store", ((TextView) catalogHome.findViewById(R.id.drawer_title)).getText().toString());
	}

	/**
	 * Polls every 50 ms for up to 30 s until the catalog exists and reads READY, then settles
	 * another 100 ms so the list can show it; on timeout it throws AssertionError.
	 */
	private void waitForReady(int catalogId) {
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			TestServer.settle(50);
			DBCatalogModel catalog = DatabaseClient.getCatalog(app, catalogId);
			if (catalog != null && AppConstants.CATALOG_STATUS_READY.equals(catalog.catalog_status)) {
				TestServer.settle(100);
				return;
			}
		}
		throw new AssertionError("catalog " + catalogId + " not synced");
	}

	/**
	 * Searches only the list's attached child views, so a row scrolled out of view is not found;
	 * returns the first row whose title view matches exactly, and throws otherwise.
	 */
	static View rowOf(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tvTitle = list.getChildAt(i).findViewById(R.id.title);
			if (tvTitle != null && title.contentEquals(tvTitle.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}
}
