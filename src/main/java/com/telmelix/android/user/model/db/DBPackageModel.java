/*
 * Stored product package with a price, a rank and derived quantity limits.
 */
package com.telmelix.android.user.model.db;

public class DBPackageModel {

    public int id;
    public int catalog_id;
    public int product_id;
    public String title = "";
    public double price;
    public String hash_id = "";
    public int rank;
    public int derived_min_quantity;
    public int derived_max_quantity;

    /**
     * Copies each field by hand instead of calling super.clone, so no Cloneable is needed. Any
     * field added to the class must be added here too, or copies get its default.
     */
    public DBPackageModel clone() {
        DBPackageModel clone = new DBPackageModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.product_id = product_id;
        clone.title = title;
        clone.price = price;
        clone.hash_id = hash_id;
        clone.rank = rank;
        clone.derived_min_quantity = derived_min_quantity;
        clone.derived_max_quantity = derived_max_quantity;

        return clone;
    }
}
