/*
 * Stores and reads app-wide settings through DataController: the language flag and id, the
 * dark-mode choice, the main colours, exit confirmation, the password and the rated flag. Each
 * value lives under a fixed key, and each getter supplies the default returned when that key is
 * absent. isLightMode and isDarkMode combine the stored mode with the device's current night-mode
 * configuration, and getAppBackgroundColor builds on isLightMode. enableShowAds leaves the
 * decision to SubscriptionController.
 */
package com.valdelix.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.valdelix.R;
import com.valdelix.constant.Constants;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.ColorUtils;

public class AppController {

    /**
     * Only ever stores false; the getter defaults to true, so it reads true until this has been
     * called once.
     */
    public static void setSetAppLanguage(Context mContext) {
        DataController.setData(mContext, "SET_APP_LANGUAGE", false);
    }

    public static boolean getSetAppLanguage(Context mContext) {
        return DataController.getData(mContext, "SET_APP_LANGUAGE", true);
    }

    public static void setAppLanguageId(Context mContext, String languageId) {
        DataController.setData(mContext, "APP_LANGUAGE_ID", languageId);
    }

    public static String getAppLanguageId(Context mContext) {
        return DataController.getData(mContext, "APP_LANGUAGE_ID", "");
    }

    /**
     * Stored as an int and compared against Constants.APP_DARK_MODE_OFF, APP_DARK_MODE_ON and
     * APP_DARK_MODE_SYSTEM; the getter returns 0 when nothing was stored.
     */
    public static void setAppDarkMode(Context mContext, int appMode) {
        DataController.setData(mContext, "APP_DARK_MODE", appMode);
    }

    public static int getAppDarkMode(Context mContext) {
        return DataController.getData(mContext, "APP_DARK_MODE", 0);
    }

    /**
     * Light when the stored mode is OFF, or when it is SYSTEM and the night bits equal
     * UI_MODE_NIGHT_NO; masking with UI_MODE_NIGHT_MASK drops the other uiMode bits. With SYSTEM
     * and undefined night bits, or a stored value matching none of the three constants, both this
     * and isDarkMode return false.
     */
    public static boolean isLightMode(Context mContext) {
        int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return AppController.getAppDarkMode(mContext) == Constants.APP_DARK_MODE_OFF || (AppController.getAppDarkMode(mContext) == Constants.APP_DARK_MODE_SYSTEM && nightModeFlags == Configuration.UI_MODE_NIGHT_NO);
    }

    public static boolean isDarkMode(Context mContext) {
        int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return AppController.getAppDarkMode(mContext) == Constants.APP_DARK_MODE_ON || (AppController.getAppDarkMode(mContext) == Constants.APP_DARK_MODE_SYSTEM && nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Every case where isLightMode is false, including the undefined one, gets the dark colour
     * resource.
     */
    public static int getAppBackgroundColor(Context mContext) {
        return AppController.isLightMode(mContext) ? Color.WHITE : ColorUtils.getColor(mContext, R.color.dark);
    }

    public static void setAppMainColor(Context mContext, int color) {
        DataController.setData(mContext, "APP_MAIN_COLOR", color);
    }

    /**
     * The default is the link colour resource, resolved at call time, so an unset value follows
     * the current resources.
     */
    public static int getAppMainColor(Context mContext) {
        return DataController.getData(mContext, "APP_MAIN_COLOR", ColorUtils.getColor(mContext, R.color.link));
    }

    public static void setAppMainColorDefault(Context mContext, int color) {
        DataController.setData(mContext, "APP_MAIN_COLOR_DEFAULT", color);
    }

    public static int getAppMainColorDefault(Context mContext) {
        return DataController.getData(mContext, "APP_MAIN_COLOR_DEFAULT", ColorUtils.getColor(mContext, R.color.link));
    }

    public static void setConfirmExit(Context mContext, boolean set) {
        DataController.setData(mContext, "CONFIRM_EXIT", set);
    }

    public static boolean isConfirmExit(Context mContext) {
        return DataController.getData(mContext, "CONFIRM_EXIT", true);
    }

    public static void setAppPassword(Context mContext, String password) {
        DataController.setData(mContext, "APP_PASSWORD", password);
    }

    public static String getAppPassword(Context mContext) {
        return DataController.getData(mContext, "APP_PASSWORD", "");
    }

    public static void setRatedApp(Context mContext) {
        DataController.setData(mContext, "RATED_APP", true);
    }

    public static boolean isRatedApp(Context mContext) {
        return DataController.getData(mContext, "RATED_APP", false);
    }

    /**
     * Ads are enabled exactly when SubscriptionController reports no purchase.
     */
    public static boolean enableShowAds(Context mContext) {
        return !SubscriptionController.isPurchased(mContext);
    }
}
