/*
 * Stored user address with contact name and phones, landmark, coordinates kept as text, and state
 * and country as both id and title. Unlike DBAddressModel it has no helpers.
 */
package com.telmelix.android.user.model.db;

public class DBUserAddressModel {

    public int id;
    public int user_id;
    public String full_name = "";
    public String phone_number = "";
    public String alternate_phone_number = "";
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
    public String landmark = "";
    public int rank;
}
