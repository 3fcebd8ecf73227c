/*
 * Starts Android intents that share a file or text through the system chooser, open a Play Store
 * page for a package, or open wireless settings. Both share methods go through startChooser, whose
 * chooser title is the share string resource. shareThisApp reuses shareText with the app name as
 * subject and a Play Store web link to this package as the text.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Settings;

import com.ixvovik.R;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.file.FileUtils;

import java.io.File;

public class IntentHelper {

    private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    public static void shareFile(Activity activity, File file) {
        try {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileUtils.getFileMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startChooser(activity, intent);
    }

    public static void shareText(Activity activity, String text) {
        shareText(activity, AppUtils.getAppName(activity), text);
    }

    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(activity, intent);
    }

    public static void shareThisApp(Activity activity) {
        shareText(activity, GOOGLE_PLAY_URL + AppUtils.getAppPackage(activity));
    }

    public static void openAppOnGooglePlay(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_URL + packageName)));
        }
    }

    public static void openInternetSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    private static void startChooser(Activity activity, Intent intent) {
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
