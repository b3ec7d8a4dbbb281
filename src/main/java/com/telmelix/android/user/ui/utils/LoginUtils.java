/*
 * Holds the request codes for actions that need a login first, and starts the theme's
 * authentication screen for a result with one of them. The calling activity gets that code back in
 * onActivityResult and can tell from it which action to carry on with.
 */
package com.telmelix.android.user.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.telmelix.android.user.ui.theme.theme1.activity.AuthActivity;

public class LoginUtils {

    /**
     * The codes are the distinct values 11 to 27, so a result can be matched to exactly one
     * action.
     */
    public static final int RC_NONE = 11;
    public static final int RC_LOGIN = 12;
    public static final int RC_LOGIN_WITH_PROFILE = 13;
    public static final int RC_LOGIN_WITH_USER_ADDRESSES = 14;
    public static final int RC_LOGIN_WITH_MESSAGES = 15;
    public static final int RC_LOGIN_WITH_CART = 16;
    public static final int RC_LOGIN_WITH_ORDER_HISTORY = 17;
    public static final int RC_LOGIN_WITH_SHARE_CATALOG_TEXT = 18;
    public static final int RC_LOGIN_WITH_SHARE_CATALOG_IMAGE_TEXT = 19;
    public static final int RC_LOGIN_WITH_SHARE_CATEGORY_IMAGE_TEXT = 20;
    public static final int RC_LOGIN_WITH_SHARE_PRODUCT_IMAGE_TEXT = 21;
    public static final int RC_LOGIN_WITH_SHARE_LOCATION_TEXT = 22;
    public static final int ENQUIRY = 23;
    public static final int RC_LOGIN_WITH_ADD_IN_CART = 24;
    public static final int RC_LOGIN_WITH_BROADCASTS = 25;
    public static final int RC_LOGIN_WITH_OUTBOX = 26;
    public static final int RC_LOGIN_WITH_ENQUIRY = 27;

    public static void login(Activity activity, int reqCode, String themeType) {
        // Picks the theme's own version of AuthActivity if one can be found, and otherwise the
        // theme1 class.
        Intent i = ThemeUtils.getIntent(activity, AuthActivity.class, themeType);
        // Marks this launch with a boolean extra that the auth screen can read.
        i.putExtra("isLoginToContinue", true);
        activity.startActivityForResult(i, reqCode);
    }

}
