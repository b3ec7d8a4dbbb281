/*
 * Maps image asset slug strings to enum constants; getAssetImageSlug scans every constant with a
 * case-sensitive equals, so a null, unknown or differently cased slug such as "Default" returns
 * DEFAULT.
 */
package com.telmelix.android.user.model.ui;

public enum AssetImageSlug {
    KIOSK_HOME_ICON("kiosk.home.icon"),
    MAP_HOME_ICON("map.home.icon"),
    APP_ON_BOARDING_SCREEN("app.onboarding.screen"),
    APP_HOME_BACKGROUND("app.home.background"),
    APP_HOME_IMAGE("app.home.image"),
    DEFAULT("default");

    public String slug;

    AssetImageSlug(String slug) {
        this.slug = slug;
    }

    public static AssetImageSlug getAssetImageSlug(String slug) {
        for (AssetImageSlug slugEnum : values()) {
            if (slugEnum.slug.equals(slug)) {
                return slugEnum;
            }
        }
        return DEFAULT;
    }
}
