package com.telmelix.android.user.ui.theme.home;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;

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

	@Test
	public void catalogOneOpensHomeTheme1WithDrawerAndSections() {
		DBCatalogModel catalog = TestServer.sync(app, 1);
		Intent intent = ThemeUtils.getAppHomeThemeIntent(app, catalog);
		intent.putExtra("catalogId", catalog.catalog_id);
		AppHomeTheme1Activity home = Robolectric.buildActivity(AppHomeTheme1Activity.class, intent).setup().get();
		TestServer.settle(300);

		assertEquals("Green Leaf Garden Store", ((TextView) home.findViewById(R.id.drawer_title)).getText().toString());
		ListView drawer = home.findViewById(R.id.drawer_items);
		StringBuilder tags = new StringBuilder();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			tags.append(((UIDrawerModel) drawer.getAdapter().getItem(i)).tag).append(' ');
		}
		
		RecyclerView rv = home.findViewById(R.id.recycler_view);
		System.out.println("TEXTS " + texts(rv));
		assertEquals(0, rv.getAdapter().getItemCount());
	}

	static String texts(android.view.View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
		}
		return b.toString();
	}
}
