/*
 * Stored file record: hash id, uri, extension, byte count, metadata text, a status string and a
 * trigger_from string.
 */
package com.telmelix.android.user.model.db;

public class DBCloudFileModel {

    public int id;
    public int catalog_id;
    public String status = "";
    public String hash_id = "";
    public String uri = "";
    public String ext = "";
    public long byte_count;
    public String metadata = "";
    public String trigger_from = "";
}
