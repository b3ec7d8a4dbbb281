/*
 * Posts, cancels and replays the app's notifications, and creates the channels they use on Android
 * 8 and later. sendNotification picks a channel from the "type" field inside the payload's
 * custom_data, builds an auto-cancelling notification whose tap fires a broadcast at
 * NotificationReceiver, posts it under a tag and id, then announces it in-process through a local
 * broadcast. The same three values (extra data, tag, id) go into the tap intent, the
 * notification's extras and the local broadcast, which is what lets checkNotifications re-announce
 * notifications still on screen. On Android 8 and later, createChannels has to have run before
 * posting so that the channel ids resolved in sendNotification exist.
 */
package com.telmelix.android.user.misc.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.ui.NotificationCustomDataModel;
import com.telmelix.android.user.receiver.NotificationReceiver;

import org.json.JSONObject;

public class NotificationUtils {

    public static void sendNotification(Context context, String tag, int id, String title, String message, final String extraData) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("notification_extra_data", extraData);
        intent.putExtra("notificationTag", tag);
        intent.putExtra("notificationId", id);

        Resources resources = context.getResources();
        // The general notification channel is the default, kept when extraData does not parse as a
        // JSON object or has no custom_data object.
        String notificationChannelId = resources.getString(R.string.notification_channel_id_notification);

        JSONObject jsonObject = JSONReader.getJSONObject(extraData);
        if (jsonObject != null) {
            JSONObject jCustomData = JSONReader.getJSONObject(jsonObject, "custom_data");
            if (jCustomData != null) {
                NotificationCustomDataModel.NotificationType type =
                        NotificationCustomDataModel.NotificationType.getNotificationType(
                                JSONReader.getString(jCustomData, "type"));
                // Types map to channels: DEFAULT, ORDER and ORDER_ITEM go to the notification
                // channel, MESSAGE_THREAD to enquiry, and PRODUCT, CATEGORY and BROADCAST to
                // broadcast; any type not listed keeps the default set above.
                switch (type) {
                    case DEFAULT:
                    case ORDER:
                    case ORDER_ITEM:
                        notificationChannelId = resources.getString(R.string.notification_channel_id_notification);
                        break;
                    case MESSAGE_THREAD:
                        notificationChannelId = resources.getString(R.string.notification_channel_id_enquiry);
                        break;
                    case PRODUCT:
                        notificationChannelId = resources.getString(R.string.notification_channel_id_broadcast);
                        break;
                    case CATEGORY:
                        notificationChannelId = resources.getString(R.string.notification_channel_id_broadcast);
                        break;
                    case BROADCAST:
                        notificationChannelId = resources.getString(R.string.notification_channel_id_broadcast);
                        break;
                }
            }
        }

        // The notification id doubles as the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT means reposting the same id replaces the extras of the existing one,
        // so a tap delivers the latest payload.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId);
        builder.setContentTitle(title);
        builder.setContentText(message);

        // The payload is copied into the notification's own extras so checkNotifications can read
        // it back later from the active StatusBarNotification.
        Bundle bundle = builder.getExtras();
        if (bundle != null) {
            bundle.putString("notification_extra_data", extraData);
            bundle.putString("notificationTag", tag);
            bundle.putInt("notificationId", id);
        }

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.icon_notification_on_grey);
        try {
            // The cast throws when the app icon is not a BitmapDrawable; the catch below swallows
            // that and the notification is posted without a large icon.
            BitmapDrawable drawable = (BitmapDrawable) context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            builder.setLargeIcon(drawable.getBitmap());
        } catch (Exception e) {
            /*Do Nothing*/
        }

        // BigTextStyle lets a long message expand to its full text instead of staying cut to one
        // line.
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(message);
        builder.setStyle(notificationStyle);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (defaultSound != null) {
            builder.setSound(defaultSound);
        }

        Notification notification = builder.build();

        // Set on the built Notification so that tapping it also removes it from the shade.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag and id together identify the notification: posting the same pair again replaces it,
        // and cancelNotification needs the same pair to remove it.
        notificationManager.notify(tag, id, notification);

        // In-app listeners hear about the new notification right away, whatever the user does with
        // it.
        sendBroadcast(context, tag, id, extraData);
    }

    /**
     * Posting to the main looper lets any thread call this; the broadcast goes out after the
     * caller returns. Listeners must register with LocalBroadcastManager for this exact action
     * string and read the three extras by these keys.
     */
    private static void sendBroadcast(final Context context, final String tag, final int id, final String extraData) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent notificationBroadcastIntent = new Intent("com.telmelix.android.user.ACTION_NOTIFICATION_LISTENER");
                notificationBroadcastIntent.putExtra("notification_extra_data", extraData);
                notificationBroadcastIntent.putExtra("notificationTag", tag);
                notificationBroadcastIntent.putExtra("notificationId", id);

                LocalBroadcastManager.getInstance(context).sendBroadcast(notificationBroadcastIntent);
            }
        });
    }

    /**
     * Only removes a notification posted with exactly this tag and id; a null tag matches only
     * notifications posted with a null tag.
     */
    public static void cancelNotification(Context context, String tag, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(tag, id);
    }

    /**
     * Re-broadcasts the payload of each showing notification whose tag equals
     * R.string.notification_tag. getActiveNotifications only exists from API 23, so on older
     * devices this does nothing. A notification missing "notificationId" in its extras is re-sent
     * with id 0, the Bundle default.
     */
    public static void checkNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            if (statusBarNotifications != null && statusBarNotifications.length > 0) {
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    if (context.getString(R.string.notification_tag).equals(statusBarNotification.getTag())) {
                        Notification notification = statusBarNotification.getNotification();
                        Bundle bundle = notification.extras;
                        if (bundle != null) {
                            NotificationUtils.sendBroadcast(context,
                                    bundle.getString("notificationTag"),
                                    bundle.getInt("notificationId"),
                                    bundle.getString("notification_extra_data"));
                        }
                    }
                }
            }
        }
    }

    public static void createChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources resources = context.getResources();

            CharSequence groupName = LocalizeStringUtils.getString(context, R.string.msg_notification_channel_group_name);
            String groupId = resources.getString(R.string.notification_channel_group_id);

            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupId, groupName);
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            // The two arrays are parallel: index i pairs a channel's display name with its id.
            // They must stay the same length and order, because the loop only uses the length of
            // the name array. Every channel is created at default importance in the single group
            // made above.
            int[] notificationChannelNameIds = {R.string.msg_notification_channel_broadcast, R.string.msg_notification_channel_notification, R.string.msg_notification_channel_enquiry};
            int[] notificationChannelIds = {R.string.notification_channel_id_broadcast, R.string.notification_channel_id_notification, R.string.notification_channel_id_enquiry};
            for (int i = 0, length = notificationChannelNameIds.length; i < length; i++) {
                String id = resources.getString(notificationChannelIds[i]);
                CharSequence name = LocalizeStringUtils.getString(context, notificationChannelNameIds[i]);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setGroup(groupId);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
