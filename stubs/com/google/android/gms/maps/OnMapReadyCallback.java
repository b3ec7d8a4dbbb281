/*
 * Plain stand-in for the Google Maps OnMapReadyCallback (see MapView in this folder).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
