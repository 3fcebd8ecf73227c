/*
 * Posts and cancels status-bar notifications whose sound, vibration and light follow three stored
 * boolean settings, each defaulting to true. On Android 8 and later showNotification first asks
 * createNotificationChannel for a channel id that encodes the current settings, creating that
 * channel if it is absent, then builds with the platform Notification.Builder. On older versions
 * it builds with NotificationCompat and applies the same settings on the builder itself.
 * cancelNotification removes one notification by the id it was posted with, or all of them for id
 * 0.
 */
package com.ixvovik.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.util.app.AppUtils;

public class NotificationHelper {

    // Android 8 takes sound, vibration and light from the channel alone, and fixes them once the channel exists:
    // one channel for each choice of the user's settings, made with them
    private static String createNotificationChannel(final Context context, final int resSound) {
        // Channels only exist from Android 8, so older versions get null; showNotification only
        // calls this inside its own Android 8 branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final boolean sound = DataController.getData(context, "NOTIFICATION_SOUND", true);
            final boolean vibrate = DataController.getData(context, "NOTIFICATION_VIBRATE", true);
            final boolean light = DataController.getData(context, "NOTIFICATION_LIGHT", true);
            // The id names every setting in force, so changing a setting selects a different
            // channel instead of editing one. Example: sound on with resSound 5, vibrate off and
            // light on give "FLASH_NOTIFICATION_SOUND_5_LIGHT"; all three off give plain
            // "FLASH_NOTIFICATION".
            final String channelId = "FLASH_NOTIFICATION" + (sound ? "_SOUND_" + resSound : "") + (vibrate ? "_VIBRATE" : "") + (light ? "_LIGHT" : "");
            final String channelDesc = "channelDesc";
            final NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDesc);
            // The sound is the raw resource resSound, addressed by an android.resource URI in this
            // app's package; a null URI leaves the channel silent.
            channel.setSound(sound ? Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + resSound) : null,
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(vibrate);
            // Pattern in milliseconds: wait 100, vibrate 200, pause 100, vibrate 300.
            channel.setVibrationPattern(vibrate ? new long[]{100, 200, 100, 300} : null);
            channel.enableLights(light);
            channel.setLightColor(10);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // A channel already registered under this id was built from the same settings, so it
            // is reused as it is.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(channel);
            }
            return channelId;
        }
        return null;
    }

    /**
     * Posts under id, so a later call with the same id replaces the shown notification, and
     * cancelNotification can remove it. The pending intent runs on tap, and auto-cancel then
     * removes the notification.
     */
    public static void showNotification(final Context context, final PendingIntent pendingIntent, final int id, final int iconResId, final String title, final String body, final int resSound) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Notification.Builder builder = new Notification.Builder(context, createNotificationChannel(context, resSound))
                    .setSmallIcon(iconResId)
                    .setColor(AppController.getAppMainColor(context))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setAutoCancel(true);
            // Each setting is read again here; on this branch these builder calls repeat what the
            // channel already holds.
            if (DataController.getData(context, "NOTIFICATION_SOUND", true))
                builder.setSound(Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + resSound));


            if (DataController.getData(context, "NOTIFICATION_VIBRATE", true))
                builder.setVibrate(new long[]{100, 200, 100, 300});

            // The setLights arguments are color 10, 234 ms on and 2345 ms off; the color matches
            // the one given to the channel.
            if (DataController.getData(context, "NOTIFICATION_LIGHT", true))
                builder.setLights(10, 234, 2345);
            notificationManager.notify(id, builder.build());
        } else {
            // This builder takes no channel, since versions before Android 8 have none, so sound,
            // vibration and lights are set on each notification, with the same values as above.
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
        // Id 0 clears every notification of the app, so a notification posted with id 0 cannot be
        // cancelled on its own.
        if (id == 0)
            notificationManager.cancelAll();
        else
            notificationManager.cancel(id);
    }

}
