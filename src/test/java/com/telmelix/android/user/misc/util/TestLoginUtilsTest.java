/*
 * Checks that TestLoginUtils.getTestLoginAccounts keeps only the JSON entries that have both a
 * phone and an otp, in their original order, and gives an empty list for any bad input.
 */
package com.telmelix.android.user.misc.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestLoginUtilsTest {

	@Test
	public void onlyAccountsWithPhoneAndCodeAreKeptAndBadInputGivesNone() {
		ArrayList<TestLoginUtils.PhoneLoginData> accounts = TestLoginUtils.getTestLoginAccounts(
				"[{\"phone\":\"+15550100\",\"otp\":\"123456\"},{\"phone\":\"+15550101\"},{\"otp\":\"999999\"},{\"phone\":\"+15550102\",\"otp\":\"654321\"}]");
		assertEquals(2, accounts.size());
		assertEquals("+15550100", accounts.get(0).phone);
		assertEquals("123456", accounts.get(0).otp);
		assertEquals("+15550102", accounts.get(1).phone);

		// Empty, null and malformed JSON each give an empty list, with no exception.
		assertTrue(TestLoginUtils.getTestLoginAccounts("").isEmpty());
		assertTrue(TestLoginUtils.getTestLoginAccounts(null).isEmpty());
		assertTrue(TestLoginUtils.getTestLoginAccounts("{bad").isEmpty());
	}
}
