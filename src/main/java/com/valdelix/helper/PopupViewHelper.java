/*
 * Shows one-button message popups: showMessage creates a PopupView, shows it, then sets the text
 * and an OK label, and every other method passes it a fixed string resource or the message
 * JSONUtils extracts from a JSON object.
 */
package com.valdelix.helper;

import android.app.Activity;

import com.valdelix.R;
import com.valdelix.util.JSONUtils;
import com.valdelix.view.popup.PopupView;

import org.json.JSONObject;

public class PopupViewHelper {
    /**
     * setDone is called after show, the same order FileHelper uses for its PopupView.
     */
    public static void showMessage(Activity activity, String message) {
        PopupView dialogDone = new PopupView(activity);
        dialogDone.show();
        dialogDone.setDone(message, activity.getString(R.string.ok));
    }

    /**
     * Shows whatever JSONUtils.getMessage returns for the object.
     */
    public static void showMessageJSONMessage(Activity activity, JSONObject jsonObject) {
        showMessage(activity, JSONUtils.getMessage(jsonObject));
    }

    /**
     * The remaining methods differ only in the string resource they show; a new error message can
     * be added the same way.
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
