/*
 * Posts and cancels notifications whose sound, vibration and light follow three stored settings,
 * each defaulting to on. On API 26 and later, showNotification first gets a channel from
 * createNotificationChannel, whose id encodes the sound resource and the three settings so each
 * combination has its own channel, then builds the notification on it. Earlier versions put the
 * same settings on a NotificationCompat builder instead.
 */
package com.valdelix.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valdelix.controller.AppController;
import com.valdelix.controller.DataController;
import com.valdelix.util.AppUtils;

public class NotificationHelper {

    /**
     * Returns the channel id, e.g. with a sound id of 7 and all three settings on:
     * DESA_NOTIFICATION_SOUND_7_VIBRATE_LIGHT; with all off just DESA_NOTIFICATION. Returns null
     * below API 26, where showNotification does not call it.
     */
    private static String createNotificationChannel(Context context, int sound) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // API 26+ takes sound, vibration and light from the channel alone, fixed once it exists:
            // one channel for each choice of the user's settings, made with them
            boolean withSound = DataController.getData(context, "NOTIFICATION_SOUND", true);
            boolean vibrate = DataController.getData(context, "NOTIFICATION_VIBRATE", true);
            boolean light = DataController.getData(context, "NOTIFICATION_LIGHT", true);
            String channelId = "DESA_NOTIFICATION" + (withSound ? "_SOUND_" + sound : "") + (vibrate ? "_VIBRATE" : "") + (light ? "_LIGHT" : "");
            NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);
            channel.setDescription("channelDesc");
            // The sound is an android.resource URI built from the package and the given id, so
            // sound must be a raw resource id of this app.
            channel.setSound(withSound ? Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + sound) : null,
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(vibrate);
            channel.setVibrationPattern(vibrate ? new long[]{100, 200, 100, 300} : null);
            channel.enableLights(light);
            channel.setLightColor(10);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // An existing channel with this id is left as it is; a settings change produces a new
            // id and so a new channel rather than an edit.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(channel);
            }
            return channelId;
        }
        return null;
    }

    public static void showNotification(Context context, PendingIntent pendingIntent, int id, int icon,
                                        String title, String desc, int sound) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same check as Build.VERSION_CODES.O, so the channel id passed here is never null.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(context, createNotificationChannel(context, sound));

            builder.setSmallIcon(icon)
                    .setColor(AppController.getAppMainColor(context))
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setAutoCancel(true);

            if (DataController.getData(context, "NOTIFICATION_SOUND", true)) {
                builder.setSound(Uri.parse("android.resource://" +
                        AppUtils.getAppPackage(context) + "/" + sound));
            }
            if (DataController.getData(context, "NOTIFICATION_VIBRATE", true)) {
                builder.setVibrate(new long[]{100, 200, 100, 300});
            }
            if (DataController.getData(context, "NOTIFICATION_LIGHT", true)) {
                builder.setLights(10, 234, 2345);
            }

            // The id lets a later call with the same id replace this notification and lets
            // cancelNotification remove it.
            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        } else {
            // No channel id here, since these versions have no channels; the three settings are
            // applied to each notification instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setSmallIcon(icon)
                    .setColor(AppController.getAppMainColor(context))
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setAutoCancel(true);

            if (DataController.getData(context, "NOTIFICATION_SOUND", true)) {
                builder.setSound(Uri.parse("android.resource://" +
                        AppUtils.getAppPackage(context) + "/" + sound));
            }
            if (DataController.getData(context, "NOTIFICATION_VIBRATE", true)) {
                builder.setVibrate(new long[]{100, 200, 100, 300});
            }
            if (DataController.getData(context, "NOTIFICATION_LIGHT", true)) {
                builder.setLights(10, 234, 2345);
            }

            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        }
    }

    /**
     * An id of 0 clears every notification this app posted; any other id cancels only that one.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (id == 0) {
            notificationManager.cancelAll();
        } else {
            notificationManager.cancel(id);
        }
    }
}
