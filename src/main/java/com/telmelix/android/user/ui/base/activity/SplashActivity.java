/*
 * Runs the app's start-up checks and sends the user to the first real screen. Each check either
 * answers from stored settings or sends an APIClient request with this activity as the callback.
 * onApiClientSuccess then switches on the APITag to the matching response method, which moves the
 * chain on: environment, enterprise catalog, app version, login session, catalog registration and
 * sync, then launch. Boolean stage flags stop a step from running twice when both a stored-data
 * path and a response path reach it. The login and permission screens come back through
 * onActivityResult, which re-enters the chain.
 */
package com.telmelix.android.user.ui.base.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.NotificationUtils;
import com.telmelix.android.user.misc.util.PermissionUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.AuthActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorAppUpdateActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorServerUnreachableActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.PermissionActivity;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

/**
 * Serves as its own APIClientCallBack, so every request made with apiClientCallBack comes back
 * into onApiClientSuccess on this instance.
 */
public class SplashActivity extends BaseActivity implements APIClientCallBack, AppConstants {

    private static final String LOG_CLASS = "SplashActivity";

    /**
     * Value stored in action when the permission screen interrupts continueWithoutLogin, so
     * onActivityResult knows to resume it.
     */
    private static final int ACTION_CONTINUE_WITH_OUT_LOGIN = 542;

    /**
     * Enterprise catalog and its root category, re-read by loadFromStorage after each API
     * response; both stay null for non-enterprise apps.
     */
    private DBCatalogModel catalog;
    private DBCategoryModel root_category;
    private boolean isEmptyOnBoardingImages;
    /**
     * Kept as a field so syncEnterpriseCatalog can compare by identity and tell this activity's
     * callback apart from the wrapper built in checkLoginSession.
     */
    private APIClientCallBack apiClientCallBack = this;
    private boolean isEnvironmentCheck;
    /**
     * One-shot guards for checkLoginSession, downloadEnterpriseCatalog and openEnterpriseCatalog;
     * only the login guard is ever reset (after a login result or a skip).
     */
    private boolean isStageLoginArrived = false;
    private boolean isStageDownloadEnterpriseArrived = false;
    private boolean isStageOpenEnterpriseCatalogArrived = false;
    /**
     * Set the first time checkEnterprise runs and never cleared, so the enterprise check happens
     * once per activity instance.
     */
    private boolean runningEnterpriseApi;
    /**
     * Requests a forced catalog sync on the next syncEnterpriseCatalog call, which then clears it.
     */
    private boolean forceSync;
    /**
     * Static, so a successful download carries over to later instances in the same process; each
     * is set before its request and set back to false when the response is "api_client_failed", so
     * a later start retries.
     */
    private static boolean isDownloadCountries;
    private static boolean isDownloadUserAddresses;
    private boolean isRegisterDevice;
    private int action;
    /**
     * Becomes true once a sync runs with this activity's own callback; until then the background
     * sync wrapper in checkLoginSession drops its results.
     */
    private boolean isShowCatalogDownladStatus;
    /**
     * Tag of the request the progress dialog is currently shown for; hideProgressDialog closes the
     * dialog only for that tag.
     */
    private APITag tag;
    private ImageView ivLogo;
    private TextView tvPoweredBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StatusBar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        LocalizeStringUtils.setCode("", "");

        // The environment check is not started here; configData starts it once, guarded by
        // isEnvironmentCheck.
        setupActivity(LOG_CLASS, R.layout.activity_splash, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.SPLASH, TAG.NO_ACTION_BAR);

        // Version Updated
        SettingClient.versionUpdated(mContext);

        // Create Channels
        NotificationUtils.createChannels(mContext);

        // Verify Environment
        isEnvironmentCheck = true;

        // Clean App Directories
        ImageUtils.cleanAppDirectories(mContext);

        // Google Map
        initGoogleMapServices();

        // Reset SP
        SPHelper.putStringSet(mContext, "catalogsReqInfo", null);

        // Log
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.SPLASH, mPage, AnalyticsConstants.TRIGGER.SYSTEM));

        // Register Device Req
        SettingHelper.sendRegisterDeviceReq(mContext, true);

        // Get Catalog Push Notification Data
        NotificationCustomDataModel.parse(getIntent());
    }

    /**
     * Runs one create, pause and destroy cycle on a throwaway MapView on a background thread. Any
     * exception is swallowed, so a map failure never stops the splash flow.
     */
    private void initGoogleMapServices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MapView mv = new MapView(getApplicationContext());
                    // A null Bundle is passed because the view has no saved state to restore.
                    mv.onCreate(null);
                    mv.onPause();
                    mv.onDestroy();
                } catch (Exception ignored) {

                }
            }
        }).start();
    }

    @Override
    public void readIntent() {

    }

    /**
     * Reads only for enterprise apps with a stored catalog id above zero; otherwise catalog,
     * root_category and isEmptyOnBoardingImages keep their previous values. When the catalog row
     * is missing, root_category is not looked up and keeps whatever it held before.
     */
    @Override
    public void loadFromStorage() {
        if (AppUtils.isEnterpriseApp(mContext)) {
            int enterpriseCatalogId = SettingHelper.getEnterpriseCatalogId(mContext);
            if (enterpriseCatalogId > 0) {
                catalog = DatabaseClient.getCatalog(mContext, enterpriseCatalogId);
                if (catalog != null) {
                    root_category = DatabaseClient.getCategory(mContext, enterpriseCatalogId, catalog.root_category_id);
                }
                isEmptyOnBoardingImages = DatabaseClient.isEmptyOnBoardImages(mContext, enterpriseCatalogId);
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        return true;
    }

    /**
     * Called again from checkEnterpriseAvailability so that a catalog registered later still
     * passes its theme colours to the screen. The environment flag makes sure that only the first
     * call starts the chain.
     */
    @Override
    public void configData() {
        // Sync Catalog Colors
        if (AppUtils.isEnterpriseApp(mContext) && catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }

        // Check Environment
        if (isEnvironmentCheck) {
            checkEnvironment();
            isEnvironmentCheck = false;
        }
    }

    @Override
    public void findView() {
        ivLogo = findViewById(R.id.logo);
        tvPoweredBy = findViewById(R.id.powered_by);
    }

    @Override
    public void configView() {
        tvPoweredBy.setText(LocalizeStringUtils.getString(mContext, R.string.msg_powered_by));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {

    }

    /**
     * Re-reads catalog data from the database before dispatching, so every handler below sees the
     * rows as they are now and not as they were when the request was sent. The dialog is hidden
     * only if it was opened for this same tag.
     */
    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        hideProgressDialog(tag);
        loadFromStorage();
        if (tag == APITag.ENVIRONMENT) {
            checkEnvironmentResponse();
        } else if (tag == APITag.SESSION) {
            checkAppVersionResponse(result);
        } else if (tag == APITag.REGISTER_CATALOG) {
            checkEnterpriseAvailability();
        } else if (tag == APITag.ENTERPRISE) {
            checkEnterpriseResponse();
        } else if (tag == APITag.CATALOG_SYNC) {
            downloadEnterpriseCatalogResponse(result);
        } else if (tag == APITag.COUNTRIES) {
            // Any result other than "api_client_failed" counts as downloaded.
            isDownloadCountries = !("api_client_failed".equalsIgnoreCase(result));
        } else if (tag == APITag.USER_READ) {
            isDownloadUserAddresses = !("api_client_failed".equalsIgnoreCase(result));
        } else if (tag == APITag.REGISTER_DEVICE) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After permission is granted, isPermissionAsk is stored as false so the screen is not
        // shown again, and a pending continue-without-login resumes.
        if (requestCode == REQUEST_PERMISSION_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                SPHelper.putBoolean(mContext, "isPermissionAsk", false);
                if (action == ACTION_CONTINUE_WITH_OUT_LOGIN) {
                    continueWithoutLogin();
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                // A private-project catalog is force-synced after a fresh login; the login guard
                // is reset so checkLoginSession can run a second time.
                forceSync = AppUtils.isPrivateProject(catalog);
                isStageLoginArrived = false;
                loadFromStorage();
                checkLoginSession();
            } else {
                // Leaving the login screen without a result closes the splash as well.
                finish();
            }
        }
    }

    /**
     * Goes to the catalog screen only for an enterprise app whose catalog is loaded; every other
     * case goes to the home screen and clears the task.
     */
    private void launchApp() {
        if (AppUtils.isEnterpriseApp(mContext) && catalog != null) {
            //Go To Catalog
            IntentUtils.launchCatalog(this, catalog, AnalyticsConstants.EVENT.CATALOG, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM, true);
        } else {
            //Go To Home
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.TELMELIX_HOME, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, TelmeLixHomeActivity.class);
            startActivityWithFinishAffinity(i);
        }
    }

    /**
     * With a valid stored environment the chain goes straight on, and any pending refresh is sent
     * with a null callback so the response is not awaited. Without one, the request is sent with
     * this callback and shows a dialog, and the chain resumes in checkEnvironmentResponse. With no
     * internet and no environment there is nothing to go on, so the unreachable screen is shown.
     */
    private void checkEnvironment() {
        if (SettingClient.hasValidEnvironment(mContext)) {
            checkEnterprise();
            if (SettingClient.isUpdateEnvironment(mContext) || SettingClient.forceUpdateEnvironment(mContext)) {
                APIClient.setEnvironment(mContext, null, false);
                SettingClient.setForceUpdateEnvironment(mContext, false);
            }
        } else {
            if (WifiUtils.isInternetAccess(mContext)) {
                showProgressDialog(R.string.msg_getting_app_env, APITag.ENVIRONMENT);
                APIClient.setEnvironment(mContext, apiClientCallBack, true);
                SettingClient.setForceUpdateEnvironment(mContext, false);
            } else {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
                Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
                startActivityWithFinishAffinity(i);
            }
        }
    }

    /**
     * Reached only from the ENVIRONMENT response; if no valid environment was stored even after
     * the request, the server is treated as unreachable.
     */
    private void checkEnvironmentResponse() {
        if (SettingClient.hasValidEnvironment(mContext)) {
            checkEnterprise();
        } else {
            // Server Unreachable.
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
            startActivityWithFinishAffinity(i);
        }
    }

    /**
     * A stored version-check timestamp means a check has passed before. In that case the session
     * request runs in the background and the flow goes on to login at once. With no timestamp the
     * request blocks behind a progress dialog, and the flow waits for checkAppVersionResponse. No
     * timestamp and no check due means unreachable.
     */
    private void checkAppVersion() {
        String appVersionTimeStamp = SettingHelper.getVersionCheckTime(mContext);
        if (SettingClient.shouldCheckAppVersion(mContext)) {
            if (StringUtils.isEmptyString(appVersionTimeStamp)) {
                showProgressDialog(R.string.msg_checking_app_version, APITag.SESSION);
                APIClient.getSession(mContext, apiClientCallBack, true);
            } else {
                APIClient.getSession(mContext, apiClientCallBack, false);
            }
        } else {
            //if Timestamp not exits go to server unreachable screen
            if (StringUtils.isEmptyString(appVersionTimeStamp)) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
                Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
                startActivityWithFinishAffinity(i);
                return;
            }
        }
        if (!StringUtils.isEmptyString(appVersionTimeStamp)) {
            checkLoginSession();
        }
    }

    /**
     * On success, if a check is still due, the installed version is treated as needing an update.
     * On failure with a stored timestamp nothing happens, because checkAppVersion has already
     * moved on to login; the login guard also absorbs the second checkLoginSession call that a
     * success would make.
     */
    private void checkAppVersionResponse(String result) {
        String appVersionTimeStamp = SettingHelper.getVersionCheckTime(mContext);
        if ("api_client_success".equalsIgnoreCase(result)) {
            if (SettingClient.shouldCheckAppVersion(mContext)) {
                // upgrade your app.
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UPDATE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
                Intent i = ThemeUtils.getIntent(mContext, ErrorAppUpdateActivity.class, ThemeUtils.getThemeType(catalog));
                startActivityWithFinishAffinity(i);
            } else {
                checkLoginSession();
            }
        } else {
            //if Timestamp not exits go to server unreachable screen
            if (StringUtils.isEmptyString(appVersionTimeStamp)) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
                Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
                startActivityWithFinishAffinity(i);
                return;
            }
        }
    }

    /**
     * For an enterprise app with no catalog, the enterprise request is awaited (callback set,
     * isCheckAppVersion false) and the chain goes on in checkEnterpriseResponse. With a catalog
     * present, a forced refresh is sent without a callback and the version check follows at once.
     * Non-enterprise apps go straight to the version check.
     */
    private void checkEnterprise() {
        if (runningEnterpriseApi) {
            return;
        }
        runningEnterpriseApi = true;
        boolean isCheckAppVersion = true;
        if (AppUtils.isEnterpriseApp(mContext)) {
            boolean downloadCatalog = (catalog == null);
            if (downloadCatalog || SettingClient.forceUpdateEnterprise(mContext)) {
                APIClient.getEnterprise(mContext, downloadCatalog ? apiClientCallBack : null, downloadCatalog);
                SettingClient.setForceUpdateEnterprise(mContext, false);
                isCheckAppVersion = !downloadCatalog;
            }
        }
        if (isCheckAppVersion) {
            checkAppVersion();
        }
    }

    /**
     * catalog here has just been reloaded by onApiClientSuccess, so null means the enterprise
     * request stored no catalog.
     */
    private void checkEnterpriseResponse() {
        if (catalog != null) {
            checkAppVersion();
        } else {
            // Server Unreachable.
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
            startActivityWithFinishAffinity(i);
        }
    }

    /**
     * For enterprise apps, a logged-in user and a user who chose to skip login both go to catalog
     * registration. Otherwise the catalog syncs in the background while the login screen opens.
     * For other apps, a logged-in user launches, and a stale skip flag is reported as an error and
     * cleared. Country, address and device downloads start in every branch.
     */
    private void checkLoginSession() {
        if (isStageLoginArrived) {
            return;
        }
        isStageLoginArrived = true;
        if (AppUtils.isEnterpriseApp(mContext)) {
            boolean skipLogin = SPHelper.getBoolean(mContext, "continueWithoutLogin", false);
            if (SettingClient.isUserLoggedIn(mContext)) {

                //register
                registerEnterpriseCatalog();
            } else if (skipLogin) {

                //register
                registerEnterpriseCatalog();
            } else {
                //In enterprise flow, if user not logged in then sync enterprise catalog
                if (PermissionUtils.isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Results are forwarded only once isShowCatalogDownladStatus is set, so sync
                    // progress from this background sync cannot open dialogs before the activity
                    // itself starts a sync.
                    syncEnterpriseCatalog(new APIClientCallBack() {
                        @Override
                        public void onApiClientSuccess(String result, APITag tag) {
                            if (isShowCatalogDownladStatus && apiClientCallBack != null) {
                                apiClientCallBack.onApiClientSuccess(result, tag);
                            }
                        }
                    });
                }

                //show login
                showLogin();
            }
        } else if (SettingClient.isUserLoggedIn(mContext)) {

            //goto catalog/home
            launchApp();
        } else if (SPHelper.getBoolean(mContext, "continueWithoutLogin", false)) {

            // The skip-login path has no handling for non-enterprise apps here, so the flag is
            // reset and the user stays on the splash.
            toast(R.string.err_something_went_wrong);
            SPHelper.putBoolean(mContext, "continueWithoutLogin", false);
        } else {
            showLogin();
        }

        //download other info
        downloadOtherInfo();
    }

    private void showLogin() {
        // Login is skipped on its own only when the catalog hides the login screen and has no
        // onboarding images.
        if (catalog != null && !catalog.is_show_login_screen && isEmptyOnBoardingImages) {
            continueWithoutLogin();
        } else {
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.AUTH, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, AuthActivity.class, ThemeUtils.getThemeType(catalog));
            startActivityForResult(i, REQUEST_LOGIN);
        }
    }

    /**
     * Saves the skip flag and re-runs the login stage only when no permission screen is needed.
     * Otherwise the permission screen's result resumes this method through onActivityResult.
     */
    public void continueWithoutLogin() {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.LOGIN_SKIP, mPage, AnalyticsConstants.TRIGGER.BUTTON));
        if (isPermissionGranted(ACTION_CONTINUE_WITH_OUT_LOGIN)) {
            SPHelper.putBoolean(mContext, "continueWithoutLogin", true);

            isStageLoginArrived = false;
            loadFromStorage();
            checkLoginSession();
        }
    }

    private boolean isPermissionGranted(int action) {
        boolean isGranted = true;
        // The permission screen appears only on API 23 and above while isPermissionAsk is unset or
        // true; the requested action is saved for onActivityResult.
        if (SPHelper.getBoolean(mContext, "isPermissionAsk", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //permission info screen
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PERMISSION_INFO, mPage, AnalyticsConstants.TRIGGER.BUTTON));

            //go to permission activity
            this.action = action;
            Intent i = ThemeUtils.getIntent(mContext, PermissionActivity.class, ThemeUtils.getThemeType(catalog));
            i.putExtra("permission_check_activity", true);
            i.putExtra("is_finish_on_req_permission", true);
            startActivityForResult(i, REQUEST_PERMISSION_ACTIVITY);

            isGranted = false;
        }
        return isGranted;
    }


    private void downloadOtherInfo() {
        downloadCountries();
        downloadUserAddresses();
        registerDevice();
    }

    /**
     * Registration waits for CurrentLocation to report a connection, and it is requested at most
     * once per activity instance. The REGISTER_DEVICE response is not acted on.
     */
    private void registerDevice() {
        if (!isRegisterDevice) {
            isRegisterDevice = true;

            CurrentLocation.getInstance(mContext).setCallback(new CurrentLocation.Callback() {
                @Override
                public void onConnected() {
                    APIClient.registerDevice(mContext, apiClientCallBack);
                }
            });
        }
    }

    private void downloadCountries() {
        if (!isDownloadCountries) {
            isDownloadCountries = true;

            APIClient.getEnabledCountries(mContext, apiClientCallBack);
        }
    }

    private void downloadUserAddresses() {


        // Request only once
        if (SettingClient.isUserLoggedIn(mContext) && !isDownloadUserAddresses) {
            isDownloadUserAddresses = true;

            APIClient.userRead(mContext, apiClientCallBack);
        }
    }

    /**
     * When both catalog and root category are already stored, registration runs without a callback
     * and the flow goes on at once. Otherwise it waits for REGISTER_CATALOG, whose handler reloads
     * storage before checkEnterpriseAvailability.
     */
    private void registerEnterpriseCatalog() {
        int enterpriseCatalogId = SettingHelper.getEnterpriseCatalogId(mContext);
        String enterpriseCatalogTitle = getResources().getString(R.string.app_name);

        if (catalog != null && root_category != null) {
            APIClient.registerCatalog(mContext, null, enterpriseCatalogId, enterpriseCatalogTitle);
            checkEnterpriseAvailability();
        } else {
            APIClient.registerCatalog(mContext, apiClientCallBack, enterpriseCatalogId, enterpriseCatalogTitle);
        }
    }

    private void checkEnterpriseAvailability() {
        configData();

        if (catalog == null) {
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
            startActivityWithFinishAffinity(i);
        } else {
            downloadEnterpriseCatalog();
        }
    }

    /**
     * A public catalog with a stored root category opens at once while it syncs in the background.
     * A private project, or one with no root yet, waits behind a dialog for CATALOG_SYNC results.
     */
    private void downloadEnterpriseCatalog() {
        if (isStageDownloadEnterpriseArrived) {
            return;
        }
        isStageDownloadEnterpriseArrived = true;

        if (!AppUtils.isPrivateProject(catalog) && root_category != null) {
            syncEnterpriseCatalog(apiClientCallBack);
            openEnterpriseCatalog();
        } else {
            //show progress dialog
            showProgressDialog(R.string.msg_loading, APITag.CATALOG_SYNC);

            syncEnterpriseCatalog(apiClientCallBack);
        }
    }

    /**
     * "failed" and "ready" both end the wait; any other status only replaces the dialog text with
     * the catalog's status message.
     */
    private void downloadEnterpriseCatalogResponse(String result) {
        switch (result) {
            case "failed":
            case "ready":
                checkReadyEnterpriseCatalog();
                break;
            default:
                //show progress dialog
                showProgressDialog(CatalogUtils.getStatusMessage(mContext, catalog), APITag.CATALOG_SYNC);
                break;
        }
    }

    /**
     * A private project opens even without a root category; a public one without a root cannot be
     * shown, so it goes to the unreachable screen.
     */
    private void checkReadyEnterpriseCatalog() {
        if (AppUtils.isPrivateProject(catalog)) {
            openEnterpriseCatalog();
        } else if (root_category == null) {
            //root category not exist
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNREACHABLE, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            Intent i = ThemeUtils.getIntent(mContext, ErrorServerUnreachableActivity.class, ThemeUtils.getThemeType(catalog));
            startActivityWithFinish(i);
        } else {
            openEnterpriseCatalog();
        }
    }

    /**
     * Does nothing while no catalog is loaded, and then forceSync stays pending. Passing this
     * activity's own callback turns on status forwarding for the wrapper sync too.
     */
    private void syncEnterpriseCatalog(APIClientCallBack apiClientCallBack) {
        if (catalog != null) {
            if ((apiClientCallBack == this.apiClientCallBack) && !isShowCatalogDownladStatus) {
                isShowCatalogDownladStatus = true;
            }
            CatalogUtils.syncCatalog(mContext, apiClientCallBack, catalog.id, catalog.title, catalog.updated_at, forceSync);
            if (forceSync) {
                forceSync = false;
            }
        }
    }

    /**
     * Guarded because both downloadEnterpriseCatalog and the CATALOG_SYNC response can reach it
     * for the same catalog.
     */
    private void openEnterpriseCatalog() {
        if (isStageOpenEnterpriseCatalogArrived) {
            return;
        }
        isStageOpenEnterpriseCatalogArrived = true;

        launchApp();
    }

    public void showProgressDialog(@StringRes int messageResId, APITag tag) {
        showProgressDialog(LocalizeStringUtils.getString(mContext, messageResId), tag);
    }

    /**
     * Remembers the tag so that responses to unrelated requests, such as COUNTRIES, do not close
     * this dialog.
     */
    public void showProgressDialog(String message, APITag tag) {
        this.tag = tag;
        StatusProgressDialog.show(dialogContextWrapper, message);
    }

    private void hideProgressDialog(APITag tag) {
        if (this.tag == tag) {
            StatusProgressDialog.hide(dialogContextWrapper);
        }
    }
}
