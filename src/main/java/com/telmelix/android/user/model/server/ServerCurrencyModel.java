/*
 * Reads a catalog's currency from a nested JSON object and copies it into a database model. The
 * symbol's code points arrive as a JSON array and are gathered into a list of strings in array
 * order. All other fields are scalars read directly.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCurrencyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalog's currency; unicodes_hex holds the hex code points of its symbol, e.g. ["20B9"].
 */
public class ServerCurrencyModel {

    public int id;
    public int catalog_id;
    public String title;
    public String currency_code_iso;
    /**
     * Never null on a parsed object, because parse creates the list before reading the array; a
     * missing array leaves it empty.
     */
    public ArrayList<String> unicodes_hex;
    public String published_at;
    /**
     * Kept as a string, not a number.
     */
    public String preferred_rank;
    public String country_codes_iso2;

    public DBCurrencyModel getDBModel() {
        DBCurrencyModel currency = new DBCurrencyModel();
        currency.id = id;
        currency.catalog_id = catalog_id;
        currency.title = title;
        currency.currency_code_iso = currency_code_iso;
        // The same list object is handed over, not a copy, so later changes on either side show in
        // both.
        currency.unicodes_hex = unicodes_hex;
        currency.published_at = published_at;
        currency.preferred_rank = preferred_rank;
        currency.country_codes_iso2 = country_codes_iso2;
        return currency;
    }

    public static ServerCurrencyModel parse(JSONObject json, String key_root) {
        ServerCurrencyModel currency = null;
        JSONObject jCurrency = JSONReader.getJSONObject(json, key_root);
        if (jCurrency != null) {
            currency = new ServerCurrencyModel();
            currency.id = JSONReader.getInt(jCurrency, "id");
            currency.catalog_id = JSONReader.getInt(jCurrency, "catalog_id");
            currency.title = JSONReader.getString(jCurrency, "title");
            currency.currency_code_iso = JSONReader.getString(jCurrency, "currency_code_iso");
            // Created before the array lookup, so a null lookup leaves an empty list rather than a
            // null field.
            currency.unicodes_hex = new ArrayList<>();
            JSONArray jUnicodes = JSONReader.getJSONArray(jCurrency, "unicodes_hex");
            if (jUnicodes != null) {
                for (int i = 0; i < jUnicodes.length(); i++) {
                    currency.unicodes_hex.add(JSONReader.getString(jUnicodes, i));
                }
            }
            currency.published_at = JSONReader.getString(jCurrency, "published_at");
            currency.preferred_rank = JSONReader.getString(jCurrency, "preferred_rank");
            currency.country_codes_iso2 = JSONReader.getString(jCurrency, "country_codes_iso2");
        }
        return currency;
    }
}
