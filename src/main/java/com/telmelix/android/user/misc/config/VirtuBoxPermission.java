package com.telmelix.android.user.misc.config;

/**
 * Per-catalog feature permissions. slug is the value the server sends in a catalog's permission
 * list; it also goes inside quotes into SQL, so it never holds a quote.
 */
public enum VirtuBoxPermission {
    ORDER("order"),
    VIDEO("video"),
    CALL_TO_ACTION("call.to.action"),
    FORM("form"),
    MAP("map"),
    SCRIPT("script"),
    RESOURCE("resource"),
    PRODUCT_REFERENCE("product.reference"),
    COMPARE("compare");

    public final String slug;

    VirtuBoxPermission(String slug) {
        this.slug = slug;
    }
}
