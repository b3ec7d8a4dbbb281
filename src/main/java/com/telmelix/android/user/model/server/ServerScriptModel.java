/*
 * Parses scripts from a JSON array and converts each into a DBScriptModel. Every field is read
 * from the entry itself, including catalog_id, published_at and the is_available_for_user flag.
 * code is carried as a string and copied unchanged.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBScriptModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerScriptModel {

    public int id;
    public String published_at;
    public int catalog_id;
    public int rank;
    public String title;
    public String code;
    /**
     * Read with JSONReader.getBoolean and copied as is. Nothing in this file filters scripts on
     * it.
     */
    public boolean is_available_for_user;

    /**
     * Field-by-field copy. A field added to the class needs a matching line here and in parses.
     */
    public DBScriptModel getDBModel() {
        DBScriptModel script = new DBScriptModel();
        script.id = id;
        script.published_at = published_at;
        script.catalog_id = catalog_id;
        script.rank = rank;
        script.title = title;
        script.code = code;
        script.is_available_for_user = is_available_for_user;
        return script;
    }

    /**
     * A missing array gives an empty list. Entries for which getJSONObject returns null are
     * dropped.
     */
    public static ArrayList<ServerScriptModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerScriptModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerScriptModel model = new ServerScriptModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    model.title = JSONReader.getString(jObject, "title");
                    model.code = JSONReader.getString(jObject, "code");
                    model.is_available_for_user = JSONReader.getBoolean(jObject, "is_available_for_user");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
