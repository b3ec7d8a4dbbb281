/*
 * Stored status change of one order item, with a note and a creation time.
 */
package com.telmelix.android.user.model.db;

public class DBOrderItemStatusModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public int order_item_id;
    public String order_status = "";
    public String note = "";
}
