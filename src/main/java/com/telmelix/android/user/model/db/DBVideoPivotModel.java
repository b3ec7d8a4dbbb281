/*
 * Stored link row tying a video to an owner id in a catalog.
 */
package com.telmelix.android.user.model.db;

public class DBVideoPivotModel {

    public int catalog_id;
    public int owner_id;
    public int video_id;
}
