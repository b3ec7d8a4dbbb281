/*
 * Stored broadcast message row that links a broadcast to a message thread, a product and a catalog
 * address, with a title and text.
 */
package com.telmelix.android.user.model.db;

public class DBMessageBroadcastUserModel {

    public int id;
    public String created_at = "";
    public int catalog_id;
    public int message_broadcast_id;
    public int message_thread_id;
    public int product_id;
    public int catalog_address_id;
    public String title = "";
    public String message = "";
}
