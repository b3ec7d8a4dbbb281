/*
 * Drives a fresh sign-in through the home screen to the permission screen, then checks that
 * screen's storage permission flow inside Robolectric. The test drains the home's started intents
 * to find the permission request, builds the screen from that intent and reads its permission list
 * and allow button. It then feeds a denied result and a granted result to the screen by hand. Each
 * test starts a stub server in setUp, and tearDown stops it.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

	/**
	 * The order matters: assertArrayEquals compares the requested array with this one element by
	 * element, and both result callbacks reuse it as the permissions argument.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Kept in a field only so that tearDown can stop the same StubServer instance after each
		// test.
		server = TestServer.start(app);
		// A fresh install: nothing granted yet.
		Robolectric.setupContentProvider(PicassoProvider.class, "com.telmelix.android.user.com.squareup.picasso");
		TestServer.environment(app);
		// The phone number also appears in the other tests of this package, so each test signs in
		// with the same user.
		TestServer.signIn(app, "+919876543210");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theHomeAsksForTheStoragePermissionsAndTheScreenReturnsOkOnceGranted() {
		// setup() runs the home through create, start and resume, so any activities it starts
		// there are already queued on its shadow when get() returns.
		TelmeLixHomeActivity home = Robolectric.buildActivity(TelmeLixHomeActivity.class).setup().get();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The home may start other screens first, so intents are taken off the queue until one
		// names PermissionActivity; if the queue runs out first, intent is null and the next
		// assertion fails.
		while (intent != null && !PermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(home).getNextStartedActivity();
		}
		assertNotNull("no permission screen", intent);
		// The default of 0 is returned only when the extra is absent, so a match with 1 also
		// proves the home set it.
		assertEquals(1, intent.getIntExtra("permission_type", 0));

		// The screen is built from the very intent the home started, so it receives the same
		// permission_type extra.
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
		TextView list = screen.findViewById(R.id.permissions);
		assertEquals(states(R.string.txt_permission_not_granted), list.getText().toString());
		View allow = screen.findViewById(R.id.allow);
		assertEquals(View.VISIBLE, allow.getVisibility());

		allow.performClick();
		// The shadow records the request instead of showing a system dialog, which gives the test
		// the request code to echo back below.
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(STORAGE, request.requestedPermissions);

		// Denied: the screen stays and still asks.
		int denied = PackageManager.PERMISSION_DENIED;
		// The result is delivered by hand with the recorded request code; a different code would
		// not match the screen's own request.
		screen.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{denied, denied});
		assertFalse(screen.isFinishing());

		// Permissions are granted on the shadow application before the granted result arrives, so
		// the real permission state matches the result array that follows.
		shadowOf(app).grantPermissions(STORAGE);
		int granted = PackageManager.PERMISSION_GRANTED;
		screen.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{granted, granted});
		assertEquals(states(R.string.txt_permission_granted), list.getText().toString());
		assertEquals(View.GONE, allow.getVisibility());
		// Finishing plus RESULT_OK is what the home receives when the screen closes after a grant.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/**
	 * Builds the text the screen is expected to show: one line for each storage permission, both
	 * with the same state string. For example, a state string "Granted" gives "READ EXTERNAL
	 * STORAGE: Granted\nWRITE EXTERNAL STORAGE: Granted".
	 */
	private String states(int state) {
		String text = app.getString(state);
		return "READ EXTERNAL STORAGE: " + text + "\nWRITE EXTERNAL STORAGE: " + text;
	}
}
