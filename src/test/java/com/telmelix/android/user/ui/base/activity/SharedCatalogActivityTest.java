/*
 * Tests the two actions of a shared catalog's screen. Setup resets the splash's static state,
 * signs in, builds the catalogs home, taps the shared catalog's row and builds the screen from the
 * intent the home starts, checking its title and description. Download stores catalog 3 as new;
 * after the home resumes, the catalog becomes ready and its row loses the download button. Remove,
 * after a yes on the confirm dialog, drops catalog 3 locally and keeps it gone after the user's
 * catalogs are fetched again. Both tests first wait for the screen to finish.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.SharedCatalogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedCatalogActivityTest {

	private Application app;
	private StubServer server;
	/**
	 * Held as a controller rather than an activity so the download test can pause and resume the
	 * home.
	 */
	private ActivityController<TelmeLixHomeActivity> home;
	private Activity shared;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		// Without this reset, once-per-process flags set by an earlier test in the same JVM would
		// skip downloads here.
		SplashActivityTest.freshProcess();
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");

		home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup();
		ListView list = home.get().findViewById(R.id.catalogs);
		View row = TelmeLixHomeActivityTest.rowOf(list, "Studio Samples");
		// Runs the list's item listener with the row's own position and an id of 0, as a tap on
		// that row would.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent open = SplashActivityTest.nextStarted(home.get());
		assertEquals(SharedCatalogActivity.class.getName(), open.getComponent().getClassName());
		shared = Robolectric.buildActivity(SharedCatalogActivity.class, open).setup().get();
		assertEquals("Studio Samples", ((TextView) shared.findViewById(R.id.title)).getText().toString());
		assertEquals("Fabric samples for the studio team.", ((TextView) shared.findViewById(R.id.description)).getText().toString());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadMakesItANormalCatalog() {
		shared.findViewById(R.id.download).performClick();
		waitFinished();
		// Right after download, the stored status is the new one; ready comes only once the home
		// has synced it.
		assertEquals(AppConstants.CATALOG_STATUS_NEW, DatabaseClient.getCatalog(app, 3).catalog_status);

		// The home is paused and resumed, and the loop then polls the database every 50 ms for up
		// to 30 s until catalog 3 reads READY.
		home.pause().resume();
		long until = System.currentTimeMillis() + 30000;
		DBCatalogModel catalog = DatabaseClient.getCatalog(app, 3);
		while (!AppConstants.CATALOG_STATUS_READY.equals(catalog.catalog_status) && System.currentTimeMillis() < until) {
			TestServer.settle(50);
			catalog = DatabaseClient.getCatalog(app, 3);
		}
		assertEquals(AppConstants.CATALOG_STATUS_READY, catalog.catalog_status);
		// The extra settle gives the list time to redraw with the new status before its row is
		// read.
		TestServer.settle(100);
		View row = TelmeLixHomeActivityTest.rowOf((ListView) home.get().findViewById(R.id.catalogs), "Studio Samples");
		assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());
	}

	@Test
	public void removeTakesItAwayHereAndOnTheServer() {
		shared.findViewById(R.id.remove).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("No", ((Button) confirm.findViewById(R.id.dialog_button_no)).getText().toString());
		assertEquals("Yes", ((Button) confirm.findViewById(R.id.dialog_button_yes)).getText().toString());
		confirm.findViewById(R.id.dialog_button_yes).performClick();
		waitFinished();
		assertNull(DatabaseClient.getCatalog(app, 3));

		// Answers collects the API reply and await blocks until it arrives, so the checks after it
		// see the refetched data.
		TestServer.Answers answers = new TestServer.Answers();
		APIClient.getUserCatalogs(app, answers);
		answers.await();
		assertNull(DatabaseClient.getCatalog(app, 3));
		// A single catalog left after the refetch shows that the server no longer lists catalog 3
		// for this user.
		assertEquals(1, DatabaseClient.getCatalogs(app).size());
	}

	/**
	 * Polls every 50 ms for up to 30 s until the shared screen is finishing, then fails if it
	 * never got there.
	 */
	private void waitFinished() {
		long until = System.currentTimeMillis() + 30000;
		while (!shared.isFinishing() && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertTrue(shared.isFinishing());
	}
}
