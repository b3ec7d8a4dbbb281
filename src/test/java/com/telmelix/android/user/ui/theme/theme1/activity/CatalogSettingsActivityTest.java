/*
 * Robolectric test of catalog 1's settings screen opened from its drawer. On one synced catalog it
 * checks title, status and storage line, then clear data, sync again, back and remove, in that
 * order. External storage is reported mounted so image files can be kept. The status is first set
 * to failed so that syncing visibly turns it to Ready. Image loading, syncing and removal finish
 * in the background, so each is waited for with imagesWhenLoaded or
 * SearchCatalogActivityTest.until.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogSettingsActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// As on a device: the shared storage where the catalogs' files are kept is there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
	public void statusStorageClearSyncAgainBackAndRemove() throws Exception {
		TestServer.sync(app, 1);
		// An earlier sync that failed.
		DatabaseClient.updateCatalogStatus(app, 1, "failed");

		Intent home = ThemeUtils.getAppHomeThemeIntent(app, DatabaseClient.getCatalog(app, 1)).putExtra("catalogId", 1);
		AppHomeTheme1Activity catalogHome = Robolectric.buildActivity(AppHomeTheme1Activity.class, home).setup().get();
		// The home keeps the images it shows on the device.
		int images = imagesWhenLoaded();
		ListView drawer = catalogHome.findViewById(R.id.drawer_items);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			if (((UIDrawerModel) drawer.getAdapter().getItem(i)).tag == UIDrawerModel.TAG.MANAGE_CATALOG) {
				drawer.performItemClick(null, i, i);
			}
		}
		final Intent intent = shadowOf(catalogHome).getNextStartedActivity();
		assertEquals(CatalogSettingsActivity.class.getName(), intent.getComponent().getClassName());
		final CatalogSettingsActivity screen = Robolectric.buildActivity(CatalogSettingsActivity.class, intent).setup().get();
		assertEquals("Green Leaf Garden Store", text(screen, R.id.title));
		assertEquals("Status: Failed", text(screen, R.id.status));
		// The size must start with a digit from 1 to 9 and the image count must match exactly,
		// e.g. "Storage used: 12.5 KB (7 Images)". The message argument shows the actual text if
		// the match fails.
		assertTrue(text(screen, R.id.storage), text(screen, R.id.storage).matches("Storage used: [1-9][0-9.]* KB \\(" + images + " Images\\)"));

		screen.findViewById(R.id.clear_data).performClick();
		// Nothing is cleared until the dialog's positive button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		assertEquals(0, ImageUtils.getImagesCount(app, 1));
		// Once cleared, no images remain and the line reads zero kilobytes.
		assertEquals("Storage used: 0.00 KB (0 Images)", text(screen, R.id.storage));

		screen.findViewById(R.id.sync).performClick();
		// Sync runs in the background; this waits until the status line reads Ready before the
		// stored status is checked.
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.status).equals("Status: Ready");
			}
		});
		assertEquals("ready", DatabaseClient.getCatalog(app, 1).catalog_status);

		// Opened from the catalog's drawer, back goes to the catalog home.
		screen.onBackPressed();
		assertEquals(AppHomeTheme1Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Removed from there, the home below is gone: the catalogs list opens in its place.
		final CatalogSettingsActivity again = Robolectric.buildActivity(CatalogSettingsActivity.class, intent).setup().get();
		again.findViewById(R.id.remove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the catalog row to be gone and a start to be recorded. peek does
				// not remove the start, so the next line can still read it.
				return DatabaseClient.getCatalog(app, 1) == null && shadowOf(again).peekNextStartedActivity() != null;
			}
		});
		assertEquals(TelmeLixHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits until the images being kept stop coming, then gives their count (at least one). */
	private int imagesWhenLoaded() {
		// Polls for up to 20 s in 300 ms steps and stops only when two reads in a row agree and
		// are at least 1. Starting at -1 forces a first read. For reads of 3, 5, 5 it returns 5.
		// On timeout assertTrue fails the test.
		long until = System.currentTimeMillis() + 20000;
		int count = -1;
		while (count != ImageUtils.getImagesCount(app, 1) || count < 1) {
			assertTrue("no images kept", System.currentTimeMillis() < until);
			count = ImageUtils.getImagesCount(app, 1);
			TestServer.settle(300);
		}
		return count;
	}

	private static String text(CatalogSettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
