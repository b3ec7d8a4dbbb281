/*
 * Stored message thread: type and status, creator, the product, category, order and catalog
 * address ids, a referenced thread id, and an alternate name and email.
 */
package com.telmelix.android.user.model.db;

public class DBMessageThreadModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public String updated_at = "";
    public String message_type = "";
    public String message_status = "";
    public int creator_user_id;
    public String creator_user_name = "";
    public int product_id;
    public int category_id;
    public int order_id;
    public int catalog_address_id;
    public int reference_message_thread_id;
    public String title = "";
    public String alternate_name = "";
    public String alternate_email = "";
    public String source_type = "";
}
