/*
 * Stored permission in a catalog: name, slug and description.
 */
package com.telmelix.android.user.model.db;

public class DBPermissionModel {

    public int catalog_id;
    public String name = "";
    public String slug = "";
    public String description = "";
}
