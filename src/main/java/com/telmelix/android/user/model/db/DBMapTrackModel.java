/*
 * Stored map track from a start point to an end point, one-way when is_oneway is set.
 */
package com.telmelix.android.user.model.db;

public class DBMapTrackModel {

    public int id;
    public String created_at = "";
    public String updated_at = "";
    public int creator_user_id;
    public int catalog_id;
    public int start_map_point_id;
    public int end_map_point_id;
    public String published_at = "";
    public boolean is_oneway;
    public int rank;
}
