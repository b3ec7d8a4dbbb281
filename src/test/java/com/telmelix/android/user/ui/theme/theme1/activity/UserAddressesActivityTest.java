/*
 * Robolectric test of the address book against a StubServer. setUp signs in and loads the enabled
 * countries and then the user, so the database holds both before any screen is built. The test
 * opens the addresses from the settings list, adds an Office address, edits it, deletes the first
 * row, then reads the user again to check what is stored. Saving and deleting finish later, so the
 * test waits with SearchCatalogActivityTest.until until the list changes. rows(...) flattens the
 * list into one "title: address" line per row.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.model.db.DBUserAddressModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAddressesActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		// As the start does: the enabled countries, then the user with the addresses.
		TestServer.Answers answers = new TestServer.Answers();
		APIClient.getEnabledCountries(app, answers);
		answers.await();
		// The same Answers object serves both calls; the await after each call makes the user read
		// start only once the countries have answered.
		APIClient.userRead(app, answers);
		answers.await();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addEditAndDeleteOnTheServer() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.setting_items)).performItemClick(null, 1, 1);
		// Settings row 1 has to open UserAddressesActivity.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserAddressesActivity.class.getName(), intent.getComponent().getClassName());
		final UserAddressesActivity screen = Robolectric.buildActivity(UserAddressesActivity.class, intent).setup().get();
		final ListView list = screen.findViewById(R.id.addresses);
		// The user starts with one address; the lines of the address are joined by "|".
		assertEquals("Home: Asha Rao|12, 4th Cross, Indiranagar|Near the park|Bengaluru 560038|Karnataka|India|+919876543210", rows(list));

		// Add shows the form that was hidden.
		screen.findViewById(R.id.add).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sectionForm).getVisibility());
		fill(screen, R.id.address_title, "Office");
		fill(screen, R.id.full_name, "Asha Rao");
		fill(screen, R.id.phone_number, "+919876543210");
		fill(screen, R.id.address_line_1, "5 Marine Drive");
		fill(screen, R.id.city, "Mumbai");
		fill(screen, R.id.pin_code, "400002");
		Spinner country = screen.findViewById(R.id.country);
		// India is preselected, and its state spinner holds 4 entries from the countries loaded in
		// setUp.
		assertEquals("India", country.getSelectedItem());
		final Spinner state = screen.findViewById(R.id.state);
		assertEquals(4, state.getAdapter().getCount());
		// Selects the entry equal to "Maharashtra"; if there is none the selection stays as it
		// was, and the later check for Maharashtra fails.
		for (int i = 0; i < state.getAdapter().getCount(); i++) {
			if ("Maharashtra".equals(state.getAdapter().getItem(i))) {
				state.setSelection(i);
			}
		}
		// A saved new address makes 2 rows and hides the form again.
		saveAndWait(screen, list, 2);
		assertEquals(View.GONE, screen.findViewById(R.id.sectionForm).getVisibility());

		// Row 1 is the new Office address, and clicking it loads its fields back into the form,
		// including the state.
		list.performItemClick(null, 1, 1);
		assertEquals("Maharashtra", state.getSelectedItem());
		fill(screen, R.id.city, "Navi Mumbai");
		// The edit replaces the address in place, so the count stays 2.
		saveAndWait(screen, list, 2);
		// split("\n")[1] picks the second row, because rows(...) puts a newline between rows.
		assertEquals("Office: Asha Rao|5 Marine Drive|Navi Mumbai 400002|Maharashtra|India|+919876543210", rows(list).split("\n")[1]);

		// Deletes row 0, the Home address; the row view comes from getView, and its delete button
		// opens the confirmation dialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});

		// What the server keeps: the user read again holds only the edited address.
		TestServer.Answers answers = new TestServer.Answers();
		// The user is read from the server again before the stored addresses are checked, so the
		// check shows the server's copy after add, edit and delete.
		APIClient.userRead(app, answers);
		answers.await();
		ArrayList<DBUserAddressModel> stored = DatabaseClient.getUserAddresses(app, SettingHelper.getUserId(app));
		assertEquals(1, stored.size());
		assertEquals("Navi Mumbai|Maharashtra", stored.get(0).city + "|" + stored.get(0).stateTitle);
	}

	/**
	 * The adapter is captured before save, and the wait ends only when the list has a different
	 * adapter with count rows. The identity check matters for the edit: the old adapter already
	 * has 2 rows and would otherwise pass at once.
	 */
	private static void saveAndWait(UserAddressesActivity screen, final ListView list, final int count) throws Exception {
		final Object adapter = list.getAdapter();
		screen.findViewById(R.id.save).performClick();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != adapter && list.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * The view with this id has to be an EditText.
	 */
	private static void fill(UserAddressesActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Builds one line per row as "title: address", with newlines inside the address turned into
	 * "|" and rows separated by "\n". For example, the first row reads "Home: Asha Rao|12, 4th
	 * Cross, Indiranagar|...|+919876543210".
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(i > 0 ? "\n" : "").append(((TextView) row.findViewById(R.id.title)).getText()).append(": ")
					.append(((TextView) row.findViewById(R.id.address)).getText().toString().replace('\n', '|'));
		}
		return rows.toString();
	}
}
