package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * Settings shared by every home theme, read from the catalog's computed theme config. A null
 * config leaves them unset, for the defaults to be filled in by the caller.
 */
public class BaseConfig {

    protected JSONObject jAppHome;

    public String app_home_name;

    public CommonConfig common;

    public BaseConfig(JSONObject jThemeConfig) {
        jAppHome = jThemeConfig;
        if (jAppHome != null) {
            app_home_name = JSONReader.getString(jAppHome, "app_home_name");
            common = CommonConfig.getInstance(jAppHome);
        }
    }
}
