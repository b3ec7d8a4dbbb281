/*
 * Parses the user object under key_root, delegating the nested address list to
 * ServerUserAddressModel.parses. Unlike the other server models, it has no DB conversion.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The signed-in user: {id, first_name, last_name, email, mobile_number, user_addresses:[…]}.
 * first_name is "" until the user has filled in a profile.
 */
public class ServerUserModel {

    public int id;
    public String first_name;
    public String last_name;
    public String email;
    public String mobile_number;
    public ArrayList<ServerUserAddressModel> user_addresses;

    /**
     * Returns null when key_root gives no object. Otherwise user_addresses is always a list, empty
     * when the user object has no "user_addresses" array.
     */
    public static ServerUserModel parse(JSONObject json, String key_root) {
        ServerUserModel user = null;
        JSONObject jUser = JSONReader.getJSONObject(json, key_root);
        if (jUser != null) {
            user = new ServerUserModel();
            user.id = JSONReader.getInt(jUser, "id");
            user.first_name = JSONReader.getString(jUser, "first_name");
            user.last_name = JSONReader.getString(jUser, "last_name");
            user.email = JSONReader.getString(jUser, "email");
            user.mobile_number = JSONReader.getString(jUser, "mobile_number");
            user.user_addresses = ServerUserAddressModel.parses(jUser, "user_addresses");
        }
        return user;
    }
}
