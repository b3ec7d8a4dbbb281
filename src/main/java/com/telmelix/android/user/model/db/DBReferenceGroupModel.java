/*
 * Stored reference group: a titled, ranked group in a catalog.
 */
package com.telmelix.android.user.model.db;

public class DBReferenceGroupModel {

    public int id;
    public int catalog_id;
    public String title = "";
    public int rank;
}
