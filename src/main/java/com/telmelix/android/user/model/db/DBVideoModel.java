/*
 * Stored video with file details (uri, extension, original name, SHA-256 checksum, pixel size and
 * byte count), a title and description, and a VideoHelper.VideoState.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.ui.utils.VideoHelper;

public class DBVideoModel {

    public int id;
    public String created_at = "";
    public String updated_at = "";
    public String published_at = "";
    public String hash_id = "";
    public int creator_user_id;
    public int catalog_id;
    public String uri = "";
    public String ext = "";
    public String original_file_name = "";
    public String checksum_sha256 = "";
    public int width;
    public int height;
    public long video_byte;
    public int rank;
    public String title = "";
    public String description = "";
    /**
     * Every new object starts at DOWNLOAD, except copies made by clone, which take the source's
     * state.
     */
    public VideoHelper.VideoState state = VideoHelper.VideoState.DOWNLOAD;

    /**
     * Copies all 18 fields by hand, state included, so a copy keeps the source's VideoState and
     * does not reset to DOWNLOAD. The enum constant is shared because enum values are single
     * instances.
     */
    public DBVideoModel clone() {
        DBVideoModel clone = new DBVideoModel();

        clone.id = id;
        clone.created_at = created_at;
        clone.updated_at = updated_at;
        clone.published_at = published_at;
        clone.hash_id = hash_id;
        clone.creator_user_id = creator_user_id;
        clone.catalog_id = catalog_id;
        clone.uri = uri;
        clone.ext = ext;
        clone.original_file_name = original_file_name;
        clone.checksum_sha256 = checksum_sha256;
        clone.width = width;
        clone.height = height;
        clone.video_byte = video_byte;
        clone.rank = rank;
        clone.title = title;
        clone.description = description;
        clone.state = state;

        return clone;
    }
}
