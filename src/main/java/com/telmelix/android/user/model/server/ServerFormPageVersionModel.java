/*
 * Parses the page versions of one form and maps each version to the database page row. Title,
 * description and archive id come from the nested form_page_archive object. Catalog and form ids
 * come from the caller and are passed down unchanged to the question parser, so pages and their
 * questions share the same ids. Each page keeps its own question list, which getDBModel does not
 * include.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBFormPageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page version of a form: {id (the version id), form_page_id, form_page_archive:{id, title,
 * description}, form_question_versions:[…]}. The DB row is keyed by form_page_id.
 */
public class ServerFormPageVersionModel {

    public int id;
    public int catalog_id;
    public int form_id;
    public int form_page_id;
    public int form_page_archive_id;
    public String title;
    public String description;
    public ArrayList<ServerFormQuestionVersionModel> form_question_versions;

    public DBFormPageModel getDBModel() {
        DBFormPageModel page = new DBFormPageModel();
        // The row id is the stable page id, and the version id moves to form_page_version_id. For
        // example, version 12 of page 5 becomes a row with id 5 and form_page_version_id 12.
        page.id = form_page_id;
        page.catalog_id = catalog_id;
        page.form_id = form_id;
        page.form_page_version_id = id;
        page.form_page_archive_id = form_page_archive_id;
        page.title = title;
        page.description = description;
        return page;
    }

    public static ArrayList<ServerFormPageVersionModel> parses(JSONObject json, String key_root, int catalog_id, int form_id) {
        ArrayList<ServerFormPageVersionModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerFormPageVersionModel model = new ServerFormPageVersionModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.form_id = form_id;
                    model.form_page_id = JSONReader.getInt(jObject, "form_page_id");
                    // Archive fields are read through this nested object; the version-level object
                    // supplies only id and form_page_id.
                    JSONObject jArchive = JSONReader.getJSONObject(jObject, "form_page_archive");
                    model.form_page_archive_id = JSONReader.getInt(jArchive, "id");
                    model.title = JSONReader.getString(jArchive, "title");
                    model.description = JSONReader.getString(jArchive, "description");
                    model.form_question_versions = ServerFormQuestionVersionModel.parses(jObject, "form_question_versions", catalog_id, form_id);
                    models.add(model);
                }
            }
        }
        return models;
    }
}
