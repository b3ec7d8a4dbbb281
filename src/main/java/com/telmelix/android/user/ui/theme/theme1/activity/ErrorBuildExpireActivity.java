/*
 * Reuses the unavailable-catalog screen with its own analytics page and a message that ends with
 * the build's expiry. getActionText is not overridden, so the action button stays hidden.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;

/**
 * The enterprise build is past R.string.enterprise_build_expiry_date (AppUtils
 * .isEnterpriseBuildExpired). The screen only tells so and gives the catalog's contact details.
 */
public class ErrorBuildExpireActivity extends ErrorCatalogUnavailableActivity {

    private static final String LOG_CLASS = "ErrorBuildExpireActivity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    protected AnalyticsConstants.PAGE getErrorPage() {
        return AnalyticsConstants.PAGE.ERROR_EXPIRE;
    }

    @Override
    protected String getErrorMessage() {
        // Joins the error text, a blank line and the expiry label with the date; the date comes
        // from plain app resources, not from the localized strings.
        return LocalizeStringUtils.getString(mContext, R.string.err_build_expired) + "\n\n"
                + LocalizeStringUtils.getString(mContext, R.string.txt_expiry) + ": "
                + getResources().getString(R.string.enterprise_build_expiry_date);
    }
}
