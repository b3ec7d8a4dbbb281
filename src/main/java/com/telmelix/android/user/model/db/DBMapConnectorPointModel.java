/*
 * Stored link from a map connector to a map point, with one flag for each direction: map to
 * connector and connector to map.
 */
package com.telmelix.android.user.model.db;

public class DBMapConnectorPointModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public String updated_at = "";
    public int creator_user_id;
    public int map_connector_type_id;
    public int map_connector_id;
    public int map_point_id;
    public boolean is_map_to_connector_track;
    public boolean is_connector_to_map_track;
    public int rank;
}
