/*
 * Turns a horizontal alignment word into a constant, ignoring case; null or unknown words give
 * NONE, as does "na", its own name.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigAlignment {
    LEFT("left"),
    RIGHT("right"),
    CENTER("center"),
    NONE("na");
    public String name;

    ConfigAlignment(String name) {
        this.name = name;
    }

    public static ConfigAlignment getConfigAlignment(String name) {
        for (ConfigAlignment configAlignment : values()) {
            if (configAlignment.name.equalsIgnoreCase(name)) {
                return configAlignment;
            }
        }
        return NONE;
    }
}
