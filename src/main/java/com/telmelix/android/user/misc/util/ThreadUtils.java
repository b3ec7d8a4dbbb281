package com.telmelix.android.user.misc.util;

public class ThreadUtils {

	/**
	 * An interrupt only ends the sleep early.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
