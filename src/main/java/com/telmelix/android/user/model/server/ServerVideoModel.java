/*
 * Parses video metadata from a JSON array and converts each entry into a DBVideoModel. All
 * seventeen fields come from the entry itself, catalog_id included. getDBModel copies them one to
 * one with no checks, so checksum_sha256, width, height and the byte size are stored exactly as
 * parsed.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBVideoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerVideoModel {

    public int id;
    public String created_at;
    public String updated_at;
    public String published_at;
    public String hash_id;
    public int creator_user_id;
    public int catalog_id;
    public String uri;
    public String ext;
    public String original_file_name;
    public String checksum_sha256;
    public int width;
    public int height;
    /**
     * A long rather than an int, so sizes above 2,147,483,647 bytes are not truncated.
     */
    public long video_byte;
    public int rank;
    public String title;
    public String description;

    /**
     * Field-by-field copy into a new DBVideoModel. A field added to the class needs a matching
     * line here and in parses.
     */
    public DBVideoModel getDBModel() {
        DBVideoModel video = new DBVideoModel();
        video.id = id;
        video.created_at = created_at;
        video.updated_at = updated_at;
        video.published_at = published_at;
        video.hash_id = hash_id;
        video.creator_user_id = creator_user_id;
        video.catalog_id = catalog_id;
        video.uri = uri;
        video.ext = ext;
        video.original_file_name = original_file_name;
        video.checksum_sha256 = checksum_sha256;
        video.width = width;
        video.height = height;
        video.video_byte = video_byte;
        video.rank = rank;
        video.title = title;
        video.description = description;
        return video;
    }

    /**
     * Returns an empty list when key_root yields no array. Entries for which getJSONObject returns
     * null are skipped, and order follows the array.
     */
    public static ArrayList<ServerVideoModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerVideoModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerVideoModel model = new ServerVideoModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.created_at = JSONReader.getString(jObject, "created_at");
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.published_at = JSONReader.getString(jObject, "published_at");
                    model.hash_id = JSONReader.getString(jObject, "hash_id");
                    model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
                    model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
                    model.uri = JSONReader.getString(jObject, "uri");
                    model.ext = JSONReader.getString(jObject, "ext");
                    model.original_file_name = JSONReader.getString(jObject, "original_file_name");
                    model.checksum_sha256 = JSONReader.getString(jObject, "checksum_sha256");
                    model.width = JSONReader.getInt(jObject, "width");
                    model.height = JSONReader.getInt(jObject, "height");
                    // Read from the JSON key "byte", not "video_byte", through org.json's optLong
                    // rather than JSONReader. A missing or non-numeric value gives 0, and a size
                    // such as 3221225472 fits without overflow.
                    model.video_byte = jObject.optLong("byte");
                    model.rank = JSONReader.getInt(jObject, "rank");
                    model.title = JSONReader.getString(jObject, "title");
                    model.description = JSONReader.getString(jObject, "description");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
