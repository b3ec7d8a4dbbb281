/*
 * Turns server JSON for forms into ServerFormModel objects and flattens them into DBFormModel
 * records. Parsing runs top down: parse reads the form's own fields, then hands catalog_id and id
 * to ServerFormVersionModel.parse, which reads the version id, the archive of display texts and
 * the page versions. getDBModel then walks form_version and form_archive, copying the texts into
 * one flat record only when both levels are present. The parses overloads apply parse to each
 * object in a JSON array and drop entries that give null, so they return a list in every case,
 * empty when the array is null.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBFormModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerFormModel {

    public int id;
    public int catalog_id;
    public int rank;
    public ServerFormVersionModel form_version;
    public boolean is_available_for_user;
    public boolean is_auth_required;


    /**
     * Builds a flat DBFormModel. The form's own fields are copied every time, version_id only when
     * form_version is set, and the archive texts only when that version also carries a
     * form_archive; otherwise those fields keep DBFormModel's defaults. Page versions and the
     * archive's form_id are not copied.
     */
    public DBFormModel getDBModel() {
        DBFormModel dbFormModel = new DBFormModel();
        dbFormModel.id = id;
        dbFormModel.catalog_id = catalog_id;
        dbFormModel.rank = rank;
        dbFormModel.is_available_for_user = is_available_for_user;
        dbFormModel.is_auth_required = is_auth_required;
        if (form_version != null) {

            dbFormModel.version_id = this.form_version.id;

            ServerFormArchiveModel formArchive = this.form_version.form_archive;
            if (formArchive != null) {
                dbFormModel.form_archive_id = formArchive.id;
                dbFormModel.title = formArchive.title;
                dbFormModel.description = formArchive.description;
                dbFormModel.button_submit = formArchive.button_submit;
                dbFormModel.thankyou_title = formArchive.thankyou_title;
                dbFormModel.thankyou_message = formArchive.thankyou_message;
                dbFormModel.is_title_visible = formArchive.is_title_visible;
                dbFormModel.footer_title = formArchive.footer_title;
                dbFormModel.footer_description = formArchive.footer_description;
            }
        }
        return dbFormModel;
    }


    /**
     * Whatever JSONReader returns for key_root, including null, goes to parses(JSONArray), which
     * turns null into an empty list.
     */
    public static ArrayList<ServerFormModel> parses(JSONObject jObject, String key_root) {
        JSONArray jFormArray = JSONReader.getJSONArray(jObject, key_root);
        return parses(jFormArray);
    }

    public static ArrayList<ServerFormModel> parses(JSONArray jFormArray) {
        ArrayList<ServerFormModel> models = new ArrayList<>();
        if (jFormArray != null) {
            for (int i = 0; i < jFormArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jFormArray, i);
                // Entries for which JSONReader yields no object are skipped, so a three-entry
                // array with one such entry gives a list of two models.
                if (jObject != null) {
                    ServerFormModel model = parse(jObject);
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    public static ServerFormModel parse(JSONObject jObject, String key_root) {
        JSONObject jFormModel = JSONReader.getJSONObject(jObject, key_root);
        return parse(jFormModel);
    }

    /**
     * A null object gives null, so parse(JSONObject, String) passes a missing key straight through
     * as a null result.
     */
    public static ServerFormModel parse(JSONObject jObject) {
        ServerFormModel formModel = null;
        if (jObject != null) {
            formModel = new ServerFormModel();

            formModel.id = JSONReader.getInt(jObject, "id");
            formModel.catalog_id = JSONReader.getInt(jObject, "catalog_id");
            formModel.rank = JSONReader.getInt(jObject, "rank");
            // catalog_id and id are read before this call because the version parser needs them
            // and forwards them to the page versions.
            formModel.form_version = ServerFormVersionModel.parse(jObject, "form_version", formModel.catalog_id, formModel.id);

            formModel.is_available_for_user = JSONReader.getBoolean(jObject, "is_available_for_user");
            formModel.is_auth_required = JSONReader.getBoolean(jObject, "is_auth_required");
        }
        return formModel;
    }

    public static class ServerFormVersionModel {
        public int id;

        public ServerFormArchiveModel form_archive;
        public ArrayList<ServerFormPageVersionModel> form_page_versions;


        public static ServerFormVersionModel parse(JSONObject jObject, String key_root, int catalog_id, int form_id) {
            JSONObject jFormVersionModel = JSONReader.getJSONObject(jObject, key_root);
            return parse(jFormVersionModel, catalog_id, form_id);
        }

        /**
         * Same null-in, null-out rule as the outer parse; a form whose "form_version" is missing
         * keeps form_version null, which getDBModel checks.
         */
        public static ServerFormVersionModel parse(JSONObject jObject, int catalog_id, int form_id) {
            ServerFormVersionModel formVersionModel = null;
            if (jObject != null) {
                formVersionModel = new ServerFormVersionModel();

                formVersionModel.id = JSONReader.getInt(jObject, "id");
                formVersionModel.form_archive = ServerFormArchiveModel.parse(jObject, "form_archive");
                // catalog_id and form_id are not stored on the version itself; they only travel on
                // to ServerFormPageVersionModel.parses.
                formVersionModel.form_page_versions = ServerFormPageVersionModel.parses(jObject, "form_page_versions", catalog_id, form_id);
            }
            return formVersionModel;
        }
    }

    /**
     * Holds the display texts of one archived form. Being private, it is only created by its own
     * parse and read by getDBModel through form_version.form_archive.
     */
    private static class ServerFormArchiveModel {
        public int id;
        public String title;
        public String description;
        public String button_submit;
        public int form_id;
        public String thankyou_title;
        public String thankyou_message;
        public boolean is_title_visible;
        public String footer_title;
        public String footer_description;

        public static ServerFormArchiveModel parse(JSONObject jObject, String key_root) {
            JSONObject jFormArchiveModel = JSONReader.getJSONObject(jObject, key_root);
            return parse(jFormArchiveModel);
        }

        /**
         * Returns null for a null object, which getDBModel treats as "no archive" and skips the
         * text fields.
         */
        public static ServerFormArchiveModel parse(JSONObject jObject) {
            ServerFormArchiveModel formArchiveModel = null;
            if (jObject != null) {
                formArchiveModel = new ServerFormArchiveModel();

                formArchiveModel.id = JSONReader.getInt(jObject, "id");
                formArchiveModel.title = JSONReader.getString(jObject, "title");
                formArchiveModel.description = JSONReader.getString(jObject, "description");
                formArchiveModel.button_submit = JSONReader.getString(jObject, "button_submit");
                formArchiveModel.form_id = JSONReader.getInt(jObject, "form_id");
                formArchiveModel.thankyou_title = JSONReader.getString(jObject, "thankyou_title");
                formArchiveModel.thankyou_message = JSONReader.getString(jObject, "thankyou_message");
                formArchiveModel.is_title_visible = JSONReader.getBoolean(jObject, "is_title_visible");
                formArchiveModel.footer_title = JSONReader.getString(jObject, "footer_title");
                formArchiveModel.footer_description = JSONReader.getString(jObject, "footer_description");
            }
            return formArchiveModel;
        }

    }

}
