/*
 * Maps the top app-bar background style text to INVISIBLE or VISIBLE. getValue ignores case and
 * returns the given default when the text is null, empty or matches neither key.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum AppBarTopBackgroundStyle {
    INVISIBLE("invisible"),
    VISIBLE("visible")
    ;

    private String name;

    AppBarTopBackgroundStyle(String name) {
        this.name = name;
    }

    public static AppBarTopBackgroundStyle getValue(String name, AppBarTopBackgroundStyle defaultValue) {
        if (!TextUtils.isEmpty(name)) {
            AppBarTopBackgroundStyle[] values = AppBarTopBackgroundStyle.values();
            if (values != null && values.length > 0) {
                for (AppBarTopBackgroundStyle type : values) {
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
