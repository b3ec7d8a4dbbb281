/*
 * Maps a scale keyword to an image scaling mode. getValue matches "centercrop" or "fitcenter"
 * ignoring case, so "FitCenter" gives FIT_CENTER. Text such as "center_crop" matches nothing and
 * returns the supplied default, as does null or empty input.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum ButtonImageScaleType {
    CENTER_CROP("centercrop"),
    FIT_CENTER("fitcenter");

    private String name;

    ButtonImageScaleType(String name) {
        this.name = name;
    }

    public static ButtonImageScaleType getValue(String input, ButtonImageScaleType def) {
        if (!TextUtils.isEmpty(input)) {
            ButtonImageScaleType[] values = ButtonImageScaleType.values();
            if (values != null && values.length > 0) {
                for (ButtonImageScaleType value : values) {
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
