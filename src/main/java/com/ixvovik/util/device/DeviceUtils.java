/*
 * Reports whether a binary named su exists in any of a fixed list of directories, and reads the
 * device's ANDROID_ID setting through the given context's content resolver. isRooted delegates to
 * findBinary, which only checks whether the files exist and runs nothing.
 */
package com.ixvovik.util.device;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

public class DeviceUtils {

    public static boolean isRooted() {
        return findBinary("su");
    }

    private static boolean findBinary(String binaryName) {
        boolean found = false;
        // Each entry ends with a slash, so plain concatenation with the binary name gives a full
        // path such as /system/bin/su.
        String[] places = new String[]{"/sbin/",
                "/system/bin/",
                "/system/xbin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * @param context Context
     * @return ANDROID_ID or null
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
