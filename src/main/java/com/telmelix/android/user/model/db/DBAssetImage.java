package com.telmelix.android.user.model.db;

public class DBAssetImage {

    public int id;
    public int catalog_id;
    public int catalog_asset_image_type_id;
    public String uri = "";
    public String ext = "";
    public String color_left = "";
    public String color_right = "";
    public String color_top = "";
    public String color_bottom = "";
    public int rank;
    public String metadata = "";
    public String img_alt = "";
    public String data = "";
    public String slug = "";

    /**
     * The colour at the top edge of the image, for the area around it.
     */
    public String getBgColor() {
        return color_top;
    }

    public DBImageModel getImage() {
        return DBImageModel.getImage(this);
    }
}
