/*
 * Runs a single device vibration, either a fixed short one or one of a given length in
 * milliseconds. It uses VibrationEffect on Android 8 and later and the older duration call below
 * that.
 */
package com.ixvovik.helper;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorHelper {

    /**
     * Vibrate device.
     */
    public static void vibrate(final Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The two branches differ in length: 100 ms on Android 8 and later, 200 ms before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            v.vibrate(200);
    }

    /**
     * Vibrate device for specific duration.
     */
    public static void vibrate(final Context context, final long duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Both branches take the duration in milliseconds, so callers get the same length on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            v.vibrate(duration);
    }

}
