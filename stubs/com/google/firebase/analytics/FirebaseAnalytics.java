/*
 * Plain stand-in for Firebase Analytics (not served by any registry), with only the members the
 * app calls. It sends nothing anywhere: it logs (android.util.Log, tag "FirebaseAnalytics") each
 * event name and parameter bundle it is given.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String LOG_CLASS = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public final void logEvent(String name, Bundle params) {
        Log.d(LOG_CLASS, "logEvent: " + name + " " + params);
    }
}
