/*
 * Holds one country's title, ISO-2 code, ISO-3 code and dial code as read from a nested JSON
 * object. It has no database conversion of its own; ServerCountry copies these fields into the
 * country row.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

public class ServerCountryModel {

    public int id;
    public String title;
    public String country_codes_iso2;
    public String country_codes_iso3;
    public String dial_code;

    /**
     * Returns null when the lookup under key_root yields null.
     */
    public static ServerCountryModel parse(JSONObject json, String key_root) {
        ServerCountryModel country = null;
        JSONObject jCountry = JSONReader.getJSONObject(json, key_root);
        if (jCountry != null) {
            country = new ServerCountryModel();
            country.id = JSONReader.getInt(jCountry, "id");
            country.title = JSONReader.getString(jCountry, "title");
            country.country_codes_iso2 = JSONReader.getString(jCountry, "country_codes_iso2");
            country.country_codes_iso3 = JSONReader.getString(jCountry, "country_codes_iso3");
            country.dial_code = JSONReader.getString(jCountry, "dial_code");
        }
        return country;
    }
}
