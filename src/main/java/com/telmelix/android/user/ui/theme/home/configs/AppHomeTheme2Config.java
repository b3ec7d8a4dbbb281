/*
 * Holds only the theme 2 button shape, read from button_type and defaulting to ROUND_RECT rather
 * than the SQUARE used by themes 1, 4 and 10.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme2Config extends BaseConfig {
    //Ui config
    public ButtonShapeType button_type;

    public AppHomeTheme2Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.ROUND_RECT);
    }
}
