/*
 * Maps a home image position key (top, bottom, gone, top_empty) to a constant, ignoring case.
 * getValue returns the caller's default for null, empty or unmatched text.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum AppHomeImagePos {
    TOP("top"),
    BOTTOM("bottom"),
    GONE("gone"),
    TOP_EMPTY("top_empty")
    ;

    private String name;

    AppHomeImagePos(String name) {
        this.name = name;
    }

    public static AppHomeImagePos getValue(String name, AppHomeImagePos defaultValue) {
        if (!TextUtils.isEmpty(name)) {
            AppHomeImagePos[] values = AppHomeImagePos.values();
            if (values != null && values.length > 0) {
                for (AppHomeImagePos type : values) {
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
