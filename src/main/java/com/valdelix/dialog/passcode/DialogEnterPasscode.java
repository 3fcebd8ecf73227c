/*
 * Shows a login prompt that closes only after the user types the stored app passcode. It reuses
 * the set-passcode layout, hides its confirm row and shows the action button labeled as login.
 * Both header icons are blank with no-op listeners, and the back key finishes the host activity
 * instead of closing the dialog. The icon beside the field toggles whether the digits are masked.
 */
package com.valdelix.dialog.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.KeyboardHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.AppUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.StringUtils;

public class DialogEnterPasscode extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;

    private EditText etPasscodeEnter;

    private Button btAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity, true);
        dialog.setContentView(R.layout.dialog_set_passcode);

        dialog.show();
        // Acts on key release only, so one press acts once; returning true consumes the back key,
        // so the dialog is not cancelled and the whole activity finishes instead.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    activity.finish();
                    return true;
                }

                return false;
            }
        });

        FrameLayout layout_ad = dialog.findViewById(R.id.layout_ad);
        String ads_id = getString(R.string.ads_id_native);
        int dimen = getResources().getDimensionPixelSize(R.dimen.padding_large);

        // initUI must run first, because initTheme and initListener use the views it looks up.
        initUI();
        initTheme();
        initListener();

        // Opens the keyboard on the passcode field as soon as the dialog is built.
        KeyboardHelper.show(activity, etPasscodeEnter);

        return dialog;
    }

    private void initUI() {
        etPasscodeEnter = dialog.findViewById(R.id.et_passcode_enter);
        btAction = dialog.findViewById(R.id.bt_action);

        // Both icons are ic_null with empty listeners, so the header only shows the app name as
        // its title.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                R.drawable.ic_null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, R.drawable.ic_null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, AppUtils.getAppName(activity));

        // The shared layout's confirm row is hidden, so only one field is checked here.
        dialog.findViewById(R.id.layout_passcode_confirm).setVisibility(View.GONE);

        btAction.setText(getString(R.string.login));
        dialog.findViewById(R.id.layout_action).setVisibility(View.VISIBLE);
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setEditText(activity, etPasscodeEnter);
        ThemeHelper.setButton(activity, btAction);
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_passcode_enter));
    }

    private void initListener() {
        dialog.findViewById(R.id.iv_passcode_enter).setOnClickListener(this);
        btAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_passcode_enter) {
            // Exactly TYPE_CLASS_NUMBER means the digits are visible; a click masks them with
            // TYPE_CLASS_NUMBER + TYPE_NUMBER_VARIATION_PASSWORD (0x2 + 0x10, equal to OR since
            // the bits differ) and grays the icon. Any other type switches back to plain digits
            // and colors the icon.
            if (etPasscodeEnter.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                etPasscodeEnter.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                ThemeHelper.setImageViewGray(activity, (ImageView) v);
            } else {
                etPasscodeEnter.setInputType(InputType.TYPE_CLASS_NUMBER);
                ThemeHelper.setImageViewColor(activity, (ImageView) v);
            }
        } else if (v.getId() == R.id.bt_action) {
            AnimationHelper.setAnimationClick(v);

            // If StringUtils.isStringNull flags the field, the field only shakes. Otherwise the
            // text must equal the stored passcode exactly: a match hides the keyboard and
            // dismisses, and a mismatch shakes the field and shows a short toast, leaving the
            // typed text in place.
            if (!StringUtils.isStringNull(etPasscodeEnter)) {
                if (etPasscodeEnter.getText().toString().equals(AppController.getAppPassword(activity))) {
                    KeyboardHelper.hide(activity, etPasscodeEnter);
                    dismiss();
                } else {
                    AnimationHelper.startAnimation(activity, etPasscodeEnter, R.anim.shake);
                    ToastHelper.toastShort(activity, getString(R.string.passcode_wrong));
                }

            } else
                AnimationHelper.startAnimation(activity, etPasscodeEnter, R.anim.shake);
        }
    }
}
