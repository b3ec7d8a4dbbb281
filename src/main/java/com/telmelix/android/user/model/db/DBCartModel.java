/*
 * Stored cart line: a quantity of one product package, with its price, the package and product
 * titles and a free-text note.
 */
package com.telmelix.android.user.model.db;

public class DBCartModel {

    public int id;
    public int catalog_id;
    public int package_id;
    public int product_id;
    public int quantity;
    public double price;
    public String package_title = "";
    public String product_title = "";
    public String note = "";
}
