/*
 * Shows a themed progress dialog on an Activity: a spinning icon and a message while work runs,
 * then a finished state with a close button and an optional action button. Callers set the
 * message, cancelable, keep-screen-on and dismiss listener before show(). show() builds a new
 * Dialog, looks up the views, applies theme colors and starts the spinner. The view fields stay
 * null until show() runs, so updateMessage and updateProgressBar do nothing before it, while every
 * setDone overload uses the views directly and needs show() first. Any dismissal clears the
 * screen-on flag and notifies the listener.
 */
package com.ixvovik.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.view.DialogUtils;

/**
 * Progress popup with a spinner, a message, a progress bar and close/action buttons.
 */
public class PopupView {
    private final Activity activity;
    /**
     * Replaced by a new Dialog on each show() and null until the first call, which is why iShowing
     * and dismiss check it.
     */
    private Dialog dialog;
    private View layoutContent;
    private View layoutAction;
    private ImageView ivSpinner;
    private TextView tvMessage;
    private ProgressBar progressBar;
    private Button btClose;
    private Button btAction;
    /**
     * Initial text, read once in initUI; if StringUtils.isStringNull is true for it, the
     * processing string is used. Changing it after show() has no visible effect, so use
     * updateMessage instead.
     */
    private String message;
    private OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Read only in show(): it is passed to the Dialog and decides whether initListener adds
     * tap-to-dismiss on layout_parent, so it must be set before show().
     */
    private boolean cancelable = true;
    /**
     * Can only be switched on; when set, show() adds FLAG_KEEP_SCREEN_ON to the window and the
     * dismiss listener clears it again.
     */
    private boolean keepScreenOn = false;

    public PopupView(Activity activity) {
        this.activity = activity;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setKeepScreenOn() {
        this.keepScreenOn = true;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Before show() tvMessage is null, so the text is dropped rather than stored for later. It
     * also reveals the message view if the layout hid it.
     */
    public void updateMessage(String message) {
        if (tvMessage != null) {
            if (tvMessage.getVisibility() == View.GONE) {
                tvMessage.setVisibility(View.VISIBLE);
            }
            tvMessage.setText(message);
        }
    }

    /**
     * Values above 100 are ignored rather than clamped, while anything at or below 100, negatives
     * included, goes to setProgress. For example, 100 fills the bar and 150 changes nothing. The
     * first accepted value also reveals the bar.
     */
    public void updateProgressBar(int progress) {
        if (progressBar != null && progress <= 100) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * No action button, only has close button.
     */
    public void setDone(String message) {
        // Needs show() to have run, since these view fields are only set in initUI. It stops and
        // hides the spinner, hides the progress bar, shows the button row and close button, and
        // hides the action button.
        AnimationHelper.stopAnimation(ivSpinner);
        ivSpinner.setVisibility(View.GONE);
        if (tvMessage.getVisibility() == View.GONE) {
            tvMessage.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (layoutAction.getVisibility() == View.GONE) {
            layoutAction.setVisibility(View.VISIBLE);
        }
        if (btClose.getVisibility() == View.GONE) {
            btClose.setVisibility(View.VISIBLE);
        }
        if (btAction.getVisibility() == View.VISIBLE) {
            btAction.setVisibility(View.GONE);
        }
        // The close button is relabelled and rebound on each call, so this replaces any listener
        // left by an earlier setDone.
        btClose.setText(activity.getString(R.string.close));
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss(); // No action button so just only need close
            }
        });
    }

    /**
     * No action button, only has close button, specific close button name.
     */
    public void setDone(String message, String close) {
        // Same transition as the one-argument setDone, except that the close button label comes
        // from the caller.
        AnimationHelper.stopAnimation(ivSpinner);
        ivSpinner.setVisibility(View.GONE);
        if (tvMessage.getVisibility() == View.GONE) {
            tvMessage.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (layoutAction.getVisibility() == View.GONE) {
            layoutAction.setVisibility(View.VISIBLE);
        }
        if (btClose.getVisibility() == View.GONE) {
            btClose.setVisibility(View.VISIBLE);
        }
        if (btAction.getVisibility() == View.VISIBLE) {
            btAction.setVisibility(View.GONE);
        }
        btClose.setText(close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss(); // No action button so just only need close
            }
        });
    }

    /**
     * Has close and action button, specific action.
     * Default close button.
     */
    public void setDone(String message, String actionName, View.OnClickListener onClickActionListener) {
        // Order matters: setDone(message) hides btAction, so the action button is configured and
        // made visible only after it returns.
        setDone(message);
        btAction.setText(actionName);
        btAction.setOnClickListener(onClickActionListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * Has close and action button, specific action and close action name
     */
    public void setDone(String message, String closeName, String actionName, View.OnClickListener onClickActionListener) {
        // Same order as above, with the caller's close label applied by the two-argument setDone
        // first.
        setDone(message, closeName);
        btAction.setText(actionName);
        btAction.setOnClickListener(onClickActionListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * Has close and action button, specific action and close action name
     */
    public void setDone(String message, String closeName, String actionName, View.OnClickListener onClickCloseActionListener, View.OnClickListener onClickActionListener) {
        setDone(message, closeName);
        // This replaces the dismissing listener just installed. The close button then no longer
        // dismisses by itself, so the caller's listener must call dismiss() if the dialog is to
        // close.
        btClose.setOnClickListener(onClickCloseActionListener);
        btAction.setText(actionName);
        btAction.setOnClickListener(onClickActionListener);
        btAction.setVisibility(View.VISIBLE);
    }

    public void show() {
        // Each call builds a fresh Dialog and overwrites the field, so dismiss() and iShowing then
        // act only on the newest one.
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (keepScreenOn && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (dialog.getWindow() != null) {
            // A transparent window background lets the background that initTheme draws on
            // layoutContent, with its radius_large corners, show through at the edges.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // The content must be set before initUI, because dialog.findViewById searches this layout.
        dialog.setContentView(R.layout.popup_view);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This reads the field rather than the callback parameter; both are the same
                // dialog unless show() has since replaced it.
                if (keepScreenOn && PopupView.this.dialog.getWindow() != null) {
                    PopupView.this.dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                if (onAnyScreenActionListener != null) {
                    onAnyScreenActionListener.onDismiss();
                }
            }
        });
        // Views are looked up first, then themed, then wired, and the spinner starts before the
        // dialog is shown.
        initUI();
        initTheme();
        initListener();
        AnimationHelper.startAnimation(activity, ivSpinner, R.anim.rotate_spinner);
        dialog.show();
    }

    private void initUI() {
        layoutContent = dialog.findViewById(R.id.layout_content);
        layoutAction = dialog.findViewById(R.id.layout_action);
        ivSpinner = dialog.findViewById(R.id.iv_spinner);
        tvMessage = dialog.findViewById(R.id.tv_message);
        progressBar = dialog.findViewById(R.id.progress_bar);
        btClose = dialog.findViewById(R.id.bt_close);
        btAction = dialog.findViewById(R.id.bt_action);

        // The fallback is written back into the field, so a later show() reuses the processing
        // string.
        if (StringUtils.isStringNull(message)) {
            message = activity.getString(R.string.processing);
        }
        tvMessage.setText(message);
        // Links in the message use the app main color
        tvMessage.setLinkTextColor(AppController.getAppMainColor(activity));
    }

    private void initTheme() {
        ThemeHelper.setBackgroundFill(layoutContent, AppController.getAppBackgroundColor(activity),
                activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
        ThemeHelper.setBackgroundLineTop(activity, layoutAction);
        ThemeHelper.setImageViewColor(activity, ivSpinner);
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setProgressBar(activity, progressBar);
        ThemeHelper.setButtonStroke(activity, btClose);
        ThemeHelper.setButton(activity, btAction);
        int padding = DPIUtils.dpToPx(activity, 10.0F);
        btClose.setPadding(padding, padding, padding, padding);
        btAction.setPadding(padding, padding, padding, padding);
    }

    private void initListener() {
        if (cancelable) {
            // A tap on layout_parent dismisses the dialog. This listener exists only if cancelable
            // was true when show() ran.
            dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns false before the first show() and after dismissal.
     */
    public boolean iShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing before show(); otherwise the dismiss listener set in show() runs.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
