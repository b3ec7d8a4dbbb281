/*
 * Plain stand-in for the Google Maps MapsInitializer (see MapView in this folder): there is nothing
 * to initialise, so it reports success (0).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
