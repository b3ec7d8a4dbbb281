/*
 * Plain stand-in for the Google Maps Marker (see MapView in the maps folder): a marker at a position.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
