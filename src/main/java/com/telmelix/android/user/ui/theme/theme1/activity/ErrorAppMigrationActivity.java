/*
 * Reuses the unavailable-catalog screen with its own analytics page and message, and shows the
 * action button because getActionText returns text; the button opens the store page for
 * catalog.migration_app_id.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.utils.IntentUtils;

/**
 * The catalog has moved to another app (catalog.migration_app_id); the button opens that app's
 * store page.
 */
public class ErrorAppMigrationActivity extends ErrorCatalogUnavailableActivity {

    private static final String LOG_CLASS = "ErrorAppMigrationActivity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    protected AnalyticsConstants.PAGE getErrorPage() {
        return AnalyticsConstants.PAGE.ERROR_MIGRATION;
    }

    @Override
    protected String getErrorMessage() {
        return LocalizeStringUtils.getString(mContext, R.string.msg_app_migration);
    }

    @Override
    protected String getActionText() {
        return LocalizeStringUtils.getString(mContext, R.string.txt_install_app);
    }

    @Override
    protected void onAction() {
        // Uses the parent's catalog field, which isValidActivity requires to be non-null.
        IntentUtils.launchPlayStore(mContext, catalog.migration_app_id);
    }
}
