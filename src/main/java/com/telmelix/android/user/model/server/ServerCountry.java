/*
 * Parses a list of enabled countries, each wrapping a nested country object and its states, and
 * turns the nested country into a database row. parses delegates "country" to
 * ServerCountryModel.parse and "states" to ServerStateModel.parses. The outer id is kept only on
 * this object.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCountryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An enabled country: {id, country:{…}, states:[…]}. The DB row is the nested country.
 */
public class ServerCountry {

    public int id;
    public ServerCountryModel country;
    public ArrayList<ServerStateModel> states;

    /**
     * The row's id is the nested country's id, not the outer id. States are not part of the row
     * and must be stored separately. Country is read without a null check, so a country object
     * must have been parsed before this is called.
     */
    public DBCountryModel getDBModel() {
        DBCountryModel dbCountry = new DBCountryModel();
        dbCountry.id = country.id;
        dbCountry.title = country.title;
        dbCountry.country_codes_iso2 = country.country_codes_iso2;
        dbCountry.country_codes_iso3 = country.country_codes_iso3;
        dbCountry.dial_code = country.dial_code;
        return dbCountry;
    }

    public static ArrayList<ServerCountry> parses(JSONObject json, String key_root) {
        ArrayList<ServerCountry> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jCountry = JSONReader.getJSONObject(jArray, i);
                if (jCountry != null) {
                    ServerCountry model = new ServerCountry();
                    model.id = JSONReader.getInt(jCountry, "id");
                    model.country = ServerCountryModel.parse(jCountry, "country");
                    model.states = ServerStateModel.parses(jCountry, "states");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
