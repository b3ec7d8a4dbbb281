/*
 * Holds one category record as public fields, with most strings starting as "" so unset text reads
 * as empty rather than null. Some fields are turned into richer objects on demand. The headings
 * text is parsed once into a cached CategoryHeadings, and the cta text becomes a cached CtaModel.
 * The logo fields are assembled into a new DBImageModel on every call. Both caches fill on first
 * use and are never rebuilt, so changing headings or cta after the first read keeps the earlier
 * parse. clone and print cover the stored fields but not the caches.
 */
package com.telmelix.android.user.model.db;

import android.text.TextUtils;

import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.ui.CtaModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;

public class DBCategoryModel implements ExpandableGridModel, CtaModel.CtaParserCallback {

    /**
     * Tag passed to ModelUtils by print, so logged lines name this class alongside the caller's
     * class and function.
     */
    private static final String LOG_CLASS = "DBCategoryModel";

    /**
     * Also used as the owner_id of the image that logo() builds.
     */
    public int id;
    public int catalog_id;
    public int parent_category_id;

    public String title = "";
    public String item_description = "";
    public String hash_id = "";

    public int rank;

    public String theme_bg_color = "";
    public String theme_text_color = "";
    public String theme_screen_color = "";

    public String headings = "";

    public String video_link = "";

    public String logo_uri = "";
    public String logo_ext = "";

    public String color_logo_left = "";
    public String color_logo_right = "";
    public String color_logo_top = "";
    public String color_logo_bottom = "";

    public String logo_metadata = "";

    public String default_logo_uri = "";
    public String default_logo_ext = "";

    public String color_default_logo_left = "";
    public String color_default_logo_right = "";
    public String color_default_logo_top = "";
    public String color_default_logo_bottom = "";

    public String default_logo_metadata = "";

    public String hq_image_sync = "";

    public String updated_at = "";

    public String phone = "";

    public int enquiry_form_id;

    public String cta = "";

    /**
     * Parsed form of headings, filled on the first getHeading call that sees non-empty headings
     * and kept for the life of the object.
     */
    private HeadingUtils.CategoryHeadings categoryHeadings;

    /**
     * Returns "" without parsing when headings is null or empty. Otherwise it parses headings
     * once, then asks the cached CategoryHeadings for the given category, so later calls with
     * other categories reuse the same parse.
     */
    public String getHeading(HeadingUtils.HeadingCategory headingCategory) {
        String heading = "";

        if (!TextUtils.isEmpty(headings)) {
            if (categoryHeadings == null) {
                categoryHeadings = HeadingUtils.CategoryHeadings.parse(headings);
            }
            heading = categoryHeadings.getHeadings(headingCategory);
        }

        return heading;
    }

    /**
     * True only when StringUtils.isEmptyString rejects logo_uri, which lets callers skip logo()
     * for categories that have no logo.
     */
    public boolean hasLogo() {
        return !StringUtils.isEmptyString(logo_uri);
    }

    /**
     * Builds a fresh image on each call through the nine-argument getImage, which leaves the
     * image's own id at 0, sets owner_id to this category's id, and leaves title and rank empty
     * and zero. The default_logo fields are not used here.
     */
    public DBImageModel logo() {
        return DBImageModel.getImage(catalog_id, id, logo_uri, logo_ext, color_logo_left, color_logo_right, color_logo_top, color_logo_bottom, logo_metadata);
    }

    /**
     * Copies every public field one by one; strings are shared, which is harmless since they are
     * immutable. categoryHeadings and ctaModel are not copied, so the clone parses headings and
     * cta again on first use. A new field must be added here by hand or clones will lose it.
     */
    public DBCategoryModel clone() {
        DBCategoryModel clone = new DBCategoryModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.parent_category_id = parent_category_id;
        clone.title = title;
        clone.item_description = item_description;
        clone.hash_id = hash_id;
        clone.rank = rank;
        clone.theme_bg_color = theme_bg_color;
        clone.theme_text_color = theme_text_color;
        clone.theme_screen_color = theme_screen_color;
        clone.headings = headings;
        clone.video_link = video_link;
        clone.logo_uri = logo_uri;
        clone.logo_ext = logo_ext;
        clone.color_logo_left = color_logo_left;
        clone.color_logo_right = color_logo_right;
        clone.color_logo_top = color_logo_top;
        clone.color_logo_bottom = color_logo_bottom;
        clone.logo_metadata = logo_metadata;
        clone.default_logo_uri = default_logo_uri;
        clone.default_logo_ext = default_logo_ext;
        clone.color_default_logo_left = color_default_logo_left;
        clone.color_default_logo_right = color_default_logo_right;
        clone.color_default_logo_top = color_default_logo_top;
        clone.color_default_logo_bottom = color_default_logo_bottom;
        clone.default_logo_metadata = default_logo_metadata;
        clone.hq_image_sync = hq_image_sync;
        clone.updated_at = updated_at;
        clone.phone = phone;
        clone.enquiry_form_id = enquiry_form_id;
        clone.cta = cta;

        return clone;
    }

    /**
     * Logs each public field in declaration order through a ModelUtils built from the caller's
     * class and function names, LOG_CLASS and catalog_id.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);

        modelUtils.print("id", id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("parent_category_id", parent_category_id);
        modelUtils.print("title", title);
        modelUtils.print("item_description", item_description);
        modelUtils.print("hash_id", hash_id);
        modelUtils.print("rank", rank);
        modelUtils.print("theme_bg_color", theme_bg_color);
        modelUtils.print("theme_text_color", theme_text_color);
        modelUtils.print("theme_screen_color", theme_screen_color);
        modelUtils.print("headings", headings);
        modelUtils.print("video_link", video_link);
        modelUtils.print("logo_uri", logo_uri);
        modelUtils.print("logo_ext", logo_ext);
        modelUtils.print("color_logo_left", color_logo_left);
        modelUtils.print("color_logo_right", color_logo_right);
        modelUtils.print("color_logo_top", color_logo_top);
        modelUtils.print("color_logo_bottom", color_logo_bottom);
        modelUtils.print("logo_metadata", logo_metadata);
        modelUtils.print("default_logo_uri", default_logo_uri);
        modelUtils.print("default_logo_ext", default_logo_ext);
        modelUtils.print("color_default_logo_left", color_default_logo_left);
        modelUtils.print("color_default_logo_right", color_default_logo_right);
        modelUtils.print("color_default_logo_top", color_default_logo_top);
        modelUtils.print("color_default_logo_bottom", color_default_logo_bottom);
        modelUtils.print("default_logo_metadata", default_logo_metadata);
        modelUtils.print("hq_image_sync", hq_image_sync);
        modelUtils.print("updated_at", updated_at);
        modelUtils.print("phone", phone);
        modelUtils.print("enquiry_form_id", enquiry_form_id);
        modelUtils.print("cta", cta);
    }

    /**
     * Cached result of parsing cta, created on the first getCtaModel call.
     */
    private CtaModel ctaModel;

    /**
     * Constructs the CtaModel from cta only once, then returns that same instance, so a cta
     * changed after the first call is not seen.
     */
    @Override
    public CtaModel getCtaModel() {
        if (ctaModel == null) {
            ctaModel = new CtaModel(cta);
        }
        return ctaModel;
    }
}
