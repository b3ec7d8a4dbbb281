/*
 * Reads catalog addresses from a server JSON array into ServerAddressModel objects and converts
 * each one to the stored DBAddressModel. parses does the whole read in one loop through
 * JSONReader. getDBModel copies the fields across and renames some on the way, such as state_id to
 * stateId and pin_code to pin.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBAddressModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A catalog (business) address.
 */
public class ServerAddressModel {

    public int id;
    public int catalog_id;
    public String title;
    public String address_line_1;
    public String address_line_2;
    public String city;
    public int state_id;
    public String state_title;
    public int country_id;
    public String country_title;
    public String pin_code;
    public String latitude;
    public String longitude;
    public String email;
    public String phone_1;
    public String phone_2;
    public String calling_hours;
    public int rank;

    /**
     * Builds a new DBAddressModel one field to one field. The strings are copied as read, so
     * whatever JSONReader returned for an absent key replaces DBAddressModel's empty-string
     * defaults.
     */
    public DBAddressModel getDBModel() {
        DBAddressModel address = new DBAddressModel();
        address.id = id;
        address.catalog_id = catalog_id;
        address.title = title;
        address.address_line_1 = address_line_1;
        address.address_line_2 = address_line_2;
        address.city = city;
        address.stateId = state_id;
        address.stateTitle = state_title;
        address.countryId = country_id;
        address.countryTitle = country_title;
        // The JSON key pin_code ends up in pin, which getAddressText places between state and
        // country.
        address.pin = pin_code;
        // Coordinates stay text here, and DBAddressModel.getLocation parses them later.
        address.latitude = latitude;
        address.longitude = longitude;
        address.email = email;
        address.phone_1 = phone_1;
        address.phone_2 = phone_2;
        address.calling_hours = calling_hours;
        address.rank = rank;
        return address;
    }

    /**
     * Reads the array under key_root and returns the models in array order. The list is empty when
     * JSONReader.getJSONArray gives null, so the method never returns null.
     */
    public static ArrayList<ServerAddressModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerAddressModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                // Entries for which JSONReader.getJSONObject yields null are skipped, so the list
                // can be shorter than the array: three entries with one such give two models.
                if (jObject != null) {
                    ServerAddressModel model = new ServerAddressModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.title = JSONReader.getString(jObject, "title");
                    model.address_line_1 = JSONReader.getString(jObject, "address_line_1");
                    model.address_line_2 = JSONReader.getString(jObject, "address_line_2");
                    model.city = JSONReader.getString(jObject, "city");
                    model.state_id = JSONReader.getInt(jObject, "state_id");
                    model.state_title = JSONReader.getString(jObject, "state_title");
                    model.country_id = JSONReader.getInt(jObject, "country_id");
                    model.country_title = JSONReader.getString(jObject, "country_title");
                    model.pin_code = JSONReader.getString(jObject, "pin_code");
                    model.latitude = JSONReader.getString(jObject, "latitude");
                    model.longitude = JSONReader.getString(jObject, "longitude");
                    model.email = JSONReader.getString(jObject, "email");
                    model.phone_1 = JSONReader.getString(jObject, "phone_1");
                    model.phone_2 = JSONReader.getString(jObject, "phone_2");
                    model.calling_hours = JSONReader.getString(jObject, "calling_hours");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
