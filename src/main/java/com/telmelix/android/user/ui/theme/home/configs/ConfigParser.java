/*
 * Chooses and builds the home theme configuration for a catalog model. parse reads the model's
 * precomputed theme JSON, picks a theme class by app_home_theme_id and hands it the parsed object.
 * Whenever the model, the JSON or the id cannot be used, it returns AppHomeTheme1Config's default
 * config instead.
 */
package com.telmelix.android.user.ui.theme.home.configs;

import android.text.TextUtils;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBCatalogModel;

import org.json.JSONObject;

public class ConfigParser {
    /**
     * The private constructor means the class is used only through the static parse method.
     */
    private ConfigParser() {

    }

    public static BaseConfig parse(DBCatalogModel model) {
        BaseConfig baseConfig = null;
        // A null model or an empty theme_configs_computed string skips parsing; the fallback still
        // receives the model, which may be null at this point.
        if (model == null || TextUtils.isEmpty(model.theme_configs_computed)) {
            baseConfig = AppHomeTheme1Config.getDefaultConfig(model);
        } else {
            JSONObject jAppHome = JSONReader.getJSONObject(model.theme_configs_computed);
            // A null result from JSONReader.getJSONObject counts as unparsable text and leads to
            // the same default.
            if (jAppHome == null) {
                baseConfig = AppHomeTheme1Config.getDefaultConfig(model);
            } else {
                switch (model.app_home_theme_id) {
                    case 1:
                        baseConfig = new AppHomeTheme1Config(model, jAppHome);
                        break;
                    case 2:
                        baseConfig = new AppHomeTheme2Config(model, jAppHome);
                        break;
                    case 3:
                        baseConfig = new AppHomeTheme3Config(model, jAppHome);
                        break;
                    case 4:
                        baseConfig = new AppHomeTheme4Config(model, jAppHome);
                        break;
                    case 5:
                        baseConfig = new AppHomeTheme5Config(model, jAppHome);
                        break;
                    case 6:
                        baseConfig = new AppHomeTheme6Config(model, jAppHome);
                        break;
                    case 7:
                        baseConfig = new AppHomeTheme7Config(model, jAppHome);
                        break;
                    case 8:
                        baseConfig = new AppHomeTheme8Config(model, jAppHome);
                        break;
                    case 9:
                        baseConfig = new AppHomeTheme9Config(model, jAppHome);
                        break;
                    case 10:
                        baseConfig = new AppHomeTheme10Config(model, jAppHome);
                        break;
                    default:
                        break;
                }

                // An id outside 1 to 10, such as 0 or 11, leaves baseConfig null after the switch,
                // so it also falls back to the default.
                if (baseConfig == null) {
                    baseConfig = AppHomeTheme1Config.getDefaultConfig(model);
                }
            }
        }
        return baseConfig;
    }
}
