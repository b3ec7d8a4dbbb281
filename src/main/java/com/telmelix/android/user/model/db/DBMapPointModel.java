/*
 * Stored map point: integer x and y positions on one map, plus a hash id.
 */
package com.telmelix.android.user.model.db;

public class DBMapPointModel {

    public int id;
    public String created_at = "";
    public String updated_at = "";
    public String hash_id = "";
    public int creator_user_id;
    public int catalog_id;
    public int map_id;
    public int map_x;
    public int map_y;
}
