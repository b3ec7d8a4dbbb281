/*
 * Robolectric tests of two ways to sign out: the sign-out button in the settings list, confirmed
 * in a dialog, and the sign-out section on the gate screen shown for a private catalog the user
 * may not open. setUp starts the StubServer and points the app at it but signs no one in, so each
 * test signs in its own number. Both tests end in assertSignedOut. It waits for the screen to
 * finish, then checks the restart at SplashActivity, the cleared login, token and catalogs, and
 * that the server now refuses the old token.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.SettingsActivity;
import com.telmelix.android.user.ui.base.activity.SplashActivity;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signingOutInSettingsEndsTheSessionAndClearsTheData() {
		// Syncing catalog 1 puts a catalog in the database, so the later isEmpty check shows that
		// sign-out really removed data.
		TestServer.signIn(app, "+919876543210");
		TestServer.sync(app, 1);
		// The token is kept so that assertSignedOut can try it again after sign-out.
		String token = SettingHelper.getTokenApi(app);

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListAdapter items = ((ListView) settings.findViewById(R.id.setting_items)).getAdapter();
		String signOut = app.getString(R.string.txt_sign_out);
		// The sign-out row is the one with no item, a Button view and a text equal to txt_sign_out
		// in any case. Each getView call with a null convertView may build a new view, and the
		// click goes to the one from the third call.
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) == null && items.getView(i, null, null) instanceof Button
					&& signOut.equalsIgnoreCase(((Button) items.getView(i, null, null)).getText().toString())) {
				items.getView(i, null, null).performClick();
			}
		}
		// Confirms the sign-out in the dialog opened by the click above.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_yes).performClick();

		assertSignedOut(settings, token);
	}

	@Test
	public void aUserNotAuthorisedForAPrivateCatalogSignsOutFromItsGate() {
		// Studio Samples is private; this number is not among its authorised ones.
		TestServer.signIn(app, "+919000000003");
		TestServer.Answers answers = new TestServer.Answers();
		// Adds catalog 3 for this user, with an empty string as the last argument; await blocks
		// until the server answers.
		APIClient.addCatalog(app, answers, 3, "");
		answers.await();
		String token = SettingHelper.getTokenApi(app);

		TelmeLixHomeActivity home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.catalogs);
		// Polls for at most 30 seconds, 50 ms at a time, until the app no longer counts the user
		// as authorised for catalog 3. The assertion after the loop fails if the deadline passed
		// first.
		long until = System.currentTimeMillis() + 30000;
		while (SettingClient.isAuthorisedUser(app, 3, true) && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertFalse(SettingClient.isAuthorisedUser(app, 3, true));
		// The row is found by catalog id, because the list position depends on what the home list
		// holds.
		list.performItemClick(null, position(list, 3), 0);

		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ErrorCatalogUnAuthorizedActivity.class.getName(), intent.getComponent().getClassName());
		// The default of false makes a missing has_back extra fail.
		assertTrue(intent.getBooleanExtra("has_back", false));
		// The gate is built from the very intent the home screen started, so it gets the same
		// extras.
		Activity gate = Robolectric.buildActivity(ErrorCatalogUnAuthorizedActivity.class, intent).setup().get();
		assertEquals("Studio Samples", text(gate, R.id.title));
		assertEquals(app.getString(R.string.err_catalog_unauthorized), text(gate, R.id.error_msg));
		// Both sides are upper-cased, so only the letters of the label must match and not their
		// case.
		assertEquals(app.getString(R.string.txt_sign_out).toUpperCase(), text(gate, R.id.signOut).toUpperCase());

		// The click goes to the whole sign-out section, not to its label.
		gate.findViewById(R.id.sectionSignOut).performClick();
		assertSignedOut(gate, token);
	}

	// The server refused the old token afterwards, nothing of the user is left, the app restarts.
	private void assertSignedOut(Activity screen, String oldToken) {
		// Waits up to 30 seconds, settling 50 ms per round, for the screen to finish; sign-out
		// works through the server, so the screen does not finish at once.
		long until = System.currentTimeMillis() + 30000;
		while (!screen.isFinishing() && System.currentTimeMillis() < until) {
			TestServer.settle(50);
		}
		assertTrue(screen.isFinishing());
		// The restart is read from the application's shadow, not from the screen's.
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SettingClient.isUserLoggedIn(app));
		assertEquals("", SettingHelper.getTokenApi(app));
		assertTrue(DatabaseClient.getCatalogs(app).isEmpty());

		// The old token is put back so the next request uses it; API_CLIENT_FAILED as the answer
		// shows the server no longer accepts it.
		SettingHelper.setTokenApi(app, oldToken);
		TestServer.Answers answers = new TestServer.Answers();
		APIClient.getUserCatalogs(app, answers);
		assertEquals(AppConstants.API_CLIENT_FAILED, answers.await());
	}

	/**
	 * Returns the first adapter index whose item is a DBCatalogModel with this catalog_id,
	 * skipping items of other types. fail throws, so the -1 is never returned.
	 */
	private static int position(ListView list, int catalogId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DBCatalogModel && ((DBCatalogModel) item).catalog_id == catalogId) {
				return i;
			}
		}
		fail("catalog " + catalogId + " not listed");
		return -1;
	}

	/**
	 * The view with this id has to be a TextView; any other view makes the cast throw.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
