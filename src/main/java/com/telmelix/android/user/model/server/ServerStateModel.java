/*
 * Parses states, each an id, a country_id and a title, from a JSON array and maps them to
 * DBStateModel rows. Nothing here filters by country.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBStateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerStateModel {

    public int id;
    public int country_id;
    public String title;

    public DBStateModel getDBModel() {
        DBStateModel state = new DBStateModel();
        state.id = id;
        state.country_id = country_id;
        state.title = title;
        return state;
    }

    /**
     * Always returns a list, empty when key_root has no array. Entries for which getJSONObject
     * returns null are skipped, and order follows the JSON array.
     */
    public static ArrayList<ServerStateModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerStateModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jState = JSONReader.getJSONObject(jArray, i);
                if (jState != null) {
                    ServerStateModel state = new ServerStateModel();
                    state.id = JSONReader.getInt(jState, "id");
                    state.country_id = JSONReader.getInt(jState, "country_id");
                    state.title = JSONReader.getString(jState, "title");
                    models.add(state);
                }
            }
        }
        return models;
    }
}
