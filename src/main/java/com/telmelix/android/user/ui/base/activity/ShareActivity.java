/*
 * Lets the user share one catalog, either by inviting a phone number (typed in, or picked from the
 * device contacts) or through the system share sheet. On each pass of BaseActivity's set-up cycle,
 * loadFromStorage loads the catalog and the contacts, isValidActivity stops when no catalog is
 * found, and updateUI lists the contacts. invite cleans and checks the number, saves it in
 * inviteNumber and sends it to the server behind a progress dialog. onApiClientSuccess reads
 * inviteNumber back to address the SMS once the server answers with the CATALOG_USERS tag.
 */
package com.telmelix.android.user.ui.base.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.contact.ContactUtil;
import com.telmelix.android.user.contact.CountryUtil;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.PermissionUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shares the catalog of extra "catalog_id": invites a contact (picked from the phone's contacts or
 * typed in) by sharing the catalog with that number on the server and sending them an SMS, or
 * shares the catalog link through the system share sheet.
 */
public class ShareActivity extends BaseActivity implements APIClientCallBack {

    private static final String LOG_CLASS = "ShareActivity";

    /**
     * Handed to APIClient so the server's answer comes back to onApiClientSuccess in this
     * activity.
     */
    private APIClientCallBack apiClientCallBack = this;

    private int catalogId;
    private DBCatalogModel catalog;
    /**
     * Parallel lists filled row by row in loadContacts; index i of both lists describes list row
     * i, because updateUI builds its rows in the same order.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    private ArrayList<String> contactNumbers = new ArrayList<>();
    // The number being invited while the server share runs.
    private String inviteNumber;

    private TextView tvMessage;
    private EditText etPhone;
    private Button bInvite;
    private Button bShare;
    private TextView tvAllowContacts;
    private ListView lvContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_share, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.CATALOG_SHARE);
    }

    @Override
    public void readIntent() {
        // A missing extra gives 0; isValidActivity then decides, by whether a catalog with that id
        // is found.
        catalogId = getIntent().getIntExtra("catalog_id", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        // Contacts are read again on every pass of the cycle, so a permission granted in system
        // settings shows up on the next resume.
        loadContacts();
    }

    /**
     * Every phone number of the phone's contacts, when READ_CONTACTS is granted.
     */
    private void loadContacts() {
        // Cleared first so repeated calls, from each resume and from onRequestPermissionsResult,
        // do not add the same contacts twice.
        contactNames.clear();
        contactNumbers.clear();
        // Without the permission both lists stay empty, and updateUI shows the allow-contacts
        // link.
        if (!PermissionUtils.isPermissionGranted(mContext, READ_CONTACTS)) {
            return;
        }
        Cursor cursor = null;
        try {
            // Reads phone-number data rows sorted by display name, so a contact with two numbers
            // gives two rows; column 0 is the name and column 1 the number, matching the
            // projection order.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                contactNames.add(cursor.getString(0));
                contactNumbers.add(cursor.getString(1));
            }
        } catch (Exception e) {
            LogUtils.ex(LOG_CLASS, "loadContacts", e);
        } finally {
            // Closed in finally so the cursor is released even when reading fails partway.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        // configData, configView and the click handlers read catalog fields with no null check, so
        // they rely on this check returning false for a missing catalog.
        return catalog != null;
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_share);
    }

    @Override
    public void findView() {
        tvMessage = findViewById(R.id.message);
        etPhone = findViewById(R.id.phone);
        bInvite = findViewById(R.id.invite);
        bShare = findViewById(R.id.share);
        tvAllowContacts = findViewById(R.id.allow_contacts);
        lvContacts = findViewById(R.id.contacts);
    }

    @Override
    public void configView() {
        LocalizeStringUtils.StringParamData stringParamData = new LocalizeStringUtils.StringParamData();
        stringParamData.add(LocalizeStringUtils.StringParam.CATALOG_TITLE, catalog.title);
        // The message text has the catalog title filled into its placeholder.
        tvMessage.setText(LocalizeStringUtils.getString(mContext, R.string.msg_invite_contacts, stringParamData));
        etPhone.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_phone_number));
        bInvite.setText(LocalizeStringUtils.getString(mContext, R.string.txt_invite_contact));
        bShare.setText(LocalizeStringUtils.getString(mContext, R.string.txt_share));
        tvAllowContacts.setText(LocalizeStringUtils.getString(mContext, R.string.txt_allow_contacts));
    }

    @Override
    public void setListener() {
        bInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed number has no contact name, so an empty name is sent.
                invite(etPhone.getText().toString(), "");
            }
        });

        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.nativeShare(mContext, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SHARE, mPage, AnalyticsConstants.TRIGGER.BUTTON));
            }
        });

        tvAllowContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSIONS.
                ActivityCompat.requestPermissions(ShareActivity.this, new String[]{READ_CONTACTS}, REQUEST_PERMISSIONS);
            }
        });

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position picks the same index from both parallel lists.
                invite(contactNumbers.get(position), contactNames.get(position));
            }
        });
    }

    @Override
    public void updateUI() {
        // The allow link disappears once the permission is granted.
        tvAllowContacts.setVisibility(PermissionUtils.isPermissionGranted(mContext, READ_CONTACTS) ? View.GONE : View.VISIBLE);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < contactNames.size(); i++) {
            // Each row shows the name above the number.
            rows.add(contactNames.get(i) + "\n" + contactNumbers.get(i));
        }
        // A new adapter is set each time, because contactNames and contactNumbers may have been
        // refilled.
        lvContacts.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The contacts are reloaded whether the permission was granted or denied; loadContacts
        // checks it again and leaves the lists empty on a denial.
        if (requestCode == REQUEST_PERMISSIONS) {
            loadContacts();
            updateUI();
        }
    }

    /**
     * A number without its country code is taken to be of the phone's country, e.g. "098765 43210"
     * in India becomes "+919876543210".
     */
    private void invite(String number, String name) {
        // Only digits and '+' are kept, so spaces, dashes and brackets are dropped; a null number
        // becomes the empty string, which ends up as just the country code and is left to the
        // validity check.
        String phone = number == null ? "" : number.replaceAll("[^0-9+]", "");
        if (!phone.startsWith("+")) {
            // Leading zeros are removed before the country code is put in front.
            phone = CountryUtil.getInstance(mContext).getPhoneCountryISONumericCode() + phone.replaceFirst("^0+", "");
        }
        // An invalid number only shows a toast; nothing is sent.
        if (!ContactUtil.isValidNumber(phone)) {
            toast(R.string.err_invalid_phone);
            return;
        }
        // When offline, the no-internet dialog is shown and no request is made.
        if (!WifiUtils.isInternetAccess(mContext)) {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
            return;
        }

        // Saved for the SMS sent after the server's answer; each new invite overwrites it.
        inviteNumber = phone;
        JSONArray users = new JSONArray();
        try {
            // The request body is an array holding one user object with mobile_number and name.
            users.put(new JSONObject().put("mobile_number", phone).put("name", name));
        } catch (JSONException e) {
            LogUtils.ex(LOG_CLASS, "invite", e);
        }
        hideSoftKey();
        // The progress dialog stays up until onApiClientSuccess hides it.
        StatusProgressDialog.show(dialogContextWrapper, R.string.msg_sharing_catalog);
        APIClient.shareCatalog(mContext, apiClientCallBack, catalog.catalog_id, users);
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        // Only the share answer is handled here; other tags are ignored.
        if (tag == APITag.CATALOG_USERS) {
            StatusProgressDialog.hide(dialogContextWrapper);
            // On success the typed number is cleared and the SMS app opens addressed to the
            // invited number through an "smsto:" URI; any other result string shows the generic
            // error toast.
            if ("api_client_success".equals(result)) {
                etPhone.setText("");
                ShareUtils.sendSms(mContext, catalog, "smsto:" + inviteNumber,
                        new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SHARE, mPage, AnalyticsConstants.TRIGGER.LIST));
            } else {
                toast(R.string.err_something_went_wrong);
            }
        }
    }
}
