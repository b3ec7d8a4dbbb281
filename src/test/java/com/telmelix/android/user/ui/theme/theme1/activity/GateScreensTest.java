/*
 * Robolectric tests of the screens the splash opens instead of a catalog: unreachable server, app
 * below the minimum version, expired enterprise build, and an enterprise catalog that is
 * unpublished and moved or no longer enterprise. serve starts each stub server, writing edited
 * sample data to a temp file when given, and points the environment URL at the new port. Servers
 * are collected in servers and all stopped after the test. launch builds the splash and runs the
 * main looper until a screen starts, asserting it is the expected one. relaunch registers catalog
 * 2 against new data so the next launch meets the change.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.base.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GateScreensTest {

	private Application app;
	/**
	 * A list because one test can start several servers through relaunch.
	 */
	private final List<StubServer> servers = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestServer.host(app);
	}

	@After
	public void tearDown() {
		for (StubServer server : servers) {
			server.stop();
		}
	}

	@Test
	public void anUnreachableServerOffersARetryThatRestartsTheSplash() throws Exception {
		// Started and stopped at once, so the environment URL points at a port where nothing
		// answers.
		serve(null).stop();
		Activity screen = launch(ErrorServerUnreachableActivity.class);
		assertEquals(app.getString(R.string.msg_server_unreachable), text(screen, R.id.error_msg));
		assertEquals(app.getString(R.string.txt_retry), text(screen, R.id.action));
		screen.findViewById(R.id.action).performClick();
		// The retry starts the splash, which is recorded on the application, not the screen.
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAppBelowTheServersMinimumVersionMustBeUpdated() throws Exception {
		JSONObject data = sampleData();
		// One above the installed version code, so the app is below the server's minimum.
		data.getJSONObject("settings").put("version_code_min", AppUtils.getAppVersionCode(app) + 1);
		serve(data);
		Activity screen = launch(ErrorAppUpdateActivity.class);
		assertEquals(app.getString(R.string.msg_app_update), text(screen, R.id.error_msg));
		screen.findViewById(R.id.action).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), storeLink());
	}

	@Test
	public void anEnterpriseBuildPastItsExpiryDateOpensNoCatalog() throws Exception {
		// The test relies on the configured enterprise expiry date having already passed.
		assertTrue(AppUtils.isEnterpriseBuildExpired(app));
		enterpriseApp();
		serve(null);
		Activity screen = launch(ErrorBuildExpireActivity.class);
		assertEquals("City Books", text(screen, R.id.title));
		assertTrue(text(screen, R.id.error_msg).endsWith(": " + app.getString(R.string.enterprise_build_expiry_date)));
		assertEquals("books@citybooks.example", text(screen, R.id.email));
		assertEquals(View.GONE, screen.findViewById(R.id.action).getVisibility());
		// After a 500 ms wait no further screen has started: the expired build stops here.
		TestServer.settle(500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEnterpriseCatalogUnpublishedOrNoLongerEnterpriseIsNotOpened() throws Exception {
		enterpriseApp();
		serve(null);
		TestServer.environment(app);
		TestServer.sync(app, 2);

		// Unpublished and moved to another app.
		JSONObject data = sampleData();
		// catalog2 is the second entry of catalogs; it is given an empty published_at and a
		// migration target package.
		catalog2(data).put("published_at", "").put("migration_android", "com.example.citybooks");
		Activity screen = relaunch(data, ErrorAppMigrationActivity.class);
		assertEquals(app.getString(R.string.msg_app_migration), text(screen, R.id.error_msg));
		screen.findViewById(R.id.action).performClick();
		assertEquals("market://details?id=com.example.citybooks", storeLink());

		// Published, but no longer an enterprise catalog.
		data = sampleData();
		catalog2(data).put("is_enterprise", false);
		screen = relaunch(data, ErrorCatalogUnavailableActivity.class);
		assertEquals(app.getString(R.string.err_catalog_unavailable), text(screen, R.id.error_msg));
		assertEquals(View.GONE, screen.findViewById(R.id.action).getVisibility());
	}

	// An enterprise build of City Books whose user chose to go on without signing in.
	private void enterpriseApp() {
		// An enterprise-app source, catalog 2 as its catalog, and the choice to go on without
		// signing in.
		SettingHelper.setSource(app, AppConstants.SourceType.ENTERPRISE_APP.name);
		SettingHelper.setEnterpriseCatalogId(app, 2);
		SPHelper.putBoolean(app, "continueWithoutLogin", true);
	}

	// The server now answers from data; the catalog registration every start makes brings its
	// change in, and the next start meets it.
	private Activity relaunch(JSONObject data, Class<? extends Activity> expected) throws Exception {
		serve(data);
		TestServer.environment(app);
		TestServer.Answers answers = new TestServer.Answers();
		// Registration goes to the new server; answers.await blocks until the call has answered.
		APIClient.registerCatalog(app, answers, 2, app.getString(R.string.app_name));
		answers.await();
		return launch(expected);
	}

	private static JSONObject sampleData() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(TestServer.SAMPLE_DATA.toPath()), StandardCharsets.UTF_8));
	}

	private static JSONObject catalog2(JSONObject data) throws Exception {
		return data.getJSONArray("catalogs").getJSONObject(1);
	}

	// Starts a server on the sample data, or on the given data, and points the app at it.
	private StubServer serve(JSONObject data) throws Exception {
		File file = TestServer.SAMPLE_DATA;
		if (data != null) {
			file = File.createTempFile("gate-data", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Port 0 lets the server take any free port, read back just below with getPort.
		StubServer server = StubServer.start(0, file);
		servers.add(server);
		SettingHelper.setEnvironmentUrl(app, "http://127.0.0.1:" + server.getPort() + "/api/v2/user/environment");
		return server;
	}

	// Launches the app and follows it to the expected screen; nothing else may open on the way.
	private Activity launch(Class<? extends Activity> expected) {
		Robolectric.buildActivity(SplashActivity.class).setup();
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			// Runs the tasks posted to the main looper, where the splash's checks and server
			// replies land. The test then looks for a started screen, settling 20 ms between tries
			// for up to 30 s.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent == null) {
				TestServer.settle(20);
			} else {
				// The first screen started must be the expected one; any other start fails here.
				assertEquals(expected.getName(), intent.getComponent().getClassName());
				Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
				TestServer.settle(200);
				return screen;
			}
		}
		// fail throws, so the return only meets Java's rule that the method return a value.
		fail("not started: " + expected.getSimpleName());
		return null;
	}

	private String storeLink() {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The store opens through a chooser; the link is the data of the intent wrapped in its
		// EXTRA_INTENT.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
