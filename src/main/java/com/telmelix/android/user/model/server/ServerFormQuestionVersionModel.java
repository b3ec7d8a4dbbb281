/*
 * Parses the question versions of a form and maps each one to a database question row.
 * Version-level fields (version id, question id, page id) come from each element, and the
 * question's content and settings come from its form_question_archive object. Catalog and form ids
 * come from the caller. ServerFormPageVersionModel calls parses with the same catalog and form ids
 * it received, so every question carries its page's form.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBFormQuestionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A question version: {id (the version id), form_question_id, form_page_id, form_question_archive:{id,
 * title, description, form_question_type_id, is_required, config}}. The DB row is keyed by
 * form_question_id.
 */
public class ServerFormQuestionVersionModel {

    public int id;
    public int catalog_id;
    public int form_id;
    public int form_page_id;
    public int form_question_id;
    public int form_question_archive_id;
    public int form_question_type_id;
    public String title;
    public String description;
    public boolean is_required;
    public String config;

    public DBFormQuestionModel getDBModel() {
        DBFormQuestionModel question = new DBFormQuestionModel();
        // As with pages, the row is keyed by the stable question id, and the version id is kept in
        // form_question_version_id. For example, version 40 of question 7 gives a row with id 7
        // and form_question_version_id 40.
        question.id = form_question_id;
        question.catalog_id = catalog_id;
        question.form_id = form_id;
        question.form_page_id = form_page_id;
        question.form_question_version_id = id;
        question.form_question_archive_id = form_question_archive_id;
        question.form_question_type_id = form_question_type_id;
        question.title = title;
        question.description = description;
        question.is_required = is_required;
        question.config = config;
        return question;
    }

    public static ArrayList<ServerFormQuestionVersionModel> parses(JSONObject json, String key_root, int catalog_id, int form_id) {
        ArrayList<ServerFormQuestionVersionModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerFormQuestionVersionModel model = new ServerFormQuestionVersionModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    model.catalog_id = catalog_id;
                    model.form_id = form_id;
                    // Read from each element, not taken from the parent page, so it reflects what
                    // the server sent for this version.
                    model.form_page_id = JSONReader.getInt(jObject, "form_page_id");
                    model.form_question_id = JSONReader.getInt(jObject, "form_question_id");
                    JSONObject jArchive = JSONReader.getJSONObject(jObject, "form_question_archive");
                    model.form_question_archive_id = JSONReader.getInt(jArchive, "id");
                    model.form_question_type_id = JSONReader.getInt(jArchive, "form_question_type_id");
                    model.title = JSONReader.getString(jArchive, "title");
                    model.description = JSONReader.getString(jArchive, "description");
                    // is_required and config both come from the archive object; config is kept as
                    // a string and not parsed further.
                    model.is_required = JSONReader.getBoolean(jArchive, "is_required");
                    model.config = JSONReader.getString(jArchive, "config");
                    models.add(model);
                }
            }
        }
        return models;
    }
}
