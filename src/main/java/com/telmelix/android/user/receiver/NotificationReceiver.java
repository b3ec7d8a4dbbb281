package com.telmelix.android.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.NotificationUtils;
import com.telmelix.android.user.ui.base.activity.SplashActivity;

/**
 * Receives the tap on a notification posted by NotificationUtils: removes the notification and
 * opens the app from SplashActivity with the notification's data, which routes to its screen.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String LOG_CLASS = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("notificationTag");
        int id = intent.getIntExtra("notificationId", 0);
        LogUtils.d(LOG_CLASS, "onReceive", tag + " " + id);

        NotificationUtils.cancelNotification(context, tag, id);

        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtras(intent);
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(splash);
    }
}
