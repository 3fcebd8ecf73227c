/*
 * Notification channel id, plus the preference keys for the sound, vibration and light toggles.
 */
package com.ixvovik.constant;

public class NotificationConstants {

    public static final String CHANNEL_ID = "FLASH_NOTIFICATION";

    public static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";
    public static final String NOTIFICATION_VIBRATE = "NOTIFICATION_VIBRATE";
    public static final String NOTIFICATION_LIGHT = "NOTIFICATION_LIGHT";
}
