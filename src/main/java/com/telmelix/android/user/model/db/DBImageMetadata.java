/*
 * Builds the per-size map in one pass over the parsed object's keys and turns each object-valued
 * entry into an ImageInfo.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.misc.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parsed image metadata: one entry per size ("orig", "sm", "md", "lg"), e.g.
 * {"orig":{"width":800,"height":600,"sha256":"..","byte":18342}}. Text that does not parse gives an
 * empty map.
 */
public class DBImageMetadata {

    private static final String LOG_CLASS = "DBImageMetadata";

    public Map<String, ImageInfo> map = new HashMap<>();

    public static DBImageMetadata getInstance(String metadataJson) {
        DBImageMetadata metadata = new DBImageMetadata();
        try {
            JSONObject jMetadata = new JSONObject(metadataJson);
            Iterator<String> sizes = jMetadata.keys();
            while (sizes.hasNext()) {
                String size = sizes.next();
                // optJSONObject returns null for a value that is not an object, so that size is
                // skipped. {"orig":{...},"sm":"x"} gives a map holding only "orig".
                JSONObject jInfo = jMetadata.optJSONObject(size);
                if (jInfo != null) {
                    // Inner keys that are missing take the org.json opt defaults: "" for sha256
                    // and 0 for width, height and byte.
                    ImageInfo info = new ImageInfo();
                    info.sha256 = jInfo.optString("sha256");
                    info.width = jInfo.optInt("width");
                    info.height = jInfo.optInt("height");
                    info._byte = jInfo.optLong("byte");
                    metadata.map.put(size, info);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt calls do not. A
            // failure therefore leaves the map empty, never half filled.
            LogUtils.ex(LOG_CLASS, "getInstance", e);
        }
        return metadata;
    }

    public static class ImageInfo {
        public String sha256 = "";
        public int width;
        public int height;
        public long _byte;
    }
}
