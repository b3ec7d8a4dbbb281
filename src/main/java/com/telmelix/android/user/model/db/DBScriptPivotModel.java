/*
 * Stored link row attaching a script to a product in a catalog.
 */
package com.telmelix.android.user.model.db;

public class DBScriptPivotModel {

    public int product_id;
    public int catalog_id;
    public int script_id;
}
