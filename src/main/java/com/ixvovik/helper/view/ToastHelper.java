/*
 * Shows custom toasts centered on screen. Each one inflates the view_toast layout, gives its tv
 * text view a rounded fill in the crystal color through ThemeHelper.setBackgroundFill, sets the
 * text and shows it. The error helpers only map a string resource to a long-duration toast.
 */
package com.ixvovik.helper.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovik.R;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.encrypt.JSONUtils;

import org.json.JSONObject;

/**
 * Used to display Toast
 */

public class ToastHelper {

    // Display toast short
    public static void toastShort(Activity activity, String text) {
        // Inflating with a null root means the layout's root layout params are not applied. The
        // layout must contain a view with id tv, or findViewById returns null and the next lines
        // fail.
        View layout = activity.getLayoutInflater().inflate(R.layout.view_toast, null);
        TextView tv = layout.findViewById(R.id.tv);
        // The rounded fill goes on the text view, not the layout root. The color resource is
        // resolved to an ARGB int first, as setBackgroundFill expects.
        ThemeHelper.setBackgroundFill(activity, tv, ColorUtils.getColor(activity, R.color.crystal));
        tv.setText(text);
        Toast toast = new Toast(activity);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    // Display toast long
    public static void toastLong(Activity activity, String text) {
        // Identical to toastShort except that the duration is Toast.LENGTH_LONG.
        View layout = activity.getLayoutInflater().inflate(R.layout.view_toast, null);
        TextView tv = layout.findViewById(R.id.tv);
        ThemeHelper.setBackgroundFill(activity, tv, ColorUtils.getColor(activity, R.color.crystal));
        tv.setText(text);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void toastJSONMessage(Activity activity, JSONObject jsonObject) {
        // The shown text is whatever JSONUtils.getMessage extracts from the object, displayed for
        // the long duration.
        ToastHelper.toastLong(activity, JSONUtils.getMessage(jsonObject));
    }

    public static void toastErrorGeneral(Activity activity) {
        // Each error helper below uses the long duration and differs only in its string resource.
        ToastHelper.toastLong(activity, activity.getString(R.string.error_general));
    }

    public static void toastErrorConnect(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.error_connect));
    }

    public static void toastErrorInternet(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.error_internet));
    }

    public static void toastErrorStorage(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.error_storage));
    }

    public static void toastErrorRAM(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.not_enough_RAM));
    }

    public static void toastErrorFileNotFound(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.file_not_found));
    }

    public static void toastErrorCannotUseThisFile(Activity activity) {
        ToastHelper.toastLong(activity, activity.getString(R.string.cannot_use_this_file));
    }
}
