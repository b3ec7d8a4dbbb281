/*
 * Resolves horizontal text alignment from "center", "left" or "right", ignoring case, so "Left"
 * gives LEFT. The spelling "centre" matches nothing, and it, like null or empty input, makes
 * getValue return the caller's default.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum HorizontalAlignType {
    CENTER("center"),
    LEFT("left"),
    RIGHT("right");

    private String name;

    HorizontalAlignType(String name) {
        this.name = name;
    }

    public static HorizontalAlignType getValue(String input, HorizontalAlignType def) {
        if(!TextUtils.isEmpty(input)) {
            HorizontalAlignType[] values = HorizontalAlignType.values();
            if(values != null && values.length > 0) {
                for(HorizontalAlignType value : values) {
                    if(input.equalsIgnoreCase(value.name)) {
                        def = value;
                        break;
                    }
                }
            }
        }
        return def;
    }
}
