/*
 * Parses a "width:height" string into two integer factors, using 1 for any part that is not an
 * integer.
 */
package com.telmelix.android.user.ui.theme.home.configs;

public class RatioType {
    public int wFactor;
    public int hFactor;

    public RatioType(String input) {
        // "16:9" gives 16 and 9, and "a:9" gives 1 and 9. "16" or "1:2:3" does not have exactly
        // two parts and gives 1 and 1.
        String[] s = input.split(":");
        if (s != null && s.length == 2) {
            wFactor = getInt(s[0]);
            hFactor = getInt(s[1]);
        } else {
            wFactor = hFactor = 1;
        }
    }

    private int getInt(String strIntVal) {
        int val = 1;
        try {
            val = Integer.parseInt(strIntVal);
        } catch (NumberFormatException e) {
            val = 1;
        }
        return val;
    }
}
