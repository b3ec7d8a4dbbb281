/*
 * Builds and starts Android intents, both for outside apps (mail, dialer, maps, browser, video
 * player, app store, app settings) and for the app's own themed screens, and logs an analytics
 * event before most in-app launches. Product launches go through isLaunchDefault, which reads the
 * product's mode and first tries one of the open* helpers (resource, script, form, gallery or
 * video). Each helper checks a catalog permission, loads the first matching record from
 * DatabaseClient and reports whether it started a screen; the regular product screen opens only
 * when none did. Enquiries open a form when the catalog allows forms and one is found, and
 * otherwise a new message thread. Catalog launches check publication, then enterprise rules, then
 * authorization, before the catalog home screen opens.
 */
package com.telmelix.android.user.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.ResourceUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.ProductMode;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.ImageZoomActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CartActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CompareProductActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CreateMessageThreadActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorAppMigrationActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorBuildExpireActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorCatalogUnAuthorizedActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ErrorCatalogUnavailableActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.FormActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.MessageActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationMapActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationSelectPointActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ProductActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.RecentItemActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.ScriptActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.SearchSuggestionActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.VideoActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.VideoDescriptionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static and the only field is a constant, so callers need no instance or setup
 * and calls share no state.
 */
public class IntentUtils {
    /**
     * Package the video intent is first aimed at in launchVideoIntent; if starting it fails, the
     * code falls back to a chooser.
     */
    private static final String PACKAGE_YOUTUBE = "com.google.android.youtube";

    /**
     * Localized chooser title used by every chooser here except the video fallback, which uses
     * R.string.txt_open_video instead.
     */
    public static String getOpenWithText(Context context) {
        return LocalizeStringUtils.getString(context, R.string.txt_open_with);
    }

    public static void launchMailIntent(Context context, String emailId, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("mailto:" + emailId));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Wrapping in a chooser makes the system ask which app to use each time rather than using
        // a default handler.
        context.startActivity(Intent.createChooser(emailIntent, getOpenWithText(context)));
    }

    public static void launchCallIntent(Context context, String number) {
        // ACTION_DIAL only fills the number into a dialer; it does not place the call, so the app
        // needs no call permission for this.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        context.startActivity(Intent.createChooser(callIntent, getOpenWithText(context)));
    }

    public static void launchMapIntent(Context context, String latitude, String longitude, String label) {
        // Coordinates and label are joined as plain text without encoding; for example latitude
        // "12.5", longitude "77.1" and label "Shop" give ...q=loc:12.5,77.1 (Shop).
        String url = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + label + ")";
        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(Intent.createChooser(mapIntent, getOpenWithText(context)));
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's own package name points the settings screen at this
        // app's details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(Intent.createChooser(intent, getOpenWithText(context)));
    }

    /**
     * Same as the Context overload, but started for a result, so the calling activity's
     * onActivityResult receives reqCode when the user returns from settings.
     */
    public static void openAppSettings(Activity activity, int reqCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(Intent.createChooser(intent, getOpenWithText(activity)), reqCode);
    }

    /**
     * Logged-in users get an enquiry form if one applies, or else the new-message-thread screen.
     * Logged-out users are sent to login with LoginUtils.ENQUIRY, but only when the context is an
     * Activity; otherwise nothing happens.
     */
    public static void launchEnquiryIntent(BaseActivity context, DBCatalogModel catalog, ExpandableGridModel model, EnquiryType typeEnquiry, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger) {
        if (SettingClient.isUserLoggedIn(context)) {

            DBFormModel formModel = null;
            int catalogId = catalog.id;
            // id starts as the catalog id and is replaced by the category or product id only when
            // model matches the enquiry type.
            int id = catalogId;
            // The same MESSAGE_NEW event is logged whether a form or the message screen ends up
            // opening.
            AnalyticsConstants.EVENT event = AnalyticsConstants.EVENT.MESSAGE_NEW;
            // Without the catalog's FORM permission no form is looked up, and the call goes
            // straight to the message-thread path below.
            boolean hasFormPermission = DatabaseClient.hasPermission(context, catalogId, VirtuBoxPermission.FORM.slug);
            if (hasFormPermission) {
                int formId = catalog.enquiry_form_id;
                EnquiryType typeEnquiry2 = typeEnquiry;

                // Prefer the item's own enquiry form, falling back to the catalog's one
                switch (typeEnquiry) {
                    // A catalog enquiry can only use the catalog's own form; a form id of 0 or
                    // below means the catalog has none.
                    case CATALOG:
                        id = catalogId;
                        if (formId > 0) {
                            formModel = DatabaseClient.getForm(context, catalogId, formId);
                        }
                        break;
                    // The category's own form is tried first, then the catalog's form if the
                    // category has none or the lookup returns null. Example: category
                    // enquiry_form_id 0 and catalog enquiry_form_id 7 give getForm(catalogId, 7).
                    // If model is not a DBCategoryModel, no form is looked up at all.
                    case CATEGORY:
                        if (model instanceof DBCategoryModel) {
                            DBCategoryModel category = (DBCategoryModel) model;
                            id = category.id;
                            formId = category.enquiry_form_id;
                            if (formId > 0) {
                                formModel = DatabaseClient.getForm(context, catalogId, formId);
                            }
                            if (formModel == null) {
                                formId = catalog.enquiry_form_id;
                                if (formId > 0) {
                                    formModel = DatabaseClient.getForm(context, catalogId, formId);
                                }
                            }

                        }
                        break;
                    // Same two-step lookup as for categories, using the product's enquiry_form_id
                    // first and the catalog's as the fallback.
                    case PRODUCT:
                        if (model instanceof DBProductModel) {
                            DBProductModel product = (DBProductModel) model;
                            id = product.id;
                            formId = product.enquiry_form_id;
                            if (formId > 0) {
                                formModel = DatabaseClient.getForm(context, catalogId, formId);
                            }
                            if (formModel == null) {
                                formId = catalog.enquiry_form_id;
                                if (formId > 0) {
                                    formModel = DatabaseClient.getForm(context, catalogId, formId);
                                }
                            }

                        }
                        break;
                }


                // Once a form is found it opens with mode "enquiry" and the method returns. The
                // message screen and the analytics switch below are skipped; launchForm logs the
                // event itself.
                if (formModel != null) {
                    launchForm(context, catalog, id, typeEnquiry2, formModel, "enquiry", mTheme, mPage, event, trigger);
                    return;
                }
            }


            // Reached when forms are not permitted or none was found. typeEnquiry2 falls back to
            // CATALOG whenever model does not match the requested type, and id then stays the
            // catalog id, so the thread is always keyed by a matching pair.
            EnquiryType typeEnquiry2 = typeEnquiry;
            switch (typeEnquiry) {
                case CATALOG:
                    // The event is logged against the catalog, category or product that the
                    // enquiry is about.
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, trigger), catalog);
                    break;
                case CATEGORY:
                    if (model instanceof DBCategoryModel) {
                        DBCategoryModel category = (DBCategoryModel) model;
                        id = category.id;
                        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, trigger), category);
                    }else {
                        typeEnquiry2=EnquiryType.CATALOG;
                    }
                    break;
                case PRODUCT:
                    if (model instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) model;
                        id = product.id;
                        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, trigger), product);
                    }else {
                        typeEnquiry2=EnquiryType.CATALOG;
                    }
                    break;
            }
            {
                // The message screen is resolved for the catalog's theme and receives the catalog
                // id, the subject id and the enquiry type id.
                Intent intent = ThemeUtils.getIntent(context, CreateMessageThreadActivity.class, catalog.theme);
                intent.putExtra("catalogId", catalogId);
                intent.putExtra("id", id);
                intent.putExtra("typeId", typeEnquiry2.id);
                context.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            // Login is requested only when the context is an Activity; for any other context the
            // call does nothing.
            LoginUtils.login(context, LoginUtils.ENQUIRY, catalog.theme);
        }
    }

    /**
     * A logged-in user opens the cart. A logged-out user is sent to login with RC_LOGIN_WITH_CART,
     * and only when the context is an Activity, because of the cast.
     */
    public static void launchCart(Context context, DBCatalogModel catalog) {
        if (SettingClient.isUserLoggedIn(context)) {
            Intent intent = ThemeUtils.getIntent(context, CartActivity.class, catalog.theme);
            // The extra is filled from catalog.catalog_id, not catalog.id as most other launches
            // in this class use.
            intent.putExtra("catalogId", catalog.catalog_id);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_CART, catalog.theme);
        }
    }

    public static void launchVideoIntent(Context context, String videoUrl) {
        // Try the YouTube app first, otherwise let the user pick an app
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setPackage(PACKAGE_YOUTUBE);
            videoIntent.setData(Uri.parse(videoUrl));
            context.startActivity(videoIntent);
        } catch (Exception e) {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setData(Uri.parse(videoUrl));
            // The fallback is not guarded, so a failure here reaches the caller.
            context.startActivity(Intent.createChooser(videoIntent, LocalizeStringUtils.getString(context, R.string.txt_open_video)));
        }
    }

    public static void launchPlayStore(Context context, String packageName) {
        // Starts the chooser built by getPlayStoreIntent directly, with no handling if nothing can
        // open it.
        context.startActivity(getPlayStoreIntent(context, packageName));
    }

    public static Intent getPlayStoreIntent(Context context, String packageName) {

        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        return Intent.createChooser(intent, getOpenWithText(context));
    }


    public static void launchUrlIntent(Context context, String url) {
        // Uri.parse does not validate the text, so a malformed url fails only when an app tries to
        // open it.
        Intent nextScreenIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(Intent.createChooser(nextScreenIntent, getOpenWithText(context)));
    }

    public static void launchProductActivity(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel, String theme) {
        // Defaults UPDATE_ACTIVITY to false.
        launchProductActivity(context, mTheme, mPage, dbCatalogModel, dbProductModel, theme, false);
    }

    public static void launchProductActivity(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel, String theme, boolean UPDATE_ACTIVITY) {
        // An empty list lets the full overload fill in just this product.
        launchProductActivity(context, mTheme, mPage, dbCatalogModel, dbProductModel, theme, new ArrayList<Integer>(), UPDATE_ACTIVITY);
    }

    public static void launchProductActivity(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel, String theme, ArrayList<Integer> productIds) {
        // Defaults UPDATE_ACTIVITY to false while keeping the caller's product list.
        launchProductActivity(context, mTheme, mPage, dbCatalogModel, dbProductModel, theme, productIds, false);

    }

    /**
     * A null product or catalog shows the generic error toast and starts nothing. isLaunchDefault
     * runs first and may itself open a mode-specific screen; ProductActivity starts only when it
     * returns true.
     */
    public static void launchProductActivity(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel, String theme, ArrayList<Integer> productIds, boolean UPDATE_ACTIVITY) {
        if (dbProductModel == null || dbCatalogModel == null) {
            BaseActivity.toast(context, R.string.err_something_went_wrong);
            return;
        }
        int catalogId = dbCatalogModel.id;

        if (isLaunchDefault(context, mTheme, mPage, dbCatalogModel, dbProductModel)) {
            Intent intent = ThemeUtils.getIntent(context, ProductActivity.class, theme);
            intent.putExtra("update_activity", UPDATE_ACTIVITY);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("productId", dbProductModel.id);

            // A null or empty list becomes a one-item list of this product; for example product 42
            // gives [42]. A caller's empty list is filled in place, while a non-empty one is
            // passed through unchanged.
            if (productIds == null) {
                productIds = new ArrayList<>();
            }
            if (productIds.isEmpty()) {
                productIds.add(dbProductModel.id);
            }
            intent.putIntegerArrayListExtra("productIds", productIds);
            context.startActivity(intent);
            // The slide animation is set right after startActivity and applies only when the
            // product screen itself opens.
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Variant that passes tagName to the product screen in place of a productIds list, so no
     * "productIds" extra is set.
     */
    public static void launchProductActivity(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel, String theme, String tagName, boolean UPDATE_ACTIVITY) {
        if (dbProductModel == null || dbCatalogModel == null) {
            BaseActivity.toast(context, R.string.err_something_went_wrong);
            return;
        }
        int catalogId = dbCatalogModel.id;

        if (isLaunchDefault(context, mTheme, mPage, dbCatalogModel, dbProductModel)) {
            Intent intent = ThemeUtils.getIntent(context, ProductActivity.class, theme);
            intent.putExtra("update_activity", UPDATE_ACTIVITY);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("productId", dbProductModel.id);
            intent.putExtra("tagName", tagName);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    // Opens the product's special mode if possible; returns true when the regular product screen is still needed
    private static boolean isLaunchDefault(BaseActivity context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, DBProductModel dbProductModel) {
        // Each open* helper returns true when it started a screen, so its result is negated to get
        // whether the regular product screen is still needed.
        int catalogId = dbCatalogModel.id;
        int productId = dbProductModel.id;
        String mode = dbProductModel.mode;
        // The mode string is mapped to a ProductMode before the switch picks a branch.
        ProductMode productMode = ProductMode.getProductMode(mode);
        boolean launchDefault = true;
        switch (productMode) {
            // These modes never try a special screen.
            case NO_BANNER:
            case DEFAULT:
                launchDefault = true;
                break;
            // A missing permission or missing record makes the helper return false, and the
            // product screen opens instead. For example, a RESOURCE-mode product with no resources
            // gives openResource false, so launchDefault is true.
            case RESOURCE:
                launchDefault = !openResource(context, mTheme, mPage, catalogId, productId);
                break;
            case SCRIPT:
                launchDefault = !openScript(context, mTheme, mPage, catalogId, productId);
                break;
            case FORM:
                launchDefault = !openForm(context, mTheme, mPage, dbCatalogModel, productId);
                break;
            case GALLERY:
                launchDefault = !openGallery(context, mTheme, mPage, catalogId, dbProductModel);
                break;
            case VIDEO:
                launchDefault = !openVideo(context, mTheme, mPage, catalogId, dbProductModel);
                break;
        }

        if (!launchDefault) {
            // The recent-view time is recorded here only when a mode-specific screen opened
            // instead of the product screen.
            DatabaseClient.updateProductRecentView(context, productId, TimeUtils.getCurrentTimeAsText());
        }
        return launchDefault;
    }

    /**
     * Opens the product's first form with an empty mode, EnquiryType.PRODUCT and the FORM event.
     * It returns true as soon as a form exists, even when launchForm sends the user to login
     * instead of opening the form.
     */
    private static boolean openForm(BaseActivity activity, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, DBCatalogModel dbCatalogModel, int productId) {
        int catalogId = dbCatalogModel.id;
        boolean hasFormPermission = DatabaseClient.hasPermission(activity, catalogId, VirtuBoxPermission.FORM.slug);
        DBFormModel form;
        if (hasFormPermission) {
            form = DatabaseClient.getProductFirstForm(activity, catalogId, productId);
            if (form != null) {
                launchForm(activity, dbCatalogModel, productId, EnquiryType.PRODUCT, form, "", mTheme, mPage, AnalyticsConstants.EVENT.FORM, AnalyticsConstants.TRIGGER.PRODUCT_MODE);
                return true;
            }
        }
        return false;

    }

    /**
     * Loads the product's first video. It plays directly only when a local file exists and the
     * video's state is PLAY; otherwise it opens the description screen. Either way it returns true
     * once a video is found.
     */
    private static boolean openVideo(BaseActivity activity, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, int catalogId, DBProductModel dbProductModel) {
        boolean hasVideoPermission = DatabaseClient.hasPermission(activity, catalogId, VirtuBoxPermission.VIDEO.slug);
        if (hasVideoPermission) {
            int productId = dbProductModel.id;
            DBVideoModel videoModel = DatabaseClient.getProductFirstVideo(activity, catalogId, productId);
            if (videoModel != null) {
                File file = VideoHelper.getInstance(activity).getVideoIfExist(videoModel, catalogId);
                if (file != null && videoModel.state == VideoHelper.VideoState.PLAY) {
                    launchVideoPlay(activity, mTheme, mPage, AnalyticsConstants.TRIGGER.PRODUCT_MODE, videoModel, dbProductModel);
                } else {
                    launchVideoDescription(activity, mTheme, mPage, AnalyticsConstants.TRIGGER.PRODUCT_MODE, videoModel, dbProductModel);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Logs VIDEO_PLAY with the product attached, then opens the player using the catalog and video
     * ids stored on videoModel, not any id from the caller.
     */
    public static void launchVideoPlay(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel, DBProductModel dbProductModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_PLAY, mPage, trigger), videoModel, dbProductModel);
        launchVideoPlay(context, videoModel.catalog_id, videoModel.id);
    }

    /**
     * Same as the product overload, but the event carries the category.
     */
    public static void launchVideoPlay(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel, DBCategoryModel dbCategoryModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_PLAY, mPage, trigger), videoModel, dbCategoryModel);
        launchVideoPlay(context, videoModel.catalog_id, videoModel.id);
    }

    /**
     * Same again, with only the video attached to the event.
     */
    public static void launchVideoPlay(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_PLAY, mPage, trigger), videoModel);
        launchVideoPlay(context, videoModel.catalog_id, videoModel.id);
    }

    private static void launchVideoPlay(Context context, int catalogId, int videoId) {
        // This getIntent call takes no theme argument, unlike the product and catalog screens.
        Intent intent = ThemeUtils.getIntent(context, VideoActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    /**
     * Logs VIDEO_DETAIL with the product, then opens the description screen for videoModel's own
     * catalog and video ids.
     */
    public static void launchVideoDescription(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel, DBProductModel dbProductModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DETAIL, mPage, trigger), videoModel, dbProductModel);
        launchVideoDescription(context, videoModel.catalog_id, videoModel.id);
    }

    /**
     * Category form of the description launch.
     */
    public static void launchVideoDescription(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel, DBCategoryModel dbCategoryModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DETAIL, mPage, trigger), videoModel, dbCategoryModel);
        launchVideoDescription(context, videoModel.catalog_id, videoModel.id);
    }

    /**
     * Description launch whose event carries only the video.
     */
    public static void launchVideoDescription(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, DBVideoModel videoModel) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DETAIL, mPage, trigger), videoModel);
        launchVideoDescription(context, videoModel.catalog_id, videoModel.id);
    }

    private static void launchVideoDescription(Context context, int catalogId, int videoId) {
        Intent intent = ThemeUtils.getIntent(context, VideoDescriptionActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }


    /**
     * Opens the product's first script when the catalog has SCRIPT permission, and returns true
     * only if a script record exists.
     */
    private static boolean openScript(BaseActivity activity, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, int catalogId, int productId) {
        boolean hasScriptPermission = DatabaseClient.hasPermission(activity, catalogId, VirtuBoxPermission.SCRIPT.slug);
        if (hasScriptPermission) {
            DBScriptModel scriptModel = DatabaseClient.getProductFirstScript(activity, catalogId, productId);
            if (scriptModel != null) {
                launchScript(activity, catalogId, scriptModel, mTheme, mPage, AnalyticsConstants.EVENT.SCRIPT, AnalyticsConstants.TRIGGER.PRODUCT_MODE);
                return true;
            }
        }
        return false;

    }

    /**
     * The given event is logged first, whatever happens next. If the form needs authentication and
     * the user is logged out, a LOGIN event is logged and login starts with RC_LOGIN_WITH_ENQUIRY;
     * the form does not open on that call.
     */
    public static void launchForm(BaseActivity context, DBCatalogModel catalog, int id, EnquiryType enquiryType, DBFormModel formModel,
                                  String mode, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.EVENT event, AnalyticsConstants.TRIGGER trigger
    ) {
        int catalogId = catalog.id;
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, trigger), formModel);
        if (formModel.is_auth_required && !SettingClient.isUserLoggedIn(context)) {
            AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.LOGIN, mPage, AnalyticsConstants.TRIGGER.AUTH), catalog);
            LoginUtils.login(context, LoginUtils.RC_LOGIN_WITH_ENQUIRY, ThemeUtils.getThemeType(catalog));
        } else {
            // The form screen gets the catalog id, the subject id, the enquiry type id, the form
            // id and the mode string ("enquiry" from launchEnquiryIntent, "" from openForm).
            Intent intent = ThemeUtils.getIntent(context, FormActivity.class);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("id", id);
            intent.putExtra("typeId", enquiryType.id);
            intent.putExtra("formId", formModel.id);
            intent.putExtra("mode", mode);
            context.startActivity(intent);
        }
    }

    /**
     * Logs the event with the script attached, then opens the script screen using the catalog id
     * and script id.
     */
    public static void launchScript(Context context, int catalogId, DBScriptModel scriptModel, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.EVENT event, AnalyticsConstants.TRIGGER trigger) {
        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, trigger), scriptModel);
        Intent intent = ThemeUtils.getIntent(context, ScriptActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("scriptId", scriptModel.id);
        context.startActivity(intent);
    }

    /**
     * Loads the product's first resource and looks up its type by resource_type_id in the map of
     * all types. A type id absent from the map yields null, which is passed to
     * ResourceUtils.handleResource as is. The method returns true once a resource exists, whatever
     * handleResource does.
     */
    private static boolean openResource(BaseActivity activity, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, int catalogId, int productId) {
        boolean hasResourcePermission = DatabaseClient.hasPermission(activity, catalogId, VirtuBoxPermission.RESOURCE.slug);
        if (hasResourcePermission) {
            DBResourceModel resourceModel = DatabaseClient.getFirstResource(activity, catalogId, productId);
            if (resourceModel != null) {
                HashMap<Integer, DBResourceTypeModel> resourceTypeModels = DatabaseClient.getResourceTypes(activity);
                DBResourceTypeModel resourceType = resourceTypeModels.get(resourceModel.resource_type_id);
                ResourceUtils.handleResource(activity, resourceType, resourceModel, mTheme, mPage, AnalyticsConstants.TRIGGER.PRODUCT_MODE);
                return true;
            }
        }
        return false;
    }

    /**
     * Banners are added before images, so position 0, the image logged and shown first, is the
     * first banner when any exist.
     */
    private static boolean openGallery(BaseActivity activity, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, int catalogId, DBProductModel dbProductModel) {
        boolean openGallery = false;
        int productId = dbProductModel.id;
        ArrayList<DBImageModel> imageModels = new ArrayList<>();
        ArrayList<DBImageModel> banners = DatabaseClient.getProductBanners(activity, catalogId, productId);
        if (banners != null && !banners.isEmpty()) {
            imageModels.addAll(banners);
        }
        ArrayList<DBImageModel> images = DatabaseClient.getProductImages(activity, catalogId, productId);
        if (images != null && !images.isEmpty()) {
            imageModels.addAll(images);
        }
        // Without banners or images, fall back to the product logo, then the catalog logo
        if (imageModels.isEmpty()) {
            if (dbProductModel.hasLogo()) {
                imageModels.add(dbProductModel.logo());
            } else {
                DBCatalogModel catalog = DatabaseClient.getCatalog(activity, catalogId);
                if (catalog.hasLogo()) {
                    imageModels.add(catalog.logo());
                }
            }
        }
        // The viewer receives the whole list, starting at index 0, along with the product's title
        // and theme colors.
        if (!imageModels.isEmpty()) {
            int position = 0;
            DBImageModel dbImageModel = imageModels.get(position);
            AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.IMAGE, mPage, AnalyticsConstants.TRIGGER.PRODUCT_MODE), dbImageModel);
            ImageZoomActivity.start(activity, imageModels, position, catalogId, productId, dbProductModel.title, dbProductModel.theme_bg_color, dbProductModel.theme_text_color);
            openGallery = true;
        }
        return openGallery;

    }


    /**
     * Opens the recent-items screen with the catalog's theme, passing tagName as the
     * recent_view_type extra.
     */
    public static void launchRecentItemActivity(BaseActivity context, int catalogId, int productId, String tagName, String theme) {
        Intent intent = ThemeUtils.getIntent(context, RecentItemActivity.class, theme);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("recent_view_type", tagName);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns silently on a null context, a null catalog or a thread id of 0 or below; for
     * example, id 0 starts nothing.
     */
    public static void launchMessageActivity(BaseActivity context, DBCatalogModel catalog, int messageThreadId, boolean updateActivity) {
        if (context == null
                || catalog == null
                || messageThreadId <= 0) {
            return;
        }
        Intent intent = ThemeUtils.getIntent(context, MessageActivity.class, catalog.theme);
        intent.putExtra("update_activity", updateActivity);
        intent.putExtra("catalogId", catalog.id);
        intent.putExtra("message_thread_id", messageThreadId);
        context.startActivity(intent);
    }


    /**
     * Only a null catalog is rejected; startId and endId are passed on unchecked.
     */
    public static void launchNavSelectPoints(BaseActivity context, DBCatalogModel catalog, int startId, int endId) {
        if (catalog == null) {
            return;
        }
        Intent intent = ThemeUtils.getIntent(context, NavigationSelectPointActivity.class, catalog.theme);
        intent.putExtra("catalogId", catalog.id);
        intent.putExtra("start_id", startId);
        intent.putExtra("end_id", endId);
        context.startActivity(intent);
    }

    /**
     * Opens the compare screen for the product, using the catalog's theme.
     */
    public static void launchCompareProductActivity(Context mContext, DBCatalogModel catalog, int productId) {
        Intent intent = ThemeUtils.getIntent(mContext, CompareProductActivity.class, catalog.theme);
        intent.putExtra("catalogId", catalog.id);
        intent.putExtra("productId", productId);
        mContext.startActivity(intent);
    }

    /**
     * The product id is sent as "selectedId" and the map point as "selectedPointId".
     */
    public static void launchMapPointsActivity(Context mContext, DBCatalogModel catalog, int productId, int mapId, int mapPointId) {
        Intent intent = ThemeUtils.getIntent(mContext, NavigationMapActivity.class, catalog.theme);
        intent.putExtra("catalogId", catalog.id);
        intent.putExtra("selectedId", productId);
        intent.putExtra("mapId", mapId);
        intent.putExtra("selectedPointId", mapPointId);
        mContext.startActivity(intent);
    }

    /**
     * This overload skips the publication, enterprise and authorization checks of the longer
     * overload. It always logs CATALOG with ACTION_BACK_HOME, and always calls finishAffinity
     * after starting the home screen, which removes the calling activity and those below it in the
     * task.
     */
    public static void launchCatalog(BaseActivity context, DBCatalogModel dbCatalogModel, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
        if (context == null
                || dbCatalogModel == null) {
            return;
        }
        AnalyticsUtils.logEventCatalog(context,
                new AnalyticsModel(mTheme,
                        AnalyticsConstants.EVENT.CATALOG,
                        mPage,
                        AnalyticsConstants.TRIGGER.ACTION_BACK_HOME),
                dbCatalogModel.id);

        Intent i = ThemeUtils.getAppHomeThemeIntent(context, dbCatalogModel);
        i.putExtra("catalogId", dbCatalogModel.id);
        context.startActivity(i);
        context.finishAffinity();
    }

    /**
     * Checks run in a fixed order and the first failure returns. First, an unpublished catalog
     * shows the migration screen when migration_app_id is set, or else the unavailable screen.
     * Next, in an enterprise app, a non-enterprise catalog gets the same choice and an expired
     * build gets the expiry screen. Last comes the authorization check. Only when all pass is the
     * caller's event logged and the home screen opened.
     */
    public static void launchCatalog(BaseActivity context, DBCatalogModel dbCatalogModel, AnalyticsConstants.EVENT event, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger, boolean finishAffinity) {
        if (context == null
                || dbCatalogModel == null) {
            return;
        }

        if (!dbCatalogModel.isPublished()) {
            if (!StringUtils.isEmptyString(dbCatalogModel.migration_app_id)) {
                launchErrorActivity(context, dbCatalogModel, ErrorAppMigrationActivity.class, AnalyticsConstants.EVENT.ERROR_MIGRATION, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM);
            } else {
                launchErrorActivity(context, dbCatalogModel, ErrorCatalogUnavailableActivity.class, AnalyticsConstants.EVENT.ERROR_UNAVAILABLE, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM);
            }
            return;
        }

        if (AppUtils.isEnterpriseApp(context)) {
            if (!dbCatalogModel.is_enterprise) {
                if (!StringUtils.isEmptyString(dbCatalogModel.migration_app_id)) {
                    launchErrorActivity(context, dbCatalogModel, ErrorAppMigrationActivity.class, AnalyticsConstants.EVENT.ERROR_MIGRATION, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM);
                } else {
                    launchErrorActivity(context, dbCatalogModel, ErrorCatalogUnavailableActivity.class, AnalyticsConstants.EVENT.ERROR_UNAVAILABLE, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM);
                }
                return;
            } else if (AppUtils.isEnterpriseBuildExpired(context)) {
                launchErrorActivity(context, dbCatalogModel, ErrorBuildExpireActivity.class, AnalyticsConstants.EVENT.ERROR_EXPIRE, mTheme, mPage, AnalyticsConstants.TRIGGER.SYSTEM);
                return;
            }
        }

        if (AppUtils.isUnAuthorizeUser(context, dbCatalogModel)) {
            // This path starts its screen without finishAffinity, while the error screens above
            // always finish the task regardless of the finishAffinity argument.
            launchUnAuthorizedActivity(context, dbCatalogModel, mTheme, mPage);
            return;
        }
        AnalyticsUtils.logEventCatalog(context,
                new AnalyticsModel(mTheme,
                        event,
                        mPage,
                        trigger),
                dbCatalogModel.id);

        Intent i = ThemeUtils.getAppHomeThemeIntent(context, dbCatalogModel);
        i.putExtra("catalogId", dbCatalogModel.id);
        context.startActivity(i);
        // Whether earlier screens stay in the task is left to the caller on this success path.
        if (finishAffinity) {
            context.finishAffinity();
        }
    }

    /**
     * Logs ERROR_UNAUTHORIZED with no catalog attached, then opens the unauthorized screen with
     * the catalog's theme type. has_back is true only when the app is not an enterprise app.
     */
    public static void launchUnAuthorizedActivity(Context context, DBCatalogModel dbCatalogModel,
                                                  AnalyticsConstants.THEME mTheme,
                                                  AnalyticsConstants.PAGE mPage) {
        AnalyticsUtils.logEvent(context,
                new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.ERROR_UNAUTHORIZED, mPage, AnalyticsConstants.TRIGGER.SYSTEM));
        Intent i = ThemeUtils.getIntent(context, ErrorCatalogUnAuthorizedActivity.class, ThemeUtils.getThemeType(dbCatalogModel));
        i.putExtra("catalogId", dbCatalogModel.id);
        i.putExtra("has_back", !AppUtils.isEnterpriseApp(context));
        context.startActivity(i);
    }

    /**
     * Logs the given event with no model attached and opens activityClass with the catalog's theme
     * type. It then calls finishAffinity, so the error screen does not sit on top of the previous
     * screens of this task.
     */
    private static void launchErrorActivity(BaseActivity context, DBCatalogModel dbCatalogModel,
                                            Class activityClass,
                                            AnalyticsConstants.EVENT event,
                                            AnalyticsConstants.THEME mTheme,
                                            AnalyticsConstants.PAGE mPage,
                                            AnalyticsConstants.TRIGGER trigger) {
        AnalyticsUtils.logEvent(context,
                new AnalyticsModel(mTheme,
                        event, mPage, trigger)
        );
        Intent i = ThemeUtils.getIntent(context, activityClass, ThemeUtils.getThemeType(dbCatalogModel));
        i.putExtra("catalogId", dbCatalogModel.id);
        context.startActivity(i);
        context.finishAffinity();
    }


    public static void launchSearchSuggestion(Context mContext, DBCatalogModel dbCatalogModel, AnalyticsConstants.THEME mTheme, AnalyticsConstants.EVENT event, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger) {
        // Starts the search screen with an empty query.
        launchSearchSuggestion(mContext, dbCatalogModel, "", mTheme, event, mPage, trigger);
    }

    /**
     * Logs the event against the catalog. The catalogId extra is taken from catalog_id, as
     * launchCart does, rather than from id.
     */
    public static void launchSearchSuggestion(Context mContext, DBCatalogModel dbCatalogModel, String query, AnalyticsConstants.THEME mTheme, AnalyticsConstants.EVENT event, AnalyticsConstants.PAGE mPage, AnalyticsConstants.TRIGGER trigger) {
        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, event, mPage, trigger), dbCatalogModel);
        Intent intent = ThemeUtils.getIntent(mContext, SearchSuggestionActivity.class, dbCatalogModel.theme);
        intent.putExtra("catalogId", dbCatalogModel.catalog_id);
        intent.putExtra("query", query);
        mContext.startActivity(intent);
    }
}
