/*
 * Serves as the base for home-theme screens. It takes a catalog id from the launching intent,
 * loads that catalog from the local database, maps the catalog's theme string to an analytics
 * theme, and forwards any pending notification payload to the matching screen. loadFromStorage
 * adds the root category, the sections order and the permissions. The screen counts as valid only
 * when both the catalog and the root category exist. configData copies the catalog's colours,
 * title and locale, and logs a home-theme analytics event once per instance. The class also
 * launches sub-screens behind a login check, resumes them after a successful login result, and
 * handles back and destroy differently for enterprise apps.
 */
package com.telmelix.android.user.ui.theme.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.contact.CountryUtil;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseUpdateActivity;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.BroadcastsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.MessagesActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OrderDetailsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OrderHistoryActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OrderItemDetailsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OutboxListActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.util.ArrayList;

public abstract class BaseHomeThemeActivity extends BaseUpdateActivity {

    /**
     * Set to true in onCreate and cleared by the first configData call, so the APP_HOME_THEME
     * event is logged only once even if configData runs again.
     */
    private boolean once;

    protected int catalogId;
    protected DBCatalogModel catalog;
    protected DBCategoryModel root_category;
    protected SectionsOrderParser.SectionsOrder sectionsOrder;
    protected ArrayList<DBPermissionModel> permissions;

    protected int appHomeThemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        once = true;
        // Falls back to 0 when the launching intent carries no catalogId extra.
        catalogId = getIntent().getIntExtra("catalogId", 0);

        initCatalog();

        VideoHelper.getInstance(BaseHomeThemeActivity.this)
                .renameVideo(BaseHomeThemeActivity.this, catalogId);
        // This may switch catalogId to the notification's catalog and reload it.
        handleNotificationCustomData();

        // Runs last, so subclasses see the final catalog id and catalog, including any switch made
        // for a notification.
        setupActivity();
    }

    /**
     * Consumes the singleton notification payload. A payload that points at an unknown catalog is
     * discarded. Otherwise the screen switches to the payload's catalog and opens the screen for
     * the payload's type. Both paths destroy the payload, so it is handled only once.
     */
    private void handleNotificationCustomData() {
        NotificationCustomDataModel notificationCustomDataModel = NotificationCustomDataModel.getInstance();
        if (notificationCustomDataModel != null) {
            // type_id holds an order, order item, thread, product or category id, depending on the
            // type. The BROADCAST case does not use it.
            int id = notificationCustomDataModel.type_id;
            // A payload whose catalog is not stored is dropped, and this screen keeps its catalog.
            if (DatabaseClient.getCatalog(mContext, notificationCustomDataModel.catalog_id) == null) {
                NotificationCustomDataModel.destroy();
                return;
            }
            this.catalogId = notificationCustomDataModel.catalog_id;

            // Reloads the catalog, theme and app home theme id for the new catalogId, so the
            // intents below use the payload's catalog theme.
            initCatalog();

            Intent intent;
            switch (notificationCustomDataModel.type) {
                case ORDER:
                    intent = ThemeUtils.getIntent(BaseHomeThemeActivity.this, OrderDetailsActivity.class, catalog.theme);
                    intent.putExtra("update_activity", true);
                    intent.putExtra("catalogId", this.catalogId);
                    intent.putExtra("orderId", id);
                    startActivity(intent);
                    break;
                case ORDER_ITEM:
                    intent = ThemeUtils.getIntent(BaseHomeThemeActivity.this, OrderItemDetailsActivity.class, catalog.theme);
                    intent.putExtra("update_activity", true);
                    intent.putExtra("orderItemId", id);
                    intent.putExtra("catalogId", this.catalogId);
                    startActivity(intent);
                    break;
                case MESSAGE_THREAD:
                    IntentUtils.launchMessageActivity(BaseHomeThemeActivity.this, catalog, id, true);
                    break;
                // Product and category payloads open a screen only if the item exists locally;
                // otherwise nothing opens, but the payload is still destroyed.
                case PRODUCT:
                    DBProductModel product = DatabaseClient.getProduct(mContext, catalogId, id);
                    if (product != null) {
                        IntentUtils.launchProductActivity(BaseHomeThemeActivity.this, mTheme, mPage, catalog, product, catalog.theme, true);
                    }
                    break;
                case CATEGORY:
                    DBCategoryModel category = DatabaseClient.getCategory(mContext, catalogId, id);
                    if (category != null) {
                        intent = ThemeUtils.getIntent(BaseHomeThemeActivity.this, CategoryActivity.class, catalog.theme);
                        intent.putExtra("update_activity", true);
                        intent.putExtra("catalogId", this.catalogId);
                        intent.putExtra("categoryId", id);
                        startActivity(intent);
                    }
                    break;
                case BROADCAST:
                    // Broadcasts open only for a logged-in user; no login prompt is shown here.
                    if (SettingClient.isUserLoggedIn(BaseHomeThemeActivity.this)) {
                        intent = ThemeUtils.getIntent(getApplicationContext(), BroadcastsActivity.class, catalog.theme);
                        intent.putExtra("update_activity", true);
                        intent.putExtra("catalogId", this.catalogId);
                        startActivity(intent);
                    }
                    break;
            }

            NotificationCustomDataModel.destroy();
        }
    }

    @Override
    protected void callApi() {

    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        // Returns false for every tag.
        return false;
    }

    @Override
    public void loadFromStorage() {
        // The catalog is re-read so that later steps use the currently stored row.
        initCatalog();

        if (catalog != null) {
            // Nothing here is loaded when the catalog is missing, which leaves root_category unset
            // and makes isValidActivity false.
            sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
            root_category = DatabaseClient.getCategory(mContext, catalogId, catalog.root_category_id);
            permissions = DatabaseClient.getPermissions(mContext, catalogId);
        }
    }

    /**
     * When no catalog is stored for catalogId, catalog becomes null, while mTheme and
     * appHomeThemeId keep their previous values.
     */
    private void initCatalog() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if (catalog != null) {
            setTheme(catalog.theme);
            appHomeThemeId = catalog.app_home_theme_id;
        }
    }

    /**
     * An empty or null theme leaves mTheme unchanged. "2" maps to THEME_2, "3" to THEME_3, and any
     * other value, such as "1" or "5", maps to THEME_1.
     */
    protected void setTheme(String theme) {
        if (!TextUtils.isEmpty(theme)) {
            switch (theme) {
                case "2":
                    mTheme = AnalyticsConstants.THEME.THEME_2;
                    break;
                case "3":
                    mTheme = AnalyticsConstants.THEME.THEME_3;
                    break;
                default:
                    mTheme = AnalyticsConstants.THEME.THEME_1;
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        return catalog != null && root_category != null;
    }

    protected abstract void setupActivity();

    @Override
    public void configData() {
        super.configData();

        // Reads catalog fields directly, so this step relies on the catalog having been found.
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = catalog.title;

        // Sets the shared localisation code from the catalog's language and country.
        LocalizeStringUtils.setCode(catalog.language_code, catalog.country_code);

        if (once) {
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.APP_HOME_THEME, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
            once = false;
        }
    }

    @Override
    public void findView() {

    }

    @Override
    public void configView() {
        // Enterprise apps set mFinishOnBack; subclasses reach this through their
        // super.configView() calls.
        if (AppUtils.isEnterpriseApp(mContext)) {
            mFinishOnBack = true;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void processor() {
        super.processor();
        isMissingMandatoryPermissions(catalog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result continues. Each login request code is mapped to the screen it
        // was guarding, and other codes are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LoginUtils.RC_LOGIN_WITH_MESSAGES:
                    launchActivity(MessagesActivity.class);
                    break;
                case LoginUtils.RC_LOGIN_WITH_ORDER_HISTORY:
                    launchActivity(OrderHistoryActivity.class);
                    break;
                case LoginUtils.RC_LOGIN_WITH_BROADCASTS:
                    launchActivity(BroadcastsActivity.class);
                    break;
                case LoginUtils.RC_LOGIN_WITH_OUTBOX:
                    launchActivity(OutboxListActivity.class);
                    break;
            }
        }
    }

    /**
     * After a login, the screen that opens comes from reqCode in onActivityResult, not from
     * activityClass. For example, a logged-out user passing RC_LOGIN_WITH_MESSAGES gets a LOGIN
     * event and the login flow, and then MessagesActivity opens on RESULT_OK.
     */
    protected void checkLoginAndLaunchActivity(Class activityClass, int reqCode) {
        // RC_NONE needs no login
        if (reqCode == LoginUtils.RC_NONE) {
            launchActivity(activityClass);
        } else {
            if (SettingClient.isUserLoggedIn(mContext)) {
                launchActivity(activityClass);
            } else {
                AnalyticsUtils.logEvent(mContext,
                        new AnalyticsModel(appHomeThemeId, mTheme,
                                AnalyticsConstants.EVENT.LOGIN, mPage,
                                AnalyticsConstants.TRIGGER.AUTH), catalog);

                LoginUtils.login(BaseHomeThemeActivity.this, reqCode, catalog.theme);
            }
        }
    }

    /**
     * Builds the intent for the catalog's theme and passes only the catalog id along.
     */
    protected void launchActivity(Class<?> cls) {
        Intent intent = ThemeUtils.getIntent(getApplicationContext(), cls, catalog.theme);
        intent.putExtra("catalogId", catalogId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Non-enterprise apps never finish on back here; they go to the TelmeLix home screen
        // instead.
        if (AppUtils.isEnterpriseApp(mContext)) {
            super.onBackPressed();
        } else {
            launchTelmeLixHomeActivity(AnalyticsConstants.TRIGGER.ACTION_BACK_HOME);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if the home activity is already in the task, every
     * activity above it, including this one, is removed.
     */
    protected void launchTelmeLixHomeActivity(AnalyticsConstants.TRIGGER trigger) {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.TELMELIX_HOME, mPage, trigger), catalog);
        Intent intent = ThemeUtils.getIntent(mContext, TelmeLixHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared helpers are released here only in enterprise apps.
        if (AppUtils.isEnterpriseApp(mContext)) {
            CountryUtil.onDestroy();
            ImageUtils.freeMemory();
            VideoHelper.onDestroy();
            CurrentLocation.onDestroy();
        }
    }

}
