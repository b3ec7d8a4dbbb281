package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBFormAnswerModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormPageModel;
import com.telmelix.android.user.model.db.DBFormQuestionModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBVideoModel;

import java.util.ArrayList;

/**
 * Write-side helper for the catalog tables. Each bulk insert hands a table name, a column list, a
 * per-row value list and the rows to BatchInsertionHelper, then logs "Added [count/size]". A null
 * list skips the database entirely and logs 0/0.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /**
     * Inserts the given videos in one batch and returns the count BatchInsertionHelper reports. A
     * null list returns 0 without opening the database.
     */
    public int insertVideos(final ArrayList<DBVideoModel> videos) {
        int size = 0, count = 0;

        // Null is treated as nothing to insert. An empty list still goes to the batch helper.
        if (videos != null) {
            size = videos.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBVideoModel>() {
                @Override
                public String getTableName() {
                    return "videos";
                }

                @Override
                public String[] getColumns() {
                    // Each name here pairs by position with one value added in
                    // addValuesIntoBindDataList. Adding, removing or reordering a column needs the
                    // matching change there.
                    return new String[]{
                            "id",
                            "created_at",
                            "updated_at",
                            "published_at",
                            "hash_id",
                            "creator_user_id",
                            "catalog_id",
                            "uri",
                            "ext",
                            "original_file_name",
                            "checksum_sha256",
                            "width",
                            "height",
                            "_byte",
                            "rank",
                            "title",
                            "item_description",
                            "video_state"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBVideoModel item) {
                    // One value per column, in getColumns order. The count of added values has to
                    // equal the number of columns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.uri));
                    listBindData.add(new BatchInsertionHelper.BindData(item.ext));
                    listBindData.add(new BatchInsertionHelper.BindData(item.original_file_name));
                    listBindData.add(new BatchInsertionHelper.BindData(item.checksum_sha256));
                    listBindData.add(new BatchInsertionHelper.BindData(item.width));
                    listBindData.add(new BatchInsertionHelper.BindData(item.height));
                    // The model field video_byte feeds the "_byte" column, so the field and column
                    // names differ here.
                    listBindData.add(new BatchInsertionHelper.BindData(item.video_byte));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    // The model field description feeds the "item_description" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                }

                @Override
                public ArrayList<DBVideoModel> getRows() {
                    return videos;
                }
            });
        }

        // A gap between count and size in this log shows rows the batch helper did not add.
        LogUtils.d("DatabaseHelper", "insertVideos", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Saves one form's answers with replace-on-conflict and returns nothing. A caller cannot tell
     * whether the write happened.
     */
    public void insertFormAnswer(DBFormAnswerModel formAnswer) {
        SQLiteDatabase writeDB = getWritableDatabase();
        ContentValues values = new ContentValues();

        long count = 0;
        int size = 1;

        try {
            // The row id is the form id, not a separate answer id. Repeated saves for one form
            // therefore carry the same id. If that id is unique in the table, CONFLICT_REPLACE
            // overwrites the earlier row instead of adding a second one.
            values.put("id", formAnswer.form_id);
            values.put("catalog_id", formAnswer.catalog_id);
            values.put("_form_id", formAnswer.form_id);
            values.put("_answers", formAnswer.answers);

            // insertWithOnConflict returns the new row id, or -1 on failure, not a number of rows.
            // So the logged "count" is that id.
            count = writeDB.insertWithOnConflict("_form_answer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (SQLiteConstraintException ignored) {
        }

        LogUtils.d("DatabaseHelper", "insertFormAnswer", "Added/Updated [" + count + "/" + size + "]");
    }

    /**
     * Single-row form of insertFormResponses. The result is 1 or 0 depending on what the batch
     * helper reports.
     */
    public int insertFormResponse(DBFormResponseModel formResponse) {
        ArrayList<DBFormResponseModel> data = new ArrayList<DBFormResponseModel>(1);
        data.add(formResponse);

        return insertFormResponses(data);
    }

    /**
     * Bulk insert of form responses. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormResponses(final ArrayList<DBFormResponseModel> formsResponse) {
        int size = 0, count = 0;

        if (formsResponse != null) {
            size = formsResponse.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormResponseModel>() {
                @Override
                public String getTableName() {
                    return "_form_response";
                }

                @Override
                public String[] getColumns() {
                    // id is not among these columns. updateFormResponse and removeFormResponse
                    // address rows by id, so that value is whatever the table assigns on insert.
                    return new String[]{
                            "catalog_id",
                            "_form_id",
                            "title",
                            "product_id",
                            "category_id",
                            "_submitted_at",
                            "_questions_info",
                            "_status",
                            "_response"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormResponseModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.category_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.submitted_at));
                    // The model field questionsInfo feeds "_questions_info". It is bound as one
                    // value, not split over columns.
                    listBindData.add(new BatchInsertionHelper.BindData(item.questionsInfo));
                    listBindData.add(new BatchInsertionHelper.BindData(item.status));
                    listBindData.add(new BatchInsertionHelper.BindData(item.response));
                }

                @Override
                public ArrayList<DBFormResponseModel> getRows() {
                    return formsResponse;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormResponses", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of resource types. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertResourceTypes(final ArrayList<DBResourceTypeModel> data) {
        int size = 0, count = 0;

        if (data != null) {
            size = data.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBResourceTypeModel>() {
                @Override
                public String getTableName() {
                    return "resource_types";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "title",
                            "slug",
                            "item_description",
                            "_icon"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBResourceTypeModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    // The model field icon feeds the "_icon" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.icon));
                }

                @Override
                public ArrayList<DBResourceTypeModel> getRows() {
                    return data;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertResourceTypes", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Sets only the _status column of one response, selected by id. If no row has that id, the
     * update changes nothing and throws nothing. The log line is written either way.
     */
    public void updateFormResponse(int responseId, String status) {
        SQLiteDatabase writeDB = getWritableDatabase();
        ContentValues values = new ContentValues();

        try {
            values.put("_status", status);

            // The int id is concatenated into the clause, so no selection arguments are passed to
            // update.
            String whereClause = "id=" + responseId;
            writeDB.update("_form_response", values, whereClause, null);
        }
        catch (SQLiteConstraintException e1) {
            LogUtils.ex("DatabaseHelper", "updateFormResponse", e1);
        }

        // The log text always reads "submitted / <status>", whatever status was passed and whether
        // any row matched.
        LogUtils.d("DatabaseHelper", "updateFormResponse", "Update Status [" + responseId + "] [submitted / " + status + "]");
    }

    /**
     * Deletes the response whose id matches. Deleting a missing id removes nothing.
     */
    public void removeFormResponse(int responseId) {
        String whereClause = "id = " + responseId;

        delete("_form_response", whereClause);
    }

    /**
     * Deletes by _form_id, not by id. Every answer row for the form goes, which in
     * insertFormAnswer is the row whose id equals the form id.
     */
    public void removeFormAnswer(int formId) {
        String whereClause = "_form_id = " + formId;

        delete("_form_answer", whereClause);
    }

    /**
     * Bulk insert of scripts. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertScripts(final ArrayList<DBScriptModel> script) {
        int size = 0, count = 0;

        if (script != null) {
            size = script.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBScriptModel>() {
                @Override
                public String getTableName() {
                    return "_scripts";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "published_at",
                            "catalog_id",
                            "rank",
                            "title",
                            "_code",
                            "_is_available_for_user"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBScriptModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.code));
                    // Booleans are stored as 1L or 0L because SQLite has no boolean type. Readers
                    // must test for 1 and 0, not true and false.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                }

                @Override
                public ArrayList<DBScriptModel> getRows() {
                    return script;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertScripts", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of forms. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertForms(final ArrayList<DBFormModel> forms) {
        int size = 0, count = 0;

        if (forms != null) {
            size = forms.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormModel>() {
                @Override
                public String getTableName() {
                    return "_forms";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "rank",
                            "_version_id",
                            "_archive_id",
                            "title",
                            "item_description",
                            "_button_submit",
                            "_thank_you_title",
                            "_thank_you_message",
                            "_is_title_visible",
                            "_footer_title",
                            "_footer_desc",
                            "_is_available_for_user",
                            "_is_auth_required"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    // version_id and form_archive_id feed "_version_id" and "_archive_id". The
                    // form pages and questions below use the same two column names for their own
                    // version and archive ids.
                    listBindData.add(new BatchInsertionHelper.BindData(item.version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.button_submit));
                    listBindData.add(new BatchInsertionHelper.BindData(item.thankyou_title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.thankyou_message));
                    // Each of the three flags in this row is stored as 1L for true and 0L for
                    // false, in the positions of _is_title_visible, _is_available_for_user and
                    // _is_auth_required.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_title_visible ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.footer_title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.footer_description));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_auth_required ? 1L : 0L));
                }

                @Override
                public ArrayList<DBFormModel> getRows() {
                    return forms;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertForms", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of form pages. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormPages(final ArrayList<DBFormPageModel> form_pages) {
        int size = 0, count = 0;

        if (form_pages != null) {
            size = form_pages.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormPageModel>() {
                @Override
                public String getTableName() {
                    return "_form_pages";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "_form_id",
                            "_version_id",
                            "_archive_id",
                            "title",
                            "item_description"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormPageModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    // form_id links the page to its form in _forms. The catalog id is stored as
                    // well, so a page can be matched to its catalog without reading the form.
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                }

                @Override
                public ArrayList<DBFormPageModel> getRows() {
                    return form_pages;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormPages", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of form questions. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertFormQuestions(final ArrayList<DBFormQuestionModel> form_questions) {
        int size = 0, count = 0;

        if (form_questions != null) {
            size = form_questions.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBFormQuestionModel>() {
                @Override
                public String getTableName() {
                    return "_form_questions";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "catalog_id",
                            "_form_id",
                            "_form_page_id",
                            "_version_id",
                            "_archive_id",
                            "_form_question_type_id",
                            "title",
                            "item_description",
                            "_is_required",
                            "_config"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBFormQuestionModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_id));
                    // form_page_id ties the question to its page, and form_id ties it to the form.
                    // Both are stored as given, so they must agree with the rows inserted by
                    // insertFormPages and insertForms.
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_page_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_version_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_archive_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.form_question_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                    // is_required is stored as 1L or 0L.
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_required ? 1L : 0L));
                    // config is bound as one value in "_config". Its content is not inspected
                    // here.
                    listBindData.add(new BatchInsertionHelper.BindData(item.config));
                }

                @Override
                public ArrayList<DBFormQuestionModel> getRows() {
                    return form_questions;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertFormQuestions", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of permissions. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertPermissions(final ArrayList<DBPermissionModel> permissions) {
        int size = 0, count = 0;

        if (permissions != null) {
            size = permissions.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBPermissionModel>() {
                @Override
                public String getTableName() {
                    return "permissions";
                }

                @Override
                public String[] getColumns() {
                    // There is no id column here. Rows are described by catalog_id, _name and slug
                    // only.
                    return new String[]{
                            "catalog_id",
                            "_name",
                            "slug",
                            "item_description"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBPermissionModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.name));
                    listBindData.add(new BatchInsertionHelper.BindData(item.slug));
                    listBindData.add(new BatchInsertionHelper.BindData(item.description));
                }

                @Override
                public ArrayList<DBPermissionModel> getRows() {
                    return permissions;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertPermissions", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of resources. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertResources(final ArrayList<DBResourceModel> resources) {
        int size = 0, count = 0;

        if (resources != null) {
            size = resources.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBResourceModel>() {
                @Override
                public String getTableName() {
                    return "resources";
                }

                @Override
                public String[] getColumns() {
                    // The URL is stored both whole ("url") and as separate parts (scheme through
                    // fragment). The parts are taken from the model as given and are not derived
                    // from url here.
                    return new String[]{
                            "id",
                            "catalog_id",
                            "created_at",
                            "creator_user_id",
                            "product_id",
                            "resource_type_id",
                            "hash_id",
                            "_is_url_action_external",
                            "rank",
                            "title",
                            "url",
                            "url_scheme",
                            "url_user",
                            "url_pass",
                            "url_host",
                            "url_port",
                            "url_path",
                            "url_query",
                            "url_fragment",
                            "_is_available_for_user",
                            "_btn_data"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBResourceModel item) {
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.resource_type_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                    // is_url_action_external is stored as 1L or 0L in "_is_url_action_external".
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_url_action_external ? 1L : 0L));
                    listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_scheme));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_user));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_pass));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_host));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_port));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_path));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_query));
                    listBindData.add(new BatchInsertionHelper.BindData(item.url_fragment));
                    listBindData.add(new BatchInsertionHelper.BindData(item.is_available_for_user ? 1L : 0L));
                    // The model field button feeds the "_btn_data" column.
                    listBindData.add(new BatchInsertionHelper.BindData(item.button));
                }

                @Override
                public ArrayList<DBResourceModel> getRows() {
                    return resources;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertResources", "Added [" + count + "/" + size + "]");

        return count;
    }

    /**
     * Bulk insert of currencies. Returns the batch helper's count, or 0 for a null list.
     */
    public int insertCurrencies(final ArrayList<DBCurrencyModel> currencies) {
        int size = 0, count = 0;

        if (currencies != null) {
            size = currencies.size();

            count = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCurrencyModel>() {
                @Override
                public String getTableName() {
                    return "currency";
                }

                @Override
                public String[] getColumns() {
                    return new String[]{
                            "id",
                            "currency_id",
                            "catalog_id",
                            "title",
                            "currency_code_iso",
                            "unicodes_hex",
                            "published_at",
                            "preferred_rank",
                            "country_codes_iso2"
                    };
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCurrencyModel item) {
                    // The first two values do not follow the field names: item.catalog_id goes
                    // into "id" and item.id into "currency_id". catalog_id is also bound a second
                    // time, into "catalog_id".
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(item.title));
                    listBindData.add(new BatchInsertionHelper.BindData(item.currency_code_iso));
                    // unicodes_hex holds the single string that getUnicodeCommaSep returns, not a
                    // list. Readers must split it themselves.
                    listBindData.add(new BatchInsertionHelper.BindData(item.getUnicodeCommaSep()));
                    listBindData.add(new BatchInsertionHelper.BindData(item.published_at));
                    listBindData.add(new BatchInsertionHelper.BindData(item.preferred_rank));
                    listBindData.add(new BatchInsertionHelper.BindData(item.country_codes_iso2));
                }

                @Override
                public ArrayList<DBCurrencyModel> getRows() {
                    return currencies;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCurrencies", "Added [" + count + "/" + size + "]");

        return count;
    }
}
