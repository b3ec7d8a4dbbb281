/*
 * Shows the settings screen as a list of entries, with a sign-in/sign-out button and a version
 * text added as list footers. configData reads the version, configView builds the two footer views
 * once, setListener wires their clicks and the list's, and updateUI rebuilds the footers and
 * entries. Which entries appear depends on the enterprise flag, the stored permissions, the OS
 * level and the login state. A tap opens an in-app screen through a login check, opens a web page
 * in WebViewActivity, or opens the sign-out dialog. Sign-out calls the logout API with this
 * activity as callback, and onApiClientSuccess then runs logout(), which clears the session and
 * local data and restarts at SplashActivity.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.ui.UISettingModel;
import com.telmelix.android.user.storage.setting.SPHelper;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.activity.ManageCatalogsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.PermissionActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ProfileActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.UserAddressesActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.SettingAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements APIClientCallBack {

    private static final String LOG_CLASS = "SettingsActivity";
    private ListView lvSettingItems;
    /**
     * Passed to APIClient.authLogout so that the logout result comes back to onApiClientSuccess in
     * this activity.
     */
    private APIClientCallBack apiClientCallBack = this;
    /**
     * These defaults stay in place when the package lookup in configData fails, and are then shown
     * in the version text.
     */
    private String versionName = "unknown";
    private int versionCode = -1;
    private ArrayList<UISettingModel> settingItems = new ArrayList<>();
    private TextView tvVersion;
    private Button bLogout;
    /**
     * Set only in an enterprise app. When it is null, launchActivity sends no catalogId and logout
     * marks every stored catalog instead of one.
     */
    private DBCatalogModel catalog;
    /**
     * Stays 0 outside an enterprise app, since onCreate assigns it only in that case.
     */
    private int enterpriseCatalogId;
    /**
     * Stays null outside an enterprise app. populateSettings reads it only when the app is an
     * enterprise build.
     */
    private ArrayList<DBPermissionModel> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity(LOG_CLASS,
                R.layout.activity_settings,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.APP_SETTINGS);

        // loadFromStorage uses this id, so it only sees the stored enterprise catalog if the id is
        // assigned before that call.
        if (AppUtils.isEnterpriseApp(mContext)) {
            enterpriseCatalogId = SettingHelper.getEnterpriseCatalogId(mContext);
        }
    }

    @Override
    public void readIntent() {

    }

    @Override
    public void loadFromStorage() {
        if (AppUtils.isEnterpriseApp(mContext)) {
            // The catalog and its permissions are loaded together for the same id. Outside an
            // enterprise app both fields stay null.
            catalog = DatabaseClient.getCatalog(mContext, enterpriseCatalogId);
            permissions = DatabaseClient.getPermissions(mContext, enterpriseCatalogId);
        }
    }

    @Override
    public boolean isValidActivity() {
        return true;
    }

    @Override
    public void configData() {

        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_settings);

        try {
            // The flags value 0 asks only for the basic package info, which is all that is needed
            // for the version name and code.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (Exception e) {

        }
    }

    @Override
    public void findView() {
        lvSettingItems = (ListView) findViewById(R.id.setting_items);
    }

    @Override
    public void configView() {

        // The null checks make the footer views get built only once. Later calls reuse the same
        // instances, which populateSettingsFooter removes and adds back.
        if (tvVersion == null) {
            String version = LocalizeStringUtils.getString(mContext, R.string.txt_version);
            String build = LocalizeStringUtils.getString(mContext, R.string.txt_build);
            String gitCommit = getResources().getString(R.string.git_commit);
            String buildDate = getResources().getString(R.string.build_date);
            String expiry = LocalizeStringUtils.getString(mContext, R.string.txt_expiry);
            String expiryDate = getResources().getString(R.string.enterprise_build_expiry_date);

            // With versionName "2.3.1" and versionCode 45, this gives the localized version label
            // followed by ": 2.3.1 (45)".
            String versionText = version + ": " + versionName + " (" + versionCode + ")";

            // The build date is appended only inside this block, so a date without a commit value
            // is never shown.
            if (!StringUtils.isEmptyString(gitCommit)) {
                versionText += "\n\n" + build + ": " + gitCommit;

                if (!StringUtils.isEmptyString(buildDate)) {
                    versionText += " (" + buildDate + ")";
                }
            }

            // The expiry line is shown only in an enterprise app, and only when the expiry
            // resource is not empty.
            if (AppUtils.isEnterpriseApp(mContext) && !StringUtils.isEmptyString(expiryDate)) {
                versionText += "\n\n" + expiry + ": " + expiryDate;
            }

            tvVersion = new TextView(this);
            tvVersion.setText(versionText);
            tvVersion.setGravity(Gravity.CENTER);
            tvVersion.setPadding(40, 40, 40, 40);
        }

        if (bLogout == null) {
            bLogout = new Button(this);
            // The label reflects the login state when the button is created. onActivityResult
            // updates it after a successful login.
            bLogout.setText(LocalizeStringUtils.getString(mContext, SettingClient.isUserLoggedIn(mContext) ?
                    R.string.txt_sign_out : R.string.txt_sign_in));
            bLogout.setGravity(Gravity.CENTER);
            bLogout.setPadding(40, 40, 40, 40);
        }

        // These colours are set outside the null check, so every configView call applies the
        // current theme colours. The theme background colour is used for the text.
        bLogout.setBackgroundColor(getResources().getColor(R.color.vp_white));
        bLogout.setTextColor(getThemeBGColor());
    }

    @Override
    public void setListener() {

        // tvVersion and bLogout are created in configView, so configView must run before this
        // method or these calls fail.
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When signed in, the user confirms in a dialog before the logout request.
                // Otherwise login starts with RC_LOGIN, and for that code onActivityResult only
                // refreshes the button label.
                if (SettingClient.isUserLoggedIn(mContext)) {
                    showLogoutDialog();
                } else {
                    // LoginUtils.login takes an Activity, so login is started only when mContext
                    // is one.
                    if (mContext instanceof Activity) {
                        LoginUtils.login((Activity) mContext, LoginUtils.RC_LOGIN, ThemeUtils.getThemeType(catalog));
                    }
                }
            }
        });

        lvSettingItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read through the ListView rather than through the adapter, because
                // positions here also count the footer views.
                Object itemAtPosition = lvSettingItems.getItemAtPosition(position);

                if (itemAtPosition == null && !(itemAtPosition instanceof UISettingModel)) {
                    return;
                }

                UISettingModel setting = (UISettingModel) itemAtPosition;

                // Each case logs an analytics event with the LIST trigger. The request code passed
                // on decides whether login is required before the screen opens.
                switch (setting.tag) {
                    case PERMISSION: {

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                                AnalyticsConstants.EVENT.PERMISSION_MANAGE,
                                mPage,
                                AnalyticsConstants.TRIGGER.LIST));

                        checkLoginAndLaunchActivity(PermissionActivity.class, LoginUtils.RC_NONE);
                        break;
                    }
                    case PROFILE: {

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                                AnalyticsConstants.EVENT.USER_PROFILE,
                                mPage,
                                AnalyticsConstants.TRIGGER.LIST));

                        // After a login started with this code, onActivityResult opens
                        // ProfileActivity on its own.
                        checkLoginAndLaunchActivity(ProfileActivity.class, LoginUtils.RC_LOGIN_WITH_PROFILE);
                        break;
                    }
                    case ADDRESSES: {

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                                AnalyticsConstants.EVENT.USER_ADDRESSES,
                                mPage,
                                AnalyticsConstants.TRIGGER.LIST));

                        // This works the same way as PROFILE: a successful login reopens
                        // UserAddressesActivity.
                        checkLoginAndLaunchActivity(UserAddressesActivity.class, LoginUtils.RC_LOGIN_WITH_USER_ADDRESSES);
                        break;
                    }
                    case MANAGE_CATALOG: {

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                                AnalyticsConstants.EVENT.MANAGE_CATALOGS,
                                mPage,
                                AnalyticsConstants.TRIGGER.LIST));

                        checkLoginAndLaunchActivity(ManageCatalogsActivity.class, LoginUtils.RC_NONE);
                        break;
                    }
                    case PRIVACY_POLICY: {

                        // The web links are the configured web base URL plus a fixed path. The
                        // page title comes from the same string resource as the list entry.
                        launchWebUrl(AnalyticsConstants.EVENT.PRIVACY_POLICY,
                                R.string.txt_privacy_policy,
                                SettingHelper.getWebBaseUrl(mContext) + "/privacy-content");
                        break;
                    }
                    case TERMS_AND_CONDITIONS: {

                        launchWebUrl(AnalyticsConstants.EVENT.TERMS_CONDITIONS,
                                R.string.txt_terms_and_conditions,
                                SettingHelper.getWebBaseUrl(mContext) + "/user-terms-content");

                        break;
                    }
                    case DELETE_USER: {

                        // The URL carries v=1 and the Base64 user value from getInputHash as
                        // parameter i.
                        String hash = getInputHash();
                        String url = SettingHelper.getWebBaseUrl(mContext) + "/privacy/user/delete?v=1&i=" + hash;

                        launchWebUrl(AnalyticsConstants.EVENT.DELETE_USER,
                                R.string.txt_delete_user,
                                url);

                        break;
                    }

                }
            }
        });
    }

    /**
     * Builds a JSON object holding the current user id under "user" and Base64-encodes its bytes.
     * For example, user id 42 gives {"user":42} before encoding. If accumulate throws, the object
     * stays empty and "{}" is what gets encoded.
     */
    private String getInputHash() {

        JSONObject jUser = new JSONObject();
        try {
            jUser.accumulate("user", SettingHelper.getUserId(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodeJson = jUser.toString();
        String encodedStr = Base64.encodeToString(encodeJson.getBytes(), Base64.DEFAULT);

        return encodedStr;
    }

    /**
     * Logs the event and then starts WebViewActivity, passing the localized title and the URL as
     * the "title" and "url" extras.
     */
    private void launchWebUrl(AnalyticsConstants.EVENT event, @StringRes int titleResId, String url) {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                event,
                mPage,
                AnalyticsConstants.TRIGGER.LIST));

        Intent intent = ThemeUtils.getIntent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", LocalizeStringUtils.getString(mContext, titleResId));
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void updateUI() {
        // The footers are added before populateSettings calls setAdapter. Older ListView versions
        // accept addFooterView only before an adapter is set.
        populateSettingsFooter();
        populateSettings();
    }

    /**
     * The list is cleared first so that repeated updateUI calls do not duplicate entries. Entries
     * are added in a fixed order, and entries that do not apply are left out.
     */
    private void populateSettings() {
        settingItems.clear();

        settingItems.add(new UISettingModel(R.string.txt_profile, UISettingModel.TAG.PROFILE));

        // For enterprise, a user without order permission need not access user addresses.
        if (AppUtils.isEnterpriseApp(mContext)) {
            // In an enterprise app, Addresses is listed only when the loaded permissions include
            // ORDER.
            if (hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
                settingItems.add(new UISettingModel(R.string.txt_addresses, UISettingModel.TAG.ADDRESSES));
            }
        } else {
            settingItems.add(new UISettingModel(R.string.txt_addresses, UISettingModel.TAG.ADDRESSES));
        }



        // Enterprise users cannot manage catalogs in app.
        if (!AppUtils.isEnterpriseApp(mContext)) {
            settingItems.add(new UISettingModel(R.string.txt_manage, UISettingModel.TAG.MANAGE_CATALOG));
        }

        // The Permission entry is listed only on Android 6.0 (M) and above, where apps request
        // permissions at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingItems.add(new UISettingModel(R.string.txt_permission, UISettingModel.TAG.PERMISSION));
        }

        // Privacy policy and Terms Conditions are not visible in enterprise app.
        if(!AppUtils.isEnterpriseApp(mContext)) {
            settingItems.add(new UISettingModel(R.string.txt_privacy_policy,
                    UISettingModel.TAG.PRIVACY_POLICY));
            settingItems.add(new UISettingModel(R.string.txt_terms_and_conditions,
                    UISettingModel.TAG.TERMS_AND_CONDITIONS));
        }

        // Delete-user is listed only when signed in, because its link is built from the current
        // user id.
        if (SettingClient.isUserLoggedIn(mContext)) {
            settingItems.add(new UISettingModel(R.string.txt_delete_user, UISettingModel.TAG.DELETE_USER));
        }

        // A new adapter is created over the rebuilt list on every call.
        SettingAdapter adapter = new SettingAdapter(this, settingItems);
        lvSettingItems.setAdapter(adapter);
    }

    private void populateSettingsFooter() {
        // Removing both views first keeps exactly one copy of each, even after repeated calls.
        // Adding them in this order puts the button above the version text.
        lvSettingItems.removeFooterView(tvVersion);
        lvSettingItems.removeFooterView(bLogout);
        lvSettingItems.addFooterView(bLogout);
        lvSettingItems.addFooterView(tvVersion);
    }

    /**
     * Shows a custom dialog without a title. Yes dismisses it and, when the internet can be
     * reached, shows a progress dialog and calls authLogout; without internet it shows a
     * no-internet alert instead. No only dismisses the dialog. The two buttons use the theme
     * background and text colours swapped.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.titleOfCustomDialog);
        title.setText(LocalizeStringUtils.getString(mContext, R.string.txt_sign_out));

        TextView custom_text = (TextView) dialog.findViewById(R.id.dialog_text);
        custom_text.setText(LocalizeStringUtils.getString(mContext, R.string.msg_sign_out));

        TextView dialog_yes = (TextView) dialog.findViewById(R.id.dialog_button_yes);
        ViewUtils.setThemeProperty(dialog_yes,
                LocalizeStringUtils.getString(mContext, R.string.txt_yes),
                getThemeBGColor(),
                getThemeTextColor(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (WifiUtils.isInternetAccess(mContext)) {

                            // This progress dialog is hidden in onApiClientSuccess once the logout
                            // result comes back.
                            StatusProgressDialog.show(dialogContextWrapper,
                                    LocalizeStringUtils.getString(mContext, R.string.msg_signing_out));

                            APIClient.authLogout(mContext, apiClientCallBack);
                        } else {
                            AlertMessageDialog.showNoInternet(dialogContextWrapper);
                        }
                    }
                });

        TextView dialog_no = (TextView) dialog.findViewById(R.id.dialog_button_no);
        ViewUtils.setThemeProperty(dialog_no,
                LocalizeStringUtils.getString(mContext, R.string.txt_no),
                getThemeTextColor(),
                getThemeBGColor(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }


    /**
     * Clears the signed-in state only after the server confirms logout. The steps that need the
     * current user id run before that id is reset to 0.
     */
    private void logout() {

        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                AnalyticsConstants.EVENT.LOGOUT,
                mPage,
                AnalyticsConstants.TRIGGER.BUTTON));

        // Downloads are stopped for the user id that is still stored. It is reset to 0 a few lines
        // below.
        APIThread.getInstance().quitAllDownloadingBlock(SettingHelper.getUserId(mContext));

        // With an enterprise catalog loaded, only that catalog is marked and an enterprise
        // force-update is flagged. Otherwise every catalog stored in the database is marked.
        if (catalog != null) {
            SettingClient.setAuthorisedUser(mContext, catalog.id, true);
            SettingClient.setForceUpdateEnterprise(mContext, true);
        } else {
            ArrayList<DBCatalogModel> catalogs = DatabaseClient.getCatalogs(mContext);

            for (DBCatalogModel catalog : catalogs) {
                SettingClient.setAuthorisedUser(mContext, catalog.id, true);
            }
        }

        // The API token, user id and login session are reset, and the first-time setting is
        // written as "false".
        SettingHelper.setTokenApi(mContext, "");
        SettingHelper.setUserId(mContext, 0);
        SettingHelper.setFirstTime(mContext, "false");
        SettingHelper.setLoginSession(mContext, 0);

        // An enterprise app with a catalog that is not a private project only clears user info.
        // Every other case wipes the whole database and the stored image data.
        if (AppUtils.isEnterpriseApp(mContext) && !AppUtils.isPrivateProject(catalog)) {
            DatabaseClient.cleanUserInfo(mContext);
        } else {
            DatabaseClient.cleanDatabase(mContext);
            ImageUtils.clearData(mContext);
        }

        FirebaseAuth.getInstance().signOut();

        // The stored continue-without-login choice is reset to false.
        SPHelper.putBoolean(mContext, "continueWithoutLogin", false);

        launchActivity(SplashActivity.class);

        // finishAffinity also closes the activities below this one in the task, so the splash
        // screen starts the app over without them.
        finishAffinity();
    }


    // RC_NONE launches without requiring login.
    private void checkLoginAndLaunchActivity(Class activityClass, int reqCode) {

        // Both PERMISSION and MANAGE_CATALOG use RC_NONE, so they open even when signed out.
        if (reqCode == LoginUtils.RC_NONE) {

            // This path opens the screen directly, without checking the login state.
            launchActivity(activityClass);

        } else {

            // When signed out, login starts with the same request code, so onActivityResult can
            // open the requested screen after a successful login.
            if (SettingClient.isUserLoggedIn(mContext)) {
                launchActivity(activityClass);
            } else {
                if (mContext instanceof Activity) {
                    LoginUtils.login((Activity) mContext, reqCode, ThemeUtils.getThemeType(catalog));
                }
            }
        }
    }

    private void launchActivity(Class activityClass) {

        // The theme type is taken from the catalog, which is null outside an enterprise app.
        Intent intent = ThemeUtils.getIntent(getApplicationContext(), activityClass, ThemeUtils.getThemeType(catalog));

        // The catalogId extra is added only when an enterprise catalog was loaded.
        if (catalog != null) {
            intent.putExtra("catalogId", catalog.id);
        }

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a successful result, the sign-in button text is refreshed first. Then the profile and
        // address request codes reopen the screen the user tapped before being sent to log in.
        if (resultCode == RESULT_OK) {

            // bLogout is created in configView, so the check covers a result that arrives before
            // that.
            if (bLogout != null) {
                bLogout.setText(LocalizeStringUtils.getString(mContext, SettingClient.isUserLoggedIn(mContext) ?
                        R.string.txt_sign_out : R.string.txt_sign_in));
            }

            // Any other request code, such as RC_LOGIN, gets only the label refresh above.
            switch (requestCode) {
                case LoginUtils.RC_LOGIN_WITH_PROFILE: {
                    launchActivity(ProfileActivity.class);
                    break;
                }
                case LoginUtils.RC_LOGIN_WITH_USER_ADDRESSES: {
                    launchActivity(UserAddressesActivity.class);
                    break;
                }
            }
        }
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {

        // Only the logout tag is handled here. Results for any other tag are ignored.
        if (tag == APITag.AUTH_LOGOUT) {

            // Only this exact result string counts as a successful logout. Any other value shows a
            // generic error toast, and the user stays signed in.
            if ("api_client_success".equals(result)) {
                logout();
            } else {
                toast(R.string.err_something_went_wrong);
            }

            // The progress dialog shown before the request is hidden in both branches, after
            // logout() has run on success.
            StatusProgressDialog.hide(dialogContextWrapper);
        }
    }
}
