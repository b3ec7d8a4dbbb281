package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

import static com.telmelix.android.user.ui.theme.Screens.next;
import static com.telmelix.android.user.ui.theme.Screens.open;
import static com.telmelix.android.user.ui.theme.Screens.tap;
import static com.telmelix.android.user.ui.theme.Screens.texts;
import static org.junit.Assert.assertEquals;

/**
 * A category of the catalog's theme lists its subcategories and products from SQLite (on a
 * tall screen, so that the rows below the banner are laid out without scrolling).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CategoryActivityTest {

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

	/** Opens the catalog's home and taps the item showing the text. */
	private Activity fromHome(int catalogId, String text) throws Exception {
		Intent intent = ThemeUtils.getAppHomeThemeIntent(app, TestServer.sync(app, catalogId));
		intent.putExtra("catalogId", catalogId);
		Activity home = open(intent);
		tap(home, text);
		return next(home);
	}

	@Test
	public void theme1CategoryShowsSubcategoriesThenProductsInSectionOrder() throws Exception {
		Activity plants = fromHome(1, "Plants");
		assertEquals(CategoryActivity.class, plants.getClass());
		// banner title, the category's video, then its subcategories under its own heading
		assertEquals("Plants|Videos|Repotting basics|How to move a plant to a bigger pot.|Download|"
				+ "Kinds of plants|Indoor plants|Outdoor plants|", texts(plants.findViewById(R.id.expandable_grid_view)));

		tap(plants, "Indoor plants");
		Activity indoor = next(plants);
		// no subcategories; products under the catalog's product heading, in rank order
		assertEquals("Indoor plants|Products|Snake plant|Peace lily|", texts(indoor.findViewById(R.id.expandable_grid_view)));
	}

	@Test
	public void theme3CatalogOpensTheTheme3CategoryScreen() throws Exception {
		// catalog 3 (theme 3) has home theme 4
		Activity fabrics = fromHome(3, "Fabrics");
		assertEquals(com.telmelix.android.user.ui.theme.theme3.activity.CategoryActivity.class, fabrics.getClass());
		// theme 3 lists each product with its description
		assertEquals("Fabrics|Linen swatch|Natural linen, 180 gsm.|Cotton swatch|Combed cotton, 140 gsm.|",
				texts(fabrics.findViewById(R.id.expandable_list_view)));
	}
}
