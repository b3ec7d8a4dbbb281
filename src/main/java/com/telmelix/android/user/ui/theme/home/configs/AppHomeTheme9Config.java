/*
 * Reads a column-based button grid theme from the inherited jAppHome object, set up by the
 * BaseConfig constructor that must run first. Its keys and defaults match the sixth theme's
 * exactly: two columns, round-rect buttons, visible text centred horizontally at the bottom, and a
 * 1:1 image ratio.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme9Config extends BaseConfig {
    public int button_grid_column;
    public ButtonShapeType button_type;
    public HorizontalAlignType button_text_position_horizontal;
    public VerticalAlignType button_text_position_vertical;
    public ButtonTextDisplay button_text_display;
    public RatioType button_image_ratio;

    public AppHomeTheme9Config(DBCatalogModel model, JSONObject jThemeConfig) {
        super(jThemeConfig);
        button_grid_column = JSONReader.getInt(jAppHome, "button_grid_column", 2);
        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.ROUND_RECT);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.BOTTOM);
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);
        // An input with no colon, such as "3", leaves both factors at 1; the parsing is done in
        // RatioType.
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
    }
}
