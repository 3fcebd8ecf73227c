/*
 * Lets the user choose, confirm or remove the app passcode, in one of two modes taken from the
 * arguments. In first-run mode (isFirst) the header buttons do nothing, the back key finishes the
 * host activity, and the action button, labeled as login, closes the dialog only by saving a
 * matching pair. Otherwise the header's back arrow dismisses and its done icon saves. In that mode
 * the action button, labeled as delete, clears the stored passcode, or with isRequired only
 * empties the fields. Both fields start filled with the stored passcode, and setPassword writes
 * only a matching pair.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.KeyboardHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.AppUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.StringUtils;

public class DialogSetPasscode extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;

    /**
     * Both flags default to false, and a fragment built without arguments keeps those values.
     */
    private boolean isFirst = false;
    private boolean isRequired = false;
    private TextView tvInfo;
    private EditText etPasscodeEnter;
    private EditText etPasscodeConfirm;

    private Button btAction;

    public DialogSetPasscode() {
    }

    public DialogSetPasscode(boolean isFirst, boolean isRequired) {
        this.isFirst = isFirst;
        this.isRequired = isRequired;
        // in the arguments too: the system re-creates the dialog with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putBoolean("isFirst", isFirst);
        arguments.putBoolean("isRequired", isRequired);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When no arguments were set, the false defaults stay in force, which is not first-run
        // mode and not required.
        if (getArguments() != null) {
            isFirst = getArguments().getBoolean("isFirst");
            isRequired = getArguments().getBoolean("isRequired");
        }
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity, !isFirst);
        dialog.setContentView(R.layout.dialog_set_passcode);

        dialog.show();
        // Only first-run mode sets a key listener. On key release it finishes the activity and
        // consumes the back key, so the dialog is not cancelled.
        if (isFirst) {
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
        }

        FrameLayout layout_ad = dialog.findViewById(R.id.layout_ad);
        String ads_id = getString(R.string.ads_id_native);
        int dimen = getResources().getDimensionPixelSize(R.dimen.padding_large);

        initUI();
        initTheme();
        initListener();

        // The keyboard opens by itself only outside first-run mode.
        if (!isFirst) {
            KeyboardHelper.show(activity, etPasscodeEnter);
        }

        return dialog;
    }

    private void initUI() {
        tvInfo = dialog.findViewById(R.id.tv_info);
        etPasscodeEnter = dialog.findViewById(R.id.et_passcode_enter);
        etPasscodeConfirm = dialog.findViewById(R.id.et_passcode_confirm);
        btAction = dialog.findViewById(R.id.bt_action);

        // In first-run mode both icons are ic_null and both listeners check isFirst and do
        // nothing. Otherwise the left icon hides the keyboard and dismisses, and the right icon
        // runs setPassword, the same save path the first-run action button uses.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                (isFirst ? R.drawable.ic_null : R.drawable.ic_arrow_left),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFirst) {
                            AnimationHelper.setAnimationClick(v);
                            KeyboardHelper.hide(activity, etPasscodeEnter);
                            dismiss();
                        }
                    }
                }, (isFirst ? R.drawable.ic_null : R.drawable.ic_circle_done_fill),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFirst) {
                            AnimationHelper.setAnimationClick(v);
                            setPassword();
                        }
                    }
                }, isFirst ? AppUtils.getAppName(activity) : getString(R.string.set_passcode));

        tvInfo.setText(String.format(getString(R.string.set_passcode_info_s), AppUtils.getAppName(activity)));
        tvInfo.setVisibility(View.VISIBLE);

        // Both fields start with the stored passcode, so saving without edits writes the same
        // value back.
        String passcode = AppController.getAppPassword(activity);
        etPasscodeEnter.setText(passcode);
        etPasscodeConfirm.setText(passcode);

        // Outside first-run mode the action row shows only when isStringNull does not flag the
        // stored passcode. For example, with isFirst false and that flag set, the row is hidden.
        dialog.findViewById(R.id.layout_action).setVisibility((isFirst || !StringUtils.isStringNull(passcode)) ?
                View.VISIBLE : View.GONE);
        btAction.setText(getString(isFirst ? R.string.login : R.string.delete));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));

        ThemeHelper.setTextViewBlack(activity, tvInfo);
        ThemeHelper.setEditText(activity, etPasscodeEnter);
        ThemeHelper.setEditText(activity, etPasscodeConfirm);
        ThemeHelper.setButton(activity, btAction);
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_passcode_enter));
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_passcode_confirm));
    }

    private void initListener() {
        dialog.findViewById(R.id.iv_passcode_enter).setOnClickListener(this);
        dialog.findViewById(R.id.iv_passcode_confirm).setOnClickListener(this);
        btAction.setOnClickListener(this);
    }

    private void setPassword() {
        // Saves only when isStringNull flags neither field and both texts are equal. A mismatch
        // shakes only the confirm field; when a field is flagged, each flagged field shakes and
        // nothing is stored.
        if (!StringUtils.isStringNull(etPasscodeEnter) &&
                !StringUtils.isStringNull(etPasscodeConfirm)) {
            if (etPasscodeEnter.getText().toString().equals(etPasscodeConfirm.getText().toString())) {
                AppController.setAppPassword(activity, etPasscodeEnter.getText().toString());

                KeyboardHelper.hide(activity, etPasscodeEnter);
                dismiss();
            } else
                AnimationHelper.startAnimation(activity, etPasscodeConfirm, R.anim.shake);
        } else {
            if (StringUtils.isStringNull(etPasscodeEnter)) {
                AnimationHelper.startAnimation(activity, etPasscodeEnter, R.anim.shake);
            }

            if (StringUtils.isStringNull(etPasscodeConfirm)) {
                AnimationHelper.startAnimation(activity, etPasscodeConfirm, R.anim.shake);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each eye icon toggles its own field: exactly TYPE_CLASS_NUMBER switches to masked digits
        // and a gray icon, and any other type switches to plain digits and a colored icon, so a
        // colored icon marks a field whose digits show.
        if (v.getId() == R.id.iv_passcode_enter) {
            if (etPasscodeEnter.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                etPasscodeEnter.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                ThemeHelper.setImageViewGray(activity, (ImageView) v);
            } else {
                etPasscodeEnter.setInputType(InputType.TYPE_CLASS_NUMBER);
                ThemeHelper.setImageViewColor(activity, (ImageView) v);
            }
        } else if (v.getId() == R.id.iv_passcode_confirm) {
            if (etPasscodeConfirm.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                etPasscodeConfirm.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                ThemeHelper.setImageViewGray(activity, (ImageView) v);
            } else {
                etPasscodeConfirm.setInputType(InputType.TYPE_CLASS_NUMBER);
                ThemeHelper.setImageViewColor(activity, (ImageView) v);
            }
        } else if (v.getId() == R.id.bt_action) {
            AnimationHelper.setAnimationClick(v);

            // First-run mode saves through setPassword. Outside it, isRequired only empties both
            // fields and leaves the stored passcode as it is; otherwise an empty string is stored
            // as the passcode and the dialog closes.
            if (isFirst) {
                setPassword();
            } else {
                if (isRequired) {
                    etPasscodeEnter.setText("");
                    etPasscodeConfirm.setText("");
                } else {
                    AppController.setAppPassword(activity, "");

                    KeyboardHelper.hide(activity, etPasscodeEnter);
                    dismiss();
                }
            }
        }
    }
}
