/*
 * Opens the profile screen from the first settings entry and checks that it loads the signed-in
 * user from the stub server and validates edits before saving. The open helper waits until the
 * mobile number is filled, which marks that the profile has loaded. The test saves twice with bad
 * input and checks each toast. It then saves valid input, waits for the screen to finish, and
 * reopens the same intent to read the saved values back. Waiting is done through
 * SearchCatalogActivityTest.until.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.base.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		// The user signed in here is the one the profile is expected to show: mobile
		// "+919876543210", Asha Rao.
		TestServer.signIn(app, "+919876543210");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void settingsProfileShowsTheServersUserAndSavesTheChanges() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.setting_items)).performItemClick(null, 0, 0);
		// Clicking position 0 of the settings list is expected to start the profile screen; the
		// intent is kept so it can be opened a second time at the end.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());

		final ProfileActivity profile = open(intent);
		// fields joins mobile number, first name, last name and email with '|'.
		assertEquals("+919876543210|Asha|Rao|asha.rao@example.com", fields(profile));

		// A first name of a single space is expected to count as empty.
		field(profile, R.id.first_name).setText(" ");
		profile.findViewById(R.id.save).performClick();
		assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());
		field(profile, R.id.first_name).setText("Asha K");
		// With a valid first name, "asha@" reaches the email check and must fail it; the screen
		// must still be open after both rejected saves.
		field(profile, R.id.email).setText("asha@");
		profile.findViewById(R.id.save).performClick();
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());

		field(profile, R.id.email).setText("asha.k@example.com");
		profile.findViewById(R.id.save).performClick();
		// The valid save finishes the screen only after the server answers, so the test polls
		// instead of asserting straight away.
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return profile.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		// The saved user name joins first and last name with a space: "Asha K" and "Rao" give
		// "Asha K Rao".
		assertEquals("Asha K Rao", SettingHelper.getUserName(app));
		// Opened again, the profile is read back from the server.
		assertEquals("+919876543210|Asha K|Rao|asha.k@example.com", fields(open(intent)));
	}

	/**
	 * Builds a new profile screen each time it is called, even with the same intent, and returns
	 * once the mobile number is non-empty. If the server never answers, until fails after its 30 s
	 * limit.
	 */
	private static ProfileActivity open(Intent intent) throws Exception {
		final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) profile.findViewById(R.id.mobile_number)).getText().length() > 0;
			}
		});
		return profile;
	}

	/**
	 * Each id passed here must belong to an EditText, or the assignment throws a
	 * ClassCastException.
	 */
	private static EditText field(ProfileActivity profile, int id) {
		return profile.findViewById(id);
	}

	/**
	 * The mobile number is read as a plain TextView, while the other three are fields the user can
	 * edit.
	 */
	private static String fields(ProfileActivity profile) {
		return ((TextView) profile.findViewById(R.id.mobile_number)).getText() + "|" + field(profile, R.id.first_name).getText()
				+ "|" + field(profile, R.id.last_name).getText() + "|" + field(profile, R.id.email).getText();
	}
}
