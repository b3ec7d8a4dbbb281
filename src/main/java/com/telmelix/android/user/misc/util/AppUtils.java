/*
 * Reads package metadata and decides how the app was installed. The first time, the enterprise
 * check derives a catalog id from the last package segment. It then stores both the id and the
 * source in settings, so later calls compare only the stored source. Other helpers map the stored
 * source to an id string, test a build expiry date read from resources, and check access to
 * private catalogs.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Returns the manifest versionName, or an empty string if the lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Returns versionCode widened to long, or 0 if the lookup throws.
     */
    public static long getAppVersionCode(Context context){
        long code = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
        }

        return code;
    }

    public static String getPackageName(Context context){
        String package_name = "";
        try {
            package_name = context.getPackageName();
        } catch (Exception e){

        }

        return package_name;
    }

    public static boolean isEnterpriseApp(Context context){
        String source = SettingHelper.getSource(context);
        boolean check = false;

        // With no stored source, a package ending in c123 yields id 123 and is recorded as
        // enterprise. If no positive id comes out, nothing is stored and the derivation repeats on
        // every call.
        if (TextUtils.isEmpty(source)){
            int catalogID = getEnterpriseAppCatalogID(context);

            if (catalogID > 0){
                check = true;
            }

            if (check){
                SettingHelper.setEnterpriseCatalogId(context, catalogID);
                SettingHelper.setSource(context, AppConstants.SourceType.ENTERPRISE_APP.name);
            }
        } else{
            // Exact, case-sensitive comparison, unlike SourceType.getByName.
            check = AppConstants.SourceType.ENTERPRISE_APP.name.equals(source);
        }

        return check;
    }

    private static int getEnterpriseAppCatalogID(Context context){
        String packageName = getPackageName(context);
        return getEnterpriseAppCatalogID(packageName);
    }

    /**
     * The segment must be longer than one character and start with c or C, and the rest must parse
     * as an int. So c12a gives 0, and C-5 gives -5, which the caller rejects as not positive.
     */
    private static int getEnterpriseAppCatalogID(String packageName){
        String string = getLastPackagePartString(packageName);
        int id = 0;

        if (string.length() > 1){

            if (string.substring(0, 1).equalsIgnoreCase("c")){

                try {
                    string = string.substring(1);
                    id = Integer.parseInt(string);
                } catch (Exception e){
                }

            }
        }

        return id;
    }

    /**
     * Text after the last dot; with no dot, or with a trailing dot, the result is empty.
     */
    private static String getLastPackagePartString(String packageName) {
        String value = "";
        int index = packageName.lastIndexOf('.');
        if (index >= 0 && index < packageName.length()) {
            try {
                value = packageName.substring(index + 1);
            } catch (Exception e) {
            }
        }

        return value;
    }

    public static String getSourceType(Context context){
        String source = SettingHelper.getSource(context);
        // Matching here ignores case; an unmatched or empty source falls to NONE and yields an
        // empty id.
        AppConstants.SourceType sourceType = AppConstants.SourceType.getByName(source);

        String sourceId = "";

        switch (sourceType){
            case MINI_APP:
                sourceId = AppConstants.SOURCE_TYPE_ANDROID;
                break;
            case ENTERPRISE_APP:
                sourceId = AppConstants.SOURCE_TYPE_ENTERPRISE;
                break;
            case NONE:
                sourceId = "";
                break;
        }
        return sourceId;
    }
    public static boolean isEnterpriseBuildExpired(Context context){
        String expiry_date_str = context.getResources().getString(R.string.enterprise_build_expiry_date);

        return isEnterpriseBuildExpired(expiry_date_str);
    }

    /**
     * An empty string means the build does not expire. The date parses to local midnight, and the
     * build counts as expired unless that moment is still in the future. An unparseable string
     * also counts as expired.
     */
    private static boolean isEnterpriseBuildExpired(String expiry_date_str){
        boolean isAppExpired = false;

        if (!StringUtils.isEmptyString(expiry_date_str)){
            try{
              Date expiry_date   = new SimpleDateFormat("yyyy-MM-dd").parse(expiry_date_str);
              Date today = new Date();
              isAppExpired  =  !(expiry_date.compareTo(today) > 0);

            } catch (Exception ex){
                isAppExpired = true;
            }
        }

        return isAppExpired;
    }

    public static boolean isUnAuthorizeUser(Context context, DBCatalogModel catalog){
        if (context == null || catalog == null || !catalog.is_private_project){
            return false;
        }

        // True only when the user is logged in but not authorised for catalog.id. If the user is
        // authorised, the login check is not evaluated.
        return (!SettingClient.isAuthorisedUser(context, catalog.id, true) && (SettingClient.isUserLoggedIn(context)));
    }

    public static boolean isPrivateProject(DBCatalogModel catalog){
        if (catalog == null){
            return false;
        }

        return catalog.is_private_project;
    }
}
