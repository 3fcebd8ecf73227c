/*
 * Returns the runtime permissions to ask for when reading media, chosen by SDK level. From 33 it
 * is the granular READ_MEDIA_* permission for each type; below that, the storage permissions. Each
 * call builds a new array.
 */
package com.drasazo.textonvideo.util;

import android.Manifest;
import android.os.Build;

/**
 * The media permissions the running SDK asks for
 */
public class PermissionUtils {

    public static String[] getListPermissionVideo() {
        return Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_VIDEO} : getListPermissionStorage();
    }

    public static String[] getListPermissionImages() {
        return Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : getListPermissionStorage();
    }

    public static String[] getListPermissionAudio() {
        return Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_AUDIO} : getListPermissionStorage();
    }

    /**
     * From 33, all three media permissions go in one request.
     */
    public static String[] getListPermissionAudioVideoImages() {
        return Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}
                : getListPermissionStorage();
    }

    /**
     * From 30, only read access is asked for; below that, write access is asked for too.
     */
    private static String[] getListPermissionStorage() {
        return Build.VERSION.SDK_INT >= 30
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
