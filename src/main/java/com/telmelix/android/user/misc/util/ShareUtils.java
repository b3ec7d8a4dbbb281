/*
 * Launches share flows for catalogs, categories, products and locations, and builds the texts they
 * send. Each entry point first checks login: a logged-out user is sent to LoginUtils.login with a
 * request code for that kind of share, but only when the context is an Activity. A logged-in user
 * gets the system share chooser, ShareActivity or ShareContentDialog. Bodies are localized
 * templates filled with the user name, titles and a short link built as shortlink base URL + a
 * path letter + hash id + getTag(). Helpers also snapshot pager pages as bitmaps and expose files
 * through the app's FileProvider.
 */
package com.telmelix.android.user.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.base.activity.ShareActivity;
import com.telmelix.android.user.ui.base.activity.ShareContentDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    /**
     * A single fixed name, so each getImageUri call writes over the previous image rather than
     * adding a file.
     */
    private static final String SHARE_IMAGE_NAME = "temporary_file.jpg";

    /**
     * Logged in: enterprise apps go straight to the system chooser; others log the event and open
     * ShareActivity themed with the catalog's theme. Logged out: the event is still logged before
     * the login redirect, and with a non-Activity context nothing else happens.
     */
    public static void shareCatalog(Context context, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel) {
        if (SettingClient.isUserLoggedIn(context)) {
            if (AppUtils.isEnterpriseApp(context)) {
                nativeShare(context, catalogModel, analyticsModel);
            } else {
                AnalyticsUtils.logEvent(context, analyticsModel, catalogModel);

                Intent intent = ThemeUtils.getIntent(context, ShareActivity.class, catalogModel.theme);
                intent.putExtra("catalog_id", catalogModel.catalog_id);
                context.startActivity(intent);
            }
        } else {
            AnalyticsUtils.logEvent(context, analyticsModel, catalogModel);
            if (context instanceof Activity) {
                LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_SHARE_CATALOG_TEXT, catalogModel.theme);
            }
        }
    }

    /**
     * The phone string is used as-is as the intent's data URI. The SMS body carries the "/s/"
     * link, while nativeShare uses "/a/".
     */
    public static void sendSms(Context context, DBCatalogModel catalogModel, String phone, final AnalyticsModel analyticsModel) {
        AnalyticsUtils.logEvent(context, analyticsModel, catalogModel);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setDataAndType(Uri.parse(phone), "vnd.android-dir/mms-sms");
        sendIntent.putExtra("sms_body", getDirectShareBody(context, catalogModel));

        context.startActivity(Intent.createChooser(sendIntent, IntentUtils.getOpenWithText(context)));
    }

    public static void nativeShare(Context context, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel) {
        AnalyticsUtils.logEvent(context, analyticsModel, catalogModel);
        // Chooser title is the localized "share" text, a space, then the catalog title.
        nativeShareText(context,
                LocalizeStringUtils.getString(context, R.string.txt_share) + " " + catalogModel.title,
                getMsgShareSubjectApp(context, catalogModel.title),
                getNativeShareBody(context, catalogModel));
    }

    /**
     * Fills the app share template with the user name, catalog title and the given link under
     * CATALOG_APP_URL.
     */
    private static String getShareBody(Context context, DBCatalogModel catalogModel, String shareLink) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.USER_NAME, SettingHelper.getUserName(context));
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, catalogModel.title);
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_APP_URL, shareLink);

        return LocalizeStringUtils.getString(context, R.string.msg_share_body_app, stringParamData);
    }

    public static String getNativeShareBody(Context context, DBCatalogModel catalogModel) {
        // With shortlink base B and hash id h1, the link is "B/a/h1?tag=a".
        return getShareBody(context, catalogModel, SettingHelper.getShortlinkBaseUrl(context) + "/a/" + catalogModel.hash_id + getTag());
    }

    private static String getDirectShareBody(Context context, DBCatalogModel catalogModel) {
        return getShareBody(context, catalogModel, SettingHelper.getShortlinkBaseUrl(context) + "/s/" + catalogModel.hash_id + getTag());
    }

    public static String getMsgShareSubjectApp(Context context, String catalogTitle) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, catalogTitle);

        return LocalizeStringUtils.getString(context, R.string.msg_share_subject_app, stringParamData);
    }

    public static String getMsgShareSubjectPage(Context context, String pageTitle, String catalogTitle) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.PAGE_TITLE, pageTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, catalogTitle);

        return LocalizeStringUtils.getString(context, R.string.msg_share_subject_page, stringParamData);
    }

    /**
     * itemTitle fills the PAGE_TITLE slot and pageTitle the CATALOG_TITLE slot of the item subject
     * template.
     */
    public static String getMsgShareSubjectItem(Context context, String itemTitle, String pageTitle) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.PAGE_TITLE, itemTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, pageTitle);

        return LocalizeStringUtils.getString(context, R.string.msg_share_subject_item, stringParamData);
    }

    public static Bitmap getBitmapFromViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return null;
        } else {
            // Pager pages must carry the tag "myview" plus their position; for page 2 the lookup
            // is "myview2". No page with that tag gives a null view and so a null bitmap.
            View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
            return getBitmapFromView(view);
        }
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = null;
        if (view != null) {
            // The drawing cache stays enabled after this call. The result is null for a null view,
            // or when the cache cannot be built.
            view.setDrawingCacheEnabled(true);
            returnedBitmap = view.getDrawingCache();
        }
        return returnedBitmap;
    }

    /**
     * Plain-text share: the chooser lists the apps able to take ACTION_SEND with text/plain.
     */
    public static void nativeShareText(Context context, String title, String subject, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }

    private static void nativeShareWithImage(Context context, String title, String subject, String text, Uri uri) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app read access to the content URI, which it otherwise could not open.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }

    /**
     * Like the image share, but the caller supplies the MIME type, which must match what the URI
     * points to.
     */
    public static void nativeShareUri(Context context, String mimeType, String title, String subject, String text, Uri uri) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType(mimeType);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }

    private static Uri getImageUri(Context context, Bitmap mainBitmap, String fileName) {
        Bitmap icon = mainBitmap;
        // With no bitmap, the bundled logo drawable is shared instead.
        if (icon == null)
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.vp_logo);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 100, fully encoded in memory before anything is written to disk.
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory(), fileName);

        // An IOException is only printed; the URI is still returned, and may point at an empty or
        // missing file.
        try {
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getUriForFile(context, f);
    }

    public static Uri getUriForFile(Context context, File file) {
        String packageName = context.getApplicationContext().getPackageName();
        // The authority is the package name plus ".provider"; it has to match a FileProvider
        // declared in the manifest, and the file has to lie under one of its configured paths, or
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, packageName + ".provider", file);
    }

    /**
     * Logged in, this shows ShareContentDialog for the catalog's own id with the given theme
     * colors, and passes analyticsModel to it instead of logging here. Its login request code
     * differs from the text-only shareCatalog above.
     */
    public static void shareCatalog(Context context, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel,
                                    final int themeBgColor, final int themeTextColor) {
        if (SettingClient.isUserLoggedIn(context)) {
            ShareContentDialog.show(context, analyticsModel, catalogModel, catalogModel.id,
                    ShareContentDialog.ShareContentType.CATALOG, themeBgColor, themeTextColor);
        } else {
            if (context instanceof Activity) {
                LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_SHARE_CATALOG_IMAGE_TEXT, catalogModel.theme);
            }
        }
    }

    /**
     * Same flow as the themed shareCatalog, with the category's id and the CATEGORY type. The
     * login screen is themed from the catalog, not the category.
     */
    public static void shareCategory(Context context, DBCategoryModel categoryModel, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel,
                                     final int themeBgColor, final int themeTextColor) {
        if (SettingClient.isUserLoggedIn(context)) {
            ShareContentDialog.show(context, analyticsModel, catalogModel, categoryModel.id,
                    ShareContentDialog.ShareContentType.CATEGORY, themeBgColor, themeTextColor);
        } else {
            if (context instanceof Activity) {
                LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_SHARE_CATEGORY_IMAGE_TEXT, catalogModel.theme);
            }
        }
    }

    /**
     * Same flow as shareCategory, with the product's id and the PRODUCT type.
     */
    public static void shareProduct(Context context, DBProductModel productModel, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel,
                                    final int themeBgColor, final int themeTextColor) {
        if (SettingClient.isUserLoggedIn(context)) {
            ShareContentDialog.show(context, analyticsModel, catalogModel, productModel.id,
                    ShareContentDialog.ShareContentType.PRODUCT, themeBgColor, themeTextColor);
        } else {
            if (context instanceof Activity) {
                LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_SHARE_PRODUCT_IMAGE_TEXT, catalogModel.theme);
            }
        }
    }

    /**
     * The event is logged against the address, not the catalog. Logged out, nothing is logged
     * before the login redirect.
     */
    public static void shareLocation(Context context, DBAddressModel addressModel, DBCatalogModel catalogModel, final AnalyticsModel analyticsModel) {
        if (SettingClient.isUserLoggedIn(context)) {
            AnalyticsUtils.logEvent(context, analyticsModel, addressModel);
            nativeShareText(context,
                    LocalizeStringUtils.getString(context, R.string.txt_share),
                    getMsgShareSubjectItem(context, addressModel.title, catalogModel.title),
                    getLocationShareText(context, addressModel.title, catalogModel.title, addressModel.getMapShareUrl()));
        } else {
            if (context instanceof Activity) {
                LoginUtils.login((Activity) context, LoginUtils.RC_LOGIN_WITH_SHARE_LOCATION_TEXT, catalogModel.theme);
            }
        }
    }

    /**
     * Category links use path "/c/", so hash h2 gives "B/c/h2?tag=a" for base B.
     */
    public static String getCategoryShareText(Context context, String categoryTitle, String catalogTitle, String hashId) {
        return getMsgShareBodyPage(context,
                categoryTitle,
                catalogTitle,
                SettingHelper.getShortlinkBaseUrl(context) + "/c/" + hashId + getTag());
    }

    /**
     * Product links use "/p/", filled into the same page template as categories.
     */
    public static String getProductShareText(Context context, String productTitle, String catalogTitle, String hashId) {
        return getMsgShareBodyPage(context,
                productTitle,
                catalogTitle,
                SettingHelper.getShortlinkBaseUrl(context) + "/p/" + hashId + getTag());
    }

    /**
     * Resource links use "/r/" with the item template: resourceName fills ITEM_TITLE and
     * productTitle fills PAGE_TITLE.
     */
    public static String getResourceShareText(Context context, String resourceName, String productTitle, String hashId) {
        return getMsgShareBodyItem(context,
                resourceName,
                productTitle,
                SettingHelper.getShortlinkBaseUrl(context) + "/r/" + hashId + getTag());
    }

    /**
     * The map URL is passed through unchanged, with no shortlink base and no getTag suffix.
     */
    private static String getLocationShareText(Context context, String locationTitle, String catalogTitle, String locationUrl) {
        return getMsgShareBodyItem(context,
                locationTitle,
                catalogTitle,
                locationUrl);
    }

    /**
     * Fills USER_NAME, PAGE_TITLE, CATALOG_TITLE and PAGE_URL in the page body template.
     */
    private static String getMsgShareBodyPage(Context context, String pageTitle, String catalogTitle, String shareLink) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.USER_NAME, SettingHelper.getUserName(context));
        stringParamData.add(LocalizeStringUtils.StringParam.PAGE_TITLE, pageTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, catalogTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.PAGE_URL, shareLink);

        return LocalizeStringUtils.getString(context, R.string.msg_share_body_page, stringParamData);
    }

    /**
     * The first title fills ITEM_TITLE and the second fills PAGE_TITLE, so shareLocation puts the
     * address title in ITEM_TITLE and the catalog title in PAGE_TITLE.
     */
    private static String getMsgShareBodyItem(Context context, String pageTitle, String itemTitle, String shareLink) {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.USER_NAME, SettingHelper.getUserName(context));
        stringParamData.add(LocalizeStringUtils.StringParam.ITEM_TITLE, pageTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.PAGE_TITLE, itemTitle);
        stringParamData.add(LocalizeStringUtils.StringParam.ITEM_URL, shareLink);

        return LocalizeStringUtils.getString(context, R.string.msg_share_body_item, stringParamData);
    }

    /**
     * Returns the constant "?tag=a", appended to every short link built here. It starts with "?",
     * so it has to be the first query part after the hash id.
     */
    public static String getTag() {
        StringBuilder tag = new StringBuilder();

        tag.append("?tag=a");

        return tag.toString();
    }
}
