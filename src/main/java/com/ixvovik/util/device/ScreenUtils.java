/*
 * Gives the screen size in pixels two ways: the resource display metrics, which may leave out
 * system decorations, and the default display's real metrics, which cover the full display. Both
 * follow the current orientation.
 */
package com.ixvovik.util.device;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRealScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getRealScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
