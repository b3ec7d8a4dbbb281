/*
 * Stored currency whose unicodes_hex list the two methods below turn into one comma-separated text
 * and back.
 */
package com.telmelix.android.user.model.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DBCurrencyModel {

    public int id;
    public int catalog_id;
    public String title = "";
    public String currency_code_iso = "";
    public ArrayList<String> unicodes_hex = new ArrayList<>();
    public String published_at = "";
    public String preferred_rank = "";
    public String country_codes_iso2 = "";

    /**
     * unicodes_hex as stored in its text column, e.g. "20B9" or "24,20".
     */
    public String getUnicodeCommaSep() {
        return TextUtils.join(",", unicodes_hex);
    }

    /**
     * Reads only its argument and returns a new list for the caller to assign. "24,20" gives
     * ["24","20"], and null or "" gives an empty list, since "".split(",") would yield one empty
     * element. Items are not trimmed.
     */
    public ArrayList<String> getUnicodesHex(String commaSep) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(commaSep)) {
            list.addAll(Arrays.asList(commaSep.split(",")));
        }
        return list;
    }
}
