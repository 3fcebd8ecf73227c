/*
 * Writes error-level messages to Logcat under the fixed tag "LogHelper".
 */
package com.ixvovik.helper;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "LogHelper";

    public static void e(String s) {
        Log.e(TAG, s);
    }

}
