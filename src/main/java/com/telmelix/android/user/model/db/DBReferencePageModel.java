/*
 * Stored reference page that places a reference in a group for a product, with a rank.
 */
package com.telmelix.android.user.model.db;

public class DBReferencePageModel {

    public int id;
    public int catalog_id;
    public int reference_group_id;
    public int product_id;
    public int reference_id;
    public int rank;
}
