/*
 * Plain stand-in for Fabric (not served by any registry), with only the members the app calls.
 * It sends nothing anywhere: with() marks Fabric initialised once per process and logs
 * (android.util.Log, tag "Fabric") the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String LOG_CLASS = "Fabric";
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.d(LOG_CLASS, "with: " + kit.getClass().getName());
            }
        }
        return singleton;
    }
}
