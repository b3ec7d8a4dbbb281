/*
 * Chooses which activity class to start for a catalog's theme. It builds a class name from a
 * string-resource format, loads that class by reflection and falls back to the given class, or to
 * the theme-1 home class, when the lookup fails. Theme types are short strings that get a "theme"
 * prefix, and "1" is the default.
 */
package com.telmelix.android.user.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;

public class ThemeUtils {

    /**
     * Theme 1 uses the given classes as they are, with no lookup.
     */
    public static final String DEFAULT_THEME_TYPE = "1";

    public static Intent getIntent(Context context, Class aClass) {
        return getIntent(context, aClass, DEFAULT_THEME_TYPE);
    }

    public static Intent getIntent(Context context, Class aClass, String themeType) {
        Intent intent;

        // A null or empty themeType counts as "1", so null, "" and "1" all give a plain intent for
        // aClass.
        String theme = getTheme(themeType);
        if (theme.equals(getTheme(DEFAULT_THEME_TYPE))) {
            intent = new Intent(context, aClass);
        } else {
            try {
                // The format gets the theme name and the class's simple name; for example,
                // themeType "3" with AuthActivity passes "theme3" and "AuthActivity".
                String activityName = String.format(
                        context.getResources().getString(R.string.theme_package_activity),
                        theme,
                        aClass.getSimpleName());
                Class<?> activityClass = Class.forName(activityName);
                intent = new Intent(context, activityClass);
            } catch (ClassNotFoundException e) {
                // If no class of that name exists, the intent falls back to the class that was
                // passed in.
                intent = new Intent(context, aClass);
            }
        }

        return intent;
    }

    private static String getTheme(String themeType) {
        return "theme" + (TextUtils.isEmpty(themeType) ? DEFAULT_THEME_TYPE : themeType);
    }

    public static String getThemeType(DBCatalogModel catalog) {
        // A non-null catalog's theme is returned as it is, even when null or empty; getTheme later
        // treats that as the default.
        return catalog == null ?
                DEFAULT_THEME_TYPE :
                catalog.theme;
    }

    public static Intent getAppHomeThemeIntent(Context context, DBCatalogModel catalog) {
        Class aClass = AppHomeTheme1Activity.class;

        // A null catalog or an id of 1 or less keeps AppHomeTheme1Activity. For example, id 2
        // formats the resource with "2" and uses that class if it exists; any exception during the
        // lookup also keeps the theme-1 class.
        if (catalog != null && catalog.app_home_theme_id > 1) {
            int app_home_theme_id = catalog.app_home_theme_id;
            try {
                String activityName = String.format(
                        context.getResources().getString(R.string.app_home_theme_package_activity),
                        String.valueOf(app_home_theme_id));
                Class<?> activityClass = Class.forName(activityName);
                aClass = activityClass;
            } catch (ClassNotFoundException e) {

            } catch (Exception e) {

            }
        }

        return new Intent(context, aClass);
    }

}
