/*
 * Resolves a button shape from theme JSON text. getValue returns the constant whose lowercase name
 * equals the input, ignoring case, so "RoundRect" gives ROUND_RECT. For "round_rect", null or
 * empty text, it returns the caller's default unchanged.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum ButtonShapeType {
    CIRCLE("circle"),
    SQUARE("square"),
    ROUND_RECT("roundrect"),
    INVISIBLE("invisible");

    private String name;

    ButtonShapeType(String name) {
        this.name = name;
    }

    public static ButtonShapeType getValue(String input, ButtonShapeType def) {
        if (!TextUtils.isEmpty(input)) {
            ButtonShapeType[] values = ButtonShapeType.values();
            if (values != null && values.length > 0) {
                for (ButtonShapeType value : values) {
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
