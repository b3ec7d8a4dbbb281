package com.telmelix.android.user.contact;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class ContactUtil {

    /**
     * The number is parsed without a default region, so only the international form ("+" and the
     * calling code, e.g. "+91" followed by the local digits) can be valid. Anything that does not
     * parse, null included, is invalid.
     */
    public static boolean isValidNumber(String number) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(number, ""));
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
