/*
 * Holds ready-made alerts built on AppAlertDialogs; showNoInternet shows the no-internet title and
 * message with a single localized OK button.
 */
package com.telmelix.android.user.ui.theme.theme1.dialog;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;

/**
 * Ready-made alerts.
 */
public class AlertMessageDialog {

    public static void showNoInternet(DialogContextWrapper wrapper) {
        if (!wrapper.isActive()) {
            return;
        }
        // The empty negative text hides the second button, and the null listeners make OK only
        // dismiss the dialog.
        AppAlertDialogs.showAlertMessageDialog(wrapper, R.string.dialog_no_internet_title, R.string.dialog_no_internet_message,
                LocalizeStringUtils.getString(wrapper.context, R.string.txt_ok), "", null, null);
    }
}
