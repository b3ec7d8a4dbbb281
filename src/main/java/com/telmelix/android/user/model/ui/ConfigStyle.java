/*
 * Case-insensitive lookup of a text style word, where bold italic is written "bold-italic"; null,
 * unknown words and "na" give NONE.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigStyle {

    NORMAL("normal"),
    BOLD("bold"),
    ITALIC("italic"),
    BOLD_ITALIC("bold-italic"),
    NONE("na");
    public String name;

    ConfigStyle(String name) {
        this.name = name;
    }

    public static ConfigStyle getConfigStyle(String name) {
        for (ConfigStyle configStyle : values()) {
            if (configStyle.name.equalsIgnoreCase(name)) {
                return configStyle;
            }
        }
        return NONE;
    }
}
