/*
 * Checks the settings screen against a local stub server, both signed in and signed out. It checks
 * which items the screen lists, which activity or web page each item opens, and how a sign-in
 * requested from the profile item carries on to the profile. The legal-page items carry URLs built
 * on the stub's origin, and those URLs are fetched over HTTP to confirm the server answers them.
 * setUp points the app at the server and loads its environment, and each test does its own signing
 * in.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.theme.theme1.activity.AuthActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ManageCatalogsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.PermissionActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ProfileActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.UserAddressesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private Application app;
	private StubServer server;
	private String origin;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		// The port comes from the running stub, so expected URLs are built from this origin rather
		// than written out.
		origin = "http://127.0.0.1:" + server.getPort();
		TestServer.host(app);
		TestServer.environment(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedInEachItemLeadsToItsScreenAndTheLegalPagesShow() throws Exception {
		TestServer.signIn(app, "+919876543210");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView items = settings.findViewById(R.id.setting_items);
		// Signed in, seven titled items are listed, and the Sign Out button sits at the next
		// position, 7.
		assertEquals("Profile|Addresses|Manage|Permissions|Privacy Policy|Terms and Conditions|Delete User", titles(items));
		assertEquals("Sign Out", ((Button) items.getAdapter().getView(7, null, items)).getText().toString());

		// The first four items open these activities in this order.
		Class<?>[] screens = {ProfileActivity.class, UserAddressesActivity.class, ManageCatalogsActivity.class, PermissionActivity.class};
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), click(settings, items, i).getComponent().getClassName());
		}
		Intent privacy = click(settings, items, 4);
		assertEquals(origin + "/privacy-content", privacy.getStringExtra("url"));
		assertEquals(origin + "/user-terms-content", click(settings, items, 5).getStringExtra("url"));
		Intent delete = click(settings, items, 6);
		String url = delete.getStringExtra("url");
		// The delete URL carries a version and, after i=, the Base64 of a small JSON object with
		// the user id; the text after the three characters of "&i=" is decoded to check it.
		assertTrue(url, url.startsWith(origin + "/privacy/user/delete?v=1&i="));
		assertEquals("{\"user\":1}", new String(Base64.decode(url.substring(url.indexOf("&i=") + 3), Base64.DEFAULT)));

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
		// WebViewActivity shows the item's title in its custom action bar and loads the URL it was
		// given.
		assertEquals("Privacy Policy", ((TextView) page.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
		String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(origin + "/privacy-content", loaded);
		assertTrue(fetch(loaded).contains("<h1>Privacy policy</h1>"));
		page = Robolectric.buildActivity(WebViewActivity.class, delete).setup().get();
		// A browser drops the line break that ends the Base64 text.
		assertTrue(fetch(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().trim()).contains("Account Asha Rao"));
	}

	@Test
	public void signedOutProfileAsksForSignInAndThereIsNoDeleteUser() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView items = settings.findViewById(R.id.setting_items);
		// Signed out, the Delete User item is not listed, which leaves six titles.
		assertEquals("Profile|Addresses|Manage|Permissions|Privacy Policy|Terms and Conditions", titles(items));
		// Manage catalogs opens without signing in.
		assertEquals(ManageCatalogsActivity.class.getName(), click(settings, items, 2).getComponent().getClassName());
		// Profile needs a signed-in user, so the click starts AuthActivity for a result with
		// request code 13 instead.
		items.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult login = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(AuthActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(13, login.requestCode);
		// Signed in there, the profile it was asked for opens.
		TestServer.signIn(app, "+919876543210");
		// Delivering RESULT_OK for that request opens what was asked for, the profile, and the
		// list now has Sign Out at position 6.
		shadowOf(settings).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(ProfileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Sign Out", ((Button) items.getAdapter().getView(6, null, items)).getText().toString());
	}

	/**
	 * Clicks by position, passing the position again as the row id with no view, then takes the
	 * started intent off Robolectric's queue so later calls see the next one.
	 */
	private static Intent click(SettingsActivity settings, ListView items, int position) {
		items.performItemClick(null, position, position);
		return shadowOf(settings).getNextStartedActivity();
	}

	/**
	 * Reads the title view of every entry except the last two and joins them with "|"; the Sign
	 * Out button is the first of those two and is read separately.
	 */
	private static String titles(ListView items) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < items.getAdapter().getCount() - 2; i++) {
			titles.append(i > 0 ? "|" : "").append(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.title)).getText());
		}
		return titles.toString();
	}

	/**
	 * The \A delimiter makes Scanner return the whole stream as one token; an empty body would
	 * make next throw NoSuchElementException.
	 */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}
}
