/*
 * Robolectric tests that drive APIClient and CatalogUtils against a StubServer, which
 * TestServer.start brings up fresh for each test. Each call reports its result to the one shared
 * Answers object, and the test reads those results back with await. Most tests first call
 * TestServer.environment, so the API base URL is already stored. The first test instead stores it
 * through setEnvironment, and getSession then depends on that stored URL. Results are checked both
 * as returned strings and as rows in the settings and SQLite stores.
 */
package com.telmelix.android.user.api.client;

import android.content.Context;
import android.os.Bundle;

import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

	private Context context;
	private StubServer server;
	/**
	 * One Answers object collects the result of every call in a test, so each await is read in the
	 * same order as the calls.
	 */
	private final TestServer.Answers answers = new TestServer.Answers();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = TestServer.start(context);
	}

	@After
	public void tearDown() {
		// The stopped-server test stops the server itself and sets this field to null, so this
		// check keeps tearDown from stopping it a second time.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void environmentThenSessionAreStored() {
		APIClient.setEnvironment(context, answers, true);
		assertEquals(AppConstants.API_CLIENT_SUCCESS, answers.await());
		assertTrue(SettingClient.hasValidEnvironment(context));
		assertEquals("http://127.0.0.1:" + server.getPort(), SettingHelper.getApiBaseUrl(context));

		APIClient.getSession(context, answers, true);
		assertEquals(AppConstants.API_CLIENT_SUCCESS, answers.await());
		// A non-empty version check time is the sign that the session response was stored.
		assertFalse(SettingHelper.getVersionCheckTime(context).isEmpty());
	}

	@Test
	public void signInByPhoneStoresTheSessionAndAsksANewUserForTheProfile() {
		TestServer.environment(context);

		APIClient.authLogin(context, answers, "+919000000001");
		// A number the server does not know yet answers with user_profile_required instead of
		// success, yet the login, token and user id are still stored.
		assertEquals("user_profile_required", answers.await());
		assertTrue(SettingClient.isUserLoggedIn(context));
		assertFalse(SettingHelper.getTokenApi(context).isEmpty());
		assertTrue(SettingHelper.getUserId(context) > 0);
	}

	@Test
	public void aCatalogFoundAddedAndSyncedIsReadyInSQLite() throws Exception {
		TestServer.environment(context);

		APIClient.searchCatalogs(context, answers, "GREENLEAF");
		// The search answer is JSON with a "catalogs" array, and the id of its first entry is
		// used. The test therefore relies on GREENLEAF coming first in the server's answer.
		int catalogId = new JSONObject(answers.await()).getJSONArray("catalogs").getJSONObject(0).getInt("id");

		APIClient.addCatalog(context, answers, catalogId, "");
		assertEquals(AppConstants.API_CLIENT_SUCCESS, answers.await());
		DBCatalogModel catalog = DatabaseClient.getCatalog(context, catalogId);
		// Sync needs the title and updated_at values from the row that addCatalog wrote.
		assertEquals(AppConstants.CATALOG_STATUS_NEW, catalog.catalog_status);

		CatalogUtils.syncCatalog(context, answers, catalogId, catalog.title, catalog.updated_at, true);
		// Sync reports SYNCING first. The next await names both end states, so a FAILED result
		// also comes back and then fails the assertEquals.
		assertEquals(AppConstants.CATALOG_STATUS_SYNCING, answers.await());
		assertEquals(AppConstants.CATALOG_STATUS_READY, answers.await(AppConstants.CATALOG_STATUS_READY, AppConstants.CATALOG_STATUS_FAILED));

		assertEquals(AppConstants.CATALOG_STATUS_READY, DatabaseClient.getCatalog(context, catalogId).catalog_status);
		assertNull(DatabaseClient.getCloudFile(context, catalogId, AppConstants.CLOUD_FILE_TRIGGER_FROM_SYNC));
		assertFalse(DatabaseClient.getIds(context, "categories", catalogId).isEmpty());
		int images = 0;
		// Every listed product must load. Images are counted across all products, so only one
		// image in total is needed.
		for (int productId : DatabaseClient.getIds(context, "products", catalogId)) {
			assertNotNull(DatabaseClient.getProduct(context, catalogId, productId));
			images += DatabaseClient.getProductImages(context, catalogId, productId).size();
		}
		assertTrue(images > 0);
	}

	@Test
	public void aPatchStoresTheFormsScriptsAndReferenceGroupsItAsksFor() {
		TestServer.environment(context);
		// Catalog 1 is added by id directly, with no search first.
		APIClient.addCatalog(context, answers, 1, "");
		assertEquals(AppConstants.API_CLIENT_SUCCESS, answers.await());

		Bundle missing = new Bundle();
		missing.putIntArray("forms", new int[]{501, 502});
		missing.putIntArray("scripts", new int[]{601});
		missing.putIntArray("reference_groups", new int[]{811, 812});
		APIClient.downloadCatalogPatch(context, answers, 1, missing, true);
		// After a patch the catalog is expected to stay NEW, not to move to READY.
		assertEquals(AppConstants.CATALOG_STATUS_NEW, answers.await(AppConstants.CATALOG_STATUS_NEW, AppConstants.CATALOG_STATUS_FAILED));

		// The ids are compared as the list's toString, so both their order and their table name
		// matter: the "_forms" and "_scripts" tables take an underscore, but "reference_groups"
		// does not.
		assertEquals("[501, 502]", DatabaseClient.getIds(context, "_forms", 1).toString());
		assertEquals("[601]", DatabaseClient.getIds(context, "_scripts", 1).toString());
		assertEquals("[811, 812]", DatabaseClient.getIds(context, "reference_groups", 1).toString());
	}

	@Test
	public void aCallToAStoppedServerReportsFailure() {
		TestServer.environment(context);
		// The server is stopped before the call and the field cleared, so tearDown skips it.
		server.stop();
		server = null;

		APIClient.getEnabledCountries(context, answers);
		// The refused connection comes back as API_CLIENT_FAILED through Answers, not as a thrown
		// exception.
		assertEquals(AppConstants.API_CLIENT_FAILED, answers.await());
	}
}
