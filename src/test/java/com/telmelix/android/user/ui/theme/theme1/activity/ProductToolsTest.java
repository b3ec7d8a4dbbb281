/*
 * Checks the compare, script and resource tools of one product screen against the stub server's
 * sample catalog. setUp syncs catalog 1 and starts the product screen for product 111. Each test
 * clicks a tool, takes the activity that click started through next, and reads that screen's
 * views. start and next build every screen the same way and wait through TestServer.settle before
 * the test reads its views.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.base.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 1, product Snake plant (111): compare group "Indoor plants" with Peace lily (112),
 * script "Soil mix calculator", resources "Care guide" (document) and "Plant encyclopedia" (external link).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductToolsTest {

	private Application app;
	private StubServer server;
	/**
	 * Built fresh in each setUp, so a screen started by one test never carries into another.
	 */
	private ProductActivity product;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// The catalog must be synced before the product screen starts, or the screen has no local
		// data for product 111 to show.
		TestServer.sync(app, 1);
		product = start(new Intent(app, ProductActivity.class).putExtra("catalogId", 1).putExtra("productId", 111), ProductActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void compareShowsTheGroupSideBySide() {
		// Compare sits as the second item of the right side-button group; it must be visible for
		// the click to mean anything.
		View compare = product.findViewById(R.id.side_btn_layout_right).findViewById(R.id.item_2);
		assertEquals(View.VISIBLE, compare.getVisibility());
		compare.performClick();

		// next fails at once if the click started nothing or started a screen of another class.
		CompareProductActivity table = next(product, CompareProductActivity.class);
		TableLayout tl = table.findViewById(R.id.compare_table);
		// one column a product, the opened one first; a row a specification or package title
		assertEquals("|Snake plant|Peace lily|\nSpecifications|\nHeight|60 cm|45 cm|\n"
				+ "Light|Low to bright indirect|Medium indirect|\nWater|Every 2-3 weeks|Weekly|\nPackages|\n"
				+ "Small pot|\u20b9299|-|\nLarge pot|\u20b9549|-|\nMedium pot|-|\u20b9399|\n", rows(tl));
	}

	@Test
	public void scriptRowRunsTheScriptCode() {
		// Exactly one script row is expected, the "Soil mix calculator" named in the class
		// comment.
		RecyclerView scripts = product.findViewById(R.id.scripts);
		assertEquals(1, scripts.getAdapter().getItemCount());
		// findViewHolderForAdapterPosition needs the row to be laid out, which setup and settle in
		// start provide.
		scripts.findViewHolderForAdapterPosition(0).itemView.performClick();

		ScriptActivity script = next(product, ScriptActivity.class);
		WebView webView = script.findViewById(R.id.web_view);
		// The script is loaded as HTML data with a base URL, not as a URL, so the shadow's last
		// loadDataWithBaseURL call holds the code itself.
		String code = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(code, code.startsWith("<html><body><h3>Soil mix</h3>"));
		// The title is read from the custom view of the support action bar, not from the activity
		// title.
		assertEquals("Soil mix calculator", ((TextView) script.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void resourceRowsOpenTheDocumentInAppAndTheLinkOutside() {
		RecyclerView resources = product.findViewById(R.id.resources);
		// Two rows: the document "Care guide" at 0 and the external link "Plant encyclopedia" at
		// 1.
		assertEquals(2, resources.getAdapter().getItemCount());
		View document = resources.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Care guide", ((TextView) document.findViewById(R.id.title)).getText().toString());
		assertEquals("Document", ((TextView) document.findViewById(R.id.description)).getText().toString());
		// The action button's background must be a GradientDrawable, filled with the product
		// screen's theme background color.
		assertEquals(product.getThemeBGColor(), ((GradientDrawable) document.findViewById(R.id.action).getBackground()).getColor().getDefaultColor());
		document.findViewById(R.id.action).performClick();

		Intent open = shadowOf(product).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Care guide", open.getStringExtra("title"));
		// The document URL is expected to point at the stub server, so it includes the port that
		// server is listening on.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/storage/media/care-guide.pdf", open.getStringExtra("url"));

		resources.findViewHolderForAdapterPosition(1).itemView.performClick();
		// The external link goes through a chooser, so the real VIEW intent sits inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(product).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://plants.example.org/snake-plant", view.getDataString());
	}

	/**
	 * Turns the table into one line per row, each ending in '\n'. For example, a header row whose
	 * cells are "", "Snake plant" and "Peace lily" gives "|Snake plant|Peace lily|", and a row
	 * with only a "Packages" cell gives "Packages|".
	 */
	private static String rows(TableLayout tl) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tl.getChildCount(); i++) {
			b.append(row(tl, i)).append('\n');
		}
		return b.toString();
	}

	/**
	 * Every cell is cast to TextView, so any other child view in a row throws a
	 * ClassCastException; each cell is followed by '|', even an empty one.
	 */
	private static String row(TableLayout tl, int index) {
		ViewGroup row = (ViewGroup) tl.getChildAt(index);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			b.append(((TextView) row.getChildAt(i)).getText()).append('|');
		}
		return b.toString();
	}

	/**
	 * Takes the next intent the given screen started, checks that it targets cls, and starts it.
	 * Each call takes one intent off the queue, so calling it twice for one click fails.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, intent != null);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	/**
	 * setup() runs create, start and resume, and settle(300) follows before the activity is
	 * returned, so the views read after it reflect whatever loading settle allowed.
	 */
	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}
}
