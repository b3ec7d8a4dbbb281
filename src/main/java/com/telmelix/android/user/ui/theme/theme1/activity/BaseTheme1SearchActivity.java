package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;

/**
 * Base for the theme-1 search screens. A search started again from the screen itself arrives
 * through onNewIntent; keeping it as the activity's intent lets readIntent, run on every resume,
 * see the new query.
 */
public abstract class BaseTheme1SearchActivity extends BaseTheme1Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
