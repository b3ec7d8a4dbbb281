/*
 * Holds one form's settings as public fields: identity and version numbers, display texts, and
 * three flags that start false when never set. Because it keeps no derived or cached state, clone
 * yields an object whose fields all match the source, and print logs each of them through
 * ModelUtils.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.model.ui.ExpandableGridModel;

public class DBFormModel implements ExpandableGridModel {

    private static final String LOG_CLASS = "DBFormModel";

    public int id;
    public int catalog_id;

    public int rank;

    /**
     * Plain numbers that are copied and logged with the rest; nothing in this class relates them
     * to each other or to id.
     */
    public int version_id;
    public int form_archive_id;

    public String title = "";
    public String description = "";
    public String button_submit = "";
    public String thankyou_title = "";
    public String thankyou_message = "";
    public boolean is_title_visible;
    public String footer_title = "";
    public String footer_description = "";
    public boolean is_available_for_user;

    public boolean is_auth_required;

    /**
     * Copies all fifteen fields one by one, so a field added later must also be added here and in
     * print or it will be dropped from copies and logs.
     */
    public DBFormModel clone() {
        DBFormModel clone = new DBFormModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.rank = rank;
        clone.version_id = version_id;
        clone.form_archive_id = form_archive_id;
        clone.title = title;
        clone.description = description;
        clone.button_submit = button_submit;
        clone.thankyou_title = thankyou_title;
        clone.thankyou_message = thankyou_message;
        clone.is_title_visible = is_title_visible;
        clone.footer_title = footer_title;
        clone.footer_description = footer_description;
        clone.is_available_for_user = is_available_for_user;
        clone.is_auth_required = is_auth_required;

        return clone;
    }

    /**
     * Logs every field in declaration order; catalog_id is also handed to the ModelUtils
     * constructor along with the caller's class and function names.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);

        modelUtils.print("id", id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("rank", rank);
        modelUtils.print("version_id", version_id);
        modelUtils.print("form_archive_id", form_archive_id);
        modelUtils.print("title", title);
        modelUtils.print("description", description);
        modelUtils.print("button_submit", button_submit);
        modelUtils.print("thankyou_title", thankyou_title);
        modelUtils.print("thankyou_message", thankyou_message);
        modelUtils.print("is_title_visible", is_title_visible);
        modelUtils.print("footer_title", footer_title);
        modelUtils.print("footer_description", footer_description);
        modelUtils.print("is_available_for_user", is_available_for_user);
        modelUtils.print("is_auth_required", is_auth_required);
    }
}
