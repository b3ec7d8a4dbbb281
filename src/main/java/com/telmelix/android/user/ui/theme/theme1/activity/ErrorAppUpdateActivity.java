package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;

/**
 * Shown by the splash when the session answer says this app version must be updated. The button
 * opens the app's store page; back closes the app.
 */
public class ErrorAppUpdateActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "ErrorAppUpdateActivity";

    private DBCatalogModel catalog;

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private LinearLayout llSectionContact;
    private Button bAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_error, theme, AnalyticsConstants.PAGE.ERROR_UPDATE, BaseActivity.TAG.NO_BACK_BUTTON);
    }

    @Override
    public void loadFromStorage() {
        if (AppUtils.isEnterpriseApp(mContext)) {
            catalog = DatabaseClient.getCatalog(mContext, SettingHelper.getEnterpriseCatalogId(mContext));
        }
    }

    @Override
    public boolean isValidActivity() {
        return true;
    }

    @Override
    public void configData() {
        mFinishOnBack = true;
        if (catalog != null) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
        }
        mPageTitle = getResources().getString(R.string.app_name);
    }

    @Override
    public void findView() {
        ivLogo = findViewById(R.id.logo);
        tvTitle = findViewById(R.id.title);
        tvErrorMsg = findViewById(R.id.error_msg);
        llSectionContact = findViewById(R.id.sectionContact);
        bAction = findViewById(R.id.action);
    }

    @Override
    public void configView() {
        tvTitle.setText(catalog != null ? catalog.title : getResources().getString(R.string.app_name));
        tvErrorMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_app_update));
        llSectionContact.setVisibility(View.GONE);
        bAction.setText(LocalizeStringUtils.getString(mContext, R.string.txt_update_app));
    }

    @Override
    public void setListener() {
        bAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.launchPlayStore(mContext, getPackageName());
            }
        });
    }

    @Override
    public void updateUI() {
        if (catalog != null && catalog.hasLogo()) {
            ImageUtils.setImageLarge(mContext, ivLogo, catalog.logo());
        } else {
            ivLogo.setImageResource(R.drawable.vp_logo);
        }
    }
}
