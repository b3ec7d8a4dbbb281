/*
 * Covers the indoor maps of sample catalog 1: from the drawer MAPS entry to the map list, a map's
 * details with its products, and the map view. It also checks the route from Lavender to Snake
 * plant across both floors. Drawn, a Canvas subclass, records the colour and kind of each circle
 * and line, so the tests count what a map view paints against colours from the catalog's
 * MapConfigs. run steps the main looper with a moving clock; it is called after each screen starts
 * and while waiting for map images.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.navigation.MapConfigs;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 1: "Ground floor" (map 701) and "First floor" (map 702), joined by a lift
 * (714-721) and stairs (715-724).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapsTest {

	private Application app;
	private StubServer server;
	private DBCatalogModel catalog;
	/**
	 * Colours parsed from the synced catalog's map_configs; Drawn's counts are matched against
	 * these paint colours.
	 */
	private MapConfigs colors;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// sync returns the catalog so that its map_configs can be read.
		catalog = TestServer.sync(app, 1);
		colors = new MapConfigs(catalog.map_configs);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void drawerMapsOpensListDetailsAndMapWithPoints() {
		AppHomeTheme1Activity home = Robolectric.buildActivity(AppHomeTheme1Activity.class,
				new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1)).setup().get();
		ListView drawer = home.findViewById(R.id.drawer_items);
		// Clicks each drawer row tagged MAPS.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.MAPS) {
				drawer.performItemClick(null, i, i);
			}
		}
		NavigationMapListActivity list = next(home, NavigationMapListActivity.class);
		RecyclerView rv = list.findViewById(R.id.recycler_view);
		assertEquals(2, rv.getAdapter().getItemCount());
		// The row must be laid out for findViewHolderForAdapterPosition to return a holder.
		View row = rv.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Ground floor", text(row, R.id.map_title));
		row.performClick();

		NavigationMapDetailsActivity details = next(list, NavigationMapDetailsActivity.class);
		ListView lv = details.findViewById(R.id.list_view);
		// The header is the list's first child view, which exists only once setup and run have
		// laid the list out.
		View header = lv.getChildAt(0);
		assertEquals("Ground floor", text(header, R.id.map_title));
		assertEquals(View.VISIBLE, header.findViewById(R.id.map_layout_parent).getVisibility());
		// header + the products on the ground floor, by title
		assertEquals(3, lv.getCount());
		// Positions 1 and 2 come after the header, in title order.
		assertEquals("Peace lily", ((DBProductModel) lv.getItemAtPosition(1)).title);
		assertEquals("Snake plant", ((DBProductModel) lv.getItemAtPosition(2)).title);
		header.performClick();

		NavigationMapActivity map = next(details, NavigationMapActivity.class);
		assertEquals(View.VISIBLE, map.findViewById(R.id.take_me_there).getVisibility());
		// The info view is looked up from the window's decor view rather than from the activity's
		// content.
		assertEquals("Peace lily", text(map.getWindow().getDecorView(), R.id.info));
		assertEquals(2, ((RecyclerView) map.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		// the seven ground floor points, the destination at Peace lily's point
		Drawn drawn = new Drawn();
		// Drawing into Drawn records the circles and lines the view paints.
		map.findViewById(R.id.map_point_view).draw(drawn);
		assertEquals(7, drawn.count(colors.colorPoint, "circle"));
		assertEquals(1, drawn.count(colors.colorDest, "circle"));
		// Eight track-coloured lines are expected alongside the seven points.
		assertEquals(8, drawn.count(colors.colorTrack, "line"));
	}

	@Test
	public void takeMeThereShowsTheRouteAcrossFloorsThroughTheLift() {
		// Snake plant (point 712, ground floor): its map section, then "take me there"
		ProductActivity product = start(new Intent(app, ProductActivity.class).putExtra("catalogId", 1)
				.putExtra("productId", 111), ProductActivity.class);
		// The product's navigation map section is found through the decor view; clicking it opens
		// NavigationMapActivity.
		product.getWindow().getDecorView().findViewById(R.id.layout_navigation_map_content).performClick();
		NavigationMapActivity map = next(product, NavigationMapActivity.class);
		map.findViewById(R.id.take_me_there).performClick();

		NavigationSelectPointActivity select = next(map, NavigationSelectPointActivity.class);
		assertEquals("Snake plant", text(select.getWindow().getDecorView(), R.id.end_point));
		select.findViewById(R.id.start_point).performClick();
		// start_point opens a dialog listing points. The row whose text1 reads Lavender is
		// clicked, with each row built fresh by getView.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = dialog.findViewById(R.id.list_view);
		for (int i = 0; i < choices.getCount(); i++) {
			View choice = choices.getAdapter().getView(i, null, choices);
			if ("Lavender".equals(text(choice, android.R.id.text1))) {
				choices.performItemClick(choice, i, i);
			}
		}
		assertEquals("Lavender", text(select.getWindow().getDecorView(), R.id.start_point));
		select.findViewById(R.id.show_path).performClick();

		// Lavender (722) - lift (721 -> 714) - Snake plant (712): shorter than the stairs
		NavigationPathShowActivity path = next(select, NavigationPathShowActivity.class);
		ViewPager pager = path.findViewById(R.id.view_pager);
		// One page for each floor the route touches, in route order: the first floor where
		// Lavender is, then the ground floor.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("First floor", pager.getAdapter().getPageTitle(0));
		assertEquals("Ground floor", pager.getAdapter().getPageTitle(1));
		// The expected start and end titles for each page: the lift ends the first floor's leg and
		// starts the ground floor's.
		String[][] labels = {{"Lavender", "Lift"}, {"Lift", "Snake plant"}};
		for (int page = 0; page < 2; page++) {
			// instantiateItem returns the page's Fragment, whose view is checked directly.
			View view = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
			assertEquals(View.GONE, view.findViewById(R.id.error_no_path_found).getVisibility());
			assertEquals(labels[page][0], text(view.findViewById(R.id.layout_start_point), R.id.point_title));
			assertEquals(labels[page][1], text(view.findViewById(R.id.layout_end_point), R.id.point_title));
			// the floor's route is drawn once its map image has loaded
			View mapView = view.findViewById(R.id.map_point_view);
			// Up to 50 rounds of run(200), ten seconds of looper time, waiting for the map view to
			// become visible.
			for (int i = 0; i < 50 && mapView.getVisibility() != View.VISIBLE; i++) {
				run(200);
			}
			Drawn drawn = new Drawn();
			mapView.draw(drawn);
			// Each floor's route must be drawn as exactly one path-coloured line.
			assertEquals(1, drawn.count(colors.colorPath, "line"));
		}
	}

	/**
	 * Takes the intent the source activity started; if none was started, the getComponent call
	 * throws a NullPointerException.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	/**
	 * Calls setup, then runs 200 ms of looper time so that posted work runs.
	 */
	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		run(200);
		return activity;
	}

	/** Runs the main looper with the clock moving: Picasso hands over its images after a delay. */
	private static void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Records the colour and kind of each circle and line drawn. */
	private static class Drawn extends Canvas {
		/**
		 * Each entry is the paint colour int followed by the kind, so colour c drawn as a line
		 * becomes c + "line". The kind text keeps circles and lines of the same colour apart.
		 */
		private final List<String> shapes = new ArrayList<>();

		Drawn() {
			// A 1080 by 1920 ARGB bitmap gives the canvas a size to draw into.
			super(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			shapes.add(paint.getColor() + "circle");
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			shapes.add(paint.getColor() + "line");
		}

		/**
		 * Counts the entries equal to color + kind, built the same way they were recorded.
		 */
		int count(int color, String kind) {
			return Collections.frequency(shapes, color + kind);
		}
	}
}
