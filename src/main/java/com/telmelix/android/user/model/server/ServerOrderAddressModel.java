/*
 * Builds an order address from the object under a key, taking its id and user id from the caller
 * rather than from the JSON.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * The shipping or billing address copied into an order. Only its full_address text is stored.
 */
public class ServerOrderAddressModel {

    public int id;
    public int user_id;
    public String full_address;

    /**
     * Returns null when no object is found under key_root. For example, address_id 12 and
     * assigned_user_id 5 end up on the model whatever ids the JSON holds.
     */
    public static ServerOrderAddressModel parse(JSONObject json, String key_root, int assigned_user_id, int address_id) {
        ServerOrderAddressModel address = null;
        JSONObject jAddress = JSONReader.getJSONObject(json, key_root);
        if (jAddress != null) {
            address = new ServerOrderAddressModel();
            address.id = address_id;
            address.user_id = assigned_user_id;
            address.full_address = JSONReader.getString(jAddress, "full_address");
        }
        return address;
    }
}
