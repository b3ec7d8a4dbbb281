/*
 * Stored connector type with a title, slug and description.
 */
package com.telmelix.android.user.model.db;

public class DBMapConnectorTypeModel {

    public int id;
    public int catalog_id;
    public String title = "";
    public String slug = "";
    public String description = "";
}
