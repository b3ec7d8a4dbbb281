/*
 * Shows one catalog's title, sync status and storage use, with buttons to clear its cached images
 * and videos, sync it again and remove it. The catalog is loaded from the database by the intent's
 * catalogId, and updateUI writes the three text lines from it. Clearing and each CATALOG_SYNC
 * reply call updateUI again so the lines follow. Removal is confirmed, needs internet and ends on
 * the REMOVE_CATALOG reply, where the onBackLaunchCatalog extra decides between restarting at the
 * home screen and just closing.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

/**
 * One catalog's settings: its sync status, the storage its files use, clearing those files,
 * syncing again and removing the catalog. Opened from the catalog's drawer (onBackLaunchCatalog,
 * back opens the catalog home again) or from the manage-catalogs list.
 */
public class CatalogSettingsActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "CatalogSettingsActivity";

    private int catalogId;
    /**
     * Defaults to false, which gives the ordinary back and finish behaviour.
     */
    private boolean onBackLaunchCatalog;
    private DBCatalogModel catalog;

    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvStorage;
    private Button bClearData;
    private Button bSync;
    private Button bRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_catalog_settings, theme, AnalyticsConstants.PAGE.CATALOG_SETTINGS);
    }

    @Override
    public void readIntent() {
        catalogId = getIntent().getIntExtra("catalogId", 0);
        onBackLaunchCatalog = getIntent().getBooleanExtra("onBackLaunchCatalog", false);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // configData and updateUI dereference catalog without checks, so a missing catalog must
        // stop the screen here.
        return catalog != null;
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        // The title bar shows the catalog's own title rather than a fixed label.
        mPageTitle = catalog.title;
    }

    @Override
    public void findView() {
        tvTitle = findViewById(R.id.title);
        tvStatus = findViewById(R.id.status);
        tvStorage = findViewById(R.id.storage);
        bClearData = findViewById(R.id.clear_data);
        bSync = findViewById(R.id.sync);
        bRemove = findViewById(R.id.remove);
    }

    @Override
    public void configView() {
        bClearData.setText(LocalizeStringUtils.getString(mContext, R.string.txt_clear_data));
        bSync.setText(LocalizeStringUtils.getString(mContext, R.string.txt_sync_again));
        bRemove.setText(LocalizeStringUtils.getString(mContext, R.string.txt_remove));
        // The enterprise app holds only its own catalog, which cannot be removed.
        bRemove.setVisibility(AppUtils.isEnterpriseApp(mContext) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setListener() {
        bClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(R.string.txt_clear_data, R.string.msg_clear_data, R.string.txt_yes, R.string.txt_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms; updateUI then recomputes the storage
                        // line so the cleared size shows at once.
                        ImageUtils.clearData(mContext, catalog.id);
                        VideoHelper.clearData(mContext, catalog.id);
                        toast(R.string.msg_data_cleared);
                        updateUI();
                    }
                }, null);
            }
        });

        bSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No confirmation is asked; progress comes back as CATALOG_SYNC replies handled in
                // onApiClientSuccess.
                CatalogUtils.syncCatalog(mContext, apiClientCallBack, catalog.id, catalog.title, catalog.updated_at, true);
            }
        });

        bRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(R.string.txt_remove, R.string.msg_are_you_sure, R.string.txt_yes, R.string.txt_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCatalog();
                    }
                }, null);
            }
        });
    }

    @Override
    public void updateUI() {
        tvTitle.setText(catalog.title);
        // Status, size and image count are recomputed on every call from the catalog and its
        // files.
        tvStatus.setText(LocalizeStringUtils.getString(mContext, R.string.txt_sync_status) + ": " + CatalogUtils.getStatusMessage(mContext, catalog));
        tvStorage.setText(LocalizeStringUtils.getString(mContext, R.string.txt_storage_used) + ": "
                + ImageUtils.getSizeInFormat(mContext, catalog.id) + " ("
                + ImageUtils.getImagesCount(mContext, catalog.id) + " " + LocalizeStringUtils.getString(mContext, R.string.txt_images) + ")");
    }

    private void removeCatalog() {
        // The analytics event is logged only when the request is actually sent; offline shows the
        // no-internet dialog and nothing else happens.
        if (WifiUtils.isInternetAccess(mContext)) {
            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_REMOVE, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog);
            StatusProgressDialog.show(dialogContextWrapper, R.string.msg_removing);
            APIClient.removeCatalog(mContext, apiClientCallBack, catalog.id, catalog.title);
        } else {
            AlertMessageDialog.showNoInternet(dialogContextWrapper);
        }
    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        if (tag == APITag.CATALOG_SYNC) {
            // Every sync step reports the status the catalog now has.
            loadFromStorage();
            // The catalog may no longer load after a sync step, so updateUI runs only when it
            // does.
            if (catalog != null) {
                updateUI();
            }
        } else if (tag == APITag.REMOVE_CATALOG) {
            StatusProgressDialog.hide(dialogContextWrapper);
            // Only the exact result "api_client_success" counts as removed; any other reply leaves
            // the screen open with an error toast.
            if ("api_client_success".equals(result)) {
                if (onBackLaunchCatalog) {
                    // The catalog home below this screen shows a catalog that is gone.
                    startActivityWithFinishAffinity(ThemeUtils.getIntent(mContext, TelmeLixHomeActivity.class));
                } else {
                    finish();
                }
            } else {
                toast(R.string.err_something_went_wrong);
            }
        } else {
            super.onApiClientSuccess(result, tag);
        }
    }

    @Override
    public void onBackPressed() {
        if (onBackLaunchCatalog) {
            // The catalog loaded here is passed on, so the home opens for the same catalog.
            IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
        } else {
            super.onBackPressed();
        }
    }
}
