/*
 * Drives the notification path end to end under Robolectric with a local stub server.
 * NotificationUtils.sendNotification posts a notification whose JSON payload names a type, a
 * catalog and a target id. Tapping it goes through NotificationReceiver to the splash screen, and
 * the splash, home and catalog-home activities hand the payload on until the target screen opens.
 * setUp signs a user in and runs TestServer.sync(app, 1) before each test, and it clears the
 * payload singleton so a leftover payload from one test cannot steer the next. Other tests check
 * that an open category reloads only for its own category and that a payload for a catalog not
 * stored is dropped.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.NotificationUtils;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;
import com.telmelix.android.user.receiver.NotificationReceiver;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;
import com.telmelix.android.user.ui.theme.theme1.activity.BroadcastsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private Application app;
	private StubServer server;
	/**
	 * Robolectric's shadow of the notification manager, used to look notifications up by tag and
	 * id and to count those still posted.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		SplashActivityTest.freshProcess();
		NotificationCustomDataModel.destroy();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aTappedNotificationOpensItsCategoryThroughTheSplash() throws Exception {
		notify(7, 104);
		// Looked up by the same tag string and id that notify passed to sendNotification.
		Notification notification = notifications.getNotification(app.getString(R.string.notification_tag), 7);
		assertEquals("Indoor plants", notification.extras.getString(Notification.EXTRA_TITLE));

		// Sending the content intent runs NotificationReceiver, which starts the splash screen; by
		// the check below the notification has been removed, so none remain.
		notification.contentIntent.send();
		TestServer.settle(50);
		Intent splashIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationReceiver.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertEquals(0, notifications.size());

		// Each hop is built from the intent the previous activity started, checking its class on
		// the way, and the catalog home then opens the category named by type_id.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		Activity home = follow(splash, TelmeLixHomeActivity.class);
		Activity catalogHome = follow(home, AppHomeTheme1Activity.class);
		Intent open = SplashActivityTest.nextStarted(catalogHome);
		assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(104, open.getIntExtra("categoryId", 0));
		assertTrue(open.getBooleanExtra(BaseUpdateActivity.UPDATE_ACTIVITY, false));
		Activity category = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
		// settle gives the category screen time to load before its views are searched for the
		// product title.
		TestServer.settle(200);
		assertTrue(shows(category.getWindow().getDecorView(), "Snake plant"));
	}

	@Test
	public void anOpenCategoryRefreshesOnlyOnItsOwnNotification() throws Exception {
		// Renaming product 111 in the local database shows whether the screen has reloaded: the
		// old title stays until fresh data replaces it.
		ContentValues stale = new ContentValues();
		stale.put("title", "Old name");
		SQLiteDatabase db = app.openOrCreateDatabase("telmelix.db", 0, null);
		db.update("products", stale, "id = ?", new String[] { "111" });
		db.close();
		Intent intent = new Intent(app, CategoryActivity.class).putExtra("catalogId", 1).putExtra("categoryId", 104);
		Activity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		View screen = category.getWindow().getDecorView();
		TestServer.settle(100);
		assertTrue(shows(screen, "Old name"));

		// A notification for category 105 stays posted and leaves the open screen for 104
		// unchanged.
		notify(8, 105);
		TestServer.settle(1000);
		assertEquals(1, notifications.size());
		assertTrue(shows(screen, "Old name"));

		// The matching notification makes the screen reload, which is polled for up to 30 seconds,
		// and the count stays at one, so this notification is not left posted.
		notify(9, 104);
		long until = System.currentTimeMillis() + 30000;
		while (!shows(screen, "Snake plant") && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertTrue(shows(screen, "Snake plant"));
		assertFalse(shows(screen, "Old name"));
		assertEquals(1, notifications.size());
	}

	@Test
	public void aTappedBroadcastNotificationOpensTheCatalogsBroadcasts() throws Exception {
		// A broadcast payload carries type_id 0; the tap follows the same splash and home chain
		// but ends at BroadcastsActivity.
		notify(10, "broadcast", 0);
		notifications.getNotification(app.getString(R.string.notification_tag), 10).contentIntent.send();
		TestServer.settle(50);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Activity catalogHome = follow(follow(splash, TelmeLixHomeActivity.class), AppHomeTheme1Activity.class);
		Intent open = SplashActivityTest.nextStarted(catalogHome);
		assertEquals(BroadcastsActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra(BaseUpdateActivity.UPDATE_ACTIVITY, false));
		Activity broadcasts = Robolectric.buildActivity(BroadcastsActivity.class, open).setup().get();
		View screen = broadcasts.getWindow().getDecorView();
		long until = System.currentTimeMillis() + 10000;
		while (!shows(screen, "Monsoon sale") && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertTrue(shows(screen, "Monsoon sale"));
	}

	@Test
	public void aPayloadForACatalogNotStoredLeavesTheOpenedCatalogHomeAsItIs() {
		// What the splash keeps from a tapped notification of catalog 99, which is not stored here
		NotificationCustomDataModel.parse(new Intent().putExtra(AppConstants.NOTIFICATION_EXTRA_DATA,
				"{\"custom_data\":{\"type\":\"category\",\"catalog_id\":99,\"type_id\":104}}"));
		// With the stored payload naming catalog 99, opening the home for catalog 1 must neither
		// close the screen nor keep the payload, and the singleton ends up cleared.
		Activity home = Robolectric.buildActivity(AppHomeTheme1Activity.class,
				new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1)).setup().get();
		assertFalse(home.isFinishing());
		assertNull(NotificationCustomDataModel.getInstance());
	}

	private void notify(int id, int categoryId) {
		notify(id, "category", categoryId);
	}

	/**
	 * Every payload names catalog 1, and only type and type_id vary between calls.
	 */
	private void notify(int id, String type, int typeId) {
		NotificationUtils.sendNotification(app, app.getString(R.string.notification_tag), id, "Indoor plants", "New arrivals",
				"{\"custom_data\":{\"type\":\"" + type + "\",\"catalog_id\":1,\"type_id\":" + typeId + "}}");
	}

	/**
	 * Takes the next intent that from started, checks that it targets to, then builds and sets up
	 * that activity, so a chain of screens reads as nested calls.
	 */
	private static Activity follow(Activity from, Class<? extends Activity> to) {
		Intent next = SplashActivityTest.nextStarted(from);
		assertEquals(to.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	/**
	 * Searches the view tree depth first for a TextView whose text equals the given string
	 * exactly; contentEquals compares characters, so a CharSequence other than a String still
	 * matches.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
