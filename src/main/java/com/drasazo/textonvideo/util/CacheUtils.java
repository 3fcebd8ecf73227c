package com.drasazo.textonvideo.util;

import android.content.Context;

import com.valdelix.util.FileUtils;

import java.io.File;

public class CacheUtils {
    private static String getCacheLocation(Context context) {
        return context.getExternalFilesDir(null).getPath() +
                java.io.File.separator +
                "cache";
    }

    // Cache location relative to the storage root directory
    public static String getCacheFolder(Context context) {
        return getCacheLocation(context).replaceAll(FileUtils.getRootDirectory() + File.separator, "");
    }

    public static String getPathVideoParent(Context context) {
        return getCacheLocation(context) +
                File.separator +
                "video";
    }

    public static String getPathVideoCopy(Context context, File file) {
        return getPathVideoParent(context) +
                File.separator +
                "copy." +
                FileUtils.getFileExtension(file);
    }

    public static String getPathVideoConvert(Context context) {
        return getPathVideoParent(context) +
                File.separator +
                "convert.mp4";
    }

    public static String getPathVideoCut(Context context) {
        return getPathVideoParent(context) +
                File.separator +
                "cut.mp4";
    }

    public static String getPathVideoAddPhoto(Context context) {
        return getPathVideoParent(context) +
                File.separator +
                "addPhoto.mp4";
    }

    public static String getPathVideoMultiName(Context context) {
        return getPathVideoParent(context) +
                File.separator +
                System.currentTimeMillis() +
                ".mp4";
    }

    public static String getPathVideoMultiName(Context context, File file) {
        return getPathVideoParent(context) +
                File.separator +
                System.currentTimeMillis() +
                "." +
                FileUtils.getFileExtension(file);
    }

    public static String getPathMusicParent(Context context) {
        return getCacheLocation(context) +
                File.separator +
                "music";
    }

    public static String getPathMusicConcat(Context context) {
        return getPathMusicParent(context) +
                File.separator +
                "concat.mp3";
    }

    public static String getPathMusicMultiName(Context context) {
        return getPathMusicParent(context) +
                File.separator +
                System.currentTimeMillis() +
                ".mp3";
    }

    public static String getPathMusicMultiName(Context context, File file) {
        return getPathMusicParent(context) +
                File.separator +
                System.currentTimeMillis() +
                "." +
                FileUtils.getFileExtension(file);
    }
}
