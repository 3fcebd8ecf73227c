/*
 * Builds paths for cached thumbnails under a hidden .thumbnails folder in the app's external cache
 * directory, with one hidden subfolder for each media kind: images, videos, audios and apk. Each
 * method only composes a path on top of FileUtils.getCacheDirectory and creates nothing on disk. A
 * caller that writes there needs the folders to exist first.
 */
package com.ixvovik.util.file;

import android.content.Context;

import java.io.File;

public class FileThumbnailUtils {

    /**
     * @param context Context
     * @param fileName name = /Android/data/<package_name>/cache/.thumbnails/.images/<path_file...>
     * @return File = /Android/data/<package_name>/cache/.thumbnails/.images/<path_file...>
     */
    public static File getFileImage(Context context, String fileName) {
        // fileName is appended after the separator exactly as given, so a name that contains
        // slashes adds further subfolders below .images.
        return new File(FileUtils.getCacheDirectory(context).getPath() + File.separator
                + ".thumbnails" + File.separator
                + ".images" + File.separator
                + fileName);
    }

    /**
     * @param context Context
     * @return String = /Android/data/<package_name>/cache/.thumbnails/.videos
     */
    public static String getThumbnailLocationVideo(Context context) {
        // Unlike the File getters, this returns the folder itself as a string ending in a
        // separator, so a caller can append a file name directly.
        return FileUtils.getCacheDirectory(context).getPath() + File.separator
                + ".thumbnails" + File.separator
                + ".videos" + File.separator;
    }

    /**
     * @param context Context
     * @param fileName name = /Android/data/<package_name>/cache/.thumbnails/.videos/<path_file...>
     * @return File = /Android/data/<package_name>/cache/.thumbnails/.videos/<path_file...>
     */
    public static File getFileVideo(Context context, String fileName) {
        return new File(FileUtils.getCacheDirectory(context).getPath() + File.separator
                + ".thumbnails" + File.separator
                + ".videos" + File.separator
                + fileName);
    }

    /**
     * @param context Context
     * @param fileName name = /Android/data/<package_name>/cache/.thumbnails/.audios/<path_file...>
     * @return File = /Android/data/<package_name>/cache/.thumbnails/.audios/<path_file...>
     */
    public static File getFileAudio(Context context, String fileName) {
        return new File(FileUtils.getCacheDirectory(context).getPath() + File.separator
                + ".thumbnails" + File.separator
                + ".audios" + File.separator
                + fileName);
    }

    /**
     * @param context Context
     * @param fileName name = /Android/data/<package_name>/cache/.thumbnails/.apk/<path_file...>
     * @return File = /Android/data/<package_name>/cache/.thumbnails/.apk/<path_file...>
     */
    public static File getFileAPK(Context context, String fileName) {
        // The folder here is .apk, with no plural s, unlike the .images, .videos and .audios
        // folders.
        return new File(FileUtils.getCacheDirectory(context).getPath() + File.separator
                + ".thumbnails" + File.separator
                + ".apk" + File.separator
                + fileName);
    }
}
