/*
 * Describes one navigation drawer entry: an icon, an optional color filter, a label string, an
 * optional count, and a TAG naming which entry it is. Every constructor chains into the
 * five-argument one. A color filter or count that is not passed defaults to -1.
 */
package com.telmelix.android.user.model.ui;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class UIDrawerModel {

    @DrawableRes
    public int drawer_image_resource;

    @ColorRes
    public int image_color_filter;

    @StringRes
    public int drawer_name_resource;
    public TAG tag;
    public int count;

    public UIDrawerModel(@DrawableRes int drawer_image_resource, @StringRes int drawer_name_resource, TAG tag) {
        this(drawer_image_resource, drawer_name_resource, tag, -1);
    }

    public UIDrawerModel(@DrawableRes int drawer_image_resource, @ColorRes int image_color_filter, @StringRes int drawer_name_resource, TAG tag) {
        this(drawer_image_resource, image_color_filter, drawer_name_resource, tag, -1);
    }

    public UIDrawerModel(@DrawableRes int drawer_image_resource, @StringRes int drawer_name_resource, TAG tag, int count) {
        this(drawer_image_resource, -1, drawer_name_resource, tag, count);
    }

    public UIDrawerModel(@DrawableRes int drawer_image_resource, @ColorRes int image_color_filter, @StringRes int drawer_name_resource, TAG tag, int count) {
        this.drawer_image_resource = drawer_image_resource;
        // Holds -1 when the entry was built without a color filter.
        this.image_color_filter = image_color_filter;
        this.drawer_name_resource = drawer_name_resource;
        this.tag = tag;
        // Holds -1 when the entry was built without a count.
        this.count = count;
    }

    /**
     * One constant per kind of drawer entry. The tag, not the label resource, identifies which
     * entry this is.
     */
    public enum TAG {ABOUT, FAVOURITES, BROADCASTS, MESSAGES, OUTBOX, CART, ORDER_HISTORY, SHARE, MANAGE_CATALOG, LOCATE_US, VIDEOS, MAPS, SETTINGS, NONE}
}
