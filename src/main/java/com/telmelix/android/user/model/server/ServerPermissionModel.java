/*
 * Converts a JSON array of permissions into ServerPermissionModel objects, then into
 * DBPermissionModel rows. Unlike its sibling parsers, parses takes the array itself rather than a
 * parent object and key. It also reads catalog_id from each entry instead of taking it as an
 * argument.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBPermissionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A feature the catalog is allowed to use; slug is one of the VirtuBoxPermission values.
 */
public class ServerPermissionModel {

    public int catalog_id;
    public String name;
    public String slug;
    public String description;

    public DBPermissionModel getDBModel() {
        DBPermissionModel permission = new DBPermissionModel();
        permission.catalog_id = catalog_id;
        permission.name = name;
        permission.slug = slug;
        permission.description = description;
        return permission;
    }

    /**
     * A null array gives an empty list. An element for which getJSONObject returns null is
     * dropped, so positions in the result need not match positions in the array.
     */
    public static ArrayList<ServerPermissionModel> parses(JSONArray jArray) {
        ArrayList<ServerPermissionModel> models = new ArrayList<>();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerPermissionModel model = new ServerPermissionModel();
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.name = JSONReader.getString(jObject, "name");
                    model.slug = JSONReader.getString(jObject, "slug");
                    model.description = JSONReader.getString(jObject, "description");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
