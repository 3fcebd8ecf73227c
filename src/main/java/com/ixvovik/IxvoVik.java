/*
 * Static screen, permission and exit helpers for activities. The setupScreen overloads seed the
 * dark mode, and in two of them the main colour, only while the stored dark mode is 0. They then
 * paint the status bar in the app background and darken its icons in light mode. The permission
 * helpers stop at the first missing permission, show a request dialog under a fixed tag and
 * return; with none missing, they call the listener at once.
 */
package com.ixvovik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.request.DialogRequestAllFilesAccess;
import com.ixvovik.dialog.request.DialogRequestPermissions;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupViewFull;

public class IxvoVik {

    // Set up screen
    public static void setupScreen(Activity activity, int appDarkMode) {
        // A stored 0 is treated as unset, so the given mode only seeds the first run and never
        // overrides a stored value.
        if (AppController.getAppDarkMode(activity) == 0) {
            AppController.setAppDarkMode(activity, appDarkMode);
        }
        setupScreen(activity);
    }

    // Set up screen
    public static void setupScreen(Activity activity, int appDarkMode, int appMainColor) {
        // The colour and its default are written only together with the first-run dark mode.
        if (AppController.getAppDarkMode(activity) == 0) {
            AppController.setAppDarkMode(activity, appDarkMode);
            AppController.setAppMainColor(activity, appMainColor);
            AppController.setAppMainColorDefault(activity, appMainColor);
        }
        setupScreen(activity);
    }

    // Set up screen
    public static void setupScreen(Activity activity, int appDarkMode, String appMainColor) {
        // Color.parseColor throws IllegalArgumentException on a string it can't parse.
        setupScreen(activity, appDarkMode, Color.parseColor(appMainColor));
    }

    public static void setupScreen(Activity activity) {
        // Change status bar color
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppController.getAppBackgroundColor(activity));

        if (AppController.isLightMode(activity)) {
            // Darken status bar icon
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setupScreenForVideoPlayer(Activity activity) {
        // The orientation follows the sensor so the player can rotate; fullscreen hides the status
        // bar, and keep-screen-on stops the screen sleeping.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Request permissions
    public static void requestPermissions(Context context, FragmentManager fm, boolean cancelable, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        for (String permission : permissions) {
            // One missing permission is enough: the dialog gets the whole array, and the listener
            // is left to the dialog.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The dialog is shown only when DialogUtils allows this tag; either way the method
                // returns below.
                if (DialogUtils.enableShowDialogFragment(fm, "DialogRequestPermissions")) {
                    DialogRequestPermissions fragment = new DialogRequestPermissions(
                            null,
                            cancelable,
                            permissions,
                            onRequestPermissionsListener
                    );
                    fragment.show(fm, "DialogRequestPermissions");
                }
                return;
            }
        }
        // With everything already granted, the listener is called at once with false.
        onRequestPermissionsListener.onAllPermissionGranted(false);
    }

    // Request permissions
    public static void requestPermissions(Context context, FragmentManager fm, String message, boolean cancelable, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        // Same flow as the overload above, except the given message is passed to the dialog.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (DialogUtils.enableShowDialogFragment(fm, "DialogRequestPermissions")) {
                    DialogRequestPermissions fragment = new DialogRequestPermissions(
                            message,
                            cancelable,
                            permissions,
                            onRequestPermissionsListener
                    );
                    fragment.show(fm, "DialogRequestPermissions");
                }
                return;
            }
        }
        onRequestPermissionsListener.onAllPermissionGranted(false);
    }

    // Request All Files Access
    public static void requestAllFilesAccess(Context context, FragmentManager fm, int code, @Nullable String message, @Nullable String detail, boolean cancelable, OnAnyActionListener onAnyActionListener) {
        // Below SDK 30, access means the read and write storage permissions; from 30 on, it is
        // what Environment.isExternalStorageManager reports.
        if (Build.VERSION.SDK_INT < 30) {
            // Use permissions
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (DialogUtils.enableShowDialogFragment(fm, "DialogRequestPermissions")) {
                        // On this path the dialog shows detail rather than message, and its grant
                        // callback is turned into onSuccessful.
                        DialogRequestPermissions fragment = new DialogRequestPermissions(
                                detail,
                                cancelable,
                                permissions,
                                new OnRequestPermissionsListener() {
                                    @Override
                                    public void onAllPermissionGranted(boolean readMediaSelectedOnly) {
                                        onAnyActionListener.onSuccessful();
                                    }
                                }
                        );
                        fragment.show(fm, "DialogRequestPermissions");
                    }
                    return;
                }
            }
            onAnyActionListener.onSuccessful();
        } else {
            if (Environment.isExternalStorageManager()) {
                onAnyActionListener.onSuccessful();
            } else {
                String TAG_DIALOG_REQUEST_ALL_FILES_ACCESS = "DialogRequestAllFilesAccess";
                if (DialogUtils.enableShowDialogFragment(fm, TAG_DIALOG_REQUEST_ALL_FILES_ACCESS)) {
                    // code goes to the dialog. Success comes only through onAction, and a
                    // dismissal reports nothing to the caller.
                    DialogRequestAllFilesAccess fragment = new DialogRequestAllFilesAccess(code, message, cancelable, new OnAnyScreenActionListener() {
                        @Override
                        public void onAction() {
                            onAnyActionListener.onSuccessful();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    fragment.show(fm, TAG_DIALOG_REQUEST_ALL_FILES_ACCESS);
                }
            }
        }
    }

    public static void confirmExit(Activity activity) {
        // With the question enabled, the popup offers two ways out: OK finishes, and the
        // cancel-side option turns the question off and then finishes.
        if (AppController.isConfirmExit(activity)) {
            PopupViewFull popupViewFull = new PopupViewFull(activity);
            popupViewFull.setOnClickCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.setConfirmExit(activity, false);
                    activity.finish();
                }
            }, activity.getString(R.string.dont_show_this_again));
            popupViewFull.show();
            popupViewFull.setDone(activity.getString(R.string.confirm_exit_message), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click animation is started on the OK button, then the activity finishes.
                    AnimationHelper.setAnimationClick(view);
                    activity.finish();
                }
            });

            // Show button cancel
            popupViewFull.showButtonCancel();
        } else {
            activity.finish();
        }
    }
}
