/*
 * Drives the Locate Us screens of sample catalog 1 under Robolectric against a StubServer that
 * TestServer starts, signs in to and syncs before each test. The test fakes a GPS fix, opens the
 * drawer entry tagged LOCATE_US and checks that the list puts the nearer address first. It then
 * switches to the map screen and reads its markers. next and start chain the screens: each takes
 * the intent the previous activity started, sets that activity up and calls TestServer.settle
 * before any assertion.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sample catalog 1 has two addresses: Indiranagar (rank 1, Bengaluru) and Mysuru (rank 2).
 */
@RunWith(RobolectricTestRunner.class)
public class LocateUsActivityTest {

	private Application app;
	private StubServer server;

	/**
	 * The StubServer starts first, then the calls that sign in and sync catalog 1, whose two
	 * addresses the screens show.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		// CurrentLocation.onDestroy is called here and again before the fix is faked, so each test
		// begins from the same reset point.
		CurrentLocation.onDestroy();
		server.stop();
	}

	@Test
	public void listIsSortedByDistanceAndTheMapShowsEveryAddress() throws Exception {
		// the device stands in Mysuru
		CurrentLocation.onDestroy();
		// The permission, the enabled GPS provider and the last known location together make the
		// fake fix. All three are set before the home screen starts, so they are in place when the
		// list is built.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.2958);
		here.setLongitude(76.6394);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		AppHomeTheme1Activity home = start(new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1), AppHomeTheme1Activity.class);
		ListView drawer = home.findViewById(R.id.drawer_items);
		// Clicks every drawer row tagged LOCATE_US; the loop does not stop at the first match.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.LOCATE_US) {
				drawer.performItemClick(null, i, i);
			}
		}
		LocateUsListActivity list = next(home, LocateUsListActivity.class);
		RecyclerView rv = list.findViewById(R.id.recycler_view);
		// Mysuru must come first because the fake fix is in Mysuru, even though the catalog ranks
		// Indiranagar first.
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("Green Leaf Mysuru", title(rv, 0));
		assertEquals("Green Leaf Indiranagar", title(rv, 1));

		list.onOptionsItemSelected(new RoboMenuItem(R.id.locate_us_map_view));
		// Choosing the map view finishes the list screen, so the map replaces it rather than
		// stacking on it.
		assertTrue(list.isFinishing());
		LocateUsMapActivity map = next(list, LocateUsMapActivity.class);
		// The markers are read from the map itself, so this checks what was placed, not the list's
		// order. The first marker is compared by latitude and the second by longitude, each within
		// 1e-9.
		List<Marker> markers = markers((MapView) map.findViewById(R.id.map_view));
		assertEquals(2, markers.size());
		assertEquals(12.9719, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(76.6526, markers.get(1).getPosition().longitude, 1e-9);
	}

	/**
	 * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
	 * works for rows laid out after setup.
	 */
	private static String title(RecyclerView rv, int position) {
		return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * getMapAsync hands the map to a callback, so the one-element array carries it out of the
	 * anonymous class; settle(50) gives the callback time to run, and map[0] stays null if it has
	 * not. Reflection then reads GoogleMap's private markers field, and a NoSuchFieldException
	 * fails the test if that field is absent.
	 */
	@SuppressWarnings("unchecked")
	private static List<Marker> markers(MapView mapView) throws Exception {
		final GoogleMap[] map = new GoogleMap[1];
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		TestServer.settle(50);
		Field markers = GoogleMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		return (List<Marker>) markers.get(map[0]);
	}

	/**
	 * Fails, naming the source activity, when nothing was started or when the started class
	 * differs from cls.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, intent != null);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	/**
	 * setup drives the activity through create, start and resume; TestServer.settle(300) is called
	 * before it is returned.
	 */
	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}
}
