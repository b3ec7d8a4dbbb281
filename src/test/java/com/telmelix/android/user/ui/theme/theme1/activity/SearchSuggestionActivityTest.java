/*
 * Robolectric tests of the catalog search, each run against a StubServer that setUp starts before
 * pointing the app at it and signing a user in. The first test goes from the catalog home's search
 * menu item to the suggestion screen, then into results, a category and a product. The second
 * resolves an ACTION_SEARCH intent through the package manager, and the third checks the no-match
 * message on both result screens. Each screen is picked up with next(...) right after the step
 * that should start it, so the order of tap and next matters; lists are compared as the strings
 * that texts(...) builds.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import server.StubServer;

import static com.telmelix.android.user.ui.theme.Screens.next;
import static com.telmelix.android.user.ui.theme.Screens.open;
import static com.telmelix.android.user.ui.theme.Screens.tap;
import static com.telmelix.android.user.ui.theme.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The header search of a catalog home suggests its products and categories, and leads to
 * the results, a product or a category; the search intent opens SearchProductActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionActivityTest {

	/**
	 * Set fresh for every test in setUp and used by each test.
	 */
	private Application app;
	/**
	 * Started anew for each test and stopped in tearDown, so no test sees another's server state.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server has to run before host, environment and signIn, because every test expects a
		// signed-in user whose data it can reach.
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
	}

	@After
	public void tearDown() {
		// Stopping here frees the server for the next test's start.
		server.stop();
	}

	@Test
	public void headerSearchSuggestsThenOpensResultsCategoryAndProduct() throws Exception {
		// sync returns the synced catalog 1, and ThemeUtils uses it to choose the home screen for
		// that catalog's theme; catalogId is then set to the same 1.
		Intent intent = ThemeUtils.getAppHomeThemeIntent(app, TestServer.sync(app, 1));
		intent.putExtra("catalogId", 1);
		Activity home = open(intent);
		// RoboMenuItem carries only the item id, which is enough to reach the home screen's
		// handler for the search_product item.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.search_product));
		Activity suggestions = next(home);
		assertEquals(SearchSuggestionActivity.class, suggestions.getClass());

		// one character is too few; two or more list the search itself, then the catalog's matches
		searchView(suggestions.getWindow().getDecorView()).setQuery("p", false);
		// With "p" the message layout is visible instead of suggestions.
		assertEquals(View.VISIBLE, suggestions.findViewById(R.id.layout_search_message).getVisibility());
		searchView(suggestions.getWindow().getDecorView()).setQuery("pla", false);
		// Gives the suggestion lookup for "pla" 50 ms before the list is read.
		TestServer.settle(50);
		// Each row ends with "|": the first row repeats the query as a search, and the matching
		// products and categories come after it.
		assertEquals("Search \"pla\"|Plant care request|Plants|Snake plant|Indoor plants|Outdoor plants|",
				texts(suggestions.findViewById(R.id.list_view_suggestion)));

		tap(suggestions, "Search \"pla\"");
		// Choosing the search row finishes the suggestion screen as it opens the results.
		assertTrue(suggestions.isFinishing());
		Activity results = next(suggestions);
		assertEquals(SearchResultActivity.class, results.getClass());
		// Every result shows a title row and then a description row, so five matches give ten
		// entries.
		assertEquals("Plant care request|Ask our gardeners for help.|Plants|Indoor and outdoor plants.|"
				+ "Snake plant|A hardy, upright plant that cleans the air and needs little water.|"
				+ "Indoor plants|Plants that like the shade.|Outdoor plants|Sun-loving plants.|",
				texts(results.findViewById(R.id.list_view)));
		tap(results, "Plants");
		Activity plants = next(results);
		assertEquals(CategoryActivity.class, plants.getClass());
		// The getIntExtra default of 0 makes a missing categoryId fail here.
		assertEquals(102, plants.getIntent().getIntExtra("categoryId", 0));

		// the results' search icon reopens the suggestions for the same query
		results.onOptionsItemSelected(new RoboMenuItem(R.id.search));
		// The search icon on the results screen starts a new suggestion screen, which replaces the
		// finished one in this variable.
		suggestions = next(results);
		tap(suggestions, "Snake plant");
		Activity product = next(suggestions);
		assertEquals(ProductActivity.class, product.getClass());
		// Snake plant opens as product 111.
		assertEquals(111, product.getIntent().getIntExtra("productId", 0));
	}

	@Test
	public void searchIntentOpensSearchProductActivityWithTheCatalogsMatches() throws Exception {
		// The returned catalog is not needed here; the sync only loads catalog 1's data into the
		// app.
		TestServer.sync(app, 1);
		Bundle appData = new Bundle();
		appData.putInt("catalogId", 1);
		// APP_DATA holds the catalogId bundle that SearchProductActivity reads, and setPackage
		// limits the resolution to this app.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName())
				.putExtra(SearchManager.APP_DATA, appData).putExtra(SearchManager.QUERY, "pot");
		// the manifest's search filter picks the screen
		List<ResolveInfo> screens = app.getPackageManager().queryIntentActivities(search, 0);
		// Exactly one activity in the manifest must accept this search intent.
		assertEquals(1, screens.size());
		// The resolved class is set on the intent, so open builds that exact activity.
		search.setClassName(app, screens.get(0).activityInfo.name);
		Activity found = open(search);
		assertEquals(SearchProductActivity.class, found.getClass());
		// matched in a description, and in the data sets of Snake plant (its table of pot prices)
		assertEquals("Soil mix calculator|Work out the soil mix for your pots.|"
				+ "Snake plant|A hardy, upright plant that cleans the air and needs little water.|",
				texts(found.findViewById(R.id.list_view)));
		tap(found, "Snake plant");
		assertEquals(111, next(found).getIntent().getIntExtra("productId", 0));
	}

	@Test
	public void aSearchWithNoMatchSaysSoWhereTheResultsWouldBe() throws Exception {
		TestServer.sync(app, 1);
		// The results screen is opened directly with the catalogId and query extras, and the
		// search screen through an explicit ACTION_SEARCH intent, so both get the same query
		// "zebra".
		Activity results = open(new Intent(app, SearchResultActivity.class).putExtra("catalogId", 1).putExtra("query", "zebra"));
		Bundle appData = new Bundle();
		appData.putInt("catalogId", 1);
		Activity found = open(new Intent(Intent.ACTION_SEARCH).setClass(app, SearchProductActivity.class)
				.putExtra(SearchManager.APP_DATA, appData).putExtra(SearchManager.QUERY, "zebra"));
		// Both screens have to show the message in R.id.search_result and hide the list.
		for (Activity screen : new Activity[] { results, found }) {
			TextView message = screen.findViewById(R.id.search_result);
			assertEquals("No results for zebra", message.getText().toString());
			assertTrue(message.isShown());
			assertFalse(screen.findViewById(R.id.list_view).isShown());
		}
	}

	/**
	 * Depth-first walk of the view tree that returns the first SearchView it meets, or null;
	 * callers dereference the result at once, so a screen without one fails with an exception.
	 */
	private static SearchView searchView(View v) {
		if (v instanceof SearchView) return (SearchView) v;
		// The instanceof test in the loop condition ends the walk at leaf views, which have no
		// children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SearchView found = searchView(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}
}
