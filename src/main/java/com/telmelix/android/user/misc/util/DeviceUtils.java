/*
 * Reads the screen size in pixels from the current display metrics and the device's
 * Settings.Secure ANDROID_ID, which RestClient sends as a request header.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	public static int getPhoneWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getPhoneHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getDeviceUID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
