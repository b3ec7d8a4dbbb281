/*
 * Returns true only when a connectivity service exists and reports an active network that is
 * connected. A missing service or no active network gives false.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiUtils {

	public static boolean isInternetAccess(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
