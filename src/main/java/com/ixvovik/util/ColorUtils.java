/*
 * Resolves colours for the current theme. The border, container and secondary getters pick a light
 * or dark colour resource by AppController.isLightMode and resolve it through ContextCompat. The
 * status bar instead takes the app background colour from AppController.
 */
package com.ixvovik.util;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;

public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getBorderColor(Context context) {
        return getBorderColor(context, AppController.isLightMode(context));
    }

    /**
     * Takes the mode as an argument, so either border colour can be had whatever the current mode.
     */
    public static int getBorderColor(Context context, boolean isLight) {
        return getColor(context, isLight ? R.color.border : R.color.border_dark);
    }

    public static int getContainerColor(Context context) {
        return getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark);
    }

    public static int getSecondaryColor(Context context) {
        return getColor(context, AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark);
    }

    public static int getStatusBarColor(Activity activity) {
        return AppController.getAppBackgroundColor(activity);
    }
}
