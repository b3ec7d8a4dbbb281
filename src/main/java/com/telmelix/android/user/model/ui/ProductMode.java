/*
 * Maps a product's mode string to one of the display modes listed here. A null, empty or unknown
 * string falls back to DEFAULT.
 */
package com.telmelix.android.user.model.ui;

import android.text.TextUtils;

public enum ProductMode {
    FORM("form"),
    VIDEO("video"),
    RESOURCE("resource"),
    GALLERY("gallery"),
    NO_BANNER("no.banner"),
    SCRIPT("script"),
    DEFAULT("default");
    /**
     * Raw string compared by getProductMode; each constant's value is distinct.
     */
    public String mode;

    ProductMode(String mode) {
        this.mode = mode;
    }

    /**
     * The match is exact and case-sensitive: "no.banner" gives NO_BANNER, while "Video" or ""
     * gives DEFAULT.
     */
    public static ProductMode getProductMode(String mode) {
        ProductMode productMode;
        if (TextUtils.isEmpty(mode)) {
            productMode = ProductMode.DEFAULT;
        } else {
            ProductMode[] productModes = ProductMode.values();
            if (productModes != null && productModes.length > 0) {
                for (ProductMode pm : productModes) {
                    if (mode.equals(pm.mode)) {
                        productMode = pm;
                        return productMode;
                    }
                }
            }
            productMode = ProductMode.DEFAULT;
        }
        return productMode;
    }
}
