/*
 * Stored link row attaching a form to a product within a catalog.
 */
package com.telmelix.android.user.model.db;

public class DBFormPivotModel {

    public int product_id;
    public int catalog_id;
    public int form_id;
}
