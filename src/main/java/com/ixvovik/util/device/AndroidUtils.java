package com.ixvovik.util.device;

import android.os.Build;

/**
 * @info Kiểm tra API
 */
public class AndroidUtils {

    /**
     * @return API level of the current Android device
     */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return true if Android API 30 or above
     */
    public static boolean isAndroid30() {
        // Build.VERSION_CODES.R is API 30, so this holds on API 30 and every later release.
        return getSDKInt() >= Build.VERSION_CODES.R;
    }


}
