/*
 * Reads a device record from JSON into public fields, including the nested country_info object,
 * which ServerCountryModel parses. The keyed parse finds the child object and hands it to the
 * plain parse, which returns null when given no object.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

public class ServerDeviceModel {

    public String bundle_package;
    public int version_code;
    public String version_name;
    public String online_at;
    public int source_type_id;
    public int user_id;
    public int catalog_id;
    public String latitude;
    public String longitude;
    public String city;
    public String state;
    public String sub_state;
    public String country;
    public ServerCountryModel country_info;

    /**
     * Private, so instances are made only through parse.
     */
    private ServerDeviceModel() {

    }

    public static ServerDeviceModel parse(JSONObject json, String key_root) {

        JSONObject jDevice = JSONReader.getJSONObject(json, key_root);
        return parse(jDevice);
    }

    public static ServerDeviceModel parse(JSONObject jDevice) {

        ServerDeviceModel device = null;
        if (jDevice != null) {

            device = new ServerDeviceModel();
            device.bundle_package = JSONReader.getString(jDevice, "bundle_package");
            device.version_code = JSONReader.getInt(jDevice, "version_code");
            device.version_name = JSONReader.getString(jDevice, "version_name");
            device.online_at = JSONReader.getString(jDevice, "online_at");
            device.source_type_id = JSONReader.getInt(jDevice, "source_type_id");
            device.user_id = JSONReader.getInt(jDevice, "user_id");
            device.catalog_id = JSONReader.getInt(jDevice, "catalog_id");
            // Latitude and longitude are read as strings, not numbers, so callers must convert
            // them before doing any arithmetic with them.
            device.latitude = JSONReader.getString(jDevice, "latitude");
            device.longitude = JSONReader.getString(jDevice, "longitude");
            device.city = JSONReader.getString(jDevice, "city");
            device.state = JSONReader.getString(jDevice, "state");
            device.sub_state = JSONReader.getString(jDevice, "sub_state");
            device.country = JSONReader.getString(jDevice, "country");
            device.country_info = ServerCountryModel.parse(jDevice, "country_info");
        }
        return device;
    }
}
