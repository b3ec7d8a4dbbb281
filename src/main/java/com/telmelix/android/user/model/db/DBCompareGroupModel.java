/*
 * Stored compare group: a titled group within one catalog.
 */
package com.telmelix.android.user.model.db;

public class DBCompareGroupModel {

    public int id;
    public int catalog_id;
    public String title = "";
}
