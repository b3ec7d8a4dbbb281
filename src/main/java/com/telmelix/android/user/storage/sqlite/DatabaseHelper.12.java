package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCompareGroupModel;
import com.telmelix.android.user.model.db.DBFormAnswerModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormPageModel;
import com.telmelix.android.user.model.db.DBFormQuestionModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.db.DBReferenceGroupModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read helpers over the local SQLite tables. Each public lookup builds a "table WHERE ... ORDER BY
 * ..." string with ids written in as integers. It passes that string to a reader that turns every
 * row into a model.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /**
     * All tracks of the catalog, lowest rank first.
     */
    public ArrayList<DBMapTrackModel> getAllMapTracks(int catalog_id) throws SQLException {
        String query = "_map_tracks WHERE "
                + "catalog_id" + " = " + catalog_id
                + " ORDER BY rank ASC"
                ;
        return getMapTracks(query);
    }

    public ArrayList<DBMapTrackModel> getMapTracks(int catalogId, int map_id) throws SQLException {
        String query = "_map_tracks WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND _start_map_point_id IN (SELECT id"
                + " FROM _map_points WHERE "
                + "_map_id" + " = " + map_id +")"
                + " OR "
                + "_end_map_point_id IN (SELECT id"
                + " FROM _map_points WHERE "
                + "_map_id" + " = " + map_id +")"
                + " ORDER BY rank ASC";
        return getMapTracks(query);
    }

    public ArrayList<DBMapTrackModel> getMapTracks(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        // The table name argument carries the whole "table WHERE ..." clause.
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBMapTrackModel> map_tracks = new ArrayList<>();
        // With no rows the result is an empty list, not null.
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                // A new cursor sits before the first row, so the first moveToNext lands on row 0.
                // The loop steps once per row.
                cursor.moveToNext();
                DBMapTrackModel map_track = new DBMapTrackModel();
                // Every column named here must exist in the table. getColumnIndex gives -1 for an
                // unknown name, and reading index -1 fails.
                map_track.id = cursor.getInt(cursor.getColumnIndex("id"));
                map_track.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                map_track.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                map_track.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                map_track.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                map_track.start_map_point_id = cursor.getInt(cursor.getColumnIndex("_start_map_point_id"));
                map_track.end_map_point_id = cursor.getInt(cursor.getColumnIndex("_end_map_point_id"));
                map_track.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                // Only a stored value of exactly 1 reads as true; 0, 2 or any other number reads
                // as false.
                map_track.is_oneway = (cursor.getInt(cursor.getColumnIndex("_is_one_way"))) == 1;
                map_track.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                map_tracks.add(map_track);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getMapTracks", "Found [" + map_tracks.size() + "]");
        return map_tracks;
    }

    public DBCompareGroupModel getCompareGroup(int catalog_id, int compare_group_id) throws SQLException {
        String query = "_compare_groups WHERE "
                + "catalog_id" + " = " + catalog_id
                + " AND "
                + "id" + " = " + compare_group_id
                ;
        HashMap<Integer, DBCompareGroupModel> compareGroups = getCompareGroups(query);
        // The query filters on this id, so the map holds at most one entry. Null means the catalog
        // has no group with that id.
        return (compareGroups == null || !compareGroups.containsKey(compare_group_id)) ? null : compareGroups.get(compare_group_id);
    }

    public HashMap<Integer, DBCompareGroupModel> getCompareGroups(int catalog_id) throws SQLException {
        String query = "_compare_groups WHERE "
                + "catalog_id" + " = " + catalog_id
                ;
        return getCompareGroups(query);
    }

    public HashMap<Integer, DBCompareGroupModel> getCompareGroups(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBCompareGroupModel> compare_groups = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBCompareGroupModel compare_group = new DBCompareGroupModel();
                compare_group.id = cursor.getInt(cursor.getColumnIndex("id"));
                compare_group.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                compare_group.title = cursor.getString(cursor.getColumnIndex("title"));
                // Rows sharing an id overwrite each other in the map; the last one read is kept.
                compare_groups.put(compare_group.id, compare_group);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getCompareGroups", "Found [" + compare_groups.size() + "]");
        return compare_groups;
    }

    /**
     * String.valueOf turns a null triggerFrom into the text "null". A null argument therefore
     * deletes rows whose _trigger_from holds that text, never rows where the column is NULL.
     */
    public void removeCloudFile(int catalog_id, String triggerFrom) {
        // Single quotes are doubled so the value stays inside its SQL string literal.
        String whereClause = "catalog_id"+" = " + catalog_id + " AND " + "_trigger_from"+" = '" + String.valueOf(triggerFrom).replace("'", "''") + "'";
        delete("_cloud_file", whereClause);
    }

    public DBScriptModel getScript(int catalogId, int scriptId) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + scriptId
                + " AND " + "_is_available_for_user"+" = 1"
                ;
        ArrayList<DBScriptModel> scripts = getScripts(query);
        // Only a script marked available for the user is returned. Null covers a missing id,
        // another catalog, or a hidden script alike.
        return (scripts == null || scripts.isEmpty()) ? null : scripts.get(0);
    }

    public DBScriptModel getProductFirstScript(int catalogId, int product_id) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_script_id FROM _product_script_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user"+" = 1"
                + " ORDER BY rank ASC LIMIT 1"
                ;
        ArrayList<DBScriptModel> scripts = getScripts(query);
        return (scripts == null || scripts.isEmpty()) ? null : scripts.get(0);
    }

    public ArrayList<DBScriptModel> getProductScripts(int catalogId, int product_id, int limit) {
        String query = "_scripts WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_script_id FROM _product_script_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " ORDER BY rank ASC"
                + (limit < 1 ? "" : (" LIMIT " + limit));
        return getScripts(query);
    }

    private ArrayList<DBScriptModel> getScripts(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBScriptModel> scripts = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBScriptModel script = new DBScriptModel();
                script.id = cursor.getInt(cursor.getColumnIndex("id"));
                script.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                script.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                script.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                script.title = cursor.getString(cursor.getColumnIndex("title"));
                script.code = cursor.getString(cursor.getColumnIndex("_code"));
                script.is_available_for_user = cursor.getInt(cursor.getColumnIndex("_is_available_for_user")) == 1;
                scripts.add(script);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getScripts", "Found [" + scripts.size() + "]");
        return scripts;
    }

    public DBFormModel getForm(int catalogId, int form_id) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + form_id
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                ;
        ArrayList<DBFormModel> forms = getForms(query);
        return (forms == null || (forms.size() == 0)) ? null : forms.get(0);
    }

    /**
     * Selects the same rows, in the same rank order, as getProductForms with no limit.
     */
    public ArrayList<Integer> getProductFormIds(int catalogId, int product_id) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_form_id FROM _form_product_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                ;
        return getRowIds(query);
    }

    public ArrayList<DBFormModel> getProductForms(int catalogId, int product_id, int limit) {
        String query = "_forms WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id IN ( SELECT "
                + "_form_id FROM _form_product_pivots WHERE "
                + "product_id" + " = " + product_id
                + " )"
                + " AND " + "_is_available_for_user" + " = 1"
                + " AND " + "_version_id" + " > 0 "
                + " ORDER BY rank ASC"
                + (limit < 1 ? "" : (" LIMIT " + limit));
        return getForms(query);
    }

    public DBFormAnswerModel getFormAnswer(int catalogId, int formId) {
        String query = "_form_answer WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + formId
                + " LIMIT 1";
        // When several answer rows share the form id, only the first one SQLite yields is read.
        // Null means no answer is stored.
        ArrayList<DBFormAnswerModel> formAnswer = getFormAnswers(query);
        return (formAnswer == null || formAnswer.isEmpty()) ? null : formAnswer.get(0);
    }

    private ArrayList<DBFormAnswerModel> getFormAnswers(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormAnswerModel> formAnswers = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormAnswerModel formAnswer = new DBFormAnswerModel();
                formAnswer.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formAnswer.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formAnswer.answers = cursor.getString(cursor.getColumnIndex("_answers"));
                formAnswers.add(formAnswer);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormAnswer", "Found [" + formAnswers.size() + "]");
        return formAnswers;
    }

    public ArrayList<DBFormResponseModel> getPendingFormResponses(int catalogId) {
        // Every response row of the catalog is returned, whatever its _status, with the newest
        // _submitted_at first.
        String query = "_form_response WHERE "
                + "catalog_id" + " = " + catalogId
                + " ORDER BY " + "_submitted_at" + " DESC";
        return getFormResponses(query);
    }

    public DBFormResponseModel getFormResponse(int catalogId, int id) {
        String query = "_form_response WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "id" + " = " + id;
        ArrayList<DBFormResponseModel> formResponses = getFormResponses(query);
        // Null when no response with this id exists in the catalog.
        return (formResponses == null || formResponses.isEmpty()) ? null : formResponses.get(0);
    }

    private ArrayList<DBFormResponseModel> getFormResponses(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormResponseModel> formResponses = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormResponseModel form = new DBFormResponseModel();
                form.id = cursor.getInt(cursor.getColumnIndex("id"));
                form.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                form.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                form.title = cursor.getString(cursor.getColumnIndex("title"));
                form.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                form.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                form.submitted_at = cursor.getLong(cursor.getColumnIndex("_submitted_at"));
                form.questionsInfo = cursor.getString(cursor.getColumnIndex("_questions_info"));
                form.status = cursor.getString(cursor.getColumnIndex("_status"));
                form.response = cursor.getString(cursor.getColumnIndex("_response"));
                formResponses.add(form);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormResponses", "Found [" + formResponses.size() + "]");
        return formResponses;
    }

    private ArrayList<DBFormModel> getForms(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormModel> forms = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormModel form = new DBFormModel();
                form.id = cursor.getInt(cursor.getColumnIndex("id"));
                form.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                form.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                form.version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                form.form_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                form.title = cursor.getString(cursor.getColumnIndex("title"));
                form.description = cursor.getString(cursor.getColumnIndex("item_description"));
                form.button_submit= cursor.getString(cursor.getColumnIndex("_button_submit"));
                form.thankyou_title = cursor.getString(cursor.getColumnIndex("_thank_you_title"));
                form.thankyou_message = cursor.getString(cursor.getColumnIndex("_thank_you_message"));
                form.is_title_visible= cursor.getInt(cursor.getColumnIndex("_is_title_visible")) == 1;
                form.footer_title = cursor.getString(cursor.getColumnIndex("_footer_title"));
                form.footer_description = cursor.getString(cursor.getColumnIndex("_footer_desc"));
                form.is_available_for_user = cursor.getInt(cursor.getColumnIndex("_is_available_for_user")) == 1;
                form.is_auth_required = cursor.getInt(cursor.getColumnIndex("_is_auth_required")) == 1;
                forms.add(form);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getForms", "Found [" + forms.size() + "]");
        return forms;
    }

    public ArrayList<DBFormPageModel> getFormPages(int catalogId, int form_id) {
        String query = "_form_pages WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + form_id
                + " ORDER BY " + "_version_id" + " ASC";
        return getFormPages(query);
    }

    private ArrayList<DBFormPageModel> getFormPages(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBFormPageModel> formPages = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormPageModel formPage = new DBFormPageModel();
                formPage.id = cursor.getInt(cursor.getColumnIndex("id"));
                formPage.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formPage.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formPage.form_page_version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                formPage.form_page_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                formPage.title = cursor.getString(cursor.getColumnIndex("title"));
                formPage.description = cursor.getString(cursor.getColumnIndex("item_description"));
                formPages.add(formPage);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormPages", "Found [" + formPages.size() + "]");
        return formPages;
    }

    public HashMap<Integer, ArrayList<DBFormQuestionModel>> getFormQuestions(int catalogId, int form_id) {
        String query = "_form_questions WHERE "
                + "catalog_id" + " = " + catalogId
                + " AND "
                + "_form_id" + " = " + form_id
                + " ORDER BY " + "_version_id" + " ASC";
        return getFormQuestions(query);
    }

    // Groups the form's questions by the id of the page they belong to.
    private HashMap<Integer, ArrayList<DBFormQuestionModel>> getFormQuestions(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, ArrayList<DBFormQuestionModel>> mapQuestions = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBFormQuestionModel formQuestion = new DBFormQuestionModel();
                formQuestion.id = cursor.getInt(cursor.getColumnIndex("id"));
                formQuestion.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                formQuestion.form_id = cursor.getInt(cursor.getColumnIndex("_form_id"));
                formQuestion.form_page_id = cursor.getInt(cursor.getColumnIndex("_form_page_id"));
                formQuestion.form_question_version_id = cursor.getInt(cursor.getColumnIndex("_version_id"));
                formQuestion.form_question_archive_id = cursor.getInt(cursor.getColumnIndex("_archive_id"));
                formQuestion.form_question_type_id = cursor.getInt(cursor.getColumnIndex("_form_question_type_id"));
                formQuestion.title = cursor.getString(cursor.getColumnIndex("title"));
                formQuestion.description = cursor.getString(cursor.getColumnIndex("item_description"));
                formQuestion.is_required= cursor.getInt(cursor.getColumnIndex("_is_required")) == 1;
                formQuestion.config= cursor.getString(cursor.getColumnIndex("_config"));
                int pageId = formQuestion.form_page_id;
                // Questions on the same page keep the query's ascending _version_id order within
                // their page's list.
                ArrayList<DBFormQuestionModel> list = mapQuestions.get(pageId);
                if (list == null)
                    list = new ArrayList<>();
                list.add(formQuestion);
                mapQuestions.put(pageId, list);
            }
        cursor.close();
        // The logged count is the number of pages that have questions, not the number of
        // questions.
        LogUtils.d("DatabaseHelper", "getFormQuestions", "Found [" + mapQuestions.size() + "]");
        return mapQuestions;
    }

    public HashMap<Integer, DBTypeModel> getFormQuestionTypes() {
        // Loads every question type in the table. No catalog filter applies, though each type
        // still carries its catalog_id.
        String query = "_form_question_types";
        return getFormQuestionTypes(query);
    }

    private HashMap<Integer, DBTypeModel> getFormQuestionTypes(String query){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        HashMap<Integer, DBTypeModel> mapQuestionTypes = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBTypeModel questionType = new DBTypeModel();
                questionType.id = cursor.getInt(cursor.getColumnIndex("id"));
                questionType.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                questionType.title = cursor.getString(cursor.getColumnIndex("title"));
                questionType.slug = cursor.getString(cursor.getColumnIndex("slug"));
                // Types are keyed by id, so a repeated id keeps the last row read.
                mapQuestionTypes.put(questionType.id, questionType);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getFormQuestionTypes", "Found [" + mapQuestionTypes.size() + "]");
        return mapQuestionTypes;
    }

    public ArrayList<DBReferenceGroupModel> getReferenceGroups(int catalogId) throws SQLException {
        String query = "reference_groups"+" WHERE "
                + "catalog_id"+" = " + catalogId
                + " ORDER BY rank ASC";
        return getReferenceGroups(query);
    }

    private ArrayList<DBReferenceGroupModel> getReferenceGroups(String query) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBReferenceGroupModel> referenceGroups = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0)
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                DBReferenceGroupModel referenceGroup= new DBReferenceGroupModel();
                referenceGroup.id = cursor.getInt(cursor.getColumnIndex("id"));
                referenceGroup.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                referenceGroup.title = cursor.getString(cursor.getColumnIndex("title"));
                referenceGroup.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                referenceGroups.add(referenceGroup);
            }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getReferenceGroups", "Found [" + referenceGroups.size() + "]");
        return referenceGroups;
    }
}
