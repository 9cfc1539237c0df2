/*
 * Turns a notification type into the message text shown for it.
 */
package com.quarovik.webgift.Utils;

import android.content.Context;

import com.quarovik.webgift.Model.Notification;
import com.quarovik.webgift.R;

public class NotificationUtils
{
    /**
     * Falls back to the generic notification string unless the type equals the sale-successful
     * constant; a null type throws at the equals call.
     */
    public static String getNotificationMessage(String notificationType, Context context)
    {
        int notificationString = R.string.notification;
        if (notificationType.equals(Notification.SALE_SUCCESSFUL)) {
            notificationString = R.string.notification_sale_successful;
        }
        return context.getString(notificationString);
    }
}
