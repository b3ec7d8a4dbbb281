/*
 * Carries one row's columns and hands the logo columns, with catalog_id and id, to
 * DBImageModel.getImage to build the logo image model.
 */
package com.telmelix.android.user.model.ui;

import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBImageModel;

/**
 * One search result row, a product or a category; source tells which.
 */
public class DisplayModel {
    public int id;
    public int catalog_id;
    public String title = "";
    public String item_description = "";
    public String logo_uri = "";
    public String logo_ext = "";
    public String color_logo_left = "";
    public String color_logo_right = "";
    public String color_logo_top = "";
    public String color_logo_bottom = "";
    public String logo_metadata = "";
    public String source = "";
    public boolean isFavourite;

    /**
     * Only logo_uri decides; empty ext, colour or metadata fields still count as having a logo.
     */
    public boolean hasLogo() {
        return !StringUtils.isEmptyString(logo_uri);
    }

    /**
     * Fields pass through unchanged; nothing here checks hasLogo first.
     */
    public DBImageModel logo() {
        return DBImageModel.getImage(catalog_id, id, logo_uri, logo_ext,
                color_logo_left, color_logo_right, color_logo_top, color_logo_bottom, logo_metadata);
    }
}
