/*
 * Reads the theme 10 home settings from the jAppHome object inherited from BaseConfig. Each key
 * has a fixed default: two grid columns, SQUARE buttons, centred text at the bottom, visible
 * titles and a 1:1 image ratio.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme10Config extends BaseConfig {
    /**
     * Number of buttons per grid row, with 2 passed as the default.
     */
    public int button_grid_column;

    //Ui config
    public ButtonShapeType button_type;

    public HorizontalAlignType button_text_position_horizontal;

    public VerticalAlignType button_text_position_vertical;

    public ButtonTextDisplay button_text_display;

    public RatioType button_image_ratio;

    public AppHomeTheme10Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        button_grid_column = JSONReader.getInt(jAppHome, "button_grid_column", 2);

        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.SQUARE);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.BOTTOM);
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);

        // RatioType parses the "w:h" text, and "1:1" is used when the key is missing.
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
    }
}
