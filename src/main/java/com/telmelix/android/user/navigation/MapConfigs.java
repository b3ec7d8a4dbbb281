package com.telmelix.android.user.navigation;

import android.graphics.Color;
import android.text.TextUtils;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

/**
 * Drawing colours of a catalog's indoor maps, read from its map_configs JSON
 * ({"color_point": "#RRGGBB", "color_track", "color_path", "color_src", "color_dest"}). Empty or bad
 * JSON and missing or unparsable colours keep the defaults.
 */
public class MapConfigs {

    public int colorPoint = 0xFF757575;
    public int colorTrack = 0xFFBDBDBD;
    public int colorPath = 0xFF1E88E5;
    public int colorSrc = 0xFF43A047;
    public int colorDest = 0xFFE53935;

    public MapConfigs(String json) {
        JSONObject jConfigs = JSONReader.getJSONObject(json);
        if (jConfigs != null) {
            colorPoint = getColor(jConfigs, "color_point", colorPoint);
            colorTrack = getColor(jConfigs, "color_track", colorTrack);
            colorPath = getColor(jConfigs, "color_path", colorPath);
            colorSrc = getColor(jConfigs, "color_src", colorSrc);
            colorDest = getColor(jConfigs, "color_dest", colorDest);
        }
    }

    private static int getColor(JSONObject jConfigs, String key, int defaultColor) {
        String colorCode = JSONReader.getString(jConfigs, key);
        if (!TextUtils.isEmpty(colorCode)) {
            try {
                return Color.parseColor(colorCode);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
        return defaultColor;
    }
}
