/*
 * Follows catalog search from the home: the featured list first, then searches by several queries,
 * then downloading a catalog and syncing it. The list adapter is swapped for each result, so
 * searchFor waits until the adapter object changes. Rows are built through the adapter, not read
 * from the screen. The static until poller is package-visible, and ProfileActivityTest uses it
 * too.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchCatalogActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void featuredThenSearchByNameAndCodeThenDownload() throws Exception {
		// The home's search button is expected to start SearchCatalogActivity directly.
		Activity home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup().get();
		home.findViewById(R.id.search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchCatalogActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so that the same search screen can be paused and resumed after
		// the download.
		ActivityController<SearchCatalogActivity> controller = Robolectric.buildActivity(SearchCatalogActivity.class, intent).setup();
		final SearchCatalogActivity search = controller.get();
		final ListView list = search.findViewById(R.id.catalogs);

		// The featured list arrives from the server, so the test waits until an adapter is set at
		// all.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("Featured catalogs", text(search, R.id.list_title));
		// Catalog titles in adapter order, joined with '|'.
		assertEquals("Green Leaf Garden Store|City Books", titles(list));
		// Green Leaf is already the user's: Open; City Books is not: Download.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.open).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.download).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.sectionTag).getVisibility());
		assertEquals("Featured", ((TextView) row(list, 1).findViewById(R.id.title_tag)).getText().toString());

		searchFor(search, list, "books");
		assertEquals("Search results", text(search, R.id.list_title));
		assertEquals("City Books", titles(list));
		// "GREENLEAF" is not a substring of the title "Green Leaf Garden Store", so this query,
		// like "STUDIO3" and "cb4x9p", must match on something other than title text.
		searchFor(search, list, "GREENLEAF");
		assertEquals("Green Leaf Garden Store", titles(list));
		// A catalog only shared with the user is offered for download, not opened.
		searchFor(search, list, "STUDIO3");
		assertEquals("Studio Samples", titles(list));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.download).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.open).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.sectionTag).getVisibility());
		assertEquals("Shared", ((TextView) row(list, 0).findViewById(R.id.title_tag)).getText().toString());
		searchFor(search, list, "cb4x9p");
		assertEquals("City Books", titles(list));

		// The row passed as the clicked view is built by the adapter for position 0, City Books.
		list.performItemClick(row(list, 0), 0, 0);
		intent = shadowOf(search).getNextStartedActivity();
		assertEquals(AddCatalogActivity.class.getName(), intent.getComponent().getClassName());
		final Activity add = Robolectric.buildActivity(AddCatalogActivity.class, intent).setup().get();
		assertEquals("City Books", text(add, R.id.title));
		// City Books is catalog 2; it must be absent before the download so that the later
		// assertNotNull proves the download stored it.
		assertNull(DatabaseClient.getCatalog(app, 2));
		add.findViewById(R.id.download).performClick();
		// The add screen finishes only after the download completes, so it is polled rather than
		// checked at once.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertNotNull(DatabaseClient.getCatalog(app, 2));
		// Pausing and resuming the search screen is expected to refresh its rows, so City Books
		// now offers Open instead of Download.
		controller.pause().resume();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.open).getVisibility());

		// Back on the home, the new catalog is synced.
		Robolectric.buildActivity(TelmeLixHomeActivity.class).setup();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "ready".equals(DatabaseClient.getCatalog(app, 2).catalog_status);
			}
		});
		// The sync must have stored categories under the catalog's root category, not just the
		// catalog row.
		assertTrue(DatabaseClient.getCategories(app, 2, DatabaseClient.getCatalog(app, 2).root_category_id).size() > 0);
	}

	/**
	 * before holds the old adapter. The wait ends once the screen installs any different adapter
	 * object; if the screen updated the old adapter in place, this would wait until until fails.
	 */
	private void searchFor(SearchCatalogActivity search, final ListView list, String query) throws Exception {
		final ListAdapter before = list.getAdapter();
		((EditText) search.findViewById(R.id.query)).setText(query);
		search.findViewById(R.id.search).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
	}

	/**
	 * A null convertView makes the adapter build a new row, so rows can be read for positions that
	 * are not laid out on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Titles are joined with '|' and have no trailing separator; an empty adapter gives "".
	 */
	private static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.append(i > 0 ? "|" : "").append(((TextView) row(list, i).findViewById(R.id.title)).getText());
		}
		return titles.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls condition against a 30 s wall-clock deadline, calling TestServer.settle(20) between
	 * checks. It checks before the first wait, so it returns at once when the condition already
	 * holds. It fails with "not in time" once the deadline passes, and any exception the condition
	 * throws propagates.
	 */
	static void until(Callable<Boolean> condition) throws Exception {
		long until = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("not in time", System.currentTimeMillis() < until);
			TestServer.settle(20);
		}
	}
}
