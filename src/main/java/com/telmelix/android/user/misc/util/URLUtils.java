package com.telmelix.android.user.misc.util;

import android.content.Context;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.storage.setting.SettingHelper;

/**
 * Media URLs on the stored environment's storage base: "<base>/<uri>.<ext>" for a file and the
 * original image, "<base>/<uri>_<size>.<ext>" for a smaller image size.
 */
public class URLUtils {

	/**
	 * "" when there is no storage base or no uri.
	 */
	public static String getURL(Context context, String uri, String ext) {
		String baseUrl = SettingHelper.getStorageBaseUrl(context);
		if (StringUtils.isEmptyString(baseUrl) || StringUtils.isEmptyString(uri)) {
			return "";
		}
		return baseUrl + "/" + uri + (StringUtils.isEmptyString(ext) ? "" : "." + ext);
	}

	public static String getImageURL(Context context, DBImageModel image, String size) {
		if (image == null || StringUtils.isEmptyString(image.uri)) {
			return "";
		}
		if (StringUtils.isEmptyString(size) || AppConstants.IMAGE_SIZE_ORIGINAL.equals(size)) {
			return getURL(context, image.uri, image.ext);
		}
		return getURL(context, image.uri + "_" + size, image.ext);
	}
}
