/*
 * Plain stand-in for Crashlytics (not served by any registry), with only the members the app
 * calls. It reports nothing anywhere; Fabric.with logs (android.util.Log) that it was given it.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
