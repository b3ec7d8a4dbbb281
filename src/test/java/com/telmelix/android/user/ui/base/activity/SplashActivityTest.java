/*
 * Runs the splash screen to each of its three outcomes against a local stub server. Signed out, it
 * starts sign-in; signed in, it starts the catalogs home; with the server stopped, it starts the
 * unreachable-server error screen, whose action goes back to splash. Each test starts with
 * freshProcess, so the splash's static once-per-process state is reset. Once the next screen is
 * found, the tests poll settings and the database for up to 10 s until the background work the
 * splash began has landed. The other activity tests in this package reuse freshProcess and
 * nextStarted.
 */
package com.telmelix.android.user.ui.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.AuthActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorServerUnreachableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		freshProcess();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedOutTheChainReachesSignIn() {
		// Granting fine location and simulating a GPS fix in the US gives the splash a position,
		// from which the loop below expects the kiosk country code "US".
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location sanFrancisco = new Location(LocationManager.GPS_PROVIDER);
		sanFrancisco.setLatitude(37.77);
		sanFrancisco.setLongitude(-122.42);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(sanFrancisco);

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = nextStarted(splash);
		assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SettingClient.hasValidEnvironment(app));
		// A non-empty version check time shows that the splash ran its version check before moving
		// on.
		assertFalse(SettingHelper.getVersionCheckTime(app).isEmpty());
		long until = System.currentTimeMillis() + 10000;
		// The countries download and the kiosk country land in the background, so this polls every
		// 50 ms for up to 10 s until both are present.
		while ((DatabaseClient.getCountries(app).isEmpty() || !"US".equals(SettingHelper.getKioskCountryCodeIso2(app)))
				&& System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertFalse(DatabaseClient.getCountries(app).isEmpty());
		assertEquals("US", SettingHelper.getKioskCountryCodeIso2(app));
	}

	@Test
	public void signedInTheChainReachesTheCatalogsHome() {
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// The user name is cleared so the loop below can tell when a fetched name has been stored
		// again.
		SettingHelper.setUserName(app, "");

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = nextStarted(splash);
		assertEquals(TelmeLixHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		long until = System.currentTimeMillis() + 10000;
		while (SettingHelper.getUserName(app).isEmpty() && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertEquals("Asha Rao", SettingHelper.getUserName(app));
	}

	@Test
	public void anUnreachableServerLeadsToTheErrorScreen() {
		// Stopping the server before the splash is built makes its first request fail.
		server.stop();

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = nextStarted(splash);
		assertEquals(ErrorServerUnreachableActivity.class.getName(), next.getComponent().getClassName());
		Activity error = Robolectric.buildActivity(ErrorServerUnreachableActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.msg_server_unreachable), ((TextView) error.findViewById(R.id.error_msg)).getText().toString());
		error.findViewById(R.id.action).performClick();
		// The error screen's action starts the splash again, restarting the whole chain.
		assertEquals(SplashActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The once-per-process downloads and the location client are static: start each test as a new process.
	 */
	static void freshProcess() throws Exception {
		// Both flags are private static fields of SplashActivity, so they are set back to false
		// through reflection; getDeclaredField throws NoSuchFieldException if either one is
		// renamed.
		for (String name : new String[] { "isDownloadCountries", "isDownloadUserAddresses" }) {
			Field field = SplashActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, false);
		}
		CurrentLocation.onDestroy();
	}

	/**
	 * Polls the activity's started intents every 20 ms for up to 30 s and returns the first one
	 * found; on timeout, assertNotNull on null fails the test, so the return after it is never
	 * reached.
	 */
	static Intent nextStarted(Activity activity) {
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			TestServer.settle(20);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		assertNotNull("no screen started", null);
		return null;
	}
}
