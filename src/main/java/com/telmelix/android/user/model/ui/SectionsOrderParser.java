/*
 * parse turns the order and hidden JSON into objects, derives a default name list per screen from
 * its enum, and calls getSections once per screen key. getSections takes the screen's names from
 * getNames, falls back to the defaults when none survive, and marks each name shown unless the
 * hidden list names it, compared without case. Names are kept as text, trimmed, in their own case;
 * callers map them to enum constants with getByName, where unknown names become NONE. Each enum's
 * declaration order is also the default order, so reordering constants changes the defaults.
 */
package com.telmelix.android.user.model.ui;

import android.text.TextUtils;

import com.telmelix.android.user.integration.analytics.AnalyticsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads a catalog's section order and hidden sections. Both have the shape
 * {"catalog":["featured",…],"category":["products","categories"],"product":["description",…]},
 * with the section names of the enums below. A screen whose order is missing or empty gets all of
 * its sections in the enums' order.
 */
public class SectionsOrderParser {

    /**
     * Each key selects the same screen in both the order and the hidden JSON.
     */
    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_PRODUCT = "product";

    /**
     * Home page sections, each with the analytics event and trigger reported for it; getPage is
     * the same for all.
     */
    public enum SECTION_ORDER_CATALOG_HOME {
        FEATURED("featured", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        FAVOURITES("favourites", AnalyticsConstants.EVENT.FAVOURITE, AnalyticsConstants.TRIGGER.LIST),
        ROOT_CATEGORIES("root_categories", AnalyticsConstants.EVENT.CATEGORY, AnalyticsConstants.TRIGGER.GRID),
        ROOT_PRODUCTS("root_products", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.GRID),
        RECENTLY_VIEWED("recently_viewed", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        RECENTLY_UPDATED("recently_updated", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        RECENTLY_ORDERED("recently_ordered", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        RECENTLY_ENQUIRED("recently_enquired", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        RECENTLY_ADDED("recently_added", AnalyticsConstants.EVENT.PRODUCT, AnalyticsConstants.TRIGGER.LIST),
        VIEW_FULL_CATALOG("view_full_catalog", AnalyticsConstants.EVENT.CATEGORY, AnalyticsConstants.TRIGGER.GRID),
        VIEW_ALL("view_all", AnalyticsConstants.EVENT.CATEGORY, AnalyticsConstants.TRIGGER.GRID),
        NONE("none", AnalyticsConstants.EVENT.CATALOG, AnalyticsConstants.TRIGGER.LIST);

        public String name;
        private AnalyticsConstants.EVENT event;
        private AnalyticsConstants.TRIGGER trigger;

        SECTION_ORDER_CATALOG_HOME(String name, AnalyticsConstants.EVENT event, AnalyticsConstants.TRIGGER trigger) {
            this.name = name;
            this.event = event;
            this.trigger = trigger;
        }

        public AnalyticsConstants.EVENT getEvent() {
            return event;
        }

        public AnalyticsConstants.TRIGGER getTrigger() {
            return trigger;
        }

        /**
         * Every section is a part of the catalog home page.
         */
        public AnalyticsConstants.PAGE getPage() {
            return AnalyticsConstants.PAGE.CATALOG;
        }

        /**
         * Case-insensitive; null and unknown names give NONE.
         */
        public static SECTION_ORDER_CATALOG_HOME getByName(String name) {
            // equalsIgnoreCase returns false for null, which is how a null name reaches NONE.
            for (SECTION_ORDER_CATALOG_HOME section : values()) {
                if (section.name.equalsIgnoreCase(name)) {
                    return section;
                }
            }
            return NONE;
        }
    }

    /**
     * Declaration order is the default category order: products, then categories.
     */
    public enum SECTION_ORDER_CATEGORY {
        PRODUCTS("products"), CATEGORIES("categories"), NONE("none");

        public String name;

        SECTION_ORDER_CATEGORY(String name) {
            this.name = name;
        }

        public static SECTION_ORDER_CATEGORY getByName(String name) {
            for (SECTION_ORDER_CATEGORY section : values()) {
                if (section.name.equalsIgnoreCase(name)) {
                    return section;
                }
            }
            return NONE;
        }
    }

    /**
     * Declaration order is the default product order; NONE is only the lookup fallback and is left
     * out of the defaults.
     */
    public enum SECTION_ORDER_PRODUCT {
        DESCRIPTION("description"), PACKAGES("packages"), SPECIFICATION("specification"), DATA_SETS("data_sets"),
        IMAGES("images"), VIDEOS("videos"), RESOURCES("resources"), FORMS("forms"), SCRIPTS("scripts"),
        NAVIGATION_MAPS("navigation_maps"), REFERENCE_PRODUCTS("reference_products"),
        REFERENCE_CATEGORIES("reference_categories"), NONE("none");

        public String name;

        SECTION_ORDER_PRODUCT(String name) {
            this.name = name;
        }

        public static SECTION_ORDER_PRODUCT getByName(String name) {
            for (SECTION_ORDER_PRODUCT section : values()) {
                if (section.name.equalsIgnoreCase(name)) {
                    return section;
                }
            }
            return NONE;
        }
    }

    /**
     * order is a section name as read (trimmed, case kept) or an enum name from the defaults;
     * display is false when the section is hidden.
     */
    public static class SectionsData {
        public String order;
        public boolean display;

        public SectionsData(String order, boolean display) {
            this.order = order;
            this.display = display;
        }
    }

    /**
     * Only parse fills these lists; a bare new SectionsOrder has all three null.
     */
    public static class SectionsOrder {
        public ArrayList<SectionsData> ordersCatalog;
        public ArrayList<SectionsData> ordersCategory;
        public ArrayList<SectionsData> ordersProduct;
    }

    /**
     * Never null, and every list holds at least the default order. A section listed as hidden has
     * display false.
     */
    public static SectionsOrder parse(String sectionsOrderJson, String sectionsHiddenJson) {
        // Empty or malformed text becomes null, which getNames reads as no list, so a bad order
        // gives the defaults and a bad hidden JSON hides nothing.
        JSONObject jOrder = toJSONObject(sectionsOrderJson);
        JSONObject jHidden = toJSONObject(sectionsHiddenJson);

        // With the exclusions below the home default has nine names, featured first and
        // recently_added last.
        ArrayList<String> catalogDefaults = new ArrayList<>();
        for (SECTION_ORDER_CATALOG_HOME section : SECTION_ORDER_CATALOG_HOME.values()) {
            // VIEW_FULL_CATALOG and VIEW_ALL are always shown first by the home itself.
            if (section != SECTION_ORDER_CATALOG_HOME.VIEW_FULL_CATALOG && section != SECTION_ORDER_CATALOG_HOME.VIEW_ALL
                    && section != SECTION_ORDER_CATALOG_HOME.NONE) {
                catalogDefaults.add(section.name);
            }
        }
        ArrayList<String> categoryDefaults = new ArrayList<>();
        for (SECTION_ORDER_CATEGORY section : SECTION_ORDER_CATEGORY.values()) {
            if (section != SECTION_ORDER_CATEGORY.NONE) {
                categoryDefaults.add(section.name);
            }
        }
        // Twelve product defaults, description first and reference_categories last.
        ArrayList<String> productDefaults = new ArrayList<>();
        for (SECTION_ORDER_PRODUCT section : SECTION_ORDER_PRODUCT.values()) {
            if (section != SECTION_ORDER_PRODUCT.NONE) {
                productDefaults.add(section.name);
            }
        }

        // Each screen reads only its own key, so hiding "images" under "catalog" has no effect on
        // the product list.
        SectionsOrder sectionsOrder = new SectionsOrder();
        sectionsOrder.ordersCatalog = getSections(jOrder, jHidden, KEY_CATALOG, catalogDefaults);
        sectionsOrder.ordersCategory = getSections(jOrder, jHidden, KEY_CATEGORY, categoryDefaults);
        sectionsOrder.ordersProduct = getSections(jOrder, jHidden, KEY_PRODUCT, productDefaults);
        return sectionsOrder;
    }

    /**
     * Hiding never removes or moves an entry; it only sets display false, so the result has as
     * many entries as the order or the defaults.
     */
    private static ArrayList<SectionsData> getSections(JSONObject jOrder, JSONObject jHidden, String key, ArrayList<String> defaults) {
        ArrayList<String> names = getNames(jOrder, key);
        // An order whose entries are all blank is empty here too, so it also falls back; the
        // defaults list is then only read, never changed.
        if (names.isEmpty()) {
            names = defaults;
        }
        // Both sides are lowercased with the default locale; hidden ["Images"] makes the order
        // entry "images" display false.
        HashSet<String> hidden = new HashSet<>();
        for (String name : getNames(jHidden, key)) {
            hidden.add(name.toLowerCase());
        }

        // Duplicates and unknown names are kept; order ["videos","Videos","x"] gives three
        // entries, all shown unless hidden.
        ArrayList<SectionsData> sections = new ArrayList<>(names.size());
        for (String name : names) {
            sections.add(new SectionsData(name, !hidden.contains(name.toLowerCase())));
        }
        return sections;
    }

    private static ArrayList<String> getNames(JSONObject json, String key) {
        ArrayList<String> names = new ArrayList<>();
        // A missing key or a value that is not an array gives null from optJSONArray, and so no
        // names.
        JSONArray jNames = json == null ? null : json.optJSONArray(key);
        if (jNames != null) {
            for (int i = 0; i < jNames.length(); i++) {
                // Entries are trimmed and blank ones dropped, so "  images " is read as "images".
                String name = jNames.optString(i, "").trim();
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * Returns null instead of throwing, for both empty and malformed text.
     */
    private static JSONObject toJSONObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                //Ignore
            }
        }
        return null;
    }
}
