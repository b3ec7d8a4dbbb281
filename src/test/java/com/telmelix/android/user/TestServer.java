package com.telmelix.android.user;

import android.content.Context;
import android.os.Looper;

import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.storage.setting.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help: the stand-in server on a free port with the sample data, the app's environment
 * setting pointed at it, and a callback whose answers the test waits for on the main looper.
 */
public class TestServer {

	public static final File SAMPLE_DATA = new File("stubs/server/sample-data.json");

	public static StubServer start(Context context) throws Exception {
		resetSingletons();
		StubServer server = StubServer.start(0, SAMPLE_DATA);
		SettingHelper.setEnvironmentUrl(context, "http://127.0.0.1:" + server.getPort() + "/api/v2/user/environment");
		return server;
	}

	/**
	 * Robolectric keeps static fields from test to test: drop the app's singletons that hold the previous
	 * test's database or signed-in user.
	 */
	public static void resetSingletons() throws Exception {
		java.lang.reflect.Field db = Class.forName("com.telmelix.android.user.storage.sqlite.DatabaseHelper").getDeclaredField("instance");
		db.setAccessible(true);
		if (db.get(null) != null) {
			((android.database.sqlite.SQLiteOpenHelper) db.get(null)).close();
		}
		db.set(null, null);
		for (Class<?> cls : new Class<?>[]{com.google.firebase.auth.FirebaseAuth.class,
				com.telmelix.android.user.model.ui.NotificationCustomDataModel.class}) {
			java.lang.reflect.Field field = cls.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Fetches and stores the environment of the started server.
	 */
	public static void environment(Context context) {
		Answers answers = new Answers();
		APIClient.setEnvironment(context, answers, true);
		answers.await();
	}

	/**
	 * As the host does for a started app: Picasso's provider, the storage permissions granted.
	 */
	public static void host(android.app.Application application) {
		Robolectric.setupContentProvider(PicassoProvider.class, "com.telmelix.android.user.com.squareup.picasso");
		shadowOf(application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Signs in with the mobile number, then fetches the user's catalogs; returns the sign-in answer.
	 */
	public static String signIn(Context context, String mobileNumber) {
		Answers answers = new Answers();
		APIClient.authLogin(context, answers, mobileNumber);
		String result = answers.await();
		APIClient.getUserCatalogs(context, answers);
		answers.await();
		return result;
	}

	/**
	 * Adds the catalog to the signed-in user (when not yet there) and syncs it until ready.
	 */
	public static DBCatalogModel sync(Context context, int catalogId) {
		Answers answers = new Answers();
		if (DatabaseClient.getCatalog(context, catalogId) == null) {
			APIClient.addCatalog(context, answers, catalogId, "");
			answers.await();
		}
		DBCatalogModel catalog = DatabaseClient.getCatalog(context, catalogId);
		CatalogUtils.syncCatalog(context, answers, catalogId, catalog.title, catalog.updated_at, true);
		String status = answers.await(AppConstants.CATALOG_STATUS_READY, AppConstants.CATALOG_STATUS_FAILED);
		if (!AppConstants.CATALOG_STATUS_READY.equals(status)) {
			throw new AssertionError("catalog " + catalogId + " did not sync: " + status);
		}
		return DatabaseClient.getCatalog(context, catalogId);
	}

	/**
	 * Runs the main looper (and the app's worker threads) for a while.
	 */
	public static void settle(long millis) {
		long until = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static class Answers implements APIClientCallBack {

		public final List<String> results = new ArrayList<>();
		private int seen = 0;

		@Override
		public void onApiClientSuccess(String result, APITag tag) {
			results.add(result);
		}

		/**
		 * Runs the main looper until a new answer has come that is one of ends (any, when none is
		 * given), and returns it. Fails after 30 s.
		 */
		public String await(String... ends) {
			long until = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < until) {
				shadowOf(Looper.getMainLooper()).idle();
				while (seen < results.size()) {
					String result = results.get(seen++);
					if (ends.length == 0 || Arrays.asList(ends).contains(result)) {
						return result;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			throw new AssertionError("no answer in time, answers so far: " + results);
		}
	}
}
