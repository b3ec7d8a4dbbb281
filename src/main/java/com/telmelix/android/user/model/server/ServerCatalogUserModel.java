/*
 * Reads a user's catalog entries from server JSON and turns each one into a stored DBCatalogModel.
 * parses and parse(json, key_root) both end in parse(JSONObject). getDBModel then converts the
 * nested catalog and sets the sharing details on top of it.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A catalog in a user's list: {id, user_id, catalog_id, catalog_status ("new" or "shared"),
 * shared_by_user:{name, mobile_number, email}, catalog:{…}}. catalog must be present for getDBModel.
 */
public class ServerCatalogUserModel {

    public int id;
    public int user_id;
    public int catalog_id;
    public String catalog_status;
    public String shared_by_user_name;
    public String shared_by_user_mobile;
    public String shared_by_user_email;
    public ServerCatalogModel catalog;

    /**
     * The four fields below are set after catalog.getDBModel(), so they override anything that
     * conversion put in the same fields.
     */
    public DBCatalogModel getDBModel() {
        DBCatalogModel dbCatalog = catalog.getDBModel();
        dbCatalog.catalog_status = catalog_status;
        dbCatalog.shared_by_user_name = shared_by_user_name;
        dbCatalog.shared_by_user_mobile = shared_by_user_mobile;
        dbCatalog.shared_by_user_email = shared_by_user_email;
        return dbCatalog;
    }

    /**
     * Returns the models in array order, or an empty list when the array is absent, and leaves out
     * null results from parse.
     */
    public static ArrayList<ServerCatalogUserModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerCatalogUserModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                ServerCatalogUserModel model = parse(JSONReader.getJSONObject(jArray, i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Reads the single object under key_root, and gives null when parse receives null.
     */
    public static ServerCatalogUserModel parse(JSONObject json, String key_root) {
        return parse(JSONReader.getJSONObject(json, key_root));
    }

    /**
     * Returns null for a null object. Otherwise it reads every field and handles the nested parts
     * as below.
     */
    public static ServerCatalogUserModel parse(JSONObject jObject) {
        ServerCatalogUserModel model = null;
        if (jObject != null) {
            model = new ServerCatalogUserModel();
            model.id = JSONReader.getInt(jObject, "id");
            model.user_id = JSONReader.getInt(jObject, "user_id");
            model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
            model.catalog_status = JSONReader.getString(jObject, "catalog_status");
            // The sharer's name, mobile number and email sit one level down and are flattened into
            // three fields.
            JSONObject jSharedBy = JSONReader.getJSONObject(jObject, "shared_by_user");
            model.shared_by_user_name = JSONReader.getString(jSharedBy, "name");
            model.shared_by_user_mobile = JSONReader.getString(jSharedBy, "mobile_number");
            model.shared_by_user_email = JSONReader.getString(jSharedBy, "email");
            model.catalog = ServerCatalogModel.parse(jObject, "catalog");
        }
        return model;
    }
}
