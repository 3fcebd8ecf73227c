/*
 * Shows a full-screen progress dialog built on the app background color, with a content area sized
 * to two fifths of the screen height. While work runs it shows a spinner, a message and an
 * optional cancel text, and once the dialog is visible it loads a native ad. Message, typeface,
 * cancel listener and keep-screen-on are read during show(), so they must be set before it. show()
 * builds the Dialog, looks up the views, applies the typeface, theme and cancel wiring, starts the
 * spinner and then requests the ad. The setDone overloads switch to the finished state, hide the
 * cancel text and need show() to have run first.
 */
package com.ixvovik.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;

/**
 * Full screen progress popup with a spinner, a message, buttons and a native ad.
 */
public class PopupViewFull {
    private final Activity activity;
    /**
     * A new Dialog is assigned on each show(); it is null until then, so iShowing and dismiss
     * check it first.
     */
    private Dialog dialog;
    private View layoutContentMain;
    private View layoutAction;
    private ImageView ivSpinner;
    private TextView tvMessage;
    private TextView tvCancel;
    private ProgressBar progressBar;
    private Button btClose;
    private Button btAction;
    private String message;
    private OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Never changes, because setCancelable ignores its argument, so show() always passes true to
     * the Dialog.
     */
    private boolean cancelable = true;
    private boolean keepScreenOn = false;
    /**
     * Optional; while null the layout's own fonts stay. initUI applies it to the message, both
     * buttons in bold, and the cancel text.
     */
    private Typeface typeface = null;
    /**
     * If set before show(), initListener makes the cancel text visible and binds this listener to
     * it. Otherwise the cancel text keeps the visibility from the layout.
     */
    private View.OnClickListener onClickCancelListener;
    /**
     * Optional cancel label; when StringUtils.isStringNull is true for it, the layout's own label
     * is kept.
     */
    private String actionCancelName;

    public PopupViewFull(Activity activity) {
        this.activity = activity;
    }

    public void setKeepScreenOn() {
        this.keepScreenOn = true;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Both cancel values are read only in initListener, so setting them after show() has no
     * effect.
     */
    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener, String actionCancelName) {
        this.onClickCancelListener = onClickCancelListener;
        this.actionCancelName = actionCancelName;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public void updateMessage(String message) {
        if (tvMessage != null) {
            if (tvMessage.getVisibility() == View.GONE) {
                tvMessage.setVisibility(View.VISIBLE);
            }
            tvMessage.setText(message);
        }
    }

    /**
     * Values above 100 are ignored, not clamped, while negatives pass through to setProgress. The
     * first accepted value reveals the bar.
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
        // Needs show() to have run, since the views are only found in initUI. It hides the spinner
        // and progress bar, shows the button row and close button, and hides the action button.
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
        // The cancel text is hidden once work is finished, even when a cancel listener was set
        // before show().
        hideButtonCancel();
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
        // Same transition as setDone(message), except that the close label comes from the caller.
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
        hideButtonCancel();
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
        // setDone(message) hides btAction, so the action button is set up and shown only after it
        // returns.
        setDone(message);
        btAction.setText(actionName);
        btAction.setOnClickListener(onClickActionListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * Has close and action button, specific action and close action name
     */
    public void setDone(String message, String closeName, String actionName, View.OnClickListener onClickActionListener) {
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
        // This replaces the dismissing listener that setDone(message, closeName) installed, so the
        // caller's listener must call dismiss() if the dialog is to close.
        btClose.setOnClickListener(onClickCloseActionListener);
        btAction.setText(actionName);
        btAction.setOnClickListener(onClickActionListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * This only changes visibility. No listener is bound here, so the one from initListener, if
     * any, remains.
     */
    public void showButtonCancel() {
        if (tvCancel != null) {
            if (tvCancel.getVisibility() == View.GONE) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideButtonCancel() {
        if (tvCancel != null) {
            if (tvCancel.getVisibility() == View.VISIBLE) {
                tvCancel.setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        // Unlike PopupView, the dialog is created with the app background color, and its window
        // background is not made transparent.
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out, AppController.getAppBackgroundColor(activity));
        if (keepScreenOn && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        dialog.setContentView(R.layout.popup_view_full);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This uses the field, which points to the same dialog unless show() has since
                // replaced it.
                if (keepScreenOn && PopupViewFull.this.dialog.getWindow() != null) {
                    PopupViewFull.this.dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                if (onAnyScreenActionListener != null) {
                    onAnyScreenActionListener.onDismiss();
                }
            }
        });
        // Views are looked up, then themed, then the cancel text is wired, and the spinner starts
        // before the dialog is shown.
        initUI();
        initTheme();
        initListener();
        AnimationHelper.startAnimation(activity, ivSpinner, R.anim.rotate_spinner);
        // The native ad request below runs after show() and targets the FrameLayout with id
        // layout_ad, which must exist in popup_view_full.
        dialog.show();
        // Load native ad
        AdmobAd.loadAdmobNative(activity, (FrameLayout) dialog.findViewById(R.id.layout_ad),
                activity.getString(R.string.ad_id_native), false, false,
                activity.getResources().getDimensionPixelSize(R.dimen.spacing_large), null);
    }


    private void initUI() {
        // layoutContent is needed only for sizing here, so it stays a local variable rather than a
        // field.
        View layoutContent = dialog.findViewById(R.id.layout_content);
        layoutContentMain = dialog.findViewById(R.id.layout_content_main);
        layoutAction = dialog.findViewById(R.id.layout_action);
        ivSpinner = dialog.findViewById(R.id.iv_spinner);
        tvMessage = dialog.findViewById(R.id.tv_message);
        progressBar = dialog.findViewById(R.id.progress_bar);
        btClose = dialog.findViewById(R.id.bt_close);
        btAction = dialog.findViewById(R.id.bt_action);
        tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Content area takes 2/5 of the screen height
        layoutContent.getLayoutParams().height = ((ScreenUtils.getScreenHeight(activity) / 5) * 2);
        // Integer division runs before the multiply: a 1920 px screen gives 1920 / 5 = 384, times
        // 2 = 768 px, and 1924 px also gives 768. Editing the LayoutParams height in place does
        // not start a layout pass, hence requestLayout.
        layoutContent.requestLayout();


        // The typeface is applied here rather than in initTheme, and the button calls force bold
        // style.
        if (typeface != null) {
            tvMessage.setTypeface(typeface);
            btClose.setTypeface(typeface, Typeface.BOLD);
            btAction.setTypeface(typeface, Typeface.BOLD);
            tvCancel.setTypeface(typeface);
        }

        // The fallback is written back into the field, so a later show() keeps the processing
        // string.
        if (StringUtils.isStringNull(message)) {
            message = activity.getString(R.string.processing);
        }
        tvMessage.setText(message);
        // Links in the message use the app main color
        tvMessage.setLinkTextColor(AppController.getAppMainColor(activity));
    }

    private void initTheme() {
        // layout_parent takes the theme background across the whole dialog, while
        // layoutContentMain gets ThemeHelper's fill with the radius_large dimension.
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFill((Context) activity, layoutContentMain,
                (float) activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
        ThemeHelper.setBackgroundLineTop(activity, layoutAction);
        ThemeHelper.setImageViewColor(activity, ivSpinner);
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setProgressBar(activity, progressBar);
        ThemeHelper.setButtonStroke(activity, btClose);
        ThemeHelper.setButton(activity, btAction);
        ThemeHelper.setTextViewColor(activity, tvCancel);
        int padding = DPIUtils.dpToPx(activity, 10.0F);
        btClose.setPadding(padding, padding, padding, padding);
        btAction.setPadding(padding, padding, padding, padding);
    }

    private void initListener() {
        // The cancel text is made visible and wired only when a listener was given before show().
        // Without one, it keeps the visibility from the layout.
        if (onClickCancelListener != null) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(onClickCancelListener);
            if (!StringUtils.isStringNull(actionCancelName)) {
                tvCancel.setText(actionCancelName);
            }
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

    /**
     * Ignored; this popup always stays cancelable.
     */
    public void setCancelable(boolean cancelable) {}

}
