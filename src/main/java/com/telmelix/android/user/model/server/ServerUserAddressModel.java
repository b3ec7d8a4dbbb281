/*
 * Parses addresses from JSON and maps each into a DBUserAddressModel. Three entry points share one
 * worker. parses walks an array under a key, and parse(json, key_root) reads a single object under
 * a key. Both hand each JSON object to parse(JSONObject), which builds the model or returns null.
 * getDBModel then copies the fields, renaming several on the way.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBUserAddressModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A delivery address of the signed-in user.
 */
public class ServerUserAddressModel {

    public int id;
    public int user_id;
    public String full_name;
    public String phone_number;
    public String alternate_phone_number;
    public String title;
    public String address_line_1;
    public String address_line_2;
    public String city;
    public int state_id;
    public String state_title;
    public int country_id;
    public String country_title;
    public String pin_code;
    /**
     * Coordinates are held as strings. Nothing here converts them to numbers or range-checks them.
     */
    public String latitude;
    public String longitude;
    public String landmark;
    public int rank;

    /**
     * The DB model uses different names for five fields. state_id becomes stateId, state_title
     * becomes stateTitle, country_id becomes countryId, country_title becomes countryTitle, and
     * pin_code becomes pin. A rename on either side must be mirrored here.
     */
    public DBUserAddressModel getDBModel() {
        DBUserAddressModel address = new DBUserAddressModel();
        address.id = id;
        address.user_id = user_id;
        address.full_name = full_name;
        address.phone_number = phone_number;
        address.alternate_phone_number = alternate_phone_number;
        address.title = title;
        address.address_line_1 = address_line_1;
        address.address_line_2 = address_line_2;
        address.city = city;
        address.stateId = state_id;
        address.stateTitle = state_title;
        address.countryId = country_id;
        address.countryTitle = country_title;
        address.pin = pin_code;
        address.latitude = latitude;
        address.longitude = longitude;
        address.landmark = landmark;
        address.rank = rank;
        return address;
    }

    /**
     * Relies on parse(JSONObject) returning null for a missing element so that such elements are
     * skipped. The list is never null, and it is empty when key_root has no array.
     */
    public static ArrayList<ServerUserAddressModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerUserAddressModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                ServerUserAddressModel model = parse(JSONReader.getJSONObject(jArray, i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Returns null when key_root does not yield an object, since that null is passed straight to
     * parse(JSONObject).
     */
    public static ServerUserAddressModel parse(JSONObject json, String key_root) {
        return parse(JSONReader.getJSONObject(json, key_root));
    }

    /**
     * The one place where address JSON keys are mapped to fields, shared by both callers above. A
     * null object returns null instead of an empty model, so callers must check for it.
     */
    public static ServerUserAddressModel parse(JSONObject jObject) {
        ServerUserAddressModel model = null;
        if (jObject != null) {
            model = new ServerUserAddressModel();
            model.id = JSONReader.getInt(jObject, "id");
            model.user_id = JSONReader.getInt(jObject, "user_id");
            model.full_name = JSONReader.getString(jObject, "full_name");
            model.phone_number = JSONReader.getString(jObject, "phone_number");
            model.alternate_phone_number = JSONReader.getString(jObject, "alternate_phone_number");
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
            model.landmark = JSONReader.getString(jObject, "landmark");
            model.rank = JSONReader.getInt(jObject, "rank");
        }
        return model;
    }
}
