/*
 * Parses product resources from JSON and converts each into a DBResourceModel, splitting url into
 * its parts on the way. parses fills the thirteen plain fields, taking catalog_id from the caller.
 * getDBModel copies them, then runs url through android.net.Uri to fill the url_ fields. It uses
 * text so that every missing part is stored as "".
 */
package com.telmelix.android.user.model.server;

import android.net.Uri;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBResourceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product resource (link or file). getDBModel also stores the parts of url, as written (encoded).
 */
public class ServerResourceModel {

    public int id;
    public int catalog_id;
    public int product_id;
    public int resource_type_id;
    public String hash_id;
    public boolean is_url_action_external;
    public boolean is_available_for_user;
    public int rank;
    public String title;
    public String url;
    public String button;
    public String created_at;
    public int creator_user_id;

    public DBResourceModel getDBModel() {
        DBResourceModel model = new DBResourceModel();
        model.id = id;
        model.catalog_id = catalog_id;
        model.product_id = product_id;
        model.resource_type_id = resource_type_id;
        model.hash_id = hash_id;
        model.is_url_action_external = is_url_action_external;
        model.is_available_for_user = is_available_for_user;
        model.rank = rank;
        model.title = title;
        model.url = url;
        model.button = button;
        model.created_at = created_at;
        model.creator_user_id = creator_user_id;

        // A null url is parsed as the empty string, so the getters below run on an empty Uri and
        // every url_ field ends up "".
        Uri uri = Uri.parse(url == null ? "" : url);
        model.url_scheme = text(uri.getScheme());
        String userInfo = text(uri.getEncodedUserInfo());
        // User info is split at its first colon only: "u:p:q" gives url_user "u" and url_pass
        // "p:q". Info with no colon goes wholly into url_user with an empty url_pass. Both halves
        // stay percent-encoded.
        int colon = userInfo.indexOf(':');
        model.url_user = colon < 0 ? userInfo : userInfo.substring(0, colon);
        model.url_pass = colon < 0 ? "" : userInfo.substring(colon + 1);
        model.url_host = text(uri.getHost());
        // Uri.getPort returns -1 when the url names no port, and that case is stored as "" rather
        // than "-1". An explicit port 8080 is stored as the string "8080".
        model.url_port = uri.getPort() < 0 ? "" : String.valueOf(uri.getPort());
        model.url_path = text(uri.getEncodedPath());
        model.url_query = text(uri.getEncodedQuery());
        model.url_fragment = text(uri.getEncodedFragment());
        return model;
    }

    /**
     * Maps null to "" so the url_ columns never receive null from getDBModel.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Entries for which getJSONObject returns null are skipped, and a missing array yields an
     * empty list. catalog_id comes from the argument, not the entry.
     */
    public static ArrayList<ServerResourceModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerResourceModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerResourceModel model = new ServerResourceModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.resource_type_id = JSONReader.getInt(jObject, "resource_type_id");
                    model.hash_id = JSONReader.getString(jObject, "hash_id");
                    model.is_url_action_external = JSONReader.getBoolean(jObject, "is_url_action_external");
                    model.is_available_for_user = JSONReader.getBoolean(jObject, "is_available_for_user");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    model.title = JSONReader.getString(jObject, "title");
                    model.url = JSONReader.getString(jObject, "url");
                    model.button = JSONReader.getString(jObject, "button");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
