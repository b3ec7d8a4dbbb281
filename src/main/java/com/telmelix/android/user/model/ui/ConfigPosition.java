/*
 * Case-insensitive lookup of the banner logo position word read by ConfigParser; "none", null and
 * anything unknown all give NONE.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigPosition {
    FIRST("first"),
    LAST("last"),
    NONE("none");
    public String name;

    ConfigPosition(String name) {
        this.name = name;
    }

    public static ConfigPosition getConfigPosition(String name) {
        for (ConfigPosition configPosition : values()) {
            if (configPosition.name.equalsIgnoreCase(name)) {
                return configPosition;
            }
        }
        return NONE;
    }
}
