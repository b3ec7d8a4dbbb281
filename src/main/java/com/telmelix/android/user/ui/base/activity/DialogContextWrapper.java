package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;

/**
 * Holds the activity the app's dialogs are shown on, and the dialog each helper has open (one per
 * key). onDestroy dismisses them and drops the activity, so a late call shows nothing.
 */
public class DialogContextWrapper {

    public Activity context;

    private final HashMap<String, Dialog> dialogs = new HashMap<>();

    public DialogContextWrapper(Activity activity) {
        context = activity;
    }

    /**
     * Whether a dialog can be shown now: the activity is still there and not finishing.
     */
    public boolean isActive() {
        return context != null && !context.isFinishing();
    }

    public Dialog getDialog(String key) {
        return dialogs.get(key);
    }

    /**
     * Keeps the dialog under the key; a different dialog kept before under it is dismissed.
     */
    public void setDialog(String key, Dialog dialog) {
        Dialog old = dialogs.put(key, dialog);
        if (old != null && old != dialog && old.isShowing()) {
            old.dismiss();
        }
    }

    public void dismissDialog(String key) {
        Dialog dialog = dialogs.remove(key);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onDestroy() {
        for (Dialog dialog : dialogs.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        context = null;
    }
}
