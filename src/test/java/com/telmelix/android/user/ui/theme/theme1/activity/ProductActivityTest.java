/*
 * Opens products through their category screens against a stub server and checks what the product
 * screen builds. The product helper syncs a catalog, starts the category screen for that catalog's
 * theme, taps a title and returns the screen that opens. The tests read the joined text of the
 * content layout, use the package list's cart buttons and the favourite button, and follow images
 * and banners into the zoom pager. Each test signs in fresh and stops its server in tearDown.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.ImageZoomActivity;
import com.telmelix.android.user.ui.base.adapter.ImageAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.StubServer;

import static com.telmelix.android.user.ui.theme.Screens.next;
import static com.telmelix.android.user.ui.theme.Screens.open;
import static com.telmelix.android.user.ui.theme.Screens.tap;
import static com.telmelix.android.user.ui.theme.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A product opened from its category grid shows its sections in the catalog's order;
 * its images open in the zoom pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ProductActivityTest {

	/**
	 * The application from Robolectric's runtime; the DatabaseClient reads below use it, so they
	 * see the same database the screens write to.
	 */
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
	 * Sync runs first because its returned theme chooses the category screen class: catalog 1 and
	 * catalog 3 go through different category screens.
	 */
	private Activity product(int catalogId, int categoryId, String title) throws Exception {
		Intent intent = ThemeUtils.getIntent(app, CategoryActivity.class, TestServer.sync(app, catalogId).theme);
		intent.putExtra("catalogId", catalogId);
		intent.putExtra("categoryId", categoryId);
		// The category is opened, the row with the given title is tapped, and the screen it
		// started is returned; the caller checks that screen's class.
		Activity category = open(intent);
		tap(category, title);
		return next(category);
	}

	@Test
	public void theme1ProductShowsSectionsAddsToCartAndFavourite() throws Exception {
		// Catalog 1, category 104 holds the Snake plant; other tests in this package refer to that
		// product as id 111.
		Activity product = product(1, 104, "Snake plant");
		assertEquals(ProductActivity.class, product.getClass());
		// sections in the catalog's product order, under the product's and catalog's headings
		String shown = texts(product.findViewById(R.id.ll_content));
		// The joined text is passed as the failure message so that a mismatch prints everything
		// the screen showed; the texts helper ends each entry with '|'.
		assertTrue(shown, shown.startsWith("Pot sizes|Small pot|\u20b9299|Large pot|\u20b9549|"
				+ "About|A hardy, upright plant that cleans the air and needs little water.|Care schedule|"));
		assertTrue(shown, shown.contains("|Details|Height|60 cm|Light|Low to bright indirect|Water|Every 2-3 weeks|Photos of this plant|"));
		assertTrue(shown, shown.endsWith("|Find it in store|Ground floor|Goes well with|Peace lily|"
				+ "Glossy leaves and white flowers; likes humid rooms.|Explore more|Outdoor plants|Sun-loving plants.|"));

		// the cart button of "Small pot": added at its minimum quantity, then one more
		RecyclerView packages = product.findViewById(R.id.packages);
		// getChildAt reads laid-out rows, so index 0 is the first package row on screen, the
		// "Small pot" package.
		packages.getChildAt(0).findViewById(R.id.cart).performClick();
		packages.getChildAt(0).findViewById(R.id.cart).performClick();
		// Gives the cart writes time to reach the database before it is read back.
		TestServer.settle(50);
		// Only catalog 1's carts are read; both clicks are expected to update one row, not insert
		// two.
		ArrayList<DBCartModel> carts = DatabaseClient.getCarts(app, 1);
		assertEquals(1, carts.size());
		// 121 is the package id behind the "Small pot" row that was clicked.
		assertEquals(121, carts.get(0).package_id);
		assertEquals(2, carts.get(0).quantity);
		// The row is re-read after the clicks, so its own label must reflect the cart quantity of
		// 2.
		assertTrue(texts(packages.getChildAt(0)).contains("2 " + product.getString(R.string.msg_units_in_cart)));

		// The second item of the left side-button group is expected to toggle the favourite; the
		// database check below proves it saved product 111.
		product.findViewById(R.id.side_btn_layout_left).findViewById(R.id.item_2).performClick();
		assertTrue(DatabaseClient.isProductInFavourites(app, 111));
	}

	@Test
	public void theme3ProductOpensFromTheTheme3CategoryList() throws Exception {
		// Catalog 3, category 2002 has the "Cotton swatch" product.
		Activity product = product(3, 2002, "Cotton swatch");
		// theme 3 has no product screen of its own: ThemeUtils falls back to theme 1's
		assertEquals(ProductActivity.class, product.getClass());
		// the catalog gives no section order or headings: the default order and headings
		assertEquals("Description|Combed cotton, 140 gsm.|Packages|Swatch|\u20b915|", texts(product.findViewById(R.id.ll_content)));
	}

	@Test
	public void productImagesAndGalleryModeOpenTheZoomPagerForTheirProduct() throws Exception {
		// Product 111 again; its image list's second child is tapped on the next line.
		Activity product = product(1, 104, "Snake plant");
		((RecyclerView) product.findViewById(R.id.images)).getChildAt(1).performClick();
		// Tapping image index 1 should open page 1 of 3, whose fragment shows the caption "In a
		// pot".
		assertZoom(next(product), 111, 3, 1, "In a pot|");
		// its banner row: the product's logo first (logo_with_banner_position), then its 2 banners
		((ViewPager) product.findViewById(R.id.banners)).getChildAt(0).performClick();
		// The banner pager's first child is the logo, so the pager opens at page 0, and that page
		// has no caption text.
		assertZoom(next(product), 111, 3, 0, "");

		// a product in gallery mode opens straight into the pager of its images
		assertZoom(product(1, 106, "Greenhouse gallery"), 119, 3, 0, "Bench|");
	}

	/**
	 * The pager is expected to carry catalogId 1 in every case, because each caller opens a
	 * catalog-1 product. The checks cover the page count, the page shown and the joined text of
	 * the fragment at that page; an empty title means that fragment shows no text.
	 */
	private static void assertZoom(Activity zoom, int productId, int pages, int page, String title) {
		assertEquals(ImageZoomActivity.class, zoom.getClass());
		assertEquals(1, zoom.getIntent().getIntExtra("catalogId", 0));
		assertEquals(productId, zoom.getIntent().getIntExtra("productId", 0));
		ViewPager pager = zoom.findViewById(R.id.view_pager);
		assertEquals(pages, pager.getAdapter().getCount());
		assertEquals(page, pager.getCurrentItem());
		// The fragment is read through ImageAdapter.getCurrentFragment, so a pager with any other
		// adapter type fails here with a ClassCastException.
		assertEquals(title, texts(((ImageAdapter) pager.getAdapter()).getCurrentFragment(page).getView()));
	}
}
