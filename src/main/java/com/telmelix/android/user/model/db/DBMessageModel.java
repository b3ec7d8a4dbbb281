/*
 * Stored message in a thread: sender, status text, an int sending state, and read-by-user and
 * read-by-business times kept as text.
 */
package com.telmelix.android.user.model.db;

public class DBMessageModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public int creator_user_id;
    public String creator_user_name = "";
    public int message_thread_id;
    public String message_status = "";
    public String message = "";
    public int message_sending_state;
    public String read_by_user_at = "";
    public String read_by_business_at = "";
    public String source_type = "";
}
