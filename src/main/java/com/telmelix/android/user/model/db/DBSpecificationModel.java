/*
 * Stored product specification: a titled, ranked specification text.
 */
package com.telmelix.android.user.model.db;

public class DBSpecificationModel {

    public int id;
    public int catalog_id;
    public int product_id;
    public String title = "";
    public String specification = "";
    public int rank;

    /**
     * Copies all six fields into a new object without super.clone. Fields added later must be
     * copied here as well.
     */
    public DBSpecificationModel clone() {
        DBSpecificationModel clone = new DBSpecificationModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.product_id = product_id;
        clone.title = title;
        clone.specification = specification;
        clone.rank = rank;

        return clone;
    }
}
