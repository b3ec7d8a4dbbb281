/*
 * Turns a font index or an asset path into a Typeface, loading each asset only once and keeping it
 * in a static map keyed by path. The index lookup picks a FontType by position, with 0 or negative
 * values falling back to ROBOTO_REGULAR and values past the end giving null. A load that fails
 * returns null and is not cached, so the next call tries the asset again.
 */
package com.telmelix.android.user.ui.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;

import java.util.HashMap;

public class FontCache {

    /**
     * Shared by all callers for the life of the process, with one entry per asset path loaded so
     * far.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public enum FontType {
        ROBOTO_BLACK("fonts/Roboto-Black.ttf"),
        ROBOTO_BLACKITALIC("fonts/Roboto-BlackItalic.ttf"),
        ROBOTO_BOLD("fonts/Roboto-Bold.ttf"),
        ROBOTO_BOLDITALIC("fonts/Roboto-BoldItalic.ttf"),
        ROBOTO_ITALIC("fonts/Roboto-Italic.ttf"),
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
        ROBOTO_LIGHTITALIC("fonts/Roboto-LightItalic.ttf"),
        ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf"),
        ROBOTO_MEDIUMITALIC("fonts/Roboto-MediumItalic.ttf"),
        ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
        ROBOTO_THIN("fonts/Roboto-Thin.ttf"),
        ROBOTO_THINITALIC("fonts/Roboto-ThinItalic.ttf"),
        ROBOTOCONDENSED_BOLD("fonts/RobotoCondensed-Bold.ttf"),
        ROBOTOCONDENSED_BOLDITALIC("fonts/RobotoCondensed-BoldItalic.ttf"),
        ROBOTOCONDENSED_ITALIC("fonts/RobotoCondensed-Italic.ttf"),
        ROBOTOCONDENSED_LIGHT("fonts/RobotoCondensed-Light.ttf"),
        ROBOTOCONDENSED_LIGHTITALIC("fonts/RobotoCondensed-LightItalic.ttf"),
        ROBOTOCONDENSED_REGULAR("fonts/RobotoCondensed-Regular.ttf");

        /**
         * Holds the asset path under the assets folder, not the constant's own name that the
         * enum's name() method returns.
         */
        public String name;

        FontType(String name) {
            this.name = name;
        }
    }

    public static Typeface getTypeface(Context context, int fontIndex) {
        Typeface typeface = null;

        FontType[] fontTypes = FontType.values();
        // With the 18 constants, any index of 18 or more skips the lookup and returns null.
        if (fontTypes != null && fontTypes.length >= 1 && fontIndex < fontTypes.length) {
            String fontName;
            // Index 0 falls into the default branch, so ROBOTO_BLACK cannot be picked by index.
            // For example, 2 gives ROBOTO_BOLD, while 0 and -1 both give ROBOTO_REGULAR.
            if (fontIndex > 0 && fontIndex < fontTypes.length) {
                fontName = fontTypes[fontIndex].name;
            } else {
                fontName = FontType.ROBOTO_REGULAR.name;
            }

            typeface = getTypeface(context, fontName);
        }

        return typeface;
    }

    @Nullable
    public static Typeface getTypeface(Context context, String fontName) {
        // On a cache hit the asset is not read again.
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // The failure is not cached, so a bad path is tried again on each call.
                return null;
            }

            fontCache.put(fontName, typeface);

        }

        return typeface;
    }

}
