/*
 * Shows a server-unreachable page with a retry button that starts the splash screen again. It
 * needs no catalog. In an enterprise app it loads the enterprise catalog for colours, title and
 * logo; otherwise it falls back to the app name and the bundled logo. getLogClass, getErrorPage,
 * getErrorMessage, getActionText and onAction are the points ErrorAppUpdateActivity overrides to
 * turn this into the update screen.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.SplashActivity;
import com.telmelix.android.user.ui.utils.ThemeUtils;

/**
 * Shown by the splash when the server cannot be reached. Retry starts the splash again; back
 * closes the app.
 */
public class ErrorServerUnreachableActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "ErrorServerUnreachableActivity";

    /**
     * Null outside an enterprise app or when the enterprise catalog is not stored, so every use
     * below checks it.
     */
    private DBCatalogModel catalog;

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private LinearLayout llSectionContact;
    private Button bAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(getLogClass(), R.layout.activity_error, theme, getErrorPage(), BaseActivity.TAG.NO_BACK_BUTTON);
    }

    protected String getLogClass() {
        return LOG_CLASS;
    }

    protected AnalyticsConstants.PAGE getErrorPage() {
        return AnalyticsConstants.PAGE.ERROR_UNREACHABLE;
    }

    protected String getErrorMessage() {
        return LocalizeStringUtils.getString(mContext, R.string.msg_server_unreachable);
    }

    protected String getActionText() {
        return LocalizeStringUtils.getString(mContext, R.string.txt_retry);
    }

    protected void onAction() {
        // Retry relaunches SplashActivity, resolved through ThemeUtils, with
        // startActivityWithFinishAffinity.
        Intent intent = ThemeUtils.getIntent(mContext, SplashActivity.class);
        startActivityWithFinishAffinity(intent);
    }

    @Override
    public void loadFromStorage() {
        // Only an enterprise app has a single known catalog id to load; other apps keep catalog
        // null.
        if (AppUtils.isEnterpriseApp(mContext)) {
            catalog = DatabaseClient.getCatalog(mContext, SettingHelper.getEnterpriseCatalogId(mContext));
        }
    }

    @Override
    public boolean isValidActivity() {
        // Always valid, because nothing here is required; a missing catalog only changes the look.
        return true;
    }

    @Override
    public void configData() {
        mFinishOnBack = true;
        // Without a catalog, the colour fields keep whatever the base activity set; the page title
        // is the app name either way.
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }
        mPageTitle = getResources().getString(R.string.app_name);
    }

    @Override
    public void findView() {
        ivLogo = findViewById(R.id.logo);
        tvTitle = findViewById(R.id.title);
        tvErrorMsg = findViewById(R.id.error_msg);
        llSectionContact = findViewById(R.id.sectionContact);
        bAction = findViewById(R.id.action);
    }

    @Override
    public void configView() {
        tvTitle.setText(catalog != null ? catalog.title : getResources().getString(R.string.app_name));
        tvErrorMsg.setText(getErrorMessage());
        // The contact block is always hidden, because this screen never fills its rows.
        llSectionContact.setVisibility(View.GONE);
        bAction.setText(getActionText());
    }

    @Override
    public void setListener() {
        bAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    @Override
    public void updateUI() {
        // A catalog without a logo, or no catalog at all, shows the bundled vp_logo drawable.
        if (catalog != null && catalog.hasLogo()) {
            ImageUtils.setImageLarge(mContext, ivLogo, catalog.logo());
        } else {
            ivLogo.setImageResource(R.drawable.vp_logo);
        }
    }
}
