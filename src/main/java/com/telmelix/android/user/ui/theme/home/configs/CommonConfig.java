/*
 * Holds home-screen settings for the top and bottom app bars, the header image, button margins and
 * colours, and the screen background. getInstance parses them from a theme JSON object, using
 * getColor for two-element [colour, alpha] arrays and getFloat for numeric strings. getDefault
 * instead builds them from the catalog model's theme colours. Both start from the private
 * constructor's values and then overwrite fields.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonConfig {
    public AppBarTopBackgroundStyle app_bar_top_display;
    public ButtonShapeType app_bar_top_button_type;
    public ColorConfig app_bar_top_button_background;
    public ColorConfig app_bar_top_button_color;

    public ColorConfig app_bar_bottom_button_background;
    public ColorConfig app_bar_bottom_button_color;
    public ColorConfig app_bar_bottom_button_divider_color;
    public ArrayList<AppBarBottomItems> app_bar_bottom_items;
    public int app_bar_bottom_fixed_len;

    public AppHomeImagePos home_image_position;
    public float home_image_height;

    public float button_margin_horizontal;
    public float button_margin_vertical;
    public ColorConfig button_background;
    public ColorConfig button_color;

    public ColorConfig screen_background;

    /**
     * Baseline values that getInstance and getDefault then overwrite; app_bar_bottom_fixed_len is
     * set only here, so it stays 5 in both.
     */
    private CommonConfig() {
        app_bar_top_display = AppBarTopBackgroundStyle.VISIBLE;
        app_bar_top_button_type = ButtonShapeType.CIRCLE;
        home_image_position = AppHomeImagePos.TOP;

        app_bar_bottom_fixed_len = 5;

        home_image_height = 50;

        button_margin_horizontal = 1f;
        button_margin_vertical = 1f;
    }

    /**
     * jAppHome must be non-null, since the divider check calls has on it directly. Enum fields
     * fall back to VISIBLE, CIRCLE and TOP, and colour fields stay null when their arrays are
     * missing or malformed.
     */
    public static CommonConfig getInstance(JSONObject jAppHome) {
        CommonConfig config = new CommonConfig();

        config.app_bar_top_display = AppBarTopBackgroundStyle.getValue(JSONReader.getString(jAppHome, "app_bar_top_display"), AppBarTopBackgroundStyle.VISIBLE);
        config.app_bar_top_button_type = ButtonShapeType.getValue(JSONReader.getString(jAppHome, "app_bar_top_button_type"), ButtonShapeType.CIRCLE);
        config.home_image_position = AppHomeImagePos.getValue(JSONReader.getString(jAppHome, "home_image_position"), AppHomeImagePos.TOP);

        config.app_bar_top_button_background = getColor(JSONReader.getJSONArray(jAppHome, "app_bar_top_button_background"));
        config.app_bar_top_button_color = getColor(JSONReader.getJSONArray(jAppHome, "app_bar_top_button_color"));
        config.app_bar_bottom_button_background = getColor(JSONReader.getJSONArray(jAppHome, "app_bar_bottom_button_background"));
        config.app_bar_bottom_button_color = getColor(JSONReader.getJSONArray(jAppHome, "app_bar_bottom_button_color"));
        // Without its own key, the divider takes the very same ColorConfig object as the
        // bottom-bar background, so changing that object's fields affects both.
        if (jAppHome.has("app_bar_bottom_button_divider_color")) {
            config.app_bar_bottom_button_divider_color = getColor(JSONReader.getJSONArray(jAppHome, "app_bar_bottom_button_divider_color"));
        } else {
            config.app_bar_bottom_button_divider_color = config.app_bar_bottom_button_background;
        }

        config.app_bar_bottom_items = new ArrayList<>();
        // Unrecognised entries map to NA and are dropped, so three strings with one unknown give a
        // two-item list. An absent array leaves an empty list rather than null.
        JSONArray jAppBarBottomItems = JSONReader.getJSONArray(jAppHome, "app_bar_bottom_items");
        if (jAppBarBottomItems != null && jAppBarBottomItems.length() > 0) {
            int len = jAppBarBottomItems.length();
            for (int i = 0; i < len; i++) {
                AppBarBottomItems value = AppBarBottomItems.getValue(JSONReader.getString(jAppBarBottomItems, i), AppBarBottomItems.NA);
                if (value != null && value != AppBarBottomItems.NA) {
                    config.app_bar_bottom_items.add(value);
                }
            }
        }

        // The height goes through JSONReader.getInt with 50 as its fallback, while the margins are
        // read as strings and parsed by getFloat.
        config.home_image_height = JSONReader.getInt(jAppHome, "home_image_height", 50);
        config.button_margin_horizontal = getFloat(JSONReader.getString(jAppHome, "button_margin_horizontal"), 1f);
        config.button_margin_vertical = getFloat(JSONReader.getString(jAppHome, "button_margin_vertical"), 1f);

        config.button_background = getColor(JSONReader.getJSONArray(jAppHome, "button_background"));
        config.button_color = getColor(JSONReader.getJSONArray(jAppHome, "button_color"));

        config.screen_background = getColor(JSONReader.getJSONArray(jAppHome, "screen_background"));

        return config;
    }

    /**
     * Reads index 0 as the colour and index 1 as an alpha string, so ["#336699","0.4"] gives alpha
     * 0.4. A null array, an array shorter than two, or an alpha such as "half" yields null,
     * because any exception is caught.
     */
    protected static ColorConfig getColor(JSONArray jArrColor) {
        ColorConfig colorConfig = null;
        if (jArrColor != null && jArrColor.length() >= 2) {
            try {
                String color = JSONReader.getString(jArrColor, 0);
                String strAlpha = JSONReader.getString(jArrColor, 1);
                colorConfig = new ColorConfig(color, Float.parseFloat(strAlpha));
            } catch (Exception e) {
                colorConfig = null;
            }
        }
        return colorConfig;
    }

    /**
     * Returns def when Float.parseFloat throws NumberFormatException, so "2.5" gives 2.5 and
     * "wide" gives def.
     */
    public static float getFloat(String input, float def) {
        float val = def;
        try {
            val = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            val = def;
        }
        return val;
    }

    /**
     * Builds settings without any theme JSON, so model must be non-null. Colours come from the
     * model's theme fields at alpha 1, except the button background at 0.5. The header position is
     * TOP_EMPTY rather than TOP. app_bar_bottom_button_color and app_bar_bottom_items are not set
     * here and stay null.
     */
    public static CommonConfig getDefault(DBCatalogModel model) {
        CommonConfig config = new CommonConfig();

        config.app_bar_top_display = AppBarTopBackgroundStyle.VISIBLE;
        config.app_bar_top_button_type = ButtonShapeType.CIRCLE;
        config.home_image_position = AppHomeImagePos.TOP_EMPTY;

        config.app_bar_top_button_background = new ColorConfig(model.theme_bg_color);
        config.app_bar_top_button_color = new ColorConfig(model.theme_text_color);
        config.app_bar_bottom_button_background = new ColorConfig(model.theme_bg_color);
        config.app_bar_bottom_button_divider_color = new ColorConfig(model.theme_text_color);

        config.home_image_height = 50;
        config.button_margin_horizontal = 1f;
        config.button_margin_vertical = 1f;

        config.button_background = new ColorConfig(model.theme_bg_color, 0.5f);
        config.button_color = new ColorConfig(model.theme_text_color);

        config.screen_background = new ColorConfig(model.theme_screen_color);

        return config;
    }
}
