/*
 * Builds the settings for a home-screen theme laid out as a button grid. Each field is read from
 * the inherited jAppHome object after the BaseConfig constructor has run, and a fixed default
 * replaces any value that is empty or unrecognised. The defaults give two columns of round-rect
 * buttons with visible text, centred horizontally at the bottom, and square images.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme6Config extends BaseConfig {
    public int button_grid_column;
    public ButtonShapeType button_type;
    public HorizontalAlignType button_text_position_horizontal;
    public VerticalAlignType button_text_position_vertical;
    public ButtonTextDisplay button_text_display;
    public RatioType button_image_ratio;

    public AppHomeTheme6Config(DBCatalogModel model, JSONObject jThemeConfig) {
        super(jThemeConfig);
        button_grid_column = JSONReader.getInt(jAppHome, "button_grid_column", 2);
        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.ROUND_RECT);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.BOTTOM);
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);
        // A ratio string such as "4:3" becomes wFactor 4 and hFactor 3; "1:1" is the fallback text
        // handed to JSONReader.
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
    }
}
