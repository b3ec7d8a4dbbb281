/*
 * Holds one map record with identity, timestamps, creator, ordering, a scale number and a
 * multi-story flag. It also stores two images, a logo and a layout, each flattened into a uri, an
 * extension, four colour strings and a metadata string. The has methods test whether a uri is
 * present, and mapLogo and mapLayout rebuild a DBImageModel from the matching fields on every
 * call. The class keeps no cached state, so clone copies everything there is, and print logs every
 * field.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.ui.ExpandableGridModel;

public class DBMapModel implements ExpandableGridModel {

    private static final String LOG_CLASS = "DBMapModel";

    public int id;

    public String created_at = "";
    public String updated_at = "";
    public String hash_id = "";

    public int creator_user_id;

    /**
     * Also passed as the catalog id of both images built below and to ModelUtils in print.
     */
    public int catalog_id = 0;

    public String title = "";
    public int rank;

    public double map_normalization;

    public boolean is_multi_story;

    public String map_logo_uri = "";
    public String map_logo_ext = "";

    public String map_logo_color_left = "";
    public String map_logo_color_right = "";
    public String map_logo_color_top = "";
    public String map_logo_color_bottom = "";

    public String map_logo_metadata = "";

    public String map_layout_uri = "";
    public String map_layout_ext = "";

    public String map_layout_color_left = "";
    public String map_layout_color_right = "";
    public String map_layout_color_top = "";
    public String map_layout_color_bottom = "";

    public String map_layout_metadata = "";

    /**
     * True only when map_logo_uri is not empty by StringUtils.isEmptyString; check this before
     * using mapLogo.
     */
    public boolean hasMapLogo() {
        return !StringUtils.isEmptyString(map_logo_uri);
    }

    /**
     * Same test as hasMapLogo, applied to the layout uri.
     */
    public boolean hasMapLayout() {
        return !StringUtils.isEmptyString(map_layout_uri);
    }

    /**
     * Returns a new image on each call, with owner_id set to this map's id and the image's own id
     * left at 0.
     */
    public DBImageModel mapLogo() {
        return DBImageModel.getImage(catalog_id, id, map_logo_uri, map_logo_ext, map_logo_color_left, map_logo_color_right, map_logo_color_top, map_logo_color_bottom, map_logo_metadata);
    }

    /**
     * Built like mapLogo but from the map_layout fields, so both images share catalog_id and
     * owner_id and differ only in location, colours and metadata.
     */
    public DBImageModel mapLayout() {
        return DBImageModel.getImage(catalog_id, id, map_layout_uri, map_layout_ext, map_layout_color_left, map_layout_color_right, map_layout_color_top, map_layout_color_bottom, map_layout_metadata);
    }

    /**
     * Copies all twenty-four fields; strings are shared, which is harmless since they are
     * immutable. A field added later must be added here and in print by hand.
     */
    public DBMapModel clone() {
        DBMapModel clone = new DBMapModel();

        clone.id = id;

        clone.created_at = created_at;
        clone.updated_at = updated_at;
        clone.hash_id = hash_id;

        clone.creator_user_id = creator_user_id;

        clone.catalog_id = catalog_id;

        clone.title = title;

        clone.rank = rank;

        clone.map_normalization = map_normalization;

        clone.is_multi_story = is_multi_story;

        clone.map_logo_uri = map_logo_uri;
        clone.map_logo_ext = map_logo_ext;

        clone.map_logo_color_left = map_logo_color_left;
        clone.map_logo_color_right = map_logo_color_right;
        clone.map_logo_color_top = map_logo_color_top;
        clone.map_logo_color_bottom = map_logo_color_bottom;

        clone.map_logo_metadata = map_logo_metadata;

        clone.map_layout_uri = map_layout_uri;
        clone.map_layout_ext = map_layout_ext;

        clone.map_layout_color_left = map_layout_color_left;
        clone.map_layout_color_right = map_layout_color_right;
        clone.map_layout_color_top = map_layout_color_top;
        clone.map_layout_color_bottom = map_layout_color_bottom;

        clone.map_layout_metadata = map_layout_metadata;

        return clone;
    }

    /**
     * Logs fields in declaration order, with catalog_id also given to the ModelUtils constructor
     * beside the caller's class and function names.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);

        modelUtils.print("id", id);
        modelUtils.print("created_at", created_at);
        modelUtils.print("updated_at", updated_at);
        modelUtils.print("hash_id", hash_id);
        modelUtils.print("creator_user_id", creator_user_id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("title", title);
        modelUtils.print("rank", rank);
        modelUtils.print("map_normalization", map_normalization);
        modelUtils.print("is_multi_story", is_multi_story);
        modelUtils.print("map_logo_uri", map_logo_uri);
        modelUtils.print("map_logo_ext", map_logo_ext);
        modelUtils.print("map_logo_color_left", map_logo_color_left);
        modelUtils.print("map_logo_color_right", map_logo_color_right);
        modelUtils.print("map_logo_color_top", map_logo_color_top);
        modelUtils.print("map_logo_color_bottom", map_logo_color_bottom);
        modelUtils.print("map_logo_metadata", map_logo_metadata);
        modelUtils.print("map_layout_uri", map_layout_uri);
        modelUtils.print("map_layout_ext", map_layout_ext);
        modelUtils.print("map_layout_color_left", map_layout_color_left);
        modelUtils.print("map_layout_color_right", map_layout_color_right);
        modelUtils.print("map_layout_color_top", map_layout_color_top);
        modelUtils.print("map_layout_color_bottom", map_layout_color_bottom);
        modelUtils.print("map_layout_metadata", map_layout_metadata);
    }
}
