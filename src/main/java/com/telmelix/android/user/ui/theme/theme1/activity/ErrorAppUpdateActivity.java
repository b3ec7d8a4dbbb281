package com.telmelix.android.user.ui.theme.theme1.activity;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.utils.IntentUtils;

/**
 * Shown by the splash when the session answer says this app version must be updated. The button
 * opens the app's store page; back closes the app.
 */
public class ErrorAppUpdateActivity extends ErrorServerUnreachableActivity {

    private static final String LOG_CLASS = "ErrorAppUpdateActivity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    protected AnalyticsConstants.PAGE getErrorPage() {
        return AnalyticsConstants.PAGE.ERROR_UPDATE;
    }

    @Override
    protected String getErrorMessage() {
        return LocalizeStringUtils.getString(mContext, R.string.msg_app_update);
    }

    @Override
    protected String getActionText() {
        return LocalizeStringUtils.getString(mContext, R.string.txt_update_app);
    }

    @Override
    protected void onAction() {
        IntentUtils.launchPlayStore(mContext, getPackageName());
    }
}
