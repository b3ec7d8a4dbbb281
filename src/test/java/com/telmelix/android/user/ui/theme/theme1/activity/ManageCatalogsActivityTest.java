/*
 * Follows Settings to the catalog management screen for a signed-in user and removes catalog 1.
 * The test clicks the MANAGE_CATALOG setting and checks the rows, built by rows as title and
 * status pairs. It checks where each row leads, then removes the catalog from its settings screen
 * through a confirm dialog. The kept controller is paused and resumed before the list is read
 * again. Finally the user's catalogs are read from the server again, and catalog 1 must stay
 * absent from the local database.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.model.ui.UISettingModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageCatalogsActivityTest {

	private Application app;
	private StubServer server;

	/**
	 * No catalog sync is done here, so the catalogs listed are whatever sign-in against the
	 * StubServer provides.
	 */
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
	public void settingsManageListsTheCatalogsAndRemovesOne() throws Exception {
		// Built without an intent. Its list is then searched for the row tagged MANAGE_CATALOG,
		// skipping adapter items that are not UISettingModel.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView items = settings.findViewById(R.id.setting_items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			Object item = items.getAdapter().getItem(i);
			if (item instanceof UISettingModel && ((UISettingModel) item).tag == UISettingModel.TAG.MANAGE_CATALOG) {
				items.performItemClick(null, i, i);
			}
		}
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ManageCatalogsActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so the same ManageCatalogsActivity can be paused and resumed
		// after the removal.
		ActivityController<ManageCatalogsActivity> controller = Robolectric.buildActivity(ManageCatalogsActivity.class, intent).setup();
		ManageCatalogsActivity manage = controller.get();
		ListView list = manage.findViewById(R.id.catalogs);
		// rows gives "title: status" for each row, joined by "|": row 0 is the catalog with status
		// New and row 1 is the shared one.
		assertEquals("Green Leaf Garden Store: New|Studio Samples: Shared", rows(list));

		// The shared catalog opens SharedCatalogActivity, while the other catalog opens its
		// settings.
		list.performItemClick(null, 1, 1);
		assertEquals(SharedCatalogActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		intent = shadowOf(manage).getNextStartedActivity();
		assertEquals(CatalogSettingsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("catalogId", 0));
		// The default passed is true, so this passes only when the intent carries the extra set to
		// false.
		assertFalse(intent.getBooleanExtra("onBackLaunchCatalog", true));

		final CatalogSettingsActivity catalogSettings = Robolectric.buildActivity(CatalogSettingsActivity.class, intent).setup().get();
		// Removal asks for confirmation, and the latest dialog's positive button confirms it.
		catalogSettings.findViewById(R.id.remove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		// Removal ends by finishing the settings screen, so the test waits on isFinishing through
		// SearchCatalogActivityTest.until.
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return catalogSettings.isFinishing();
			}
		});
		// The list is read after a pause and resume of the same activity, so the removed row must
		// be gone from what the screen shows on resume.
		controller.pause().resume();
		assertEquals("Studio Samples: Shared", rows(list));
		// The server no longer lists it for the user either: a fresh read of the catalogs keeps it out.
		TestServer.Answers answers = new TestServer.Answers();
		// answers receives the client's callback and await blocks until it arrives. getCatalog
		// then returning null shows the fresh server read did not bring catalog 1 back.
		APIClient.getUserCatalogs(app, answers);
		answers.await();
		assertEquals(null, DatabaseClient.getCatalog(app, 1));
	}

	/**
	 * Builds each row fresh with a null convertView, so rows that are not on screen are read too.
	 * For example, two rows titled A (New) and B (Shared) give "A: New|B: Shared".
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.title)).getText())
					.append(": ").append(((TextView) row.findViewById(R.id.status)).getText());
		}
		return rows.toString();
	}
}
