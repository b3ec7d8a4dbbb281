/*
 * Resolves how button text is displayed, from "none", "strip" or "full". getValue compares
 * ignoring case and stops at the first match. Null, empty or unknown input returns the supplied
 * default, which is itself null if the caller passes null.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum  ButtonTextDisplayStyle {
    NONE("none"),
    STRIP("strip"),
    FULL("full");

    private String name;

    ButtonTextDisplayStyle(String name) {
        this.name = name;
    }

    public static ButtonTextDisplayStyle getValue(String input, ButtonTextDisplayStyle def) {
        if(!TextUtils.isEmpty(input)) {
            ButtonTextDisplayStyle[] values = ButtonTextDisplayStyle.values();
            if(values != null && values.length > 0) {
                for(ButtonTextDisplayStyle value : values) {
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
