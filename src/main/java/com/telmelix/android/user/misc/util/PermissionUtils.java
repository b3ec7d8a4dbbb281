package com.telmelix.android.user.misc.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {

	/**
	 * The app keeps catalog media on external storage, so it cannot work without it.
	 */
	public static ArrayList<String> getMandatoryPermissions() {
		ArrayList<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return permissions;
	}

	/**
	 * True when every permission is granted; always true below API 23.
	 */
	public static boolean isPermissionGranted(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
