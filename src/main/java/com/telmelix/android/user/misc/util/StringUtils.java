package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.telmelix.android.user.model.db.DBCurrencyModel;

import java.util.Locale;

public class StringUtils {

	public static boolean isEmptyString(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * Also true for the text "null", which JSON readers give for a null value.
	 */
	public static boolean isEmptyJSONString(String s) {
		return isEmptyString(s) || s.equalsIgnoreCase("null");
	}

	public static String getThemeColor(String primary, String secondary) {
		return isEmptyString(primary) ? secondary : primary;
	}

	public static String getStringWithFallbacks(Context context, String primary, String secondary) {
		if (!isEmptyString(primary)) {
			return primary;
		}
		return isEmptyString(secondary) ? "" : secondary;
	}

	public static String getStringWithFallbacks(Context context, String primary, String secondary, @StringRes int fallbackRes) {
		String value = getStringWithFallbacks(context, primary, secondary);
		return isEmptyString(value) ? LocalizeStringUtils.getString(context, fallbackRes) : value;
	}

	/**
	 * As getStringWithFallbacks, with the first letter upper-cased.
	 */
	public static String getStringWithFallbacksCap(Context context, String primary, String secondary, @StringRes int fallbackRes) {
		String value = getStringWithFallbacks(context, primary, secondary, fallbackRes);
		if (isEmptyString(value)) {
			return "";
		}
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	public static int getColor(Context context, String colorCode, @ColorRes int defaultRes) {
		int color = context.getResources().getColor(defaultRes);
		if (!isEmptyString(colorCode)) {
			try {
				color = Color.parseColor(colorCode);
			} catch (Exception e) {
			}
		}
		return color;
	}

	/**
	 * Fractions are shown only when the price has one, e.g. 10 gives "10" and 12.5 gives "12.50".
	 */
	public static String getAmount(DBCurrencyModel currency, double price) {
		return getAmount(currency, price, true, price % 1 != 0);
	}

	/**
	 * The currency symbol comes from its unicode code points, else its ISO code; a null currency
	 * gives the bare number.
	 */
	public static String getAmount(DBCurrencyModel currency, double price, boolean isShowSymbol, boolean isShowFraction) {
		String amount = String.format(Locale.US, isShowFraction ? "%,.2f" : "%,.0f", price);
		if (!isShowSymbol || currency == null) {
			return amount;
		}
		StringBuilder symbol = new StringBuilder();
		if (currency.unicodes_hex != null) {
			for (String hex : currency.unicodes_hex) {
				try {
					symbol.appendCodePoint(Integer.parseInt(hex.trim(), 16));
				} catch (Exception e) {
				}
			}
		}
		if (symbol.length() > 0) {
			return symbol + amount;
		}
		return isEmptyString(currency.currency_code_iso) ? amount : currency.currency_code_iso + " " + amount;
	}

	/**
	 * The part of the uri before its last "/", or "" when it has none.
	 */
	public static String getBasePath(String uri) {
		if (isEmptyString(uri) || uri.lastIndexOf('/') < 0) {
			return "";
		}
		return uri.substring(0, uri.lastIndexOf('/'));
	}
}
