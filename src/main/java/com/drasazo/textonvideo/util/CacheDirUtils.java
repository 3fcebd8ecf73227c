/*
 * Builds the paths of the editor's working files under a cache folder in the app's external files
 * directory, with video files in cache/video and audio files in cache/music. Fixed names such as
 * copy, convert.mp4, cut.mp4, addPhoto.mp4 and concat.mp3 are reused by each job, so a later job
 * overwrites them. The MultiName methods instead name a file after the current time in
 * milliseconds. None of the methods creates a folder or a file; they only build the path.
 */
package com.drasazo.textonvideo.util;

import android.content.Context;

import com.ixvovik.util.file.FileUtils;

import java.io.File;

public class CacheDirUtils {
    private static String getCacheLocation(Context context) {
        return context.getExternalFilesDir(null).getPath() +
                File.separator +
                "cache";
    }

    // Cache location relative to the storage root directory
    public static String getCacheFolder(Context context) {
        // The root path plus separator is used as a regular expression and removed wherever it
        // matches; for a root /r and a cache location /r/a/files/cache the result is
        // a/files/cache.
        return getCacheLocation(context).replaceAll(FileUtils.getRootDirectory() + File.separator, "");
    }

    public static File getFileVideoParent(Context context) {
        return new File(getCacheLocation(context) +
                File.separator +
                "video");
    }

    /**
     * Keeps the source file's extension, so copying clip.mkv gives copy.mkv.
     */
    public static File getFileVideoCopy(Context context, File file) {
        return new File(getFileVideoParent(context) +
                File.separator +
                "copy." +
                FileUtils.getFileExtension(file));
    }

    public static File getFileVideoConvert(Context context) {
        return new File(getFileVideoParent(context) +
                File.separator +
                "convert.mp4");
    }

    public static File getFileVideoCut(Context context) {
        return new File(getFileVideoParent(context) +
                File.separator +
                "cut.mp4");
    }

    public static File getFileVideoAddPhoto(Context context) {
        return new File(getFileVideoParent(context) +
                File.separator +
                "addPhoto.mp4");
    }

    /**
     * The name is the current millisecond count plus .mp4, so two calls in the same millisecond
     * give the same path.
     */
    public static String getPathVideoMultiName(Context context) {
        return getFileVideoParent(context) +
                File.separator +
                System.currentTimeMillis() +
                ".mp4";
    }

    /**
     * Same time-based name but with the given file's extension, for example <millis>.mov for a
     * .mov source.
     */
    public static String getPathVideoMultiName(Context context, File file) {
        return getFileVideoParent(context) +
                File.separator +
                System.currentTimeMillis() +
                "." +
                FileUtils.getFileExtension(file);
    }

    public static File getFileAudioParent(Context context) {
        return new File(getCacheLocation(context) +
                File.separator +
                "music");
    }

    public static File getFileAudioConcat(Context context) {
        return new File(getFileAudioParent(context) +
                File.separator +
                "concat.mp3");
    }

    /**
     * Audio counterpart of the time-named video paths, returned as a File under cache/music.
     */
    public static File getFileAudioMultiName(Context context) {
        return new File(getFileAudioParent(context) +
                File.separator +
                System.currentTimeMillis() +
                ".mp3");
    }

    public static File getFileAudioMultiName(Context context, File file) {
        return new File(getFileAudioParent(context) +
                File.separator +
                System.currentTimeMillis() +
                "." +
                FileUtils.getFileExtension(file));
    }
}
