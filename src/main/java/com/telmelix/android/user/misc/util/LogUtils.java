/*
 * Logs under the given tag with the function name before the text, e.g. "copyFile: message"; ex
 * also passes the throwable so its stack trace is logged.
 */
package com.telmelix.android.user.misc.util;

import android.util.Log;

public class LogUtils {

	public static void d(String logClass, String logFunction, String message) {
		Log.d(logClass, logFunction + ": " + message);
	}

	public static void ex(String logClass, String logFunction, Throwable e) {
		Log.e(logClass, logFunction + ": " + e, e);
	}
}
