/*
 * Checks how StringUtils.getAmount formats an amount with a currency's symbol, taken from its hex
 * code point, or with its ISO code when it has no symbol.
 */
package com.telmelix.android.user.misc.util;

import com.telmelix.android.user.model.db.DBCurrencyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void amountTakesTheCurrencySymbolAndShowsFractionsOnlyWhenAsked() {
		DBCurrencyModel rupee = new DBCurrencyModel();
		rupee.currency_code_iso = "INR";
		// "20B9" is the hex code point of the symbol placed before the amount.
		rupee.unicodes_hex.add("20B9");
		assertEquals("\u20B910", StringUtils.getAmount(rupee, 10));
		// A fractional amount gets a thousands separator and two decimals, while a whole 10 shows
		// no decimals.
		assertEquals("\u20B91,234.50", StringUtils.getAmount(rupee, 1234.5));
		assertEquals("\u20B910.00", StringUtils.getAmount(rupee, 10, true, true));
		// With both flags false, neither the symbol nor the decimals are shown.
		assertEquals("10", StringUtils.getAmount(rupee, 10, false, false));

		DBCurrencyModel codeOnly = new DBCurrencyModel();
		codeOnly.currency_code_iso = "EUR";
		// With no code points, the ISO code and a space stand in for the symbol; a null currency
		// gives the bare number.
		assertEquals("EUR 7", StringUtils.getAmount(codeOnly, 7));
		assertEquals("7", StringUtils.getAmount(null, 7));
	}
}
