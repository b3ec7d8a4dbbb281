/*
 * Stored form of a catalog (business) address, built for instance by
 * ServerAddressModel.getDBModel. Helpers turn it into one line of text, a map position or a map
 * share URL.
 */
package com.telmelix.android.user.model.db;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class DBAddressModel {

    public int id;
    public int catalog_id;
    public String title = "";
    public String address_line_1 = "";
    public String address_line_2 = "";
    public String city = "";
    public String pin = "";
    public int stateId;
    public String stateTitle = "";
    public int countryId;
    public String countryTitle = "";
    public String latitude = "";
    public String longitude = "";
    public String email = "";
    public String phone_1 = "";
    public String phone_2 = "";
    public String calling_hours = "";
    public int rank;
    public float distanceFromCurrentLocation;

    /**
     * The non-empty parts of the postal address, comma separated.
     */
    public String getAddressText() {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : new String[]{address_line_1, address_line_2, city, stateTitle, pin, countryTitle}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Both texts must be decimal numbers, because Double.parseDouble throws NumberFormatException
     * otherwise, the empty defaults included.
     */
    public LatLng getLocation() {
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public String getMapShareUrl() {
        return "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
    }
}
