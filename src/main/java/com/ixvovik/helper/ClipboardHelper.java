/*
 * Puts plain text on the system clipboard, labelled with the app name, and confirms it with a
 * short toast. The EditText overload forwards the field's current text to the String version.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.ixvovik.R;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.app.AppUtils;

public class ClipboardHelper {

    /**
     * Copy text
     *
     * @param s : String
     */
    public static void copy(Activity activity, String s) {
        try {
            // Text that StringUtils.isStringNull rejects is skipped and no toast appears. Any
            // exception is only printed.
            if (!StringUtils.isStringNull(s)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(AppUtils.getAppName(activity), s);
                clipboard.setPrimaryClip(clip);

                ToastHelper.toastShort(activity, activity.getString(R.string.copied_to_clipboard));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy text of EditText
     * @param editText : EditText
     */
    public static void copy(Activity activity, EditText editText) {
        copy(activity, editText.getText().toString());
    }

}
