/*
 * String helpers: a blank test that treats null, empty and whitespace-only text alike, also for a
 * TextView's text, and two resource strings filled in with the app name or a number of seconds.
 */
package com.ixvovik.util;

import android.content.Context;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.util.app.AppUtils;

public class StringUtils {

    public static boolean isStringNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isStringNull(TextView tv) {
        return isStringNull(tv.getText().toString());
    }

    public static String getPermissionInfoStorage(Context context) {
        return context.getString(R.string.permission_info_storage_s, AppUtils.getAppName(context));
    }

    public static String getSecFormat(Context context, int seconds) {
        return context.getString(R.string.s_seconds, seconds + "");
    }
}
