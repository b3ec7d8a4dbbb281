/*
 * Reads a login session's id, user id and token from a nested JSON object. parse returns null when
 * the lookup under key_root yields null, so a caller must check the result before reading
 * api_token. Unlike most of these models, it has no database form.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * A login session: {id, user_id, api_token}. api_token is sent as the bearer token.
 */
public class ServerLoginSessionModel {

    public int id;
    public int user_id;
    public String api_token;

    public static ServerLoginSessionModel parse(JSONObject json, String key_root) {
        ServerLoginSessionModel session = null;
        JSONObject jSession = JSONReader.getJSONObject(json, key_root);
        if (jSession != null) {
            session = new ServerLoginSessionModel();
            session.id = JSONReader.getInt(jSession, "id");
            session.user_id = JSONReader.getInt(jSession, "user_id");
            session.api_token = JSONReader.getString(jSession, "api_token");
        }
        return session;
    }
}
