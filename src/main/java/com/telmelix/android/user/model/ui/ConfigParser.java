/*
 * Builds text and image layout settings from optional JSON strings, starting from hard-coded
 * defaults and overriding only the fields that the JSON names with a recognised value. Key/value
 * settings come from "key" and "value" objects, each read into a ContentTextConfig that later
 * converts its alignment and style into Android gravity, text-style and Typeface values. Empty
 * input or malformed JSON never throws here; the defaults are returned instead.
 */
package com.telmelix.android.user.model.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.ui.utils.FontCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * Key text defaults to left, vertically centred, normal; value text defaults to right,
     * vertically centred, bold.
     */
    public static ConfigParser.KeyValueConfig parseSpecificationConfig(String jsonString) {
        return parseKeyValueConfig(ConfigAlignment.LEFT, ConfigVertical.CENTER, ConfigStyle.NORMAL,
                ConfigAlignment.RIGHT, ConfigVertical.CENTER, ConfigStyle.BOLD, jsonString);
    }

    /**
     * Uses the same defaults as parseSpecificationConfig, so both give identical results for the
     * same JSON.
     */
    public static ConfigParser.KeyValueConfig parsePackageConfig(String jsonString) {
        return parseKeyValueConfig(ConfigAlignment.LEFT, ConfigVertical.CENTER, ConfigStyle.NORMAL,
                ConfigAlignment.RIGHT, ConfigVertical.CENTER, ConfigStyle.BOLD, jsonString);
    }

    /**
     * The three key defaults and three value defaults seed the result before any parsing, so every
     * early return and the JSONException path still hand back a fully populated KeyValueConfig.
     */
    private static ConfigParser.KeyValueConfig parseKeyValueConfig(ConfigAlignment alignKey, ConfigVertical verticalKey, ConfigStyle styleKey, ConfigAlignment alignValue,
                                                                   ConfigVertical verticalValue, ConfigStyle styleValue, String keyValueConfigString) {
        KeyValueConfig keyValueConfig = new KeyValueConfig(
                new ConfigParser.ContentTextConfig(alignKey, verticalKey, styleKey),
                new ConfigParser.ContentTextConfig(alignValue, verticalValue, styleValue));
        // Null or empty input skips JSON parsing entirely.
        if (TextUtils.isEmpty(keyValueConfigString)) {
            return keyValueConfig;
        }
        try {
            JSONObject configObj = new JSONObject(keyValueConfigString);
            if (configObj == null) {
                return keyValueConfig;
            }
            // Each side is resolved on its own; a side whose object comes back null keeps all its
            // defaults, because the JSON constructor falls back field by field.
            JSONObject keyConfig = JSONReader.getJSONObject(configObj, "key");
            JSONObject valueConfig = JSONReader.getJSONObject(configObj, "value");
            ConfigParser.ContentTextConfig keyContentTextConfig = new ConfigParser.ContentTextConfig(keyConfig, alignKey, verticalKey, styleKey);
            ConfigParser.ContentTextConfig valueContentTextConfig = new ConfigParser.ContentTextConfig(valueConfig, alignValue, verticalValue, styleValue);
            // The default-only config is replaced only after both sides are built, so an exception
            // part way through leaves the defaults intact.
            keyValueConfig = new KeyValueConfig(keyContentTextConfig, valueContentTextConfig);
        } catch (JSONException e) {
            //Ignore
        }
        return keyValueConfig;
    }

    /**
     * Reads app.logo_with_banner_position; for example
     * {"app":{"logo_with_banner_position":"first"}} gives FIRST, while empty input, malformed JSON
     * or an unknown word give NONE.
     */
    public static ConfigParser.ImageConfig parseImageConfig(String jsonString) {
        ConfigPosition configPosition = ConfigPosition.NONE;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject imageConfigObj = new JSONObject(jsonString);
                if (imageConfigObj != null) {
                    JSONObject appImageConfig = JSONReader.getJSONObject(imageConfigObj, "app");
                    String position = JSONReader.getString(appImageConfig, "logo_with_banner_position");
                    configPosition = ConfigPosition.getConfigPosition(position);
                }
            } catch (JSONException e) {
                //Ignore
            }
        }
        return new ConfigParser.ImageConfig(configPosition);
    }

    /**
     * Holds the parsed logo position; NONE means no position was set or recognised.
     */
    public static class ImageConfig {
        public ConfigPosition configPosition;

        public ImageConfig(ConfigPosition configPosition) {
            this.configPosition = configPosition;
        }
    }

    /**
     * Pairs the text settings for a label (key) with those for its value.
     */
    public static class KeyValueConfig {
        public ConfigParser.ContentTextConfig key;
        public ConfigParser.ContentTextConfig value;

        public KeyValueConfig(ConfigParser.ContentTextConfig key, ConfigParser.ContentTextConfig value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Alignment, vertical placement and style for one text element; the getters map them to
     * Android constants.
     */
    public static class ContentTextConfig {
        private ConfigAlignment align;
        private ConfigVertical vertical;
        private ConfigStyle style;

        public ContentTextConfig(ConfigAlignment align, ConfigVertical vertical, ConfigStyle style) {
            this.align = align;
            this.vertical = vertical;
            this.style = style;
        }

        /**
         * Each field takes the JSON value only if it resolves to a real constant; a null object,
         * or a word that resolves to NONE such as an unknown word or "na", leaves the default.
         * Example: {"align":"CENTER","style":"foo"} with defaults LEFT, CENTER, BOLD gives CENTER,
         * CENTER, BOLD, since lookups ignore case and "foo" resolves to NONE.
         */
        public ContentTextConfig(JSONObject contentTextConfigJSONObject, ConfigAlignment defaultAlign, ConfigVertical defaultVertical, ConfigStyle defaultStyle) {
            ConfigAlignment align = null;
            ConfigVertical vertical = null;
            ConfigStyle style = null;
            if (contentTextConfigJSONObject != null) {
                String alignStr = JSONReader.getString(contentTextConfigJSONObject, "align");
                align = ConfigAlignment.getConfigAlignment(alignStr);
                String verticalStr = JSONReader.getString(contentTextConfigJSONObject, "vertical");
                vertical = ConfigVertical.getConfigVertical(verticalStr);
                String styleStr = JSONReader.getString(contentTextConfigJSONObject, "style");
                style = ConfigStyle.getConfigStyle(styleStr);
            }
            this.align = (align == null || align == ConfigAlignment.NONE) ? defaultAlign : align;
            this.vertical = (vertical == null || vertical == ConfigVertical.NONE) ? defaultVertical : vertical;
            this.style = (style == null || style == ConfigStyle.NONE) ? defaultStyle : style;
        }

        /**
         * TOP and BOTTOM map directly; CENTER, NONE and anything else give
         * Gravity.CENTER_VERTICAL. A null vertical throws NullPointerException from the switch.
         */
        public int getVerticalGravity() {
            int gravity;
            switch (vertical) {
                case TOP:
                    gravity = Gravity.TOP;
                    break;

                case CENTER:
                    gravity = Gravity.CENTER_VERTICAL;
                    break;

                case BOTTOM:
                    gravity = Gravity.BOTTOM;
                    break;

                default:
                    gravity = Gravity.CENTER_VERTICAL;
                    break;
            }
            return gravity;
        }

        /**
         * Maps style to the matching Typeface style constant; NONE falls back to Typeface.NORMAL,
         * and a null style throws NullPointerException.
         */
        public int getTextStyle() {
            int textStyle;
            switch (style) {
                case NORMAL:
                    textStyle = Typeface.NORMAL;
                    break;

                case BOLD:
                    textStyle = Typeface.BOLD;
                    break;

                case ITALIC:
                    textStyle = Typeface.ITALIC;
                    break;

                case BOLD_ITALIC:
                    textStyle = Typeface.BOLD_ITALIC;
                    break;

                default:
                    textStyle = Typeface.NORMAL;
                    break;
            }
            return textStyle;
        }

        /**
         * Asks FontCache for the font type whose name matches the style, such as ROBOTO_BOLD for
         * BOLD, with NONE and any other value using ROBOTO_REGULAR; unlike getTextStyle this
         * returns a font object rather than a style flag.
         */
        public Typeface getTypeface(Context context) {
            Typeface typeface;
            switch (style) {
                case NORMAL:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_REGULAR.name);
                    break;
                case BOLD:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_BOLD.name);
                    break;
                case ITALIC:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_ITALIC.name);
                    break;
                case BOLD_ITALIC:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_BOLDITALIC.name);
                    break;
                case NONE:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_REGULAR.name);
                    break;
                default:
                    typeface = FontCache.getTypeface(context, FontCache.FontType.ROBOTO_REGULAR.name);
                    break;
            }
            return typeface;
        }
    }
}
