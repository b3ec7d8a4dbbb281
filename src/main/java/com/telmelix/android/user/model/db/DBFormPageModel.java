/*
 * Stored form page, tied to its form and to a version id and an archive id.
 */
package com.telmelix.android.user.model.db;

public class DBFormPageModel {

    public int id;
    public int catalog_id;
    public int form_id;
    public int form_page_version_id;
    public int form_page_archive_id;
    public String title = "";
    public String description = "";
}
