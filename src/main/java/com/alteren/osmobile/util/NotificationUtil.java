/*
 * Builds and posts the app's notifications on one channel, CHANNEL_ID, which
 * createNotificationChannel must register before posts can show on Android 8 and later. New-task
 * and released-task messages carry the list name from ParameterNameFacade and open LoginActivity
 * under ID_NOTIFICATION. The nearby-tasks notice opens ChooseTaskActivity with the task ids under
 * its own id. showNotification applies the shared look, sound, tap and delete intents, and may
 * play an extra sound while the app is in the background. A static counter numbers new-task
 * messages until resetNotificationCounter sets it back to zero.
 */
package com.alteren.osmobile.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.BroadcastReceiverClearNotification;
import com.alteren.osmobile.ChooseTaskActivity;
import com.alteren.osmobile.R;
import com.alteren.osmobile.flow.login.LoginActivity;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.ArrayList;

public class NotificationUtil {

    /**
     * Posting again with the same id updates the shown notification instead of adding a second
     * one.
     */
    public static final String CHANNEL_ID = "AlteRen_PrimeBuilder";
    public static final int ID_NOTIFICATION = 1;
    public static final int ID_NOTIFICATION_MESSAGE_BOARD = 2;
    public static final int ID_NOTIFICATION_TASKS_NEAR_YOU = 3;

    /**
     * Raised before formatting, so the first new-task message after a reset shows 1.
     */
    public static int notificationCounter = 0;

    /**
     * Action carried by the delete intent sent to BroadcastReceiverClearNotification when a
     * notification is dismissed.
     */
    public static final String NOTIFICATION_CANCELED_ACTION = "notification_cancelled";

    public static void showNotificationNewOs(Context context) {
        prepareNotificationNewOs(context, R.string.notification_message_new_os);
    }

    public static void showNotificationTaskIsReleased(Context context) {
        prepareNotificationWhenTaskIsReleased(context, R.string.notification_message_task_released);
    }

    public static void prepareNotificationNewOs(final Context context, final int msg) {
        final String msgToShow = getString(context, msg, true);
        prepareNotification(context, msgToShow);
    }

    public static void prepareNotificationWhenTaskIsReleased(final Context context, final int msg) {
        final String msgToShow = getString(context, msg, false);
        prepareNotification(context, msgToShow);
    }

    private static String getString(Context context, int msg, boolean inc) {
        String msgToShow;
        String osName = ParameterNameFacade.getParameterName(context);

        if (inc) {
            // With inc the format gets the incremented count followed by the name, e.g. the third
            // call after a reset passes 3; otherwise only the name is passed, so each resource
            // must match its argument list.
            msgToShow = context.getString(msg, ++notificationCounter, osName);
        } else {
            msgToShow = context.getString(msg, osName);
        }

        return msgToShow;
    }

    private static void prepareNotification(Context context, String msg) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Every message from this path uses ID_NOTIFICATION, so a new one replaces the previous
        // one.
        showNotificationNew(context, context.getString(R.string.app_name), msg, intent, ID_NOTIFICATION);
    }

    /**
     * Removes every notification this app posted, the nearby-tasks one included.
     */
    public static void cancelAllNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void cancelNotificationTasksNearYou(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID_NOTIFICATION_TASKS_NEAR_YOU);
    }

    private static void showNotificationNew(Context context, final String title, final String msg, final Intent notifIntent, int notificationId) {
        showNotification(context, title, msg, notifIntent, notificationId, R.drawable.icon_pb);
    }

    // Notification Tasks near you
    public static void showNotificationTasksNearYou(Context context, ArrayList<Integer> listTaskIds) {
        Intent intent = new Intent(context, ChooseTaskActivity.class);
        // The ArrayList travels as a Serializable extra under the key tasks_ids, which
        // ChooseTaskActivity must read with that same key.
        intent.putExtra("tasks_ids", listTaskIds);
        // setFlags replaces any earlier flags, unlike the addFlags calls used for LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotification(context, context.getString(R.string.app_name), context.getString(R.string.there_is_tasks_near_you), intent, ID_NOTIFICATION_TASKS_NEAR_YOU, R.drawable.icon_pb);
    }

    private static void showNotification(Context context, final String title, final String msg, final Intent notifIntent, int notificationId, int icon) {

        // PRIORITY_HIGH and the msg category matter on Android versions without channels; on newer
        // ones the channel's importance applies.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setColor(ContextCompat.getColor(context, R.color.app_bar_color))
                .setSmallIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("msg")
                .setContentTitle(title)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setShowWhen(true)
                .setVibrate(new long[0])
                .setTicker(context.getString(R.string.app_name));

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.setSound(alarmSound);

        // With request code 0 and FLAG_UPDATE_CURRENT, intents to the same activity share one
        // PendingIntent whose extras are replaced by the latest post; FLAG_IMMUTABLE satisfies the
        // mutability flag Android 12 and later demand.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // When the stored sound type equals 2 and the app is in the background, PlaySoundFacade
        // plays its sound on top of the notification's default sound.
        if (RepositoryFactory.getInstance().createParameterRepository().retrieveParameter().getSoundType() == 2
                && ApplicationContext.isBackground()) {
            PlaySoundFacade.getInstance().playSoundOnNewOS(context);
        }
        notification.setContentIntent(intent);
        notification.setDeleteIntent(getDeleteIntent(context));

        // Auto-cancel removes the notification once it is tapped.
        notification.setAutoCancel(true);

        Notification notif = notification.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notif);
    }

    /**
     * Uses the API 26 channel classes; it must run before any post for notifications to appear on
     * those versions.
     */
    public static void createNotificationChannel() {
        Context context = ApplicationContext.getAppContext();
        CharSequence name = context.getString(R.string.app_name);
        String description = context.getString(R.string.welcome_to_prime_builder);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    protected static PendingIntent getDeleteIntent(Context context)
    {
        Intent intent = new Intent(context, BroadcastReceiverClearNotification.class);
        intent.setAction(NOTIFICATION_CANCELED_ACTION);
        // Every notification shares this delete intent with request code 0; CANCEL_CURRENT creates
        // a fresh one on each post.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * After this the next new-task message shows 1.
     */
    public static void resetNotificationCounter() {
        notificationCounter = 0;
    }
}
