/*
 * Reads the theme 4 settings from jAppHome, covering the image ratio and scale, the button shape,
 * and the text position, style, colour and visibility. Missing keys fall back to 1:1, CENTER_CROP,
 * SQUARE, centred on both axes, no text style and visible text. The text colour is built by
 * CommonConfig.getColor from a JSON array.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme4Config extends BaseConfig {
    public RatioType button_image_ratio;

    //Ui config
    public ButtonShapeType button_type;

    /**
     * Decides how the image is scaled within the button, with CENTER_CROP as the default.
     */
    public ButtonImageScaleType button_image_size;

    public HorizontalAlignType button_text_position_horizontal;

    public VerticalAlignType button_text_position_vertical;

    public ButtonTextDisplayStyle button_text_display_style;

    public ColorConfig button_text_display_color;

    public ButtonTextDisplay button_text_display;

    public AppHomeTheme4Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));

        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.SQUARE);
        button_image_size = ButtonImageScaleType.getValue(JSONReader.getString(jAppHome, "button_image_size"), ButtonImageScaleType.CENTER_CROP);

        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        // Theme 4 centres text vertically by default, while theme 10 defaults to BOTTOM.
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.CENTER);
        // NONE is the default, while theme 5 defaults to STRIP.
        button_text_display_style = ButtonTextDisplayStyle.getValue(JSONReader.getString(jAppHome, "button_text_display_style"), ButtonTextDisplayStyle.NONE);
        button_text_display_color = CommonConfig.getColor(JSONReader.getJSONArray(jAppHome, "button_text_display_color"));
        button_text_display = ButtonTextDisplay.getValue(JSONReader.getString(jAppHome, "button_text_display"), ButtonTextDisplay.VISIBLE);
    }
}
