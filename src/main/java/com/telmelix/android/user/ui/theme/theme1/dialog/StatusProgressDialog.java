/*
 * Shows a progress dialog with a changing status message. The dialog is kept in the wrapper under
 * LOG_CLASS, so show and hide calls from different places reach the same instance. show reuses the
 * stored dialog or creates and stores one, then sets the message; hide asks the wrapper to dismiss
 * it.
 */
package com.telmelix.android.user.ui.theme.theme1.dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;

/**
 * A spinner with a status message (R.layout.dialog_status_progress). One per activity: showing it
 * again while it is open only replaces the message.
 */
public class StatusProgressDialog {

    private static final String LOG_CLASS = "StatusProgressDialog";

    public static void show(DialogContextWrapper wrapper, @StringRes int message) {
        if (!wrapper.isActive()) {
            return;
        }
        show(wrapper, LocalizeStringUtils.getString(wrapper.context, message));
    }

    public static void show(DialogContextWrapper wrapper, String message) {
        if (!wrapper.isActive()) {
            return;
        }
        // A stored dialog is reused, so repeated calls update one window instead of stacking new
        // ones.
        Dialog dialog = wrapper.getDialog(LOG_CLASS);
        if (dialog == null) {
            dialog = AppAlertDialogs.createDialog(wrapper, R.layout.dialog_status_progress);
            wrapper.setDialog(LOG_CLASS, dialog);
        }
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        // Checked so that a dialog already open is not shown a second time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(DialogContextWrapper wrapper) {
        // Dismissal goes through the wrapper, which holds the dialog under the same key that show
        // used.
        wrapper.dismissDialog(LOG_CLASS);
    }
}
