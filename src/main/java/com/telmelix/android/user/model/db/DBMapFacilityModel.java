/*
 * Stored map facility: a titled, ranked entry with creation, update and publish times.
 */
package com.telmelix.android.user.model.db;

public class DBMapFacilityModel {

    public int id;
    public String created_at = "";
    public String updated_at = "";
    public int creator_user_id;
    public int catalog_id;
    public String title = "";
    public String published_at = "";
    public int rank;
}
