/*
 * Case-insensitive lookup of the value type a data-set cell declares, such as "currency" or
 * "email"; null, unknown words and "na" give NONE.
 */
package com.telmelix.android.user.model.ui;

public enum ConfigType {
    TEXT("text"),
    COLOR("color"),
    CURRENCY("currency"),
    NUMBER("number"),
    EMAIL("email"),
    PHONE("phone"),
    WEB("web"),
    NONE("na");
    public String name;

    ConfigType(String name) {
        this.name = name;
    }

    public static ConfigType getConfigType(String name) {
        for (ConfigType configType : values()) {
            if (configType.name.equalsIgnoreCase(name)) {
                return configType;
            }
        }
        return NONE;
    }
}
