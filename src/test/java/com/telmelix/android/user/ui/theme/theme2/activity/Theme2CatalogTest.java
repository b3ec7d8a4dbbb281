/*
 * Robolectric tests of catalog 2's theme 2 screens against a StubServer; setUp signs in, syncs
 * catalog 2 and keeps the returned catalog model. ThemeUtils, given the catalog's theme and a
 * theme 1 activity class, returns an intent for the theme 2 class of this package. The screens are
 * pagers of fragments, and the helpers select a page and read that page's fragment view. They also
 * read tab titles and build the next started screen with a settle. The tests cover the category
 * tabs leading to the product pager, the favourites screen before and after a product is favoured,
 * and the cap on cart quantity.
 */
package com.telmelix.android.user.ui.theme.theme2.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme2Activity;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 2 (City Books, theme 2): root 1001 with Fiction (Mystery, Science fiction) and
 * Non-fiction (Cities of Tomorrow, Letters from the Hills).
 */
@RunWith(RobolectricTestRunner.class)
public class Theme2CatalogTest {

	private Application app;
	private StubServer server;
	/**
	 * The catalog returned by the sync; its theme picks the theme 2 screens in the tests and in
	 * productIntent.
	 */
	private DBCatalogModel catalog;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		catalog = TestServer.sync(app, 2);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void categoryTabsLeadToTheProductPager() {
		// A request for theme 1's CategoryActivity with the catalog's theme has to give the
		// CategoryActivity of this package.
		Intent intent = ThemeUtils.getIntent(app, com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity.class, catalog.theme);
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		// 1001 is the root category.
		intent.putExtra("catalogId", 2).putExtra("categoryId", 1001);
		CategoryActivity category = start(intent, CategoryActivity.class);

		// the root has no products of its own: the first tab carries the catalog title
		assertEquals("City Books|Fiction|Non-fiction|", tabs(category));
		ListView products = pageView(category, 0).findViewById(R.id.list_view);
		// Page 0's product list is hidden, because the root has no products of its own.
		assertEquals(View.GONE, products.getVisibility());

		// The page is selected and settled before its fragment view is read.
		select(category, 1);
		ExpandableListView fiction = pageView(category, 1).findViewById(R.id.expandable_list_view);
		// Fiction shows one group that holds its two subcategories.
		assertEquals(1, fiction.getExpandableListAdapter().getGroupCount());
		assertEquals(2, fiction.getExpandableListAdapter().getChildrenCount(0));
		// a subcategory with products of its own: its first tab takes the catalog's product heading
		fiction.getExpandableListAdapter().getChildView(0, 0, false, null, fiction).performClick();
		// The Mystery screen has one tab and one product in its list.
		CategoryActivity mystery = next(category, CategoryActivity.class);
		assertEquals("Books|", tabs(mystery));
		assertEquals(1, ((ListView) pageView(mystery, 0).findViewById(R.id.list_view)).getAdapter().getCount());

		// Back on the first category screen, child 1 of Non-fiction is its second book, so the
		// product pager opens at index 1.
		select(category, 2);
		ExpandableListView nonFiction = pageView(category, 2).findViewById(R.id.expandable_list_view);
		assertEquals(1, nonFiction.getExpandableListAdapter().getGroupCount());
		nonFiction.getExpandableListAdapter().getChildView(0, 1, true, null, nonFiction).performClick();

		ProductActivity product = next(category, ProductActivity.class);
		assertEquals("Cities of Tomorrow|Letters from the Hills|", tabs(product));
		assertEquals(1, ((ViewPager) product.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals("Letters from the Hills", ((TextView) pageView(product, 1).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void favouritesShowTheEmptyMessageThenTheFavouredProduct() {
		// The catalog decides which home screen opens, and the drawer of that home is used twice
		// below.
		AppHomeTheme2Activity home = start(ThemeUtils.getAppHomeThemeIntent(app, catalog).putExtra("catalogId", 2), AppHomeTheme2Activity.class);
		drawer(home, UIDrawerModel.TAG.FAVOURITES);
		RecentItemActivity empty = next(home, RecentItemActivity.class);
		// Without favourites, the empty message is shown and the content is hidden.
		assertEquals(View.VISIBLE, empty.tvEmptyMsg.getVisibility());
		assertEquals(View.GONE, empty.llContent.getVisibility());
		assertEquals(app.getString(R.string.msg_no_favourites), empty.tvEmptyMsg.getText().toString());

		// Opens with productId 1012 and productIds [1011, 1012]; select(product, 0) then moves to
		// 1011, so 1011 is the product favoured.
		ProductActivity product = start(productIntent(1012, 1011, 1012), ProductActivity.class);
		select(product, 0);
		pageView(product, 0).findViewById(R.id.favourite).performClick();
		assertTrue(DatabaseClient.isProductInFavourites(app, 1011));

		// The home screen is still alive, so its drawer opens a new favourites screen that reloads
		// the list.
		drawer(home, UIDrawerModel.TAG.FAVOURITES);
		RecentItemActivity favourites = next(home, RecentItemActivity.class);
		assertEquals(View.GONE, favourites.tvEmptyMsg.getVisibility());
		assertEquals(1, favourites.adapter.getCount());
		// With one favourite the tab bar is hidden.
		assertEquals(View.GONE, favourites.tabLayout.getVisibility());
		assertEquals("The Quiet Harbour", ((TextView) pageView(favourites, 0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void addToCartStopsAtThePackageMaximum() {
		// One product in the pager, whose list shows 2 packages.
		ProductActivity product = start(productIntent(1011, 1011), ProductActivity.class);
		RecyclerView packages = pageView(product, 0).findViewById(R.id.packages);
		assertEquals(2, packages.getAdapter().getItemCount());
		// Hardcover: at most 2
		for (int i = 0; i < 3; i++) {
			// Three clicks on the cart button of package 1, each followed by a 50 ms settle. The
			// quantity stops at 2, and the third click brings up the maximum alert instead.
			packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cart).performClick();
			TestServer.settle(50);
		}
		// Only one cart entry exists for catalog 2, and its quantity is 2, not 3.
		assertEquals(2, DatabaseClient.getCart(app, 2, 1022).quantity);
		assertEquals(1, DatabaseClient.getCarts(app, 2).size());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Maximum quantity is 2", ((TextView) alert.findViewById(R.id.message)).getText().toString());
	}

	/** The product screen of the catalog's theme, as IntentUtils.launchProductActivity opens it. */
	private Intent productIntent(int productId, Integer... productIds) {
		// productIds becomes an ArrayList<Integer>; for example productIntent(1012, 1011, 1012)
		// carries productId 1012 and the list [1011, 1012].
		Intent intent = ThemeUtils.getIntent(app, com.telmelix.android.user.ui.theme.theme1.activity.ProductActivity.class, catalog.theme);
		assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
		return intent.putExtra("catalogId", 2).putExtra("productId", productId)
				.putIntegerArrayListExtra("productIds", new ArrayList<>(Arrays.asList(productIds)));
	}

	/**
	 * Clicks every drawer item with the given tag; nothing fails if none matches, but the
	 * next(...) that follows does.
	 */
	private static void drawer(Activity home, UIDrawerModel.TAG tag) {
		ListView drawer = home.findViewById(R.id.drawer_items);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == tag) {
				drawer.performItemClick(null, i, i);
			}
		}
	}

	/**
	 * Jumps to the page without animation, then settles 200 ms so the page's fragment is ready.
	 */
	private void select(Activity activity, int page) {
		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
		TestServer.settle(200);
	}

	/**
	 * Returns the view of the fragment that the activity's adapter holds at that page; only
	 * BaseTheme2Activity screens expose that adapter.
	 */
	private static View pageView(BaseTheme2Activity activity, int page) {
		return activity.adapter.getItem(page).getView();
	}

	/**
	 * Each tab title is followed by "|", so one tab "Books" gives "Books|".
	 */
	private static String tabs(Activity activity) {
		TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			titles.append(tabLayout.getTabAt(i).getText()).append('|');
		}
		return titles.toString();
	}

	/**
	 * A screen that started nothing fails with a message naming it, before the class check.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, intent != null);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	/**
	 * Builds the activity through setup, then settles 300 ms so the loading it starts can finish
	 * before the test reads it.
	 */
	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}
}
