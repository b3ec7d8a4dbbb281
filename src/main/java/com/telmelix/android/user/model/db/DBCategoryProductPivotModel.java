/*
 * Stored link row pairing one category with one product in a catalog.
 */
package com.telmelix.android.user.model.db;

public class DBCategoryProductPivotModel {

    public int id;
    public int catalog_id;
    public int category_id;
    public int product_id;
}
