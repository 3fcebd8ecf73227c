/*
 * Writes a Bitmap to a file at full quality and reports where it went. Every public method ends in
 * the same private writer, which creates missing parent folders, opens the file, compresses the
 * bitmap into it and returns the path. It returns null when a folder cannot be made, when the
 * stream fails or when compress returns false. The format is PNG when the extension is png or the
 * caller asks for PNG, and JPEG otherwise.
 */
package com.ixvovik.helper.photo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixvovik.controller.FileController;
import com.ixvovik.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSaveHelper {

    /**
     * Save a bitmap to the saved location
     *
     * @return path of the saved file, null on failure
     */
    public static String savePhoto(Activity activity, String fileName, Bitmap bitmap) {
        return save(new File(FileController.getSavedLocation(activity), fileName), bitmap);
    }

    /**
     * @param folder : folder relative to the storage root directory
     */
    public static String savePhotoToFolder(String folder, String fileName, Bitmap bitmap) {
        // An absolute folder is used as given; any other folder is taken under the storage root,
        // so Movies/Out becomes <root>/Movies/Out.
        File dir = new File(folder).isAbsolute() ? new File(folder) : new File(FileUtils.getRootDirectory(), folder);
        return save(new File(dir, fileName), bitmap);
    }

    public static void saveThumbnail(File file, Bitmap bitmap) {
        // The result is not passed on, so the caller gets neither the path nor a null on failure.
        save(file, bitmap);
    }

    public static void saveThumbnailPNG(File file, Bitmap bitmap) {
        save(file, bitmap, Bitmap.CompressFormat.PNG);
    }

    private static String save(File file, Bitmap bitmap) {
        // Only an extension equal to png picks PNG; jpg, webp or no extension all give JPEG.
        return save(file, bitmap, FileUtils.getFileExtension(file).equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    private static String save(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        // A missing parent is created first; if mkdirs fails, the method returns null before
        // opening any stream.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
