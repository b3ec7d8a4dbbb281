/*
 * Refreshes a screen's data through an API call in two ways: once at launch when the intent
 * carries the update_activity extra and the device has internet access, or while resumed when a
 * local notification broadcast arrives whose catalog and type ids match this screen. Subclasses
 * supply callApi and isValidApiTag and override getCatalogId and getTypeId, and with the default
 * ids of -1 neither path does anything. For a response with an accepted tag, a valid result is
 * reloaded from storage on the calling thread, then the UI is updated and the progress dialog
 * dismissed on the UI thread.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.NotificationUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;

public abstract class BaseUpdateActivity extends BaseActivity implements APIClientCallBack {
    public static final String UPDATE_ACTIVITY = "update_activity";
    private boolean updateActivity = false;
    private ProgressDialog progressDialog;

    /**
     * Refers to this activity, so a subclass can pass it to its API calls and have responses
     * arrive in onApiClientSuccess.
     */
    protected APIClientCallBack apiClientCallBack = this;

    /**
     * Gates both refresh paths; configData clears it before its launch call and nothing in this
     * class sets it back, so after a launch update the broadcast path no longer calls the API
     * unless a subclass resets it.
     */
    protected boolean callApi = true;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (getCatalogId() == -1 || getTypeId() == -1) {
                return;
            }

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "com.telmelix.android.user.ACTION_NOTIFICATION_LISTENER".equals(action)) {

                NotificationCustomDataModel customData = NotificationCustomDataModel.parse(intent);
                // Only a notification for exactly this screen cancels the system notification and
                // refreshes, e.g. a screen with catalog 5 and type 2 ignores one for catalog 5 and
                // type 3.
                if (customData != null && getCatalogId() == customData.catalog_id && getTypeId() == customData.type_id) {
                    String notificationTag = intent.getStringExtra("notificationTag");
                    int notificationId = intent.getIntExtra("notificationId", 0);
                    NotificationUtils.cancelNotification(getApplicationContext(), notificationTag, notificationId);

                    if (WifiUtils.isInternetAccess(mContext) && callApi) {
                        callApi();
                    }
                }
                // Runs for every broadcast with this action, whether or not its data matched.
                NotificationCustomDataModel.destroy();
            }
        }
    };
    private IntentFilter filter = new IntentFilter("com.telmelix.android.user.ACTION_NOTIFICATION_LISTENER");

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so notifications are handled only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    public void readIntent() {
        updateActivity = getIntent().getBooleanExtra(UPDATE_ACTIVITY, false);
    }

    /**
     * Makes checkNotifications run once per activity instance even if configData is called again.
     */
    private boolean checkNotification = true;

    @Override
    public void configData() {

        if (getCatalogId() == -1 || getTypeId() == -1) {
            return;
        }

        if (checkNotification) {
            NotificationUtils.checkNotifications(mContext);
            checkNotification = false;
        }

        // Clearing callApi before calling keeps a later configData from issuing the launch update
        // a second time.
        if (callApi && updateActivity && WifiUtils.isInternetAccess(mContext)) {
            callApi = false;

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }

            progressDialog.setMessage(LocalizeStringUtils.getString(mContext, R.string.msg_updating));
            progressDialog.show();

            callApi();
        }
    }

    protected abstract void callApi();

    /**
     * Accepts every result by default; an override returning false skips the storage reload and
     * the UI update but still dismisses the dialog.
     */
    protected boolean isValidApiResult(String result) {
        return true;
    }

    protected abstract boolean isValidApiTag(APITag tag);

    @Override
    public void onApiClientSuccess(String result, APITag tag) {

        // Responses with other tags are ignored entirely, leaving any progress dialog showing.
        if (isValidApiTag(tag)) {
            final boolean validApiResult = isValidApiResult(result);
            if (validApiResult) {
                loadFromStorage();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (validApiResult) {
                        updateUI();
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Dropped after dismissing so the next update creates a fresh dialog.
                        progressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * The default of -1 turns off both the launch update and notification handling.
     */
    protected int getCatalogId() {
        return -1;
    }

    protected int getTypeId() {
        return -1;
    }
}
