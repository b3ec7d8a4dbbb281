package com.telmelix.android.user.model.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.telmelix.android.user.misc.config.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "custom_data" of a notification's extra data: {"type":"order","catalog_id":1,"type_id":2}.
 * The last parsed one stays pending until destroy().
 */
public class NotificationCustomDataModel {

    public enum NotificationType {
        DEFAULT("default"), ORDER("order"), ORDER_ITEM("order_item"), MESSAGE_THREAD("message_thread"),
        PRODUCT("product"), CATEGORY("category"), BROADCAST("broadcast");

        public String type;

        NotificationType(String type) {
            this.type = type;
        }

        /**
         * Case-insensitive; null and unknown types give DEFAULT.
         */
        public static NotificationType getNotificationType(String type) {
            for (NotificationType notificationType : values()) {
                if (notificationType.type.equalsIgnoreCase(type)) {
                    return notificationType;
                }
            }
            return DEFAULT;
        }
    }

    private static NotificationCustomDataModel instance;

    public NotificationType type = NotificationType.DEFAULT;
    public int catalog_id;
    public int type_id;

    /**
     * Parses the intent's notification extra data and keeps the result as the pending instance.
     * Returns null, and clears the pending one, when the intent carries no custom data.
     */
    public static NotificationCustomDataModel parse(Intent intent) {
        NotificationCustomDataModel model = null;
        String extraData = intent == null ? null : intent.getStringExtra(AppConstants.NOTIFICATION_EXTRA_DATA);
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject jCustomData = new JSONObject(extraData).optJSONObject("custom_data");
                if (jCustomData != null) {
                    model = new NotificationCustomDataModel();
                    model.type = NotificationType.getNotificationType(jCustomData.optString("type", ""));
                    model.catalog_id = jCustomData.optInt("catalog_id", 0);
                    model.type_id = jCustomData.optInt("type_id", 0);
                }
            } catch (JSONException e) {
                //Ignore
            }
        }
        instance = model;
        return model;
    }

    public static NotificationCustomDataModel getInstance() {
        return instance;
    }

    public static void destroy() {
        instance = null;
    }
}
