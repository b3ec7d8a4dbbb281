/*
 * Resolves the key half of a data-set cell setting such as "width:30%" to a constant, ignoring
 * case; unrecognised or null keys give NONE.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigKey {
    TYPE("type"),
    ALIGN("align"),
    VERTICAL("vertical"),
    WIDTH("width"),
    COLOR("color"),
    BACKGROUND("background"),
    STYLE("style"),
    NONE("na");
    public String name;

    ConfigKey(String name) {
        this.name = name;
    }

    public static ConfigKey getConfigKey(String name) {
        for (ConfigKey configKey : values()) {
            if (configKey.name.equalsIgnoreCase(name)) {
                return configKey;
            }
        }
        return NONE;
    }
}
