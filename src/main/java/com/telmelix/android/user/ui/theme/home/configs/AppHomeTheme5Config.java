/*
 * Reads the theme 5 grid settings from jAppHome: the column count, defaulting to 2, plus the
 * button shape, text placement, style, colour, visibility and image ratio. Compared with theme 4,
 * the defaults differ in ROUND_RECT shape and STRIP text style, while text stays centred on both
 * axes and visible. The text colour comes from a JSON array through CommonConfig.getColor.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme5Config extends BaseConfig {
    public int button_grid_column;

    //Ui config
    public ButtonShapeType button_type;

    public HorizontalAlignType button_text_position_horizontal;

    public VerticalAlignType button_text_position_vertical;

    public ButtonTextDisplayStyle button_text_display_style;

    public ColorConfig button_text_display_color;

    public ButtonTextDisplay button_text_display;

    public RatioType button_image_ratio;

    public AppHomeTheme5Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        button_grid_column = JSONReader.getInt(jAppHome, "button_grid_column", 2);

        // ROUND_RECT is the default here, unlike the SQUARE default of themes 4 and 10.
        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.ROUND_RECT);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.CENTER);
        button_text_display_style = ButtonTextDisplayStyle.getValue(JSONReader.getString(jAppHome, "button_text_display_style"), ButtonTextDisplayStyle.STRIP);
        button_text_display_color = CommonConfig.getColor(JSONReader.getJSONArray(jAppHome, "button_text_display_color"));
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);

        // Parsed from "w:h" text by RatioType, with "1:1" when the key is absent.
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
    }
}
