/*
 * Loads the signed-in user from the server once per screen instance, fills the mobile number, name
 * and email fields, and sends edited values back. processor starts the read behind a progress
 * dialog. onApiClientSuccess routes by tag: it fills the fields for USER_READ, closes with
 * RESULT_OK on a successful USER_UPDATE, and passes any other tag to the base. Before any request,
 * save checks the input in a fixed order: first name, then email format, then connection.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.contact.ContactUtil;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.api.APIUserModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.server.ServerUserModel;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

/**
 * The signed-in user's profile: read from the server when the screen opens, saved back to it. A
 * first name is required, since a profile without one counts as not set up at sign-in. Saving
 * ends with RESULT_OK.
 */
public class ProfileActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "ProfileActivity";

    private int catalogId;
    private DBCatalogModel catalog;
    /**
     * Set before the read is sent, so a failed read is not retried on this screen. It stays false
     * while offline, so a later processor call can still read.
     */
    private boolean isUserRead;

    private TextView tvMobileNumber;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etEmail;
    private Button bSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_profile, theme, AnalyticsConstants.PAGE.USER_PROFILE);
    }

    @Override
    public void readIntent() {
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        // The catalog is optional and only supplies theme colors.
        if (catalogId > 0) {
            catalog = DatabaseClient.getCatalog(mContext, catalogId);
        }
    }

    @Override
    public boolean isValidActivity() {
        // Only a signed-in user can open this screen; the catalog need not exist.
        return SettingClient.isUserLoggedIn(mContext);
    }

    @Override
    public void configData() {
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_profile);
    }

    @Override
    public void findView() {
        tvMobileNumber = findViewById(R.id.mobile_number);
        etFirstName = findViewById(R.id.first_name);
        etLastName = findViewById(R.id.last_name);
        etEmail = findViewById(R.id.email);
        bSave = findViewById(R.id.save);
    }

    @Override
    public void configView() {
        etFirstName.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_first_name));
        etLastName.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_last_name));
        etEmail.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_email_address));
        bSave.setText(LocalizeStringUtils.getString(mContext, R.string.txt_save_changes));
    }

    @Override
    public void setListener() {
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void processor() {
        // The user is read once per screen, so fields being edited are not overwritten on resume.
        if (!isUserRead && WifiUtils.isInternetAccess(mContext)) {
            isUserRead = true;
            StatusProgressDialog.show(dialogContextWrapper, R.string.msg_loading);
            APIClient.userRead(mContext, apiClientCallBack);
        }
    }

    private void save() {
        // The trimmed values are both checked and sent, so a first name of only spaces counts as
        // empty and surrounding spaces are never sent.
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        if (firstName.isEmpty()) {
            toast(R.string.err_first_name_required);
        } else if (!email.isEmpty() && !ContactUtil.isEmailValid(email)) {
            toast(R.string.err_invalid_email);
        } else if (!WifiUtils.isInternetAccess(mContext)) {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
        } else {
            hideSoftKey();
            StatusProgressDialog.show(dialogContextWrapper, R.string.msg_saving_changes);
            APIClient.updateUser(mContext, apiClientCallBack, firstName, lastName, email);
        }
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        if (tag == APITag.USER_READ) {
            // The dialog is hidden before parsing, so it closes even when the answer carries no
            // user.
            StatusProgressDialog.hide(dialogContextWrapper);
            // The answer carries the user as the server has it.
            ServerUserModel user = new APIUserModel(result).user;
            // Without a user in the answer, the fields keep what they already held.
            if (user != null) {
                tvMobileNumber.setText(user.mobile_number);
                etFirstName.setText(user.first_name);
                etLastName.setText(user.last_name);
                etEmail.setText(user.email);
            }
        } else if (tag == APITag.USER_UPDATE) {
            StatusProgressDialog.hide(dialogContextWrapper);
            // Only the exact text "api_client_success" counts as saved; on anything else the
            // screen stays open with the edits still in place.
            if ("api_client_success".equals(result)) {
                toast(R.string.msg_profile_saved);
                setResult(RESULT_OK);
                finish();
            } else {
                toast(R.string.err_something_went_wrong);
            }
        } else {
            // Other tags reach the base handler; the two user tags above do not.
            super.onApiClientSuccess(result, tag);
        }
    }
}
