/*
 * Shows a cancellable dialog with a localized title, a message passed in as text, and one themed
 * button that closes it. It reuses the window, colours and button setup from AppAlertDialogs and
 * registers itself with the wrapper before showing.
 */
package com.telmelix.android.user.ui.theme.theme1.dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;

/**
 * A title, a long message that scrolls (R.layout.dialog_scroll_message) and one button that closes it.
 */
public class ScrollMessageDialog {

    private static final String LOG_CLASS = "ScrollMessageDialog";

    public static void show(DialogContextWrapper wrapper, @StringRes int title, String message, @StringRes int button) {
        if (!wrapper.isActive()) {
            return;
        }
        Dialog dialog = AppAlertDialogs.createDialog(wrapper, R.layout.dialog_scroll_message);
        // Overrides the non-cancellable default from createDialog, so back or an outside tap also
        // closes this dialog.
        dialog.setCancelable(true);
        int[] colors = AppAlertDialogs.getThemeColors(wrapper);

        ((TextView) dialog.findViewById(R.id.title)).setText(LocalizeStringUtils.getString(wrapper.context, title));
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        // The null listener makes the button only dismiss the dialog; its text comes from the
        // given string resource.
        AppAlertDialogs.setButton((TextView) dialog.findViewById(R.id.btn_positive),
                LocalizeStringUtils.getString(wrapper.context, button), colors[0], colors[1], dialog, null);

        wrapper.setDialog(LOG_CLASS, dialog);
        dialog.show();
    }
}
