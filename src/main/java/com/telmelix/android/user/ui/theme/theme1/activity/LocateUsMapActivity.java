/*
 * Draws each stored address of one catalog that has a parsable position as a marker on a Google
 * map; tapping a marker opens that address in an external maps app. The map arrives
 * asynchronously. configView requests it while it is still null, onMapReady stores it and draws,
 * and updateUI redraws once it is there. showMarkers does nothing before then. markerAddresses
 * ties each drawn marker back to its address for the click listener, and the activity forwards
 * resume, pause and destroy to the MapView.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The catalog's addresses as markers on one map. A marker opens that address in a maps app; the
 * menu goes back to the address list, replacing this screen.
 */
public class LocateUsMapActivity extends BaseTheme1Activity implements OnMapReadyCallback {

	private static final String LOG_CLASS = "LocateUsMapActivity";
	/**
	 * The camera zoom level used when centring on the first marker.
	 */
	private static final float ZOOM = 10;

	private int catalogId;
	private DBCatalogModel catalog;
	private ArrayList<DBAddressModel> addresses;

	private MapView mapView;
	private GoogleMap map;
	/**
	 * Rebuilt with the markers on every showMarkers call, so it holds only the markers currently
	 * on the map.
	 */
	private HashMap<Marker, DBAddressModel> markerAddresses = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_locate_us_map, theme, AnalyticsConstants.PAGE.CATALOG_ADDRESS_MAP);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_locate_us_map, menu);
		menu.findItem(R.id.locate_us_list_view).setTitle(LocalizeStringUtils.getString(this, R.string.txt_list));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.locate_us_list_view) {
			// Logs the switch, opens the list screen with the catalog's theme and finishes, so the
			// map and the list replace each other instead of stacking.
			AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_ADDRESS_LIST, mPage, AnalyticsConstants.TRIGGER.HEADER), catalog);
			Intent intent = ThemeUtils.getIntent(mContext, LocateUsListActivity.class, catalog.theme);
			intent.putExtra("catalogId", catalogId);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		addresses = DatabaseClient.getAddresses(mContext, catalogId);
	}

	@Override
	public boolean isValidActivity() {
		// At least one address is needed, but an address without a usable position still counts
		// here; it just gets no marker.
		return catalog != null && addresses != null && !addresses.isEmpty();
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_locate_us);
	}

	@Override
	public void findView() {
		mapView = (MapView) findViewById(R.id.map_view);
	}

	@Override
	public void configView() {
		// The map is asked for once; updateUI redraws the markers on later resumes.
		if (map == null) {
			// MapView needs its onCreate before getMapAsync; null is passed because no saved map
			// state is kept.
			mapView.onCreate(null);
			mapView.getMapAsync(this);
		}
		// onResume is forwarded each time configView runs, whether or not the map has arrived.
		mapView.onResume();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void updateUI() {
		showMarkers();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		MapsInitializer.initialize(mContext);
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				DBAddressModel address = markerAddresses.get(marker);
				if (address == null) {
					// A marker that is not in markerAddresses returns false and leaves the map's
					// default marker handling; true consumes the tap after the maps app is
					// launched.
					return false;
				}
				AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_MAP, mPage, AnalyticsConstants.TRIGGER.BUTTON), address);
				IntentUtils.launchMapIntent(mContext, address.latitude, address.longitude, address.title);
				return true;
			}
		});
		// Draws now, because any updateUI before this point returned early while map was null.
		showMarkers();
	}

	/**
	 * One marker per address with a readable position; the camera centres on the first of them.
	 */
	private void showMarkers() {
		if (map == null) {
			return;
		}
		// The map and the lookup are cleared together, so no marker from an earlier draw still
		// points at an address.
		map.clear();
		markerAddresses.clear();

		LatLng first = null;
		for (DBAddressModel address : addresses) {
			// Example: address A has no latitude while B and C parse. A is skipped, B and C get
			// markers, and the camera centres on B at ZOOM. A value that getLocation cannot parse
			// is skipped through the NumberFormatException.
			if (TextUtils.isEmpty(address.latitude) || TextUtils.isEmpty(address.longitude)) {
				continue;
			}
			LatLng position;
			try {
				position = address.getLocation();
			} catch (NumberFormatException e) {
				continue;
			}
			markerAddresses.put(map.addMarker(new MarkerOptions().position(position)), address);
			if (first == null) {
				first = position;
			}
		}
		// When no address yields a position, the camera stays where it is.
		if (first != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, ZOOM));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mapView is only set in findView, hence the null checks here and in onDestroy.
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
}
