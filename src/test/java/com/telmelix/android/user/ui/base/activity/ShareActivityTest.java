/*
 * Follows sharing a catalog from the home list. The share button opens ShareActivity, which asks
 * for the contacts permission, lists the phone's contacts from a test provider and rejects a
 * malformed number. Picking a contact turns into an SMS invite carrying a short link, and the
 * share button sends the same text with a different link path. The stub server serves the
 * short-link page, and signing in afterwards as the invited number finds the catalog marked
 * shared. setUp signs in the sharing user before each test.
 */
package com.telmelix.android.user.ui.base.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private Application app;
	private StubServer server;
	private String origin;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		origin = "http://127.0.0.1:" + server.getPort();
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeShareInvitesAContactBySmsAndSharesTheLink() throws Exception {
		// The phone's contacts.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");

		// Every home list entry except the last is a catalog row, and only the row whose title
		// matches the catalog being shared gets its share button clicked.
		TelmeLixHomeActivity home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup().get();
		ListView catalogs = home.findViewById(R.id.catalogs);
		for (int i = 0; i < catalogs.getAdapter().getCount() - 1; i++) {
			View row = catalogs.getAdapter().getView(i, null, catalogs);
			if ("Green Leaf Garden Store".equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				row.findViewById(R.id.share).performClick();
			}
		}
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		assertEquals("Invite your contacts to Green Leaf Garden Store", ((TextView) share.findViewById(R.id.message)).getText().toString());
		ListView contacts = share.findViewById(R.id.contacts);
		// Until permission is granted the contact list is empty, and the allow button's request
		// goes out as an intent that names READ_CONTACTS.
		assertEquals(0, contacts.getAdapter().getCount());
		share.findViewById(R.id.allow_contacts).performClick();
		Intent ask = shadowOf(share).getNextStartedActivity();
		assertEquals("[android.permission.READ_CONTACTS]", Arrays.toString(ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
		// Allowed by the user.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The grant is applied and the result delivered by hand with the request code the activity
		// last used, after which the allow button is hidden.
		share.onRequestPermissionsResult(shadowOf(share).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(View.GONE, share.findViewById(R.id.allow_contacts).getVisibility());

		((EditText) share.findViewById(R.id.phone)).setText("12");
		// Two digits fail the phone check and produce a toast instead of an invite.
		share.findViewById(R.id.invite).performClick();
		assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());

		// Each contact shows as a name and a number on two lines; picking it starts the invite,
		// and because that intent may arrive late, the queue is polled for up to 30 seconds.
		assertEquals("Ravi Kumar\n+91 98450 12345", contacts.getAdapter().getItem(0));
		contacts.performItemClick(null, 0, 0);
		long until = System.currentTimeMillis() + 30000;
		while (shadowOf(share).peekNextStartedActivity() == null) {
			assertTrue("no SMS in time", System.currentTimeMillis() < until);
			TestServer.settle(20);
		}
		// The started intent wraps the SMS intent in EXTRA_INTENT, and its address is the
		// contact's number with the spaces removed.
		Intent sms = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("smsto:+919845012345", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		// The SMS text uses the /s/ short link with tag=a, and that path is fetched to check that
		// the server serves the catalog's page.
		assertTrue(body, body.startsWith("Asha Rao shared Green Leaf Garden Store: " + origin + "/s/gl7k2m?tag=a"));
		assertTrue(fetch(origin + "/s/gl7k2m").contains("<h1>Green Leaf Garden Store</h1>"));

		share.findViewById(R.id.share).performClick();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The plain share uses the same text with an /a/ path instead of /s/.
		assertEquals("Asha Rao shared Green Leaf Garden Store: " + origin + "/a/gl7k2m?tag=a", send.getStringExtra(Intent.EXTRA_TEXT));

		// The invited number finds the catalog shared with it when it signs in.
		TestServer.signIn(app, "+919845012345");
		assertEquals("shared", DatabaseClient.getCatalog(app, 1).catalog_status);
	}

	/**
	 * Reads the whole body as one Scanner token by using the start-of-input delimiter.
	 */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** The phone's contacts provider: one contact with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query returns the same single row and ignores the URI and selection; the row's
			// two values fill the projection's columns in order, so a projection that does not
			// have exactly two columns makes addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{"Ravi Kumar", "+91 98450 12345"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Type lookups and writes are not supported here: they return null or 0 and change
			// nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
