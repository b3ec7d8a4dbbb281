/*
 * Stored form question on one form page, with version, archive and type ids, a required flag and
 * config text.
 */
package com.telmelix.android.user.model.db;

public class DBFormQuestionModel {

    public int id;
    public int catalog_id;
    public int form_id;
    public int form_page_id;
    public int form_question_version_id;
    public int form_question_archive_id;
    public int form_question_type_id;
    public String title = "";
    public String description = "";
    public boolean is_required;
    public String config = "";
}
