/*
 * Case-insensitive lookup of a vertical alignment word; null, unknown words and "na" give NONE,
 * which the parsers treat as no preference.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigVertical {
    TOP("top"),
    BOTTOM("bottom"),
    CENTER("center"),
    NONE("na");

    public String name;

    ConfigVertical(String name) {
        this.name = name;
    }

    public static ConfigVertical getConfigVertical(String name) {
        for (ConfigVertical configVertical : values()) {
            if (configVertical.name.equalsIgnoreCase(name)) {
                return configVertical;
            }
        }
        return NONE;
    }
}
