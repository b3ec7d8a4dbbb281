/*
 * Opens catalog 1's home, taps the drawer's About entry and checks the About screen. It compares
 * the screen's texts in layout order, lists which social icons are visible, and taps the phone and
 * email sections. Each tap starts a chooser wrapping a tel: or mailto: intent. A signed-in user
 * and a synced catalog from the stub server are needed first.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static com.telmelix.android.user.ui.theme.Screens.next;
import static com.telmelix.android.user.ui.theme.Screens.open;
import static com.telmelix.android.user.ui.theme.Screens.tap;
import static com.telmelix.android.user.ui.theme.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's About shows the catalog's about and contact data, each opening its app.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutCatalogActivityTest {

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
	public void drawerAboutShowsTheCatalogsAboutAndContacts() throws Exception {
		Intent intent = ThemeUtils.getAppHomeThemeIntent(app, TestServer.sync(app, 1));
		intent.putExtra("catalogId", 1);
		Activity home = open(intent);
		tap(home, home.getString(R.string.txt_about));
		Activity about = next(home);
		assertEquals(AboutCatalogActivity.class, about.getClass());
		// texts runs on the about view's parent, so the heading and every contact line are read as
		// one string, each ending in "|".
		assertEquals(about.getString(R.string.txt_about_us) + "|Green Leaf Garden Store|"
				+ "Plants, tools and garden care from our two stores in Karnataka.|hello@greenleaf.example|"
				+ "+918041234567|Mon-Sat 9:00-19:00|", texts((View) about.findViewById(R.id.about).getParent()));
		// only the catalog's social links show
		ViewGroup social = about.findViewById(R.id.sectionSocial);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < social.getChildCount(); i++) {
			// Records the resource entry name of each visible child, so the result names the ids
			// that show rather than their texts.
			if (social.getChildAt(i).getVisibility() == View.VISIBLE) shown.append(about.getResources().getResourceEntryName(social.getChildAt(i).getId())).append(' ');
		}
		assertEquals("facebook youtube instagram ", shown.toString());

		about.findViewById(R.id.sectionPhone).performClick();
		// The started activity is a chooser, and the dial intent sits inside it under
		// EXTRA_INTENT.
		Intent dial = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("tel:+918041234567", dial.getDataString());
		about.findViewById(R.id.sectionEmail).performClick();
		assertEquals("mailto:hello@greenleaf.example", ((Intent) shadowOf(about).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}
}
