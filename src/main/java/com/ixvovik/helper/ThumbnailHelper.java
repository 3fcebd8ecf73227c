/*
 * Fills ImageViews with cached thumbnails for photos, videos, audio files and APKs. Every method
 * runs the same steps on a new background thread. It resolves a cache file from FileThumbnailUtils
 * for the media kind, and builds and saves the bitmap only if that file is missing. It then moves
 * to the UI thread so that PhotoLoadHelper loads the file into the view. A cache name is dir plus
 * an extension, prefixed with the size and an underscore when a size is given, so each requested
 * size keeps its own file. The bitmap reaches the view only through the saved file.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.ixvovik.R;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.util.bitmap.BitmapThumbnailUtils;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileThumbnailUtils;

import java.io.File;

public class ThumbnailHelper {

    /**
     * Makes a photo thumbnail sized for a three-column grid. The cache name carries no size, so
     * the file built from the first computed width is kept for later calls.
     */
    public static void loadThumbnailPhoto(final Activity activity, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache file is checked before any decoding, so only the first call for a
                // given dir pays for reading path.
                final File file = FileThumbnailUtils.getFileImage(activity, dir + ".jpg");
                if (!file.exists()) {
                    // Four spacing units are taken off the screen width and the rest is split into
                    // three. Example: spacing 16 px on a 1080 px screen gives padding 64 and size
                    // (1080 - 64) / 3 = 338, since the division drops the fraction.
                    final int padding = activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 4;
                    final int size = (ScreenUtils.getScreenWidth(activity) - padding) / 3;
                    Bitmap b = BitmapUtils.createBitmapRightOrientation(path, size);
                    if (b != null) {
                        // The bitmap is saved before it is recycled; after recycle its pixels are
                        // gone, and the view is filled from the saved file instead.
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                // Views may only be touched on the UI thread. This step runs even when no bitmap
                // could be made, in which case the file is still missing when the loader gets it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true);
                    }
                });
            }
        }).start();
    }

    /**
     * Works like the photo method above, but with a size chosen by the caller, which also keys the
     * cache: size 200 and dir "abc" give "200_abc.jpg".
     */
    public static void loadThumbnailPhoto(final Activity activity, final int size, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileImage(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapUtils.createBitmapRightOrientation(path, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes a video frame thumbnail, cached without a size in the video cache. The frame is
     * requested with size 0, and the video placeholder drawable is passed to the loader.
     */
    public static void loadThumbnailVideo(final Activity activity, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, path, 0);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Works like loadThumbnailVideo with a path, but shows the result through loadPhotoCenterCrop.
     * Both methods use the same cache file for a given dir, so whichever runs first writes it and
     * the other reuses it.
     */
    public static void loadThumbnailVideoCenterCrop(final Activity activity, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, path, 0);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhotoCenterCrop(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes a sized video thumbnail: the size both prefixes the cache name and is passed to the
     * frame extractor.
     */
    public static void loadThumbnailVideo(final Activity activity, final int size, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, path, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes a sized video thumbnail from a path and shows it through the center-crop loader; it
     * shares its cache file with the sized non-crop path variant.
     */
    public static void loadThumbnailVideoCenterCrop(final Activity activity, final int size, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, path, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhotoCenterCrop(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the video from a content Uri instead of a file path. The cache name depends only on
     * dir, so a path call and a Uri call with the same dir share one file.
     */
    public static void loadThumbnailVideo(final Activity activity, final String dir, final Uri uri, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, uri, 0);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Uri counterpart of the unsized center-crop video method.
     */
    public static void loadThumbnailVideoCenterCrop(final Activity activity, final String dir, final Uri uri, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, uri, 0);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhotoCenterCrop(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Uri counterpart of the sized video method; the size keys the cache and sizes the frame.
     */
    public static void loadThumbnailVideo(final Activity activity, final int size, final String dir, final Uri uri, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, uri, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Uri counterpart of the sized center-crop video method.
     */
    public static void loadThumbnailVideoCenterCrop(final Activity activity, final int size, final String dir, final Uri uri, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileVideo(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createVideoThumbnail(activity, uri, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhotoCenterCrop(activity, file, imageView, true, R.drawable.no_thumbnail_video);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes an audio thumbnail from the file at path, cached without a size in the audio cache,
     * and passes the music placeholder drawable to the loader.
     */
    public static void loadThumbnailAudio(final Activity activity, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileAudio(activity, dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createAudioThumbnail(activity, path);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_music);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes a sized audio thumbnail; the size is passed to the builder and prefixes the cache
     * name.
     */
    public static void loadThumbnailAudio(final Activity activity, final int size, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileAudio(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createAudioThumbnail(activity, path, size);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_music);
                    }
                });
            }
        }).start();
    }

    /**
     * Works like the sized audio method, but the caller's drawable goes to both the thumbnail
     * builder and the loader in place of the music placeholder. It shares the "size_dir.jpg" cache
     * file with that method, so a file written by either one is reused by the other.
     */
    public static void loadThumbnailAudio(final Activity activity, final int size, final String dir, final String path, final ImageView imageView, final int defaultResourceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileAudio(activity, size + "_" + dir + ".jpg");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createAudioThumbnail(activity, path, size, defaultResourceId);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnail(file, b);
                        b.recycle();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, defaultResourceId);
                    }
                });
            }
        }).start();
    }

    /**
     * Makes an APK icon thumbnail, saved as PNG in its own cache under a ".png" name, and passes
     * the APK placeholder drawable to the loader.
     */
    public static void loadThumbnailAPK(final Activity activity, final String dir, final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = FileThumbnailUtils.getFileAPK(activity, dir + ".png");
                if (!file.exists()) {
                    Bitmap b = BitmapThumbnailUtils.createAPKThumbnail(activity, path);
                    if (b != null) {
                        PhotoSaveHelper.saveThumbnailPNG(file, b);
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoLoadHelper.loadPhoto(activity, file, imageView, true, R.drawable.no_thumbnail_apk);
                    }
                });
            }
        }).start();
    }

}
