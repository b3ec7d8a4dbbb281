package com.telmelix.android.user.ui.theme.theme1.activity;

import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.ui.base.activity.BaseUpdateActivity;

/**
 * Base for theme-1 screens. Screens that reload from the API override callApi and isValidApiTag.
 */
public abstract class BaseTheme1Activity extends BaseUpdateActivity {

    final AnalyticsConstants.THEME theme = AnalyticsConstants.THEME.THEME_1;

    @Override
    protected void callApi() {
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        // By default no API tag is accepted. Subclasses that call the API override this.
        return false;
    }
}
