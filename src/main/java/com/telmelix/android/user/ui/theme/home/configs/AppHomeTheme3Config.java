/*
 * Reads the theme 3 settings from jAppHome: horizontal button alignment, defaulting to LEFT, and
 * the button image ratio, defaulting to "1:1".
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme3Config extends BaseConfig {
    //Ui config
    public ButtonAlignType button_align_horizontal;

    public RatioType button_image_ratio;
    public int button_image_height;

    public AppHomeTheme3Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        button_align_horizontal = ButtonAlignType.getValue(JSONReader.getString(jAppHome, "button_align_horizontal"), ButtonAlignType.LEFT);
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
        // Image height has a default of 10, lower than theme 1's 25.
        button_image_height = JSONReader.getInt(jAppHome, "button_image_height", 10);
    }
}
