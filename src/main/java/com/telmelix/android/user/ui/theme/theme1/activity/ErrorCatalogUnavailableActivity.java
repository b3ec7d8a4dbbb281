/*
 * Shows an error page for one catalog: its logo, its title, a message, whichever contact details
 * the catalog has, and an optional action button. onCreate, configView and the button listener go
 * through getLogClass, getErrorPage, getErrorMessage, getActionText and onAction. Subclasses
 * override these to change the message and add an action, while the layout, the contact rows and
 * the listeners stay here. The catalog is loaded from local storage by catalogId, and the screen
 * is rejected when no catalog is found.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;

/**
 * Shown by IntentUtils.launchCatalog for a catalog that is not published, or not an enterprise
 * catalog in an enterprise app. It shows the catalog's contact details; back closes the app.
 * ErrorAppMigrationActivity and ErrorBuildExpireActivity are the same screen with their own
 * message and action.
 */
public class ErrorCatalogUnavailableActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "ErrorCatalogUnavailableActivity";

    /**
     * Protected so that subclasses can read it, for example in onAction.
     */
    protected DBCatalogModel catalog;
    private int catalogId;

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private LinearLayout llSectionContact;
    private LinearLayout llSectionEmail;
    private TextView tvEmail;
    private LinearLayout llSectionPhone;
    private TextView tvPhone;
    private LinearLayout llSectionCallingHours;
    private TextView tvCallingHours;
    private Button bAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLogClass and getErrorPage are evaluated here as arguments, so a subclass picks its
        // log name and analytics page by overriding them.
        setupActivity(getLogClass(), R.layout.activity_error, theme, getErrorPage(), BaseActivity.TAG.NO_BACK_BUTTON);
    }

    protected String getLogClass() {
        return LOG_CLASS;
    }

    protected AnalyticsConstants.PAGE getErrorPage() {
        return AnalyticsConstants.PAGE.ERROR_UNAVAILABLE;
    }

    protected String getErrorMessage() {
        return LocalizeStringUtils.getString(mContext, R.string.err_catalog_unavailable);
    }

    /**
     * The action button shows only when this is not null.
     */
    protected String getActionText() {
        return null;
    }

    /**
     * Empty by default; the click listener is still attached, but the button it belongs to is
     * hidden.
     */
    protected void onAction() {
    }

    @Override
    public void readIntent() {
        // Does not call super.readIntent; only catalogId is read, defaulting to 0.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        return catalog != null;
    }

    @Override
    public void configData() {
        // Does not call super.configData; back handling comes from mFinishOnBack, and the colours
        // come from the catalog's theme.
        mFinishOnBack = true;

        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.msg_catalog_unavailable);
    }

    @Override
    public void findView() {
        ivLogo = findViewById(R.id.logo);
        tvTitle = findViewById(R.id.title);
        tvErrorMsg = findViewById(R.id.error_msg);
        llSectionContact = findViewById(R.id.sectionContact);
        llSectionEmail = findViewById(R.id.sectionEmail);
        tvEmail = findViewById(R.id.email);
        llSectionPhone = findViewById(R.id.sectionPhone);
        tvPhone = findViewById(R.id.phone);
        llSectionCallingHours = findViewById(R.id.sectionCallingHours);
        tvCallingHours = findViewById(R.id.callingHours);
        bAction = findViewById(R.id.action);
    }

    @Override
    public void configView() {
        // The logo area is half the phone width tall; updateUI fills it with the catalog's large
        // logo.
        ivLogo.getLayoutParams().height = DeviceUtils.getPhoneWidth(mContext) / 2;
        tvTitle.setText(catalog.title);
        tvErrorMsg.setText(getErrorMessage());

        // The contact block shows when any of its rows has a value; an empty row is hidden.
        llSectionContact.setVisibility(View.GONE);
        // Each call hides its row when the value is empty; otherwise it fills the row and reveals
        // the block, which is why the block is hidden first. Example: an email with empty phone
        // and calling hours leaves only the email row, inside a visible block.
        setContactRow(llSectionEmail, tvEmail, catalog.email);
        setContactRow(llSectionPhone, tvPhone, catalog.phone);
        setContactRow(llSectionCallingHours, tvCallingHours, catalog.calling_hours);

        String actionText = getActionText();
        // With null text the button is gone, and setText(null) shows nothing.
        bAction.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
        bAction.setText(actionText);
    }

    /**
     * This only ever reveals llSectionContact and never hides it, so configView has to hide the
     * block before the first call.
     */
    private void setContactRow(LinearLayout llRow, TextView tvValue, String value) {
        if (StringUtils.isEmptyString(value)) {
            llRow.setVisibility(View.GONE);
        } else {
            tvValue.setText(value);
            llRow.setVisibility(View.VISIBLE);
            llSectionContact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        // The email and phone rows log a contact event before launching mail or the dialer. A row
        // that is gone cannot be tapped, so a click always has a value to use. The calling-hours
        // row has no listener.
        llSectionEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_EMAIL, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);
                IntentUtils.launchMailIntent(mContext, catalog.email, catalog.title);
            }
        });

        llSectionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);
                IntentUtils.launchCallIntent(mContext, catalog.phone);
            }
        });

        bAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    @Override
    public void updateUI() {
        // Loads the catalog's logo at large size into the view sized in configView.
        ImageUtils.setImageLarge(mContext, ivLogo, catalog.logo());
    }
}
