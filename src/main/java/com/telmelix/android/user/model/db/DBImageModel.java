/*
 * Describes one stored image: its ids, uri and extension, four edge colour strings, and a metadata
 * string holding per-size details. The getImage overloads all funnel into the fifteen-argument
 * one, filling anything not given with 0 or "". Other models use them to turn their flattened
 * image fields into an image. Parcelable support lets the object travel between Android
 * components, with the parcel constructor reading fields in the exact order writeToParcel writes
 * them. Per-size sha256, width, height and byte count come from metadata, parsed once into a
 * cached DBImageMetadata and looked up by size key, with the caller's fallback used when nothing
 * matches.
 */
package com.telmelix.android.user.model.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.misc.util.StringUtils;

public class DBImageModel implements Parcelable {

    private static final String LOG_CLASS = "DBImageModel";

    public int id;
    public int catalog_id;
    public int owner_id;

    public String title = "";
    public String uri = "";
    public String ext = "";

    public String color_left = "";
    public String color_right = "";
    public String color_top = "";
    public String color_bottom = "";

    public String original_file_name = "";

    /**
     * Still copied, parcelled and logged, but getSha256 and getByte read the per-size values from
     * metadata rather than these two fields.
     */
    @Deprecated
    public String checksum_sha256 = "";

    @Deprecated
    public long _byte;

    public int rank;

    public String metadata = "";

    /**
     * Leaves every string as "" and every number as 0; the factories below start from this state.
     */
    public DBImageModel() {}

    /**
     * Returns an image that carries only catalog_id, with an empty uri and all other values at
     * their defaults.
     */
    public static DBImageModel getDefaultBanner(int catalog_id) {
        DBImageModel image = new DBImageModel();
        image.catalog_id = catalog_id;
        return image;
    }

    /**
     * Same as the next overload with owner_id fixed at 0.
     */
    public static DBImageModel getImage(int catalog_id, String uri, String ext, String color_left, String color_right, String color_top, String color_bottom, String metadata) {
        return getImage(catalog_id, 0, uri, ext, color_left, color_right, color_top, color_bottom, metadata);
    }

    /**
     * The image's own id, rank and byte count become 0, while title, original_file_name and
     * checksum_sha256 become "".
     */
    public static DBImageModel getImage(int catalog_id, int owner_id, String uri, String ext, String color_left, String color_right, String color_top, String color_bottom, String metadata) {
        return getImage(0, catalog_id, owner_id, "", uri, ext, color_left, color_right, color_top, color_bottom, "", "", 0, 0, metadata);
    }

    /**
     * Takes id, catalog_id, location, colours and metadata from the asset image and sets owner_id
     * to 0. A null assetImage throws NullPointerException.
     */
    public static DBImageModel getImage(DBAssetImage assetImage) {
        return getImage(assetImage.id, assetImage.catalog_id, 0, "", assetImage.uri, assetImage.ext, assetImage.color_left, assetImage.color_right, assetImage.color_top, assetImage.color_bottom, "", "", 0, 0, assetImage.metadata);
    }

    /**
     * Stores each argument exactly as given; a null string replaces the "" default, so callers
     * should pass "" for unknown text.
     */
    public static DBImageModel getImage(int id, int catalog_id, int owner_id, String title, String uri, String ext, String color_left, String color_right, String color_top, String color_bottom, String original_file_name, String checksum_sha256, long _byte, int rank, String metadata) {
        DBImageModel image = new DBImageModel();

        image.id = id;
        image.catalog_id = catalog_id;
        image.owner_id = owner_id;

        image.title = title;
        image.uri = uri;
        image.ext = ext;

        image.color_left = color_left;
        image.color_right = color_right;
        image.color_top = color_top;
        image.color_bottom = color_bottom;

        image.original_file_name = original_file_name;
        image.checksum_sha256 = checksum_sha256;

        image._byte = _byte;

        image.rank = rank;

        image.metadata = metadata;

        return image;
    }

    public String path() {
        return StringUtils.getBasePath(uri);
    }

    /**
     * Rebuilds a copy through getImage with every field. imageMetadataModel is not copied, so the
     * clone parses metadata again on its first lookup.
     */
    public DBImageModel clone() {
        return getImage(id, catalog_id, owner_id, title, uri, ext, color_left, color_right, color_top, color_bottom, original_file_name, checksum_sha256, _byte, rank, metadata);
    }

    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);

        modelUtils.print("id", id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("owner_id", owner_id);
        modelUtils.print("title", title);
        modelUtils.print("uri", uri);
        modelUtils.print("ext", ext);
        modelUtils.print("color_left", color_left);
        modelUtils.print("color_right", color_right);
        modelUtils.print("color_top", color_top);
        modelUtils.print("color_bottom", color_bottom);
        modelUtils.print("original_file_name", original_file_name);
        modelUtils.print("checksum_sha256", checksum_sha256);
        modelUtils.print("_byte", _byte);
        modelUtils.print("rank", rank);
        modelUtils.print("metadata", metadata);
    }

    /**
     * Must read types and order exactly as writeToParcel writes them: fifteen values, ints first,
     * then strings, then a long, an int and a final string. Changing one side alone shifts every
     * later field. The metadata cache is not parcelled and is rebuilt on demand.
     */
    protected DBImageModel(Parcel in) {
        id = in.readInt();
        catalog_id = in.readInt();
        owner_id = in.readInt();
        title = in.readString();
        uri = in.readString();
        ext = in.readString();
        color_left = in.readString();
        color_right = in.readString();
        color_top = in.readString();
        color_bottom = in.readString();
        original_file_name = in.readString();
        checksum_sha256 = in.readString();
        _byte = in.readLong();
        rank = in.readInt();
        metadata = in.readString();
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(catalog_id);
        dest.writeInt(owner_id);
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeString(ext);
        dest.writeString(color_left);
        dest.writeString(color_right);
        dest.writeString(color_top);
        dest.writeString(color_bottom);
        dest.writeString(original_file_name);
        dest.writeString(checksum_sha256);
        dest.writeLong(_byte);
        dest.writeInt(rank);
        dest.writeString(metadata);
    }

    /**
     * Required by Parcelable so Android can rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<DBImageModel> CREATOR = new Creator<DBImageModel>() {
        @Override
        public DBImageModel createFromParcel(Parcel in) {
            return new DBImageModel(in);
        }

        @Override
        public DBImageModel[] newArray(int size) {
            return new DBImageModel[size];
        }
    };

    /**
     * Parsed metadata, created on the first size lookup and never refreshed if metadata changes
     * afterwards.
     */
    private DBImageMetadata imageMetadataModel;

    /**
     * Returns null when metadata is null or empty, or when the parsed map has no entry for the
     * size key. Otherwise it parses metadata once and returns the map entry.
     */
    private DBImageMetadata.ImageInfo getImageInfo(String size) {
        DBImageMetadata.ImageInfo imageInfo = null;
        if (!TextUtils.isEmpty(metadata)) {
            if (imageMetadataModel == null) {
                imageMetadataModel = DBImageMetadata.getInstance(metadata);
            }
            imageInfo = imageMetadataModel.map.get(size);
        }
        return imageInfo;
    }

    public String getSha256(String size) {
        return getSha256(size, "");
    }

    /**
     * Treats an entry with an empty sha256 the same as a missing one; for example, an entry whose
     * sha256 is "" yields nullValue.
     */
    public String getSha256(String size, String nullValue) {
        String sha256 = nullValue;
        DBImageMetadata.ImageInfo imageInfo = getImageInfo(size);
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.sha256)) {
            sha256 = imageInfo.sha256;
        }
        return sha256;
    }

    public int getWidth(String size) {
        return getWidth(size, 0);
    }

    /**
     * Unlike getSha256, any entry found wins even if its width is 0; nullValue is used only when
     * no entry exists.
     */
    public int getWidth(String size, int nullValue) {
        int width = nullValue;
        DBImageMetadata.ImageInfo imageInfo = getImageInfo(size);
        if (imageInfo != null) {
            width = imageInfo.width;
        }
        return width;
    }

    public int getHeight(String size) {
        return getHeight(size, 0);
    }

    public int getHeight(String size, int nullValue) {
        int height = nullValue;
        DBImageMetadata.ImageInfo imageInfo = getImageInfo(size);
        if (imageInfo != null) {
            height = imageInfo.height;
        }
        return height;
    }

    public long getByte(String size) {
        return getByte(size, 0L);
    }

    /**
     * The local _byte shadows the deprecated field, so the result comes from metadata or nullValue
     * and never from the field.
     */
    public long getByte(String size, long nullValue) {
        long _byte = nullValue;
        DBImageMetadata.ImageInfo imageInfo = getImageInfo(size);
        if (imageInfo != null) {
            _byte = imageInfo._byte;
        }
        return _byte;
    }
}
