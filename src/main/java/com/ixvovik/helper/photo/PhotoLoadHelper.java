/*
 * Loads images into an ImageView through Picasso from a URL string, a File or a drawable resource.
 * Each overload builds one Picasso request. isShowLoad decides whether a clock placeholder and a
 * corrupted-file error drawable are shown. The centerCrop variants add fit() and centerCrop() so
 * the image is scaled to the view's measured size. Every request is tagged with the passed
 * context, so Picasso's pauseTag or cancelTag on that context reaches all loads started here.
 * Callback overloads pass the callback into into(), which reports success or error to the caller.
 */
package com.ixvovik.helper.photo;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.ixvovik.R;
import com.ixvovik.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoLoadHelper {

    /**
     * Replacement URL used by every String overload when StringUtils.isStringNull reports the
     * given url as null.
     */
    private static final String defaultPhotoCorrupt = "";

    /**
     * ---------------------------------------------------------------------------------------------
     * STRING URL HELPER
     * ---------------------------------------------------------------------------------------------
     */

    public static void loadPhoto(Context context, String url, ImageView imgLoad, boolean isShowLoad) {

        // Only the String overloads check their source; the File and resource overloads pass
        // theirs to Picasso as given.
        if (StringUtils.isStringNull(url)) {
            url = defaultPhotoCorrupt;
        }
        // With isShowLoad true, the clock drawable shows while loading and the corrupted-file
        // drawable replaces it if the load fails.
        if (isShowLoad) {
            // Picasso.get() returns the single shared instance, so every helper here shares its
            // cache and its tag registry.
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad);
        } else {
            // Plain request with only the context tag; neither the clock nor the corrupted-file
            // drawable is set up in this branch.
            Picasso.get()
                    .load(url)
                    .tag(context)
                    .into(imgLoad);
        }
    }

    /**
     * fit() waits until the ImageView has been measured and resizes to its bounds; centerCrop()
     * then fills those bounds and crops the overflow, which needs the target size that fit
     * supplies.
     */
    public static void loadPhotoCenterCrop(Context context, String url, ImageView imgLoad, boolean isShowLoad) {

        if (StringUtils.isStringNull(url)) {
            url = defaultPhotoCorrupt;
        }
        if (isShowLoad) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        } else {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        }
    }

    /**
     * Same as the first loadPhoto, but callback is notified when Picasso finishes loading or
     * fails.
     */
    public static void loadPhoto(Context context, String url, ImageView imgLoad, boolean isShowLoad, Callback callback) {

        if (StringUtils.isStringNull(url)) {
            url = defaultPhotoCorrupt;
        }
        if (isShowLoad) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad, callback);
        } else {
            Picasso.get()
                    .load(url)
                    .tag(context)
                    .into(imgLoad, callback);
        }
    }

    /**
     * Combines the crop of loadPhotoCenterCrop with a completion callback; the callback is passed
     * in both branches.
     */
    public static void loadPhotoCenterCrop(Context context, String url, ImageView imgLoad, boolean isShowLoad, Callback callback) {

        if (StringUtils.isStringNull(url)) {
            url = defaultPhotoCorrupt;
        }
        if (isShowLoad) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad, callback);
        } else {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad, callback);
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * FILE HELPER
     * ---------------------------------------------------------------------------------------------
     */

    public static void loadPhoto(Context context, File file, ImageView imgLoad, boolean isShowLoad) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad);
        } else {
            Picasso.get()
                    .load(file)
                    .tag(context)
                    .into(imgLoad);
        }
    }

    /**
     * idRes replaces the corrupted-file drawable and is set in both branches, so a failed load
     * always shows the caller's drawable; with isShowLoad false only the loading clock is dropped.
     * Picasso rejects a zero error resource id, so idRes must be a real drawable.
     */
    public static void loadPhoto(Context context, File file, ImageView imgLoad, boolean isShowLoad, int idRes) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(idRes)
                    .tag(context)
                    .into(imgLoad);
        } else {
            Picasso.get()
                    .load(file)
                    .error(idRes)
                    .tag(context)
                    .into(imgLoad);
        }
    }

    public static void loadPhotoCenterCrop(Context context, File file, ImageView imgLoad, boolean isShowLoad) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        } else {
            // Unlike the other quiet branches, this one sets the one_pixel drawable as both
            // placeholder and error image rather than leaving them unset.
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.one_pixel)
                    .error(R.drawable.one_pixel)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        }
    }

    public static void loadPhotoCenterCrop(Context context, File file, ImageView imgLoad, boolean isShowLoad, int idRes) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(idRes)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        } else {
            // Placeholder is one_pixel here, while a failure still shows the caller's idRes.
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.one_pixel)
                    .error(idRes)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        }
    }

    public static void loadPhoto(Context context, File file, ImageView imgLoad, boolean isShowLoad, Callback callback) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad, callback);
        } else {
            Picasso.get()
                    .load(file)
                    .tag(context)
                    .into(imgLoad, callback);
        }
    }

    /**
     * Only the loud branch sets drawables; the quiet branch leaves both unset, unlike the
     * callback-free file crop loader, which uses one_pixel.
     */
    public static void loadPhotoCenterCrop(Context context, File file, ImageView imgLoad, boolean isShowLoad, Callback callback) {
        if (isShowLoad) {
            Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad, callback);
        } else {
            Picasso.get()
                    .load(file)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad, callback);
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * RESOURCE HELPER
     * ---------------------------------------------------------------------------------------------
     */

    public static void loadPhoto(Context context, @DrawableRes int idRes, ImageView imgLoad, boolean isShowLoad) {
        // Resource overloads take a @DrawableRes id, so the image comes from the app's own
        // drawables; there is no error-drawable override here as there is for the File loaders.
        if (isShowLoad) {
            Picasso.get()
                    .load(idRes)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad);
        } else {
            Picasso.get()
                    .load(idRes)
                    .tag(context)
                    .into(imgLoad);
        }
    }

    /**
     * Resource loader with a completion callback; the callback receives the outcome in both
     * branches.
     */
    public static void loadPhoto(Context context, @DrawableRes int idRes, ImageView imgLoad, boolean isShowLoad, Callback callback) {
        if (isShowLoad) {
            Picasso.get()
                    .load(idRes)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .tag(context)
                    .into(imgLoad, callback);
        } else {
            Picasso.get()
                    .load(idRes)
                    .tag(context)
                    .into(imgLoad, callback);
        }
    }

    /**
     * Crop variant for a drawable resource; fit() waits for layout, so nothing is drawn until the
     * view has been measured.
     */
    public static void loadPhotoCenterCrop(Context context, @DrawableRes int idRes, ImageView imgLoad, boolean isShowLoad) {
        if (isShowLoad) {
            Picasso.get()
                    .load(idRes)
                    .placeholder(R.drawable.ic_100_clock_padding_20)
                    .error(R.drawable.ic_100_file_corrupted_padding_20)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        } else {
            Picasso.get()
                    .load(idRes)
                    .fit()
                    .centerCrop()
                    .tag(context)
                    .into(imgLoad);
        }
    }
}
