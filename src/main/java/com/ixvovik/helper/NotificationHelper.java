package com.ixvovik.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.util.app.AppUtils;

public class NotificationHelper {

    private static void createNotificationChannel(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = "FLASH_NOTIFICATION";
            final String channelDesc = "channelDesc";
            final NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDesc);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static void showNotification(final Context context, final PendingIntent pendingIntent, final int id, final int iconResId, final String title, final String body, final int resSound) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            final Notification.Builder builder = new Notification.Builder(context, "FLASH_NOTIFICATION")
                    .setSmallIcon(iconResId)
                    .setColor(AppController.getAppMainColor(context))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setAutoCancel(true);
            if (DataController.getData(context, "NOTIFICATION_SOUND", true))
                builder.setSound(Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + resSound));


            if (DataController.getData(context, "NOTIFICATION_VIBRATE", true))
                builder.setVibrate(new long[]{100, 200, 100, 300});

            if (DataController.getData(context, "NOTIFICATION_LIGHT", true))
                builder.setLights(10, 234, 2345);
            notificationManager.notify(id, builder.build());
        } else {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(iconResId)
                    .setColor(AppController.getAppMainColor(context))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setAutoCancel(true);
            if (DataController.getData(context, "NOTIFICATION_SOUND", true))
                builder.setSound(Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + resSound));

            if (DataController.getData(context, "NOTIFICATION_VIBRATE", true))
                builder.setVibrate(new long[]{100, 200, 100, 300});

            if (DataController.getData(context, "NOTIFICATION_LIGHT", true))
                builder.setLights(10, 234, 2345);
            notificationManager.notify(id, builder.build());
        }
    }

    public static void cancelNotification(final Context context, final int id) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (id == 0)
            notificationManager.cancelAll();
        else
            notificationManager.cancel(id);
    }

}
