/*
 * Builds the app's alert dialogs on android.app.Dialog and shares its pieces with the other dialog
 * classes. createDialog makes a titleless, non-cancellable, full-width window; getThemeColors
 * picks the colour pair; setButton wires a themed button that dismisses after running its
 * listener. Each show method first checks that the wrapper is active, then registers the dialog
 * with the wrapper under its LOG_CLASS, and only then shows it.
 */
package com.telmelix.android.user.ui.theme.theme1.dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;
import com.telmelix.android.user.ui.utils.ViewUtils;

/**
 * Alert with a title, a message and up to two buttons (R.layout.dialog_alert), shown on the
 * wrapper's activity in its theme colours. An empty button text hides that button.
 */
public class AppAlertDialogs {

    /**
     * The key under which the wrapper keeps the alert currently shown.
     */
    private static final String LOG_CLASS = "AppAlertDialogs";

    /**
     * Resolves both resource ids to text through LocalizeStringUtils, then delegates to the String
     * overload, which checks the wrapper again.
     */
    public static void showAlertMessageDialog(DialogContextWrapper wrapper, @StringRes int title, @StringRes int message,
                                              String positive, String negative,
                                              View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        if (!wrapper.isActive()) {
            return;
        }
        showAlertMessageDialog(wrapper, LocalizeStringUtils.getString(wrapper.context, title),
                LocalizeStringUtils.getString(wrapper.context, message), positive, negative, positiveListener, negativeListener);
    }

    public static void showAlertMessageDialog(DialogContextWrapper wrapper, String title, String message,
                                              String positive, String negative,
                                              final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        if (!wrapper.isActive()) {
            return;
        }
        // The dialog is filled and registered with setDialog before show, so the wrapper already
        // holds it when it appears.
        final Dialog dialog = createDialog(wrapper, R.layout.dialog_alert);
        int[] colors = getThemeColors(wrapper);

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);

        // The positive button takes background and text colours in that order and the negative
        // button takes them swapped. With colours {bg, text}, the positive button is filled with
        // bg and lettered in text, and the negative is filled with text and lettered in bg.
        setButton((TextView) dialog.findViewById(R.id.btn_positive), positive, colors[0], colors[1], dialog, positiveListener);
        setButton((TextView) dialog.findViewById(R.id.btn_negative), negative, colors[1], colors[0], dialog, negativeListener);

        wrapper.setDialog(LOG_CLASS, dialog);
        dialog.show();
    }

    static Dialog createDialog(DialogContextWrapper wrapper, int layoutResId) {
        Dialog dialog = new Dialog(wrapper.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        // Not cancellable, so back and outside taps do not close it and a button must be used;
        // ScrollMessageDialog turns this back on for its own dialog.
        dialog.setCancelable(false);
        // Set after setContentView so the window spans the full width and wraps its content's
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * The activity's theme background and text colours, or the app defaults for other activities.
     */
    static int[] getThemeColors(DialogContextWrapper wrapper) {
        // A BaseActivity context supplies its own theme colours, and any other context falls back
        // to the app's colour resources. Index 0 is always the background and index 1 the text,
        // which is how callers read the array.
        if (wrapper.context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) wrapper.context;
            return new int[]{activity.getThemeBGColor(), activity.getThemeTextColor()};
        }
        return new int[]{ContextCompat.getColor(wrapper.context, R.color.vp_theme_bg),
                ContextCompat.getColor(wrapper.context, R.color.vp_theme_text)};
    }

    /**
     * The listener runs before the dialog is dismissed; a null listener only dismisses.
     */
    static void setButton(TextView button, String text, int colorBg, int colorText, final Dialog dialog,
                          final View.OnClickListener listener) {
        // Null or empty text hides the button, which is how callers ask for a single button.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        // Made visible explicitly so the layout's own visibility setting does not decide it.
        button.setVisibility(View.VISIBLE);
        ViewUtils.setThemeProperty(button, text, colorBg, colorText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }
}
