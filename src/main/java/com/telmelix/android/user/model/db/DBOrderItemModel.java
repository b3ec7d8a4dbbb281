/*
 * Stored order item: a quantity of one product package, with the package price, both titles and an
 * order status text.
 */
package com.telmelix.android.user.model.db;

public class DBOrderItemModel {

    public int id;
    public int catalog_id;
    public String update_at = "";
    public int order_id;
    public String order_status = "";
    public int package_id;
    public String package_title = "";
    public double package_price;
    public int product_id;
    public String product_title = "";
    public int quantity;
}
