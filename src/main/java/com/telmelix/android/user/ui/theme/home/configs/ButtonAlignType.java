/*
 * Maps text from the theme JSON to a button alignment. getValue compares the input, ignoring case,
 * with each constant's lowercase name and returns the first match. Null or empty input, or text
 * such as "middle" that matches nothing, yields the caller's default.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum ButtonAlignType {
    LEFT("left"),
    RIGHT("right"),
    ALTERNATE("alternate");

    private String name;

    ButtonAlignType(String name) {
        this.name = name;
    }

    public static ButtonAlignType getValue(String input, ButtonAlignType def) {
        if (!TextUtils.isEmpty(input)) {
            ButtonAlignType[] values = ButtonAlignType.values();
            if (values != null && values.length > 0) {
                for (ButtonAlignType value : values) {
                    if (input.equalsIgnoreCase(value.name)) {
                        def = value;
                        break;
                    }
                }
            }
        }
        return def;
    }
}
