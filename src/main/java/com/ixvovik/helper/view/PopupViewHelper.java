/*
 * Shows one-button message popups. showMessage builds a PopupView with the text and an OK label,
 * and every other method resolves a message, from a JSON response or a string resource, and passes
 * it to showMessage.
 */
package com.ixvovik.helper.view;

import android.app.Activity;

import com.ixvovik.R;
import com.ixvovik.util.encrypt.JSONUtils;
import com.ixvovik.view.popup.PopupView;

import org.json.JSONObject;

public class PopupViewHelper {

    public static void showMessage(Activity activity, String msg) {

        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(msg, activity.getString(R.string.ok));
    }

    public static void showMessageJSONMessage(Activity activity, JSONObject response) {
        // The text is whatever JSONUtils.getMessage extracts from response; the response itself is
        // not checked here.
        showMessage(activity, JSONUtils.getMessage(response));
    }

    /**
     * Each showMessageError method differs only in the string resource it shows; a new error popup
     * needs a new resource and the same one-line delegation.
     */
    public static void showMessageErrorGeneral(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_general));
    }

    public static void showMessageErrorConnect(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_connect));
    }

    public static void showMessageErrorInternet(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_internet));
    }

    public static void showMessageErrorStorage(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_storage));
    }

    public static void showMessageErrorRAM(Activity activity) {
        showMessage(activity, activity.getString(R.string.not_enough_RAM));
    }

    public static void showMessageErrorFileNotFound(Activity activity) {
        showMessage(activity, activity.getString(R.string.file_not_found));
    }

    public static void showMessageErrorCannotUseThisFile(Activity activity) {
        showMessage(activity, activity.getString(R.string.cannot_use_this_file));
    }

    public static void showMessageErrorFeatureNotSupported(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_feature_not_supported));
    }
}
