/*
 * Typed getters and setters for app settings. Each one reads or writes a single key through
 * DataController and supplies a default for when the key is unset. Dark-mode checks combine the
 * stored choice with the system night flag from the current Configuration, and the background
 * color follows that result. Ad display depends only on PremiumController's purchase check.
 */
package com.ixvovik.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.ixvovik.R;
import com.ixvovik.constant.Constants;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.ColorUtils;

public class AppController {

    /**
     * Takes no value and always stores false. getSetAppLanguage defaults to true, so it returns
     * false from then on.
     */
    public static void setSetAppLanguage(Context context) {
        DataController.setData(context, Constants.SET_APP_LANGUAGE, false);
    }

    public static boolean getSetAppLanguage(Context context) {
        return DataController.getData(context, Constants.SET_APP_LANGUAGE, true);
    }

    public static void setAppLanguageId(Context context, String languageId) {
        DataController.setData(context, Constants.APP_LANGUAGE_ID, languageId);
    }

    public static String getAppLanguageId(Context context) {
        return DataController.getData(context, Constants.APP_LANGUAGE_ID, "");
    }

    public static void setAppDarkMode(Context context, int appDarkMode) {
        DataController.setData(context, Constants.APP_DARK_MODE, appDarkMode);
    }

    /**
     * Returns 0 when nothing is stored. That value is outside the three APP_DARK_MODE constants,
     * and the mode checks treat it like SYSTEM.
     */
    public static int getAppDarkMode(Context context) {
        return DataController.getData(context, Constants.APP_DARK_MODE, 0);
    }

    /**
     * With OFF stored the result is light whatever the system reports. With SYSTEM or 0 it follows
     * UI_MODE_NIGHT_NO. Because && binds tighter than ||, the night check applies only to the
     * SYSTEM/0 branch.
     */
    public static boolean isLightMode(Context context) {
        // Masking uiMode keeps only the night bits and drops the UI type bits.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // 0: nothing saved yet, the system decides
        return getAppDarkMode(context) == Constants.APP_DARK_MODE_OFF || (getAppDarkMode(context) == Constants.APP_DARK_MODE_SYSTEM || getAppDarkMode(context) == 0) && currentNightMode == Configuration.UI_MODE_NIGHT_NO;
    }

    /**
     * Mirrors isLightMode, using ON and UI_MODE_NIGHT_YES. With SYSTEM or 0 stored and an
     * undefined night flag, both methods return false.
     */
    public static boolean isDarkMode(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return getAppDarkMode(context) == Constants.APP_DARK_MODE_ON || (getAppDarkMode(context) == Constants.APP_DARK_MODE_SYSTEM || getAppDarkMode(context) == 0) && currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Uses the dark color whenever isLightMode is false, including the case where the night flag
     * is undefined.
     */
    public static int getAppBackgroundColor(Context context) {
        return isLightMode(context) ? Color.WHITE : ColorUtils.getColor(context, R.color.background_dark);
    }

    public static void setAppMainColor(Context context, int color) {
        DataController.setData(context, Constants.APP_MAIN_COLOR, color);
    }

    /**
     * When the key is missing, R.color.blue is resolved through ColorUtils on each call.
     */
    public static int getAppMainColor(Context context) {
        return DataController.getData(context, Constants.APP_MAIN_COLOR, ColorUtils.getColor(context, R.color.blue));
    }

    public static void setAppMainColorDefault(Context context, int color) {
        DataController.setData(context, Constants.APP_MAIN_COLOR_DEFAULT, color);
    }

    public static int getAppMainColorDefault(Context context) {
        return DataController.getData(context, Constants.APP_MAIN_COLOR_DEFAULT, ColorUtils.getColor(context, R.color.blue));
    }

    public static void setConfirmExit(Context context, boolean isConfirmExit) {
        DataController.setData(context, Constants.CONFIRM_EXIT, isConfirmExit);
    }

    /**
     * Defaults to true, so exit confirmation stays on until it is stored as false.
     */
    public static boolean isConfirmExit(Context context) {
        return DataController.getData(context, Constants.CONFIRM_EXIT, true);
    }

    public static void setAppPassword(Context context, String strPassword) {
        DataController.setData(context, Constants.APP_PASSWORD, strPassword);
    }

    /**
     * Returns an empty string when no password has been stored.
     */
    public static String getAppPassword(Context context) {
        return DataController.getData(context, Constants.APP_PASSWORD, "");
    }

    /**
     * Like setSetAppLanguage, this can only store one fixed value, true, and nothing in this class
     * clears it.
     */
    public static void setRatedApp(Context context) {
        DataController.setData(context, Constants.RATED_APP, true);
    }

    public static boolean isRatedApp(Context context) {
        return DataController.getData(context, Constants.RATED_APP, false);
    }

    /**
     * Ads are enabled exactly when PremiumController reports no purchase.
     */
    public static boolean enableShowAds(Context context) {
        return !PremiumController.isPurchased(context);
    }
}
