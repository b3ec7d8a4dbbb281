/*
 * Reads a home theme whose buttons carry wide images and coloured text. The image ratio defaults
 * to 2:1, the shape to square, scaling to centre-crop, and the text position to bottom-left. The
 * text colour comes from a two-element JSON array passed to CommonConfig.getColor, so it stays
 * null when the array is missing, has fewer than two entries, or has an alpha entry that fails to
 * parse.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme8Config extends BaseConfig {
    public RatioType button_image_ratio;
    public ButtonShapeType button_type;
    public ButtonImageScaleType button_image_size;
    public HorizontalAlignType button_text_position_horizontal;
    public VerticalAlignType button_text_position_vertical;
    public ColorConfig button_text_display_color;

    public AppHomeTheme8Config(DBCatalogModel model, JSONObject jThemeConfig) {
        super(jThemeConfig);
        // With the "2:1" fallback, wFactor is 2 and hFactor is 1.
        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "2:1"));
        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.SQUARE);
        button_image_size = ButtonImageScaleType.getValue(JSONReader.getString(jAppHome, "button_image_size"), ButtonImageScaleType.CENTER_CROP);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.LEFT);
        button_text_position_vertical = VerticalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_vertical"), VerticalAlignType.BOTTOM);
        button_text_display_color = CommonConfig.getColor(JSONReader.getJSONArray(jAppHome, "button_text_display_color"));
    }
}
