/*
 * Looks up string resources in a locale chosen through static state, then optionally fills named
 * tokens into them or upper-cases them. setCode writes static fields that every later getString
 * call reads, so it must run before a lookup for its locale to apply. The parameter and text-type
 * overloads both start from the plain lookup and then change the text.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Strings in the language set by setCode (the device's when empty). Parameters appear in the
 * strings as {NAME}, e.g. {SEARCH_QUERY}.
 */
public class LocalizeStringUtils {

	private static String languageCode = "";
	private static String countryCode = "";

	public enum StringParam {
		CATALOG_TITLE,
		PAGE_TITLE,
		USER_NAME,
		PACKAGE_QUANTITY_MAX,
		PACKAGE_QUANTITY_MIN,
		PACKAGE_PRICE,
		PACKAGE_PRICE_CART,
		SEARCH_QUERY,
		PAGE_URL,
		OBJECT_TITLE,
		ITEM_TITLE,
		ITEM_URL,
		CATALOG_APP_URL;

		public String getToken() {
			// For SEARCH_QUERY this gives "{SEARCH_QUERY}", the exact text replaced in the
			// resource string.
			return "{" + name() + "}";
		}
	}

	public enum TextType {
		ALL_CAPS
	}

	public static class StringParamData {
		/**
		 * Adding the same key again replaces the earlier value.
		 */
		private HashMap<StringParam, String> params = new HashMap<>();

		public void add(StringParam key, String value) {
			params.put(key, value);
		}
	}

	public static void setCode(String languageCode, String countryCode) {
		LocalizeStringUtils.languageCode = languageCode;
		LocalizeStringUtils.countryCode = countryCode;
	}

	public static String getString(Context context, @StringRes int resId) {
		if (StringUtils.isEmptyString(languageCode)) {
			return context.getResources().getString(resId);
		}
		// The context's configuration is copied first, so only the temporary context gets the
		// chosen locale.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(new Locale(languageCode, countryCode));
		return context.createConfigurationContext(configuration).getResources().getString(resId);
	}

	public static String getString(Context context, @StringRes int resId, StringParamData paramData) {
		String text = getString(context, resId);
		if (paramData != null) {
			for (Map.Entry<StringParam, String> param : paramData.params.entrySet()) {
				// Every occurrence of each token is replaced, and a null value becomes empty text.
				// A token with no entry stays in the text as written.
				text = text.replace(param.getKey().getToken(), param.getValue() == null ? "" : param.getValue());
			}
		}
		return text;
	}

	public static String getString(Context context, @StringRes int resId, TextType textType) {
		String text = getString(context, resId);
		if (textType == TextType.ALL_CAPS) {
			// toUpperCase with no argument uses the default locale, not the one stored by setCode.
			text = text.toUpperCase();
		}
		return text;
	}
}
