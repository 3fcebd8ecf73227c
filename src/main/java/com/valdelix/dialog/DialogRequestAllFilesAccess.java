/*
 * Shows a dialog that asks the user to grant all-files access and reports back once the app holds
 * it. onCreateDialog builds the dialog from a layout and wires the back key. It then runs initUI,
 * initData, initTheme and initListener in that order, so the views are looked up before any text,
 * colour or listener is applied to them. Tapping allow opens the system settings page for this
 * app's all-files access. When that page returns, onActivityResult re-checks the permission, and
 * if it is held, notifies the listener and closes the dialog. A second tap target expands or
 * collapses an explanatory paragraph.
 */
package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.photo.PhotoLoadHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.AppUtils;
import com.valdelix.util.DialogUtils;

public class DialogRequestAllFilesAccess extends DialogFragment implements View.OnClickListener {

    /**
     * Image reference passed to PhotoLoadHelper for the top picture; 0 when built through the
     * no-argument constructor.
     */
    private final int icon256;
    /**
     * Inserted into both explanation strings after the app name, as the thing the permission is
     * needed for.
     */
    private final String permissionTo;
    /**
     * Chooses what the back key does: true closes only this dialog, while false finishes the whole
     * host activity.
     */
    private final boolean enableBack;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private Activity activity;
    private Dialog dialog;

    // UI
    private ImageView iv256;
    private TextView tvAllFilesAccessInfo;
    private Button btAllowAccess;
    private TextView tvWhyDoISeeThis;
    private TextView tvWhyDoISeeThisInfo;

    /**
     * Gives the system a no-argument constructor to re-create the fragment with; the listener is
     * left null, and onCreate reads that as the signal to close.
     */
    public DialogRequestAllFilesAccess() {
        this(0, null, false, null);
    }

    public DialogRequestAllFilesAccess(int icon256, String permissionTo, boolean enableBack, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.icon256 = icon256;
        this.permissionTo = permissionTo;
        this.enableBack = enableBack;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onAnyScreenActionListener == null) {
            // With showsDialog off, the fragment does not build a dialog, so onCreateDialog does
            // not run against the empty fields.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_request_all_files_accesss);

        // Back is handled only on key release so the press does not act twice; returning true
        // stops the dialog's own cancel handling.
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

        FrameLayout frLayoutAd = dialog.findViewById(R.id.layout_ad);

        initUI();
        initData();
        initTheme();
        initListener();

        return dialog;
    }

    private void initUI() {
        iv256 = dialog.findViewById(R.id.iv256);
        tvAllFilesAccessInfo = dialog.findViewById(R.id.tv_all_files_access_info);
        tvWhyDoISeeThis = dialog.findViewById(R.id.tv_why_do_i_see_this);
        tvWhyDoISeeThisInfo = dialog.findViewById(R.id.tv_why_do_i_see_this_info);
        btAllowAccess = dialog.findViewById(R.id.bt_allow_access);

        // The header gets an icon resource and an empty click handler, so tapping it does nothing.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_null, view -> {
        });
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvAllFilesAccessInfo);
        ThemeHelper.setButton(activity, btAllowAccess);
        ThemeHelper.setTextViewBlack(activity, tvWhyDoISeeThisInfo);

        // The toggle label and any links inside the explanation use the app's main colour instead
        // of the themed text colour.
        tvWhyDoISeeThis.setTextColor(AppController.getAppMainColor(activity));
        tvWhyDoISeeThisInfo.setLinkTextColor(AppController.getAppMainColor(activity));
    }

    private void initData() {
        PhotoLoadHelper.loadPhoto(activity, icon256, iv256, true);

        // The format string takes the app name first and permissionTo second; Html.fromHtml
        // renders any markup the formatted string contains.
        tvAllFilesAccessInfo.setText(Html.fromHtml(
                String.format(getString(R.string.all_files_access_info), AppUtils.getAppName(activity), permissionTo)
        ));
    }

    private void initListener() {
        btAllowAccess.setOnClickListener(this);
        tvWhyDoISeeThis.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks only the outcome, not requestCode or resultCode. On Android 11 and later, if the
        // app now manages external storage, the listener runs and the dialog closes. Otherwise the
        // dialog stays open so the user can tap allow again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            onAnyScreenActionListener.anyAction();
            dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        int id = view.getId();
        if (id == R.id.bt_allow_access) {
            // The package: URI points the settings screen at this app specifically; request code 1
            // is not compared when the result arrives.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_why_do_i_see_this) {
            // The toggle is driven by the explanation's visibility. When it is GONE, the text is
            // rebuilt with permissionTo passed twice, the label switches to collapse, and the text
            // is shown. Otherwise the text is hidden and the original label comes back.
            if (tvWhyDoISeeThisInfo.getVisibility() == View.GONE) {
                tvWhyDoISeeThis.setText(getString(R.string.collapse));
                tvWhyDoISeeThisInfo.setText(String.format(getString(R.string.all_files_access_info_more), AppUtils.getAppName(activity), permissionTo, permissionTo));
                tvWhyDoISeeThisInfo.setVisibility(View.VISIBLE);
            } else {
                tvWhyDoISeeThis.setText(getString(R.string.why_do_i_see_this));
                tvWhyDoISeeThisInfo.setVisibility(View.GONE);
            }
        }
    }
}
