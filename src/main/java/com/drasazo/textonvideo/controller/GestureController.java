/*
 * Static accessors that persist gesture settings through DataController under GestureConstants
 * keys, applying a default whenever a value is read before one is stored. The two tap flags are
 * toggled rather than set: each setter reads the current value and stores its negation.
 */
package com.drasazo.textonvideo.controller;

import android.content.Context;

import com.drasazo.textonvideo.constant.GestureConstants;
import com.ixvovik.controller.DataController;

public class GestureController {
    public static void setSingleTap(Context context) {
        // The flag is read, then written, so calling twice restores the original value; an unset
        // flag reads as true, so the first call stores false.
        DataController.setData(context, GestureConstants.SINGLE_TAP, !isSingleTap(context));
    }
    public static boolean isSingleTap(Context context) {
        return DataController.getData(context, GestureConstants.SINGLE_TAP, true);
    }

    public static void setDoubleTap(Context context) {
        DataController.setData(context, GestureConstants.DOUBLE_TAP, !isDoubleTap(context));
    }
    public static boolean isDoubleTap(Context context) {
        return DataController.getData(context, GestureConstants.DOUBLE_TAP, true);
    }

    public static void setSkipPeriodLength(Context context, int skipPeriodLength) {
        DataController.setData(context, GestureConstants.SKIP_PERIOD_LENGTH, skipPeriodLength);
    }
    public static int getSkipPeriodLength(Context context) {
        // Returns 10 when no value has been stored yet.
        return DataController.getData(context, GestureConstants.SKIP_PERIOD_LENGTH, 10);
    }
}
