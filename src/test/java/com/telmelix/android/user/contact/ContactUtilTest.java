package com.telmelix.android.user.contact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactUtilTest {

    // The phone form checks the country's calling code with the typed digits, so only the
    // international form passes; text that does not parse is invalid, not an error.
    @Test
    public void validNumberNeedsTheCallingCode() {
        CountryInfo india = new CountryInfo("IN", "India", "+91", "");
        assertTrue(ContactUtil.isValidNumber(india.getCountryIsoNumericCode() + "9876543210"));
        assertFalse(ContactUtil.isValidNumber("9876543210"));
        assertFalse(ContactUtil.isValidNumber(india.getCountryIsoNumericCode() + "98765"));
        assertFalse(ContactUtil.isValidNumber(null));
    }
}
