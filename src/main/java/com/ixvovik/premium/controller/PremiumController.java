/*
 * Stores and reads three purchase flags (monthly, yearly, lifetime) and a first-open timestamp
 * through DataController, each under its string key constant. isPurchased is true when any one
 * flag is set. The sale start is read back from the same first-open key, so getSaleOff50StartTime
 * returns 0 until setFirstOpenAppTime has run once.
 */
package com.ixvovik.premium.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

public class PremiumController {

    private static final String PURCHASED_MONTHLY = "PURCHASED_MONTHLY";
    private static final String PURCHASED_YEARLY = "PURCHASED_YEARLY";
    private static final String PURCHASED_LIFETIME = "PURCHASED_LIFETIME";
    /**
     * Public, unlike the other keys; holds milliseconds since the epoch, with 0 meaning not yet
     * recorded.
     */
    public static final String FIRST_OPEN_APP_TIME = "FIRST_OPEN_APP_TIME";

    public static void setPurchasedMonthly(Context context, boolean isPurchased) {
        DataController.setData(context, PURCHASED_MONTHLY, isPurchased);
    }

    public static boolean isPurchasedMonthly(Context context) {
        return DataController.getData(context, PURCHASED_MONTHLY, false);
    }

    public static void setPurchasedYearly(Context context, boolean isPurchased) {
        DataController.setData(context, PURCHASED_YEARLY, isPurchased);
    }

    public static boolean isPurchasedYearly(Context context) {
        return DataController.getData(context, PURCHASED_YEARLY, false);
    }

    public static void setPurchasedLifetime(Context context, boolean isPurchased) {
        DataController.setData(context, PURCHASED_LIFETIME, isPurchased);
    }

    public static boolean isPurchasedLifetime(Context context) {
        return DataController.getData(context, PURCHASED_LIFETIME, false);
    }

    public static boolean isPurchased(Context context) {
        return isPurchasedMonthly(context) || isPurchasedYearly(context) || isPurchasedLifetime(context);
    }

    /**
     * Keeps the time the app was opened for the first time
     */
    public static void setFirstOpenAppTime(Context context) {
        // Only the first call stores the time; later calls find a non-zero value and leave it, so
        // the sale start never moves.
        if (DataController.getData(context, FIRST_OPEN_APP_TIME, 0L) == 0L) {
            DataController.setData(context, FIRST_OPEN_APP_TIME, System.currentTimeMillis());
        }
    }

    /**
     * The 50 % sale starts when the app is opened for the first time
     */
    public static long getSaleOff50StartTime(Context context) {
        return DataController.getData(context, FIRST_OPEN_APP_TIME, 0L);
    }
}
