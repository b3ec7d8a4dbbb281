/*
 * Checks the favourites list opened from the theme 1 home drawer: empty first, then holding a
 * product that was favoured on its product page. The home is started once and its drawer clicked
 * twice, so each click queues its own RecentItemActivity intent, and next takes them in order.
 * start and next build each screen and wait through TestServer.settle, as in ProductToolsTest.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentItemActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// Catalog 1 is synced before any screen starts, since the home, the product page and the
		// favourites list all read it.
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void favouritesShowTheEmptyMessageThenTheFavouredProduct() {
		AppHomeTheme1Activity home = start(new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1), AppHomeTheme1Activity.class);
		openFavourites(home);
		// The first list is built before anything is favoured, so it shows only the empty message.
		RecentItemActivity empty = next(home, RecentItemActivity.class);
		TextView message = empty.findViewById(R.id.empty_msg);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(app.getString(R.string.msg_no_favourites), message.getText().toString());
		// The grid is hidden while the empty message shows; the second list checks the opposite.
		assertEquals(View.GONE, empty.findViewById(R.id.grid_view).getVisibility());

		// Peace lily, favoured on its product page
		ProductActivity product = start(new Intent(app, ProductActivity.class).putExtra("catalogId", 1).putExtra("productId", 112), ProductActivity.class);
		// The favourite is set through the product page's button, not the database, so the test
		// covers that button's write as well.
		product.findViewById(R.id.side_btn_layout_left).findViewById(R.id.item_2).performClick();

		// The same home is reused; its drawer click queues a new intent, and next builds a new
		// list that reads the current favourites.
		openFavourites(home);
		RecentItemActivity favourites = next(home, RecentItemActivity.class);
		assertEquals(View.GONE, favourites.findViewById(R.id.empty_msg).getVisibility());
		GridView grid = favourites.findViewById(R.id.grid_view);
		assertEquals(1, grid.getAdapter().getCount());
		// getView with a null convertView builds a new cell from the adapter instead of reading a
		// laid-out child.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Peace lily", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		// The cell from getView is passed as the clicked view at position 0, the only item.
		grid.performItemClick(cell, 0, 0);

		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(112, opened.getIntExtra("productId", 0));
		// The product screen also gets the list of every favourite id, here just 112.
		assertEquals(Arrays.asList(112), opened.getIntegerArrayListExtra("productIds"));
	}

	/**
	 * Searches the whole drawer and clicks every item tagged FAVOURITES; if none is found nothing
	 * is clicked, and the caller's next fails.
	 */
	private static void openFavourites(Activity home) {
		ListView drawer = home.findViewById(R.id.drawer_items);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.FAVOURITES) {
				drawer.performItemClick(null, i, i);
			}
		}
	}

	/**
	 * Identical to the helper in ProductToolsTest: takes one started intent, checks its class and
	 * starts it.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, intent != null);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	/**
	 * settle(300) runs before the caller reads any view, as in ProductToolsTest.
	 */
	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}
}
