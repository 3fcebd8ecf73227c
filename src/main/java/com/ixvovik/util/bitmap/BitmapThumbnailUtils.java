/*
 * Makes thumbnail bitmaps from audio album art, video frames and APK icons. Audio and video read
 * the file through a MediaMetadataRetriever that is released on every path, with runtime
 * exceptions turned into null. An optional size goes through scale, which fits the longer side to
 * size and keeps the aspect ratio. The audio overload with a resource id falls back to that
 * drawable, scaled alike, when no art is found. APK icons are rendered by
 * BitmapUtils.drawToBitmap.
 */
package com.ixvovik.util.bitmap;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class BitmapThumbnailUtils {

    /**
     * @return the album art of an audio file, null when it has none
     */
    public static Bitmap createAudioThumbnail(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            // decodeByteArray may itself return null for data it cannot decode.
            return picture != null ? BitmapFactory.decodeByteArray(picture, 0, picture.length) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap createAudioThumbnail(Activity activity, String path, int size) {
        return scale(createAudioThumbnail(activity, path), size);
    }

    public static Bitmap createAudioThumbnail(Activity activity, String path, int size, int defaultResourceId) {
        Bitmap bitmap = createAudioThumbnail(activity, path, size);
        return bitmap != null ? bitmap : scale(BitmapFactory.decodeResource(activity.getResources(), defaultResourceId), size);
    }

    public static Bitmap createVideoThumbnail(Activity activity, String path) {
        return createVideoThumbnail(activity, path, 0);
    }

    public static Bitmap createVideoThumbnail(Activity activity, String path, int size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return scale(retriever.getFrameAtTime(), size);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap createVideoThumbnail(Activity activity, Uri uri, int size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // This overload reads the Uri through the activity, so content Uris work as well as
            // file paths.
            retriever.setDataSource(activity, uri);
            return scale(retriever.getFrameAtTime(), size);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap createAPKThumbnail(Activity activity, String path) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) return null;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // An archive's ApplicationInfo has no source paths set; pointing them at the file lets
        // loadIcon read the icon from the APK itself.
        applicationInfo.sourceDir = path;
        applicationInfo.publicSourceDir = path;
        return BitmapUtils.drawToBitmap(applicationInfo.loadIcon(packageManager));
    }

    /**
     * @param size : the longer side, 0 keeps the bitmap's size
     */
    private static Bitmap scale(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) return bitmap;
        // E.g. a 1920×1080 frame with size 320 gives ratio 1/6 and 320×180; a size above the
        // longer side enlarges the bitmap.
        float ratio = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Math.max(1, …) stops a thin bitmap rounding to a zero side, which createScaledBitmap
        // rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Errors are logged and swallowed so they cannot replace the result already being
            // returned.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
