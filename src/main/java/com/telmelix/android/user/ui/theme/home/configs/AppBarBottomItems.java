/*
 * Maps a bottom app-bar item key from config text to a constant. getValue compares the text
 * case-insensitively with each constant's key and returns the caller's default for null, empty or
 * unknown text.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum AppBarBottomItems {
    ABOUT("about"),
    FAVOURITES("favourites"),
    SHARE("share"),
    LOCATE_US("locate_us"),
    ENQUIRY("enquiry"),
    MESSAGES("messages"),
    CART("cart"),
    MAPS("maps"),
    NA("na"),
    ;

    private String name;

    AppBarBottomItems(String name) {
        this.name = name;
    }

    public static AppBarBottomItems getValue(String name, AppBarBottomItems defaultValue) {
        if (!TextUtils.isEmpty(name)) {
            AppBarBottomItems[] values = AppBarBottomItems.values();
            if (values != null && values.length > 0) {
                for (AppBarBottomItems type : values) {
                    // The first match wins. For example, "Locate_Us" yields LOCATE_US.
                    if (name.equalsIgnoreCase(type.name)) {
                        defaultValue = type;
                        break;
                    }
                }
            }
        }
        return defaultValue;
    }
}
