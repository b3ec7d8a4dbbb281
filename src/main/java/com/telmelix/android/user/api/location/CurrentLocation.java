package com.telmelix.android.user.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.telmelix.android.user.misc.util.LogUtils;

/**
 * The device location from the framework's LocationManager. The client counts as connected from
 * onStart to onStop; the callback is told once, on the first connection after it was set.
 */
public class CurrentLocation implements LocationListener {

	private static final String LOG_CLASS = "CurrentLocation";

	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 50;

	private static CurrentLocation instance = null;

	private Context mContext;
	private LocationManager locationManager;
	private Callback callback;
	private boolean isConnected = false;

	public boolean isLocationSet = false;
	public double latitude;
	public double longitude;

	public interface Callback {
		void onConnected();
	}

	private CurrentLocation(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized CurrentLocation getInstance(Context context) {
		if (instance == null) {
			instance = new CurrentLocation(context);
		}
		return instance;
	}

	public static synchronized void onDestroy() {
		if (instance != null) {
			instance.onStop();
			instance = null;
		}
	}

	public void buildGoogleApiClient() {
		if (locationManager == null) {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}
	}

	public void onStart() {
		buildGoogleApiClient();
		isConnected = true;
		requestLocationUpdates();
		notifyConnected();
	}

	public void onStop() {
		isConnected = false;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (isConnected) {
			requestLocationUpdates();
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
		if (isConnected) {
			notifyConnected();
		}
	}

	public String getLatitudeText() {
		return isLocationSet ? String.valueOf(latitude) : "";
	}

	public String getLongitudeText() {
		return isLocationSet ? String.valueOf(longitude) : "";
	}

	private void notifyConnected() {
		Callback connected = callback;
		callback = null;
		if (connected != null) {
			connected.onConnected();
		}
	}

	private void requestLocationUpdates() {
		if (locationManager == null
				|| (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null && !isLocationSet) {
						onLocationChanged(last);
					}
					locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
				}
			} catch (SecurityException | IllegalArgumentException e) {
				LogUtils.ex(LOG_CLASS, "requestLocationUpdates", e);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		isLocationSet = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
