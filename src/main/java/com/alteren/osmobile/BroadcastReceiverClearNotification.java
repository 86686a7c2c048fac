/*
 * Resets the counter kept by NotificationUtil, and does so only for NOTIFICATION_CANCELED_ACTION.
 * Broadcasts with any other action change nothing.
 */
package com.alteren.osmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alteren.osmobile.util.NotificationUtil;

/**
 * Starts the new-task count over. It receives NotificationUtil's delete intent when a notification
 * is dismissed, and the main menu's broadcast when the user opens the app.
 */
public class BroadcastReceiverClearNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so an intent with no action gives false.
        if (NotificationUtil.NOTIFICATION_CANCELED_ACTION.equals(intent.getAction())) {
            NotificationUtil.resetNotificationCounter();
        }
    }
}
