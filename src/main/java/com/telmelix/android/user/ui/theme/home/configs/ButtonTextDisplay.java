/*
 * Turns a visibility keyword into whether button text is shown. getValue accepts "visible" or
 * "invisible" in any letter case. Null, empty or other text, such as "hidden", returns the default
 * the caller passes.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum ButtonTextDisplay {
    VISIBLE("visible"),
    INVISIBLE("invisible");

    private String name;

    ButtonTextDisplay(String name) {
        this.name = name;
    }

    public static ButtonTextDisplay getValue(String input, ButtonTextDisplay def) {
        if (!TextUtils.isEmpty(input)) {
            ButtonTextDisplay[] values = ButtonTextDisplay.values();
            if (values != null && values.length > 0) {
                for (ButtonTextDisplay value : values) {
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
