/*
 * Reads a fixed-size button grid for a home theme from the inherited jAppHome object, which is
 * only used once the BaseConfig constructor has run. Unlike the themes that read only a column
 * count, it reads both a row and a column count, defaulting to two rows by three columns. The
 * other defaults are round-rect buttons, visible text centred on both axes, and square images.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme7Config extends BaseConfig {
    public int button_grid_row;
    public int button_grid_column;
    public ButtonShapeType button_type;
    public HorizontalAlignType button_text_position_horizontal;
    public VerticalAlignType button_text_position_vertical;
    public ButtonTextDisplay button_text_display;
    public RatioType button_image_ratio;

    public AppHomeTheme7Config(DBCatalogModel model, JSONObject jThemeConfig) {
        super(jThemeConfig);
        button_grid_row = JSONReader.getInt(jAppHome, "button_grid_row", 2);
        button_grid_column = JSONReader.getInt(jAppHome, "button_grid_column", 3);
        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.ROUND_RECT);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        // The vertical default here is CENTER, whereas the grid themes that read only a column
        // count default to BOTTOM.
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.CENTER);
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
    }
}
