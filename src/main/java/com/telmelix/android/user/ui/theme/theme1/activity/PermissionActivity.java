/*
 * Shows each permission in the chosen set with whether it is granted, requests them on a button
 * tap, and offers a link to the app's settings page. loadFromStorage picks the set: the mandatory
 * list when permission_type is 1, otherwise APP_PERMISSIONS. The catalog, read only when an id is
 * given, supplies nothing but theme colors. processor and onRequestPermissionsResult decide
 * whether the screen closes with RESULT_OK, and both check the mandatory list rather than the
 * shown set.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.PermissionUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Lists the app's runtime permissions with their state and requests them. permission_type 1 asks
 * for the mandatory ones only. With permission_check_activity the screen closes at once with
 * RESULT_OK when the mandatory permissions are already granted; with is_finish_on_req_permission
 * it closes with RESULT_OK as soon as a request grants them.
 */
public class PermissionActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "PermissionActivity";

    private boolean isPermissionCheckActivity;
    private boolean isFinishOnReqPermission;
    private int permissionType;
    private int catalogId;
    private DBCatalogModel catalog;
    private String[] permissions;

    private TextView tvMessage;
    private TextView tvPermissions;
    private Button bAllow;
    private TextView tvOpenSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_permission, theme, AnalyticsConstants.PAGE.PERMISSION);
    }

    @Override
    public void readIntent() {
        isPermissionCheckActivity = getIntent().getBooleanExtra("permission_check_activity", false);
        isFinishOnReqPermission = getIntent().getBooleanExtra("is_finish_on_req_permission", false);
        permissionType = getIntent().getIntExtra("permission_type", 0);
        // Defaults to 0 when absent; then no catalog is read.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        if (catalogId > 0) {
            catalog = DatabaseClient.getCatalog(mContext, catalogId);
        }
        if (permissionType == 1) {
            ArrayList<String> mandatory = PermissionUtils.getMandatoryPermissions();
            // Copied into an array because requestPermissions and the granted check take String
            // arrays.
            permissions = mandatory.toArray(new String[mandatory.size()]);
        } else {
            // Any other type, including 0 when the extra is missing, shows the full set.
            permissions = APP_PERMISSIONS;
        }
    }

    @Override
    public boolean isValidActivity() {
        // Always valid: this screen needs neither a catalog nor a signed-in user.
        return true;
    }

    @Override
    public void configData() {
        // Theme colors are set only when a catalog was found; otherwise these fields keep whatever
        // values they already had.
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_permission);
    }

    @Override
    public void findView() {
        tvMessage = findViewById(R.id.message);
        tvPermissions = findViewById(R.id.permissions);
        bAllow = findViewById(R.id.allow);
        tvOpenSettings = findViewById(R.id.open_settings);
    }

    @Override
    public void configView() {
        tvMessage.setText(LocalizeStringUtils.getString(mContext, R.string.msg_permission_info));
        bAllow.setText(LocalizeStringUtils.getString(mContext, R.string.txt_allow_permissions));
        tvOpenSettings.setText(LocalizeStringUtils.getString(mContext, R.string.txt_open_app_settings));
    }

    @Override
    public void setListener() {
        bAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests every shown permission, granted ones included; the answer comes back
                // through onRequestPermissionsResult under REQUEST_PERMISSIONS.
                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_PERMISSIONS);
            }
        });

        tvOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openAppSettings(mContext);
            }
        });
    }

    @Override
    public void updateUI() {
        StringBuilder text = new StringBuilder();
        // Writes one line per permission, in array order, with its current granted state.
        for (String permission : permissions) {
            // "android.permission.READ_CONTACTS" is shown as "READ CONTACTS".
            String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ');
            // The newline goes only between entries, so the text has no trailing line break.
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(name).append(": ").append(LocalizeStringUtils.getString(mContext,
                    PermissionUtils.isPermissionGranted(mContext, permission) ? R.string.txt_permission_granted : R.string.txt_permission_not_granted));
        }
        tvPermissions.setText(text.toString());
        // The allow button hides once isPermissionGranted reports the whole shown set as granted.
        bAllow.setVisibility(PermissionUtils.isPermissionGranted(mContext, permissions) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void processor() {
        // The screen closes at once only in check mode, and the check uses the mandatory list even
        // when permission_type shows more.
        if (isPermissionCheckActivity && isMandatoryGranted()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Redraws first, so the states and the allow button reflect the user's answer if the
            // screen stays open.
            updateUI();
            // Without is_finish_on_req_permission the screen stays open after a request and shows
            // the new states.
            if (isFinishOnReqPermission && isMandatoryGranted()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private boolean isMandatoryGranted() {
        ArrayList<String> mandatory = PermissionUtils.getMandatoryPermissions();
        // The list is fetched anew on each call, so the check uses the current mandatory list.
        return PermissionUtils.isPermissionGranted(mContext, mandatory.toArray(new String[mandatory.size()]));
    }
}
