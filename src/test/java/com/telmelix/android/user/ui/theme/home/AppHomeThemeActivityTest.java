/*
 * Checks which home screen each catalog opens and what that screen shows. Each test syncs a
 * catalog from the stub server, takes the intent ThemeUtils builds for it, adds the catalog id and
 * builds the activity through Screens.open. The first test reads the theme 1 home's drawer tags,
 * tab count and row titles. The next two rewrite catalog 1's app_home_theme_id to each of 2 to 10
 * in the database, with and without theme_configs_computed, and check each home's class and row
 * count. The last draws a theme 2 row into a bitmap to test its corner clipping.
 */
package com.telmelix.android.user.ui.theme.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.Screens;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

import static com.telmelix.android.user.ui.theme.Screens.texts;
import static org.junit.Assert.assertEquals;

/**
 * Opening a synced catalog starts the home of its app_home_theme_id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHomeThemeActivityTest {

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

	/**
	 * Adds catalogId to the intent from ThemeUtils because the tests build the screen directly;
	 * the catalogs home's own started intent already carries it.
	 */
	private Activity open(DBCatalogModel catalog) throws Exception {
		Intent intent = ThemeUtils.getAppHomeThemeIntent(app, catalog);
		intent.putExtra("catalogId", catalog.catalog_id);
		return Screens.open(intent);
	}

	@Test
	public void catalogOneOpensHomeTheme1WithDrawerBottomBarAndSections() throws Exception {
		Activity home = open(TestServer.sync(app, 1));
		assertEquals(AppHomeTheme1Activity.class, home.getClass());

		assertEquals("Green Leaf Garden Store", ((TextView) home.findViewById(R.id.drawer_title)).getText().toString());
		ListView drawer = home.findViewById(R.id.drawer_items);
		StringBuilder tags = new StringBuilder();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			// Each tag is followed by a space, so the expected string ends in one.
			tags.append(((UIDrawerModel) drawer.getAdapter().getItem(i)).tag).append(' ');
		}
		// all permissions, videos, maps and addresses; no pending outbox; no Settings (not enterprise)
		assertEquals("ABOUT FAVOURITES MESSAGES BROADCASTS CART ORDER_HISTORY VIDEOS MAPS SHARE LOCATE_US MANAGE_CATALOG ",
				tags.toString());
		// about, favourites, enquiry, cart (order), maps (map)
		assertEquals(5, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());

		// banner, "view all", then the catalog's section order with data; root_products is hidden;
		// "more" only where a section has more than section_items (5); all rows show, the list
		// scrolls as a whole
		RecyclerView rv = home.findViewById(R.id.recycler_view);
		// One token per row: the title, or "-" if the title is hidden, then "+" if a visible more
		// button is shown, then "|"; a hidden banner title followed by a section with more gives
		// "-|...|Recently Added+|".
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < rv.getChildCount(); i++) {
			View title = rv.getChildAt(i).findViewById(R.id.title);
			View more = rv.getChildAt(i).findViewById(R.id.more);
			rows.append(title.getVisibility() == View.VISIBLE ? ((TextView) title).getText() : "-")
					.append(more != null && more.getVisibility() == View.VISIBLE ? "+" : "").append('|');
		}
		assertEquals("-|Shop everything|Featured|Sections|Recently Added+|Recently Updated+|", rows.toString());
		// featured by featured_rank, highest first
		assertEquals("Peace lily|Snake plant|", texts(rv.getChildAt(2).findViewById(R.id.recycler_view)));
		assertEquals("Plants|Tools|Guides|", texts(rv.getChildAt(3).findViewById(R.id.recycler_view)));
	}

	@Test
	public void homeThemes2To10EachOpenWithTheRootSections() throws Exception {
		DBCatalogModel catalog = TestServer.sync(app, 1);
		for (int n = 2; n <= 10; n++) {
			// The same model object is reused: each pass overwrites its theme id, inserts it again
			// and reads it back, so the screen gets the stored row.
			catalog.app_home_theme_id = n;
			DatabaseClient.insertCatalog(app, catalog);
			Activity home = open(DatabaseClient.getCatalog(app, 1));
			assertEquals("AppHomeTheme" + n + "Activity", home.getClass().getSimpleName());
			RecyclerView rv = home.findViewById(R.id.recycler_view);
			// Three rows, one for each root section.
			assertEquals(3, rv.getChildCount());
			// the root's sections in the catalog's category order; theme 7 shows no title at its
			// default (centre) text position
			assertEquals("theme " + n, n == 7 ? "" : "Plants|Tools|Guides|", texts(rv));
		}
	}

	@Test
	public void aCatalogWithoutComputedThemeConfigsOpensEachHomeThemeWithItsDefaults() throws Exception {
		DBCatalogModel catalog = TestServer.sync(app, 1);
		// The empty theme_configs_computed is set once before the loop and is stored again with
		// every theme id.
		catalog.theme_configs_computed = "";
		for (int n = 2; n <= 10; n++) {
			catalog.app_home_theme_id = n;
			DatabaseClient.insertCatalog(app, catalog);
			Activity home = open(DatabaseClient.getCatalog(app, 1));
			assertEquals("AppHomeTheme" + n + "Activity", home.getClass().getSimpleName());
			assertEquals("theme " + n, 3, ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildCount());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundRectRowsAreClippedToTheirRadiusBackgroundIncluded() throws Exception {
		// catalog 2 is theme 2 with round-rect buttons: a 3dp background clipped to a 32dp radius
		Activity home = open(TestServer.sync(app, 2));
		// The first row is drawn, with the size it got from the layout that setup ran.
		View row = ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		// Pixel (3, 3) sits in the top-left corner outside the 32dp radius, so clipping leaves it
		// fully transparent, which is 0.
		assertEquals(0, bitmap.getPixel(3, 3));
		// The top-centre pixel lies inside the clip, where the background paints opaque white,
		// 0xFFFFFFFF.
		assertEquals(0xFFFFFFFF, bitmap.getPixel(row.getWidth() / 2, 3));
	}
}
