/*
 * Shows and removes the persistent status notification that reports auto-reply as on. Both methods
 * use the same notification id, so showing it again replaces it and removing it cancels it.
 * Tapping the notification opens MainActivity.
 */
package com.lanvedor.auto.reply.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.activities.MainActivity;

public class NotificationsHandler {

    private static final int ONGOING_NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "auto_reply_status";

    public static void showOnGoingNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating the channel again with the same id is
        // allowed, so every call repeats this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_IMMUTABLE is defined only from API 23, so older versions pass no flags.
        PendingIntent openMain = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Marked ongoing, so it cannot be swiped away; removeOnGoingNotification cancels it.
        manager.notify(ONGOING_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(context.getString(R.string.notification_auto_reply_on))
                .setContentIntent(openMain)
                .setOngoing(true)
                .build());
    }

    public static void removeOnGoingNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ONGOING_NOTIFICATION_ID);
    }
}
