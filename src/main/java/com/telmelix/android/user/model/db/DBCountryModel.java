/*
 * Stored country with ISO alpha-2 and alpha-3 codes and a dial code.
 */
package com.telmelix.android.user.model.db;

public class DBCountryModel {

    public int id;
    public String title = "";
    public String country_codes_iso2 = "";
    public String country_codes_iso3 = "";
    public String dial_code = "";
}
