/*
 * Resolves vertical alignment from "center", "top" or "bottom", compared ignoring case. getValue
 * returns the first constant whose name matches and otherwise the caller's default, so "middle",
 * null or empty input keeps the default.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum  VerticalAlignType {
    CENTER("center"),
    TOP("top"),
    BOTTOM("bottom");

    private String name;

    VerticalAlignType(String name) {
        this.name = name;
    }

    public static VerticalAlignType getValue(String input, VerticalAlignType def) {
        if(!TextUtils.isEmpty(input)) {
            VerticalAlignType[] values = VerticalAlignType.values();
            if(values != null && values.length > 0) {
                for(VerticalAlignType value : values) {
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
