/*
 * Holds one product row as public fields, with every text field starting as an empty string, and
 * derives views of it on demand. getHeading and getCtaModel each parse a raw string field
 * (headings, cta) the first time they are asked, then keep the parsed object in a private field,
 * so later changes to that string are not seen. logo() packs the logo_* fields, with catalog_id
 * and id, into a DBImageModel. clone() makes a field-by-field copy, and print() logs every field
 * through ModelUtils.
 */
package com.telmelix.android.user.model.db;

import android.text.TextUtils;

import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.ui.CtaModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;

public class DBProductModel implements ExpandableGridModel, CtaModel.CtaParserCallback {

    /**
     * Passed to ModelUtils in print as this class's own tag, next to the caller's class and
     * function names.
     */
    private static final String LOG_CLASS = "DBProductModel";

    public int id;
    public int compare_group_id;
    public int catalog_id;
    /**
     * Text fields start as "" rather than null, so a freshly built product carries no null strings
     * until a caller assigns one; the int fields start at 0.
     */
    public String title = "";
    public String item_description = "";
    public String hash_id = "";
    public int rank;
    public String theme_bg_color = "";
    public String theme_text_color = "";
    public String theme_screen_color = "";
    public String video_link = "";
    public String headings = "";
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
    public String updated_at = "";
    public String created_at = "";
    public String featured_rank = "";
    public boolean isFavourite = false;
    public String phone = "";
    public String search_keywords = "";
    public String datasets = "";
    public int map_point_id;
    public String mode = "";
    public int enquiry_form_id;
    public String cta = "";

    /**
     * Returns "" when headings is null or empty (TextUtils.isEmpty covers both) without touching
     * the cache. Otherwise it parses headings once into productHeadings and asks that parsed
     * object for the heading of the given kind.
     */
    public String getHeading(HeadingUtils.HeadingProduct headingProduct) {
        if (TextUtils.isEmpty(headings)) {

            return "";
        } else {
            // Parsed only on the first call with non-empty headings; if headings is reassigned
            // after that, the headings from the earlier parse are still returned.
            if (productHeadings == null) {
                productHeadings = HeadingUtils.ProductHeadings.parse(headings);
            }
            return productHeadings.getHeadings(headingProduct);
        }
    }

    /**
     * Checks only logo_uri; logo_ext, the edge colours and logo_metadata are not consulted.
     */
    public boolean hasLogo() {
        return !StringUtils.isEmptyString(logo_uri);
    }

    /**
     * Builds the image model from the product's own logo fields, keyed by catalog_id and id. The
     * default_logo_* fields are not used here.
     */
    public DBImageModel logo() {
        return DBImageModel.getImage(catalog_id, id, logo_uri, logo_ext,
                color_logo_left, color_logo_right, color_logo_top, color_logo_bottom, logo_metadata);
    }


    @Override
    public DBProductModel clone() {
        DBProductModel product = new DBProductModel();

        product.id = this.id;
        product.compare_group_id = compare_group_id;
        product.catalog_id = this.catalog_id;
        product.title = this.title;
        product.item_description = this.item_description;
        product.hash_id = this.hash_id;
        product.rank = this.rank;
        product.theme_bg_color = this.theme_bg_color;
        product.theme_text_color = this.theme_text_color;
        product.theme_screen_color = this.theme_screen_color;
        product.video_link = this.video_link;
        product.headings = this.headings;
        product.logo_uri = this.logo_uri;
        product.logo_ext = this.logo_ext;
        product.color_logo_left = this.color_logo_left;
        product.color_logo_right = this.color_logo_right;
        product.color_logo_top = this.color_logo_top;
        product.color_logo_bottom = this.color_logo_bottom;
        product.logo_metadata = this.logo_metadata;
        product.default_logo_uri = this.default_logo_uri;
        product.default_logo_ext = this.default_logo_ext;
        product.color_default_logo_left = this.color_default_logo_left;
        product.color_default_logo_right = this.color_default_logo_right;
        product.color_default_logo_top = this.color_default_logo_top;
        product.color_default_logo_bottom = this.color_default_logo_bottom;
        product.default_logo_metadata = this.default_logo_metadata;
        product.updated_at = this.updated_at;
        product.created_at = this.created_at;
        product.featured_rank = this.featured_rank;
        product.phone = this.phone;
        product.isFavourite = this.isFavourite;
        product.datasets = this.datasets;
        product.search_keywords = this.search_keywords;
        product.map_point_id = map_point_id;
        product.mode = mode;
        product.enquiry_form_id = enquiry_form_id;
        product.cta = cta;

        return product;
    }

    /**
     * Creates one ModelUtils tagged with the caller's class and function names, this class's
     * LOG_CLASS and catalog_id. It then logs each field under its own field name.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);
        modelUtils.print("id", id);
        modelUtils.print("compare_group_id", compare_group_id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("title", title);
        modelUtils.print("item_description", item_description);
        modelUtils.print("hash_id", hash_id);
        modelUtils.print("rank", rank);
        modelUtils.print("theme_bg_color", theme_bg_color);
        modelUtils.print("theme_text_color", theme_text_color);
        modelUtils.print("theme_screen_color", theme_screen_color);
        modelUtils.print("video_link", video_link);
        modelUtils.print("headings", headings);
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
        modelUtils.print("updated_at", updated_at);
        modelUtils.print("created_at", created_at);
        modelUtils.print("featured_rank", featured_rank);
        modelUtils.print("phone", phone);
        modelUtils.print("isFavourite", isFavourite);
        modelUtils.print("datasets", datasets);
        modelUtils.print("search_keywords", search_keywords);
        modelUtils.print("map_point_id", map_point_id);
        modelUtils.print("mode", mode);
        modelUtils.print("enquiry_form_id", enquiry_form_id);
        modelUtils.print("cta", cta);
    }

    /**
     * Filled lazily by getHeading from headings; it stays null until the first call that finds
     * headings non-empty.
     */
    private HeadingUtils.ProductHeadings productHeadings;


    /**
     * Filled lazily by getCtaModel from cta.
     */
    private CtaModel ctaModel;

    /**
     * Builds the CtaModel from cta on the first call and returns that same instance afterwards, so
     * changes made to cta later are not reflected.
     */
    @Override
    public CtaModel getCtaModel() {
        if (ctaModel == null) {
            ctaModel = new CtaModel(cta);
        }
        return ctaModel;
    }
}
