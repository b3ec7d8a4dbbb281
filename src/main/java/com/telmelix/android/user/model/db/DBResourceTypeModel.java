/*
 * Stored resource type with title, slug, description and icon text.
 */
package com.telmelix.android.user.model.db;

public class DBResourceTypeModel {

    public int id;
    public String title = "";
    public String slug = "";
    public String description = "";
    public String icon = "";
}
