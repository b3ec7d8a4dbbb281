/*
 * Maps "visible" or "invisible", in any letter case, to whether section cards show. getValue scans
 * the constants in declaration order and returns the caller's default when the input is null,
 * empty or unmatched.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

public enum SectionCardDisplay {
    VISIBLE("visible"),
    INVISIBLE("invisible");

    private String name;

    SectionCardDisplay(String name) {
        this.name = name;
    }

    public static SectionCardDisplay getValue(String input, SectionCardDisplay def) {
        if(!TextUtils.isEmpty(input)) {
            SectionCardDisplay[] values = SectionCardDisplay.values();
            if(values != null && values.length > 0) {
                for(SectionCardDisplay value : values) {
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
