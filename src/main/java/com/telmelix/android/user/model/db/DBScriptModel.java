/*
 * Stored script: titled, ranked code text in a catalog, with a publish time and an
 * is_available_for_user flag.
 */
package com.telmelix.android.user.model.db;

public class DBScriptModel {

    public int id;
    public String published_at = "";
    public int catalog_id;
    public int rank;
    public String title = "";
    public String code = "";
    public boolean is_available_for_user;

    /**
     * Hand-written copy of all seven fields. Keep it in step with the field list.
     */
    public DBScriptModel clone() {
        DBScriptModel clone = new DBScriptModel();

        clone.id = id;
        clone.published_at = published_at;
        clone.catalog_id = catalog_id;
        clone.rank = rank;
        clone.title = title;
        clone.code = code;
        clone.is_available_for_user = is_available_for_user;

        return clone;
    }
}
