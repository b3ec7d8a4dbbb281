/*
 * Reads the theme 1 home settings from the jAppHome object inherited from BaseConfig. These cover
 * the section cards, with their margins, item count and background colour, and the buttons, with
 * their shape, text alignment, text colour, image ratio and height. Missing keys take fixed
 * defaults. getDefaultConfig instead builds a config without JSON and overwrites every field,
 * including the shared common button colours.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class AppHomeTheme1Config extends BaseConfig {
    //Home view
    public SectionCardDisplay section_card_display;
    /**
     * Parsed from text by CommonConfig.getFloat, with 1f as the fallback for each margin.
     */
    public float section_margin_horizontal, section_margin_vertical;

    /**
     * Items per section, with 5 passed as the default.
     */
    public int section_items;
    /**
     * Built from a JSON array by CommonConfig.getColor, and the same applies to
     * button_text_display_color.
     */
    public ColorConfig section_background;

    //Ui config
    public ButtonShapeType button_type;

    public HorizontalAlignType button_text_position_horizontal;

    public ColorConfig button_text_display_color;

    public RatioType button_image_ratio;

    /**
     * Read with a default of 25, while getDefaultConfig sets 20.
     */
    public int button_image_height;

    public AppHomeTheme1Config(DBCatalogModel catalog, JSONObject jThemeConfig) {
        super(jThemeConfig);

        section_card_display = SectionCardDisplay.getValue(JSONReader.getString(jAppHome, "section_card_display"), SectionCardDisplay.VISIBLE);
        section_margin_horizontal = CommonConfig.getFloat(
                JSONReader.getString(jAppHome, "section_margin_horizontal"), 1f);
        section_margin_vertical = CommonConfig.getFloat(
                JSONReader.getString(jAppHome, "section_margin_vertical"), 1f);

        section_items = JSONReader.getInt(jAppHome, "section_items", 5);
        section_background = CommonConfig.getColor(JSONReader.getJSONArray(jAppHome, "section_background"));

        button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "button_type"), ButtonShapeType.SQUARE);
        button_text_position_horizontal = HorizontalAlignType.getValue(JSONReader.getString(jAppHome, "button_text_position_horizontal"), HorizontalAlignType.CENTER);
        button_text_display_color = CommonConfig.getColor(JSONReader.getJSONArray(jAppHome, "button_text_display_color"));

        button_image_ratio = new RatioType(JSONReader.getString(jAppHome, "button_image_ratio", "1:1"));
        button_image_height = JSONReader.getInt(jAppHome, "button_image_height", 25);
    }

    /**
     * Starts from a null JSON config, then sets each field explicitly so the result does not
     * depend on what the constructor chose. Common settings come from CommonConfig.getDefault,
     * with a white button background and black button colour. Sections get a light grey
     * background, and buttons are SQUARE with white, centred text.
     */
    public static AppHomeTheme1Config getDefaultConfig(DBCatalogModel catalog) {
        AppHomeTheme1Config appHomeTheme1Config = new AppHomeTheme1Config(catalog, null);
        appHomeTheme1Config.app_home_name = "default_config";
        appHomeTheme1Config.common = CommonConfig.getDefault(catalog);
        appHomeTheme1Config.common.button_background = new ColorConfig("#FFFFFF", 1f);
        appHomeTheme1Config.common.button_color = new ColorConfig("#000000", 1f);
        appHomeTheme1Config.section_card_display = SectionCardDisplay.VISIBLE;
        appHomeTheme1Config.section_margin_horizontal = 1f;
        appHomeTheme1Config.section_margin_vertical = 1f;
        appHomeTheme1Config.section_items = 5;
        appHomeTheme1Config.section_background = new ColorConfig("#E3E3E3", 1f);
        appHomeTheme1Config.button_type = ButtonShapeType.SQUARE;
        appHomeTheme1Config.button_text_position_horizontal = HorizontalAlignType.CENTER;
        appHomeTheme1Config.button_text_display_color = new ColorConfig("#FFFFFF", 1f);
        appHomeTheme1Config.button_image_ratio = new RatioType("1:1");
        appHomeTheme1Config.button_image_height = 20;
        return appHomeTheme1Config;
    }
}
