/*
 * Shows an error screen for a catalog the current user is not authorized to open, styled with that
 * catalog's theme colours, with optional contact rows (email, phone, calling hours) and a sign-out
 * row. The catalog id comes from the intent extra "catalogId" and is loaded from the local
 * database, and the "has_back" extra decides whether a back button is offered. Tapping sign-out
 * checks for internet access, shows a progress dialog and calls the logout API. The reply comes
 * back through onApiClientSuccess under AUTH_LOGOUT, and only a success result runs logout(),
 * which resets the stored session, clears local data, signs out of FirebaseAuth and opens the
 * splash screen through startActivityWithFinishAffinity.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.SplashActivity;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

public class ErrorCatalogUnAuthorizedActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "ErrorCatalogUnavailableActivity";

    private DBCatalogModel catalog;
    private int catalogId;
    /**
     * Set once in onCreate from the "has_back" extra. It also decides mFinishOnBack in configData.
     */
    private boolean hasBack;

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private LinearLayout llSectionContact;
    private LinearLayout llSectionEmail;
    private TextView tvEmail;
    private LinearLayout llSectionPhone;
    private TextView tvPhone;
    private LinearLayout llSectionCallingHours;
    private TextView tvCallingHours;
    private LinearLayout llSectionSignOut;
    private TextView tvSignOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without the extra reads false, so the default screen gets the NO_BACK_BUTTON
        // tag and mFinishOnBack becomes true.
        hasBack = getIntent().getBooleanExtra("has_back", false);
        if (hasBack) {
            setupActivity(LOG_CLASS, R.layout.activity_error_catalog_unauthorized, theme, AnalyticsConstants.PAGE.ERROR_UNAUTHORIZED);
        } else {
            setupActivity(LOG_CLASS, R.layout.activity_error_catalog_unauthorized, theme, AnalyticsConstants.PAGE.ERROR_UNAUTHORIZED, BaseActivity.TAG.NO_BACK_BUTTON);
        }
    }

    @Override
    public void readIntent() {
        // A missing extra leaves catalogId at 0. That id is still passed to the database lookup,
        // to setAuthorisedUser and to the analytics calls.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // configData, configView, the listeners and logout() all read catalog fields without a
        // null check, so they depend on this lookup having found a row.
        return catalog != null;
    }

    @Override
    public void configData() {
        // Always the inverse of hasBack: true only when no back button is shown.
        mFinishOnBack = !hasBack;

        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.msg_catalog_unavailable);
    }

    @Override
    public void findView() {
        ivLogo = findViewById(R.id.logo);
        tvTitle = findViewById(R.id.title);
        tvErrorMsg = findViewById(R.id.error_msg);
        llSectionContact = findViewById(R.id.sectionContact);
        llSectionEmail = findViewById(R.id.sectionEmail);
        tvEmail = findViewById(R.id.email);
        llSectionPhone = findViewById(R.id.sectionPhone);
        tvPhone = findViewById(R.id.phone);
        llSectionCallingHours = findViewById(R.id.sectionCallingHours);
        tvCallingHours = findViewById(R.id.callingHours);
        llSectionSignOut = findViewById(R.id.sectionSignOut);
        tvSignOut = findViewById(R.id.signOut);
    }

    @Override
    public void configView() {
        // Integer division sets the logo height to half of getPhoneWidth. For example, 1080 gives
        // 540 and 1081 also gives 540.
        ivLogo.getLayoutParams().height = DeviceUtils.getPhoneWidth(mContext) / 2;
        tvTitle.setText(catalog.title);
        tvErrorMsg.setText(LocalizeStringUtils.getString(mContext, R.string.err_catalog_unauthorized));
        // The contact block starts hidden, and each non-empty field makes it visible again. It
        // therefore shows when at least one of email, phone or calling hours is set, while each
        // empty field hides only its own row.
        llSectionContact.setVisibility(View.GONE);
        if (!StringUtils.isEmptyString(catalog.email)) {
            tvEmail.setText(catalog.email);
            llSectionContact.setVisibility(View.VISIBLE);
        } else {
            llSectionEmail.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyString(catalog.phone)) {
            tvPhone.setText(catalog.phone);
            llSectionContact.setVisibility(View.VISIBLE);
        } else {
            llSectionPhone.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyString(catalog.calling_hours)) {
            tvCallingHours.setText(catalog.calling_hours);
            llSectionContact.setVisibility(View.VISIBLE);
        } else {
            llSectionCallingHours.setVisibility(View.GONE);
        }

        // Unlike the contact rows, the sign-out row is shown on every render. Its label is fetched
        // in all caps.
        llSectionSignOut.setVisibility(View.VISIBLE);
        tvSignOut.setText(LocalizeStringUtils.getString(mContext, R.string.txt_sign_out, LocalizeStringUtils.TextType.ALL_CAPS));
    }

    @Override
    public void setListener() {
        // Logs a CONTACT_EMAIL event against the catalog, then passes the catalog email and title
        // to the mail intent.
        llSectionEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_EMAIL, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);

                IntentUtils.launchMailIntent(mContext, catalog.email, catalog.title);
            }
        });

        // Logs CONTACT_PHONE, then hands the catalog phone number to the call intent.
        llSectionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);

                IntentUtils.launchCallIntent(mContext, catalog.phone);
            }
        });

        llSectionSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without internet access no request is sent and no progress dialog opens. The
                // user sees the no-internet dialog instead.
                if (WifiUtils.isInternetAccess(mContext)) {
                    StatusProgressDialog.show(dialogContextWrapper, LocalizeStringUtils.getString(mContext, R.string.msg_signing_out));
                    // The reply is delivered through apiClientCallBack to onApiClientSuccess with
                    // the AUTH_LOGOUT tag.
                    APIClient.authLogout(mContext, apiClientCallBack);
                } else {
                    AlertMessageDialog.showNoInternet(dialogContextWrapper);
                }
            }
        });
    }

    @Override
    public void updateUI() {
        // Runs after configView has sized ivLogo, so the large image loads into a view whose
        // height is already half the screen width.
        DBImageModel logo = catalog.logo();
        ImageUtils.setImageLarge(mContext, ivLogo, logo);
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        // Replies with any other tag go to the base class unchanged.
        if (tag == APITag.AUTH_LOGOUT) {
            // Only the exact string "api_client_success" counts as success. Any other result shows
            // a generic error toast and keeps the stored session as it is.
            if ("api_client_success".equals(result)) {
                logout();
            } else {
                toast(R.string.err_something_went_wrong);
            }
            // Hides the progress dialog in both branches; on success this happens after logout()
            // has already started the splash intent.
            StatusProgressDialog.hide(dialogContextWrapper);
        } else {
            super.onApiClientSuccess(result, tag);
        }
    }

    /**
     * Order matters: the current user id is read before the settings are reset, and the splash
     * intent is started only after local data and the FirebaseAuth session are cleared.
     */
    private void logout() {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.LOGOUT, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);

        // Must come before setUserId(0) below. If it ran afterwards, getUserId would return 0
        // instead of the signed-out user's id.
        APIThread.getInstance().quitAllDownloadingBlock(SettingHelper.getUserId(mContext));

        SettingClient.setAuthorisedUser(mContext, catalogId, true);
        SettingClient.setForceUpdateEnterprise(mContext, true);
        SettingHelper.setTokenApi(mContext, "");
        SettingHelper.setUserId(mContext, 0);
        SettingHelper.setFirstTime(mContext, "false");
        SettingHelper.setLoginSession(mContext, 0);

        // In an enterprise app, a catalog that isn't a private project keeps its database and only
        // the user info is removed. In every other case the whole database and the image data are
        // cleared.
        if (AppUtils.isEnterpriseApp(mContext) && !AppUtils.isPrivateProject(catalog)) {
            DatabaseClient.cleanUserInfo(mContext);
        } else {
            DatabaseClient.cleanDatabase(mContext);
            ImageUtils.clearData(mContext);
        }

        FirebaseAuth.getInstance().signOut();

        // Resets the "continueWithoutLogin" flag so the next start does not carry it over.
        SPHelper.putBoolean(mContext, "continueWithoutLogin", false);

        Intent intent = ThemeUtils.getIntent(mContext, SplashActivity.class);
        startActivityWithFinishAffinity(intent);
    }
}
