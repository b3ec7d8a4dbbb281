/*
 * Runs sign-in: a pager of SplashPageFragment pages, made of the enterprise catalog's onboarding
 * images and then a final sign-in page, whose buttons call back into this activity through
 * OnBoardCallback. login starts PhoneAuthActivity; a RESULT_OK with a "phone_number" extra leads
 * to authLogin on the server. The server's answer either finishes at once, opens ProfileActivity
 * and finishes when that returns, or shows an error and keeps the user on the page. catalog stays
 * null outside the enterprise app, and every callback falls back to a default for that case.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.adapter.ViewPagerAdapter;
import com.telmelix.android.user.ui.base.fragment.SplashPageFragment;
import com.telmelix.android.user.ui.base.listener.OnBoardCallback;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * Onboarding pages of the enterprise catalog followed by the sign-in page. Sign-in verifies the
 * phone in PhoneAuthActivity, then logs in on the server. Ends with RESULT_OK once signed in, or
 * once the user continues without signing in (SplashActivity, request 54). From LoginUtils
 * (isLoginToContinue) the skip link is Cancel and ends with RESULT_CANCELED.
 */
public class AuthActivity extends BaseTheme1Activity implements OnBoardCallback {

    private static final String LOG_CLASS = "AuthActivity";

    /**
     * Request codes that tell the two child results apart in onActivityResult.
     */
    private static final int REQUEST_PHONE_AUTH = 101;
    private static final int REQUEST_PROFILE = 102;

    /**
     * Set by callers that need a signed-in user; it turns the skip action into a plain cancel.
     */
    private boolean isLoginToContinue;
    private int enterpriseCatalogId;
    private DBCatalogModel catalog;
    /**
     * Starts empty, so configView works when loadFromStorage never fills it.
     */
    private ArrayList<DBAssetImage> onBoardImages = new ArrayList<>();

    private ViewPager vpPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_auth, theme, AnalyticsConstants.PAGE.AUTH);
    }

    @Override
    public void readIntent() {
        // Defaults to false when the extra is absent, as when the splash opens this screen.
        isLoginToContinue = getIntent().getBooleanExtra("isLoginToContinue", false);
    }

    @Override
    public void loadFromStorage() {
        // Only the enterprise app has a catalog of its own, with onboarding images.
        if (AppUtils.isEnterpriseApp(mContext)) {
            enterpriseCatalogId = SettingHelper.getEnterpriseCatalogId(mContext);
            catalog = DatabaseClient.getCatalog(mContext, enterpriseCatalogId);
            onBoardImages = DatabaseClient.getOnBoardImages(mContext, enterpriseCatalogId);
        }
    }

    @Override
    public boolean isValidActivity() {
        // Always true: a missing catalog is handled by the null checks in configData and the
        // callbacks.
        return true;
    }

    @Override
    public void configData() {
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
            mPageTitle = catalog.title;
        } else {
            // With no catalog, the default colors are kept and the title is the generic sign-in
            // text.
            mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_sign_in);
        }
    }

    @Override
    public void findView() {
        vpPages = findViewById(R.id.pages);
    }

    @Override
    public void configView() {
        // The pages are built once; later resumes keep the page the user is on.
        if (vpPages.getAdapter() == null) {
            // isRecreatePages is false, so the pages keep their state; they are never replaced.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(), new ArrayList<String>(), false);
            if (onBoardImages != null) {
                for (DBAssetImage image : onBoardImages) {
                    // One page per onboarding image, made with false as the second argument.
                    adapter.addFragment(SplashPageFragment.newInstance(image.id, false), "");
                }
            }
            // The sign-in page is always last, and it is the only page when there are no
            // onboarding images.
            adapter.addFragment(SplashPageFragment.newInstance(0, true), "");
            vpPages.setAdapter(adapter);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public boolean isShowLoginScreen() {
        // With no catalog the sign-in screen is always shown; a catalog can turn it off.
        return catalog == null || catalog.is_show_login_screen;
    }

    @Override
    public boolean isShowLoginSkip() {
        // Skip is offered only when a catalog exists and allows it.
        return catalog != null && catalog.is_show_login_skip;
    }

    @Override
    public boolean isLoginToContinue() {
        return isLoginToContinue;
    }

    @Override
    public void login() {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.LOGIN, mPage, AnalyticsConstants.TRIGGER.BUTTON));
        Intent intent = ThemeUtils.getIntent(mContext, PhoneAuthActivity.class, ThemeUtils.getThemeType(catalog));
        // The phone-verification result returns through onActivityResult under REQUEST_PHONE_AUTH.
        startActivityForResult(intent, REQUEST_PHONE_AUTH);
    }

    @Override
    public void continueWithoutLogin() {
        if (isLoginToContinue) {
            // The cancel path logs no event and sets no flag.
            setResult(RESULT_CANCELED);
        } else {
            // The splash accepts RESULT_OK with this flag set as a choice to skip signing in.
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.LOGIN_SKIP, mPage, AnalyticsConstants.TRIGGER.BUTTON));
            SPHelper.putBoolean(mContext, "continueWithoutLogin", true);
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PHONE_AUTH) {
            // When verification is cancelled or returns no data, nothing happens and the user can
            // try again from the page.
            if (resultCode == RESULT_OK && data != null) {
                authLogin(data.getStringExtra("phone_number"));
            }
        } else if (requestCode == REQUEST_PROFILE) {
            // The user is signed in whether or not the profile was completed.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void authLogin(String phoneNumber) {
        // Without internet, the no-internet dialog is shown and no request is made.
        if (WifiUtils.isInternetAccess(mContext)) {
            StatusProgressDialog.show(dialogContextWrapper, R.string.msg_signing_in);
            APIClient.authLogin(mContext, apiClientCallBack, phoneNumber);
        } else {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
        }
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        if (tag == APITag.AUTH_LOGIN) {
            StatusProgressDialog.hide(dialogContextWrapper);
            // "user_profile_ready" ends the sign-in here. "user_profile_required" first opens
            // ProfileActivity, passing the catalog id when there is a catalog. Any other result
            // shows a failure toast.
            if ("user_profile_ready".equals(result)) {
                setResult(RESULT_OK);
                finish();
            } else if ("user_profile_required".equals(result)) {
                Intent intent = ThemeUtils.getIntent(mContext, ProfileActivity.class, ThemeUtils.getThemeType(catalog));
                if (catalog != null) {
                    intent.putExtra("catalogId", catalog.id);
                }
                startActivityForResult(intent, REQUEST_PROFILE);
            } else {
                toast(R.string.err_sign_in_failed);
            }
        } else {
            // Other tags go to the base class's handling.
            super.onApiClientSuccess(result, tag);
        }
    }
}
