/*
 * Shows a dialog explaining why a set of runtime permissions is needed, requests them when allow
 * is tapped, and reports the outcome when the dialog is dismissed. onRequestPermissionsResult and
 * onResume decide the outcome by setting callSuccessCallback or onReadMediaVisualUserSelected and
 * calling dismiss. onDismiss then picks which listener method to fire. When the system answers
 * without showing a prompt, onResume sends the user to the app's settings page and re-checks on
 * the next resume.
 */
package com.valdelix.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.callback.OnRequestPermissionsListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.StringUtils;

public class DialogRequestPermissions extends DialogFragment {

    /**
     * true makes back dismiss only this dialog; false finishes the host activity.
     */
    private final boolean enableBack;
    private final String[] permissions;
    private final OnRequestPermissionsListener onRequestPermissionsListener;
    /**
     * Tags the request so onRequestPermissionsResult acts only on results carrying this code.
     */
    private final int requestCode = 1;
    /**
     * Empty unless the four-argument constructor supplies text; initData shows it only when
     * StringUtils.isStringNull returns false.
     */
    private String infoContent = "";
    private Activity activity;
    private Dialog dialog;

    // UI
    private TextView tvInfoTitle;
    private TextView tvInfoContent;
    private Button btAllow;

    /**
     * Time of the last allow tap in milliseconds. It stays 0 until the first tap, so the 200 ms
     * test in onResume cannot match before any request has been made.
     */
    private long timeTouchDown = 0;
    /**
     * Set when the settings page is opened, so the next onResume re-checks permissions once and
     * then clears the flag.
     */
    private boolean checkOnResume = false;
    /**
     * When true, onDismiss reports that every requested permission was granted.
     */
    private boolean callSuccessCallback = false;
    /**
     * When true and the success flag is false, onDismiss reports that only user-selected media
     * access was granted.
     */
    private boolean onReadMediaVisualUserSelected = false;

    public DialogRequestPermissions(boolean enableBack, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        this.enableBack = enableBack;
        this.permissions = permissions;
        this.onRequestPermissionsListener = onRequestPermissionsListener;
    }

    public DialogRequestPermissions(String infoContent, boolean enableBack, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        this.infoContent = infoContent;
        this.enableBack = enableBack;
        this.permissions = permissions;
        this.onRequestPermissionsListener = onRequestPermissionsListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_request_permissions);

        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (enableBack) {
                    dismiss();
                } else {
                    activity.finish();
                }
                return true;
            }
            return false;
        });
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        tvInfoTitle = dialog.findViewById(R.id.tv_info_title);
        tvInfoContent = dialog.findViewById(R.id.tv_info_content);
        btAllow = dialog.findViewById(R.id.bt_allow);

        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_null, view -> {
        });
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvInfoTitle);
        ThemeHelper.setTextViewBlack(activity, tvInfoContent);
        ThemeHelper.setButton(activity, btAllow);
    }

    private void initData() {
        if (!StringUtils.isStringNull(infoContent)) {
            tvInfoContent.setVisibility(View.VISIBLE);
            tvInfoContent.setText(infoContent);
        }
    }

    private void initListener() {
        btAllow.setOnClickListener(view -> {
            AnimationHelper.setAnimationClick(view);
            // The tap time is recorded right after the request, so onResume can measure how
            // quickly the result came back.
            requestPermissions(permissions, requestCode);
            timeTouchDown = System.currentTimeMillis();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            // Stops at the first entry that is not granted; for example, [GRANTED, DENIED] clears
            // allGranted at index 1. On Android 14 and later, a held
            // READ_MEDIA_VISUAL_USER_SELECTED marks limited media access and closes the dialog. A
            // plain denial leaves the dialog open. An empty results array leaves allGranted true.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                            && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                            == PackageManager.PERMISSION_GRANTED) {
                        onReadMediaVisualUserSelected = true;
                        dismiss();
                    }
                    break;
                }
            }
            if (allGranted) {
                callSuccessCallback = true;
                dismiss();
            }
        }
        super.onRequestPermissionsResult(this.requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Re-reads the live permission state on every resume, including the first one after the
        // dialog appears; an empty permissions array counts as all held.
        boolean hasPermissions = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }

        // Runs only after returning from the settings page. If everything was granted there, it
        // reports success and closes. The flag is cleared either way, so later resumes do not
        // repeat the check.
        if (checkOnResume) {
            checkOnResume = false;
            if (hasPermissions) {
                callSuccessCallback = true;
                dismiss();
            }
        }

        // A result arriving almost instantly after the tap means the system did not show the prompt; open app settings instead
        if (!hasPermissions && (System.currentTimeMillis() - timeTouchDown < 200)) {
            // Arms the re-check for the user's return. For example, with a tap at time t and a
            // resume at t+50 ms, 50 is under 200, so settings opens. A resume seconds later, after
            // a visible prompt, does not open it.
            checkOnResume = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK starts the settings screen as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onResume();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Success takes priority over the limited-media callback. If neither flag is set, as after
        // back or a plain denial, no listener method is called.
        if (callSuccessCallback) {
            onRequestPermissionsListener.onAllPermissionGranted(true);
        } else if (onReadMediaVisualUserSelected) {
            onRequestPermissionsListener.onReadMediaVisualUserSelected();
        }
        super.onDismiss(dialog);
    }
}
