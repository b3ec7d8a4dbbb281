/*
 * Stored placement of a map facility at one map point.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.model.ui.ExpandableGridModel;

/**
 * Implements ExpandableGridModel without adding methods, so these rows can be used wherever that
 * type is expected.
 */
public class DBMapFacilityPointModel implements ExpandableGridModel {

    public int id;
    public int catalog_id;
    public String created_at = "";
    public String updated_at = "";
    public int creator_user_id;
    public int map_facility_id;
    public int map_point_id;
    public String title = "";
    public String published_at = "";
    public int rank;
}
