/*
 * Stored resource attached to a product: title, button string, resource type, rank and a URL. The
 * URL is kept whole and also split into scheme, user, password, host, port, path, query and
 * fragment.
 */
package com.telmelix.android.user.model.db;

public class DBResourceModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public int creator_user_id;
    public int product_id;
    public int resource_type_id;
    public String hash_id = "";
    public boolean is_url_action_external;
    public int rank;
    public String title = "";
    public String url = "";
    public String url_scheme = "";
    public String url_user = "";
    public String url_host = "";
    public String url_port = "";
    public String url_query = "";
    public String url_fragment = "";
    public boolean is_available_for_user;
    public String button = "";
    public String url_pass = "";
    public String url_path = "";

    /**
     * Builds a new object by hand, without super.clone, and copies all 21 fields. The Strings are
     * shared, but as they are immutable neither object can change them through the other, and a
     * field set on the copy leaves the original untouched. A field added to the class must also be
     * copied here.
     */
    public DBResourceModel clone() {
        DBResourceModel clone = new DBResourceModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.created_at = created_at;
        clone.creator_user_id = creator_user_id;
        clone.product_id = product_id;
        clone.resource_type_id = resource_type_id;
        clone.hash_id = hash_id;
        clone.is_url_action_external = is_url_action_external;
        clone.rank = rank;
        clone.title = title;
        clone.url = url;
        clone.url_scheme = url_scheme;
        clone.url_user = url_user;
        clone.url_host = url_host;
        clone.url_port = url_port;
        clone.url_query = url_query;
        clone.url_fragment = url_fragment;
        clone.is_available_for_user = is_available_for_user;
        clone.button = button;
        clone.url_pass = url_pass;
        clone.url_path = url_path;

        return clone;
    }
}
