/*
 * Reads one catalog document descriptor from a nested JSON object and copies it field for field
 * into a database model. parse returns null when the lookup under key_root yields null, so callers
 * must check the result before calling getDBModel.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCloudFileModel;

import org.json.JSONObject;

/**
 * The catalog document the server built for a sync or patch: {id, catalog_id, status
 * ("processing", "ready", "failed"), hash_id, uri, ext, byte, metadata:{sha256}}.
 */
public class ServerCloudFileModel {

    public int id;
    public int catalog_id;
    public String status;
    public String hash_id;
    public String uri;
    public String ext;
    /**
     * Filled from the JSON key "byte", not "byte_count".
     */
    public long byte_count;
    public String metadata;

    public DBCloudFileModel getDBModel() {
        DBCloudFileModel file = new DBCloudFileModel();
        file.id = id;
        file.catalog_id = catalog_id;
        file.status = status;
        file.hash_id = hash_id;
        file.uri = uri;
        file.ext = ext;
        file.byte_count = byte_count;
        file.metadata = metadata;
        return file;
    }

    /**
     * Every field is read from the nested object, catalog_id included. The catalog therefore comes
     * from the server payload, not from a caller parameter as in the pivot parsers.
     */
    public static ServerCloudFileModel parse(JSONObject json, String key_root) {
        ServerCloudFileModel file = null;
        JSONObject jFile = JSONReader.getJSONObject(json, key_root);
        if (jFile != null) {
            file = new ServerCloudFileModel();
            file.id = JSONReader.getInt(jFile, "id");
            file.catalog_id = JSONReader.getInt(jFile, "catalog_id");
            file.status = JSONReader.getString(jFile, "status");
            file.hash_id = JSONReader.getString(jFile, "hash_id");
            file.uri = JSONReader.getString(jFile, "uri");
            file.ext = JSONReader.getString(jFile, "ext");
            file.byte_count = JSONReader.getInt(jFile, "byte");
            file.metadata = JSONReader.getString(jFile, "metadata");
        }
        return file;
    }
}
