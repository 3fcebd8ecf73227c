/*
 * Shows a progress popup in a Dialog built from the popup_view_full layout, with the same flow as
 * the smaller popup: set options, call show, push message and progress updates, then call a
 * setDone overload to replace the spinner with a result and buttons. It can also show a cancel
 * text view wired to a caller listener during the wait, and apply a caller typeface. It themes
 * each part for light or dark mode and sizes the content area from the screen height. After the
 * dialog appears it loads a native ad into an ad container. View fields exist only after show, so
 * the update and visibility methods are no-ops before it, while setDone needs show to have run.
 */
package com.valdelix.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;

public class PopupViewFull {

    // View
    private Dialog dialog;
    private ImageView ivSpinner;
    private TextView tvMessage;
    private ProgressBar progressBar;
    private Button btClose, btAction;
    private TextView tvCancel;
    /**
     * Null keeps the layout's own fonts; show applies a non-null value.
     */
    private Typeface typeface = null;

    // On Any Screen Action Listener
    private OnAnyScreenActionListener onAnyScreenActionListener;

    // Message
    private String message;
    private final Activity activity;

    // Optional
    private boolean isCancelable = true;
    private boolean keepScreenOn = false;

    /**
     * The cancel listener and its label are read only in show, so setting them afterwards does not
     * reach tvCancel.
     */
    private View.OnClickListener onClickCancelListener;
    private String actionCancelName;

    public PopupViewFull(Activity activity) {
        this.activity = activity;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setKeepScreenOn() {
        this.keepScreenOn = true;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTypeface(Typeface typefaceQuranView) {
        this.typeface = typefaceQuranView;
    }

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener, String cancelName) {
        this.onClickCancelListener = onClickCancelListener;
        this.actionCancelName = cancelName;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * The null check makes this a no-op before show; it can reveal the cancel text even when show
     * wired no listener to it.
     */
    public void showButtonCancel() {
        if (tvCancel != null && tvCancel.getVisibility() == View.GONE) {
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    public void hideButtonCancel() {
        if (tvCancel != null && tvCancel.getVisibility() == View.VISIBLE) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * The null check makes calls before show a no-op; otherwise the message is revealed if gone
     * and its text replaced.
     */
    public void updateMessage(String message) {
        if (tvMessage != null) {
            if (tvMessage.getVisibility() == View.GONE) {
                tvMessage.setVisibility(View.VISIBLE);
            }
            tvMessage.setText(message);
        }
    }

    public void updateProgressBar(int progress) {
        // Values above 100, such as 101, are ignored; any lower value, negatives included, goes to
        // setProgress and reveals the bar if hidden.
        if (progressBar != null && progress <= 100) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * Moves from waiting to result: stops and hides the spinner, shows msg, and hides the progress
     * bar and the cancel text. It then reveals the action row with only the close button, which
     * plays a click animation and dismisses.
     */
    public void setDone(String msg) {
        AnimationHelper.stopAnimation(ivSpinner);
        ivSpinner.setVisibility(View.GONE);
        if (tvMessage.getVisibility() == View.GONE) {
            tvMessage.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(msg);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        // The action row is looked up in the dialog each time, so show must already have set
        // dialog.
        if (dialog.findViewById(R.id.layout_action).getVisibility() == View.GONE) {
            dialog.findViewById(R.id.layout_action).setVisibility(View.VISIBLE);
        }

        if (btClose.getVisibility() == View.GONE) {
            btClose.setVisibility(View.VISIBLE);
        }
        if (btAction.getVisibility() == View.VISIBLE) {
            btAction.setVisibility(View.GONE);
        }
        // The cancel text is hidden so the result state offers only close and, in the longer
        // overloads, the action button.
        hideButtonCancel();

        btClose.setText(activity.getString(R.string.close));
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        });
    }

    /**
     * Behaves like setDone(msg), except that the close button label comes from closeName.
     */
    public void setDone(String msg, String closeName) {
        AnimationHelper.stopAnimation(ivSpinner);
        ivSpinner.setVisibility(View.GONE);
        if (tvMessage.getVisibility() == View.GONE) {
            tvMessage.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(msg);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (dialog.findViewById(R.id.layout_action).getVisibility() == View.GONE) {
            dialog.findViewById(R.id.layout_action).setVisibility(View.VISIBLE);
        }

        if (btClose.getVisibility() == View.GONE) {
            btClose.setVisibility(View.VISIBLE);
        }
        if (btAction.getVisibility() == View.VISIBLE) {
            btAction.setVisibility(View.GONE);
        }
        hideButtonCancel();

        btClose.setText(closeName);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        });
    }

    /**
     * setDone(msg) hides btAction first; the lines after bring it back with the given label and
     * listener.
     */
    public void setDone(String msg, String actionName, View.OnClickListener onClickListener) {
        setDone(msg);

        btAction.setText(actionName);
        btAction.setOnClickListener(onClickListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern, with the custom close label from setDone(msg, closeName).
     */
    public void setDone(String msg, String closeName, String actionName, View.OnClickListener onClickListener) {
        setDone(msg, closeName);

        btAction.setText(actionName);
        btAction.setOnClickListener(onClickListener);
        btAction.setVisibility(View.VISIBLE);
    }

    public void setDone(String msg, String closeName, String actionName, View.OnClickListener onCloseClickListener, View.OnClickListener onActionClickListener) {
        setDone(msg, closeName);

        // Overrides the dismissing listener from setDone(msg, closeName), leaving dismissal to
        // onCloseClickListener.
        btClose.setOnClickListener(onCloseClickListener);
        btAction.setText(actionName);
        btAction.setOnClickListener(onActionClickListener);
        btAction.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new dialog on each call. Cancelability, keep-screen-on, the message, the cancel
     * listener and label, and the typeface are read only here, so set them before calling.
     */
    public void show() {
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (keepScreenOn) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        dialog.setContentView(R.layout.popup_view_full);
        // Unlike the smaller popup, no dismiss-on-tap is put on the root layout; cancelable
        // affects only what Dialog.setCancelable covers.
        dialog.setCancelable(isCancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reaches the window through the outer dialog field, not the callback argument.
                if (keepScreenOn) {
                    PopupViewFull.this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                if (onAnyScreenActionListener != null) {
                    onAnyScreenActionListener.onDismiss();
                }
            }
        });

        final View layoutContent = dialog.findViewById(R.id.layout_content);
        final View layoutContentMain = dialog.findViewById(R.id.layout_content_main);

        // Get View
        ivSpinner = dialog.findViewById(R.id.iv_spinner);
        tvMessage = dialog.findViewById(R.id.tv_message);
        progressBar = dialog.findViewById(R.id.progress_bar);
        btClose = dialog.findViewById(R.id.bt_close);
        btAction = dialog.findViewById(R.id.bt_action);
        tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Message
        if (StringUtils.isStringNull(message)) {
            // The processing-string fallback is stored back in message, so a later show reuses it.
            message = activity.getString(R.string.processing);
        }
        tvMessage.setText(message);
        tvMessage.setLinkTextColor(AppController.getAppMainColor(activity));

        // The cancel text is shown only when a listener was given; its label changes only when
        // StringUtils.isStringNull reports a cancel name is set.
        if (onClickCancelListener != null) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(onClickCancelListener);
            if (!StringUtils.isStringNull(actionCancelName)) {
                tvCancel.setText(actionCancelName);
            }
        }

        // Integer division runs before the multiply, so a 1001 px screen gives 1001/5 = 200, times
        // 2 = 400 px, about two fifths of the height; requestLayout applies the changed params.
        layoutContent.getLayoutParams().height = ScreenUtils.getScreenHeight(activity) / 5 * 2;
        layoutContent.requestLayout();

        // Set Theme
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFooter(activity, dialog.findViewById(R.id.layout_action));
        ThemeHelper.setImageViewColor(activity, ivSpinner);
        ThemeHelper.setTextViewBlack(activity, tvMessage);
        ThemeHelper.setProgressBar(activity, progressBar);
        ThemeHelper.setButtonStroke(activity, btClose);
        ThemeHelper.setButton(activity, btAction);
        ThemeHelper.setTextViewColor(activity, tvCancel);
        // AppController.isLightMode picks bg_popup for light mode and bg_popup_dark otherwise.
        layoutContentMain.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_popup : R.drawable.bg_popup_dark);

        // Set Typeface
        if (typeface != null) {
            tvMessage.setTypeface(typeface);
            btClose.setTypeface(typeface, Typeface.BOLD);
            btAction.setTypeface(typeface, Typeface.BOLD);
            tvCancel.setTypeface(typeface);
        }

        int padding = DPIUtils.dpToPx(activity, 10);
        btClose.setPadding(padding, padding, padding, padding);
        btAction.setPadding(padding, padding, padding, padding);

        // Start Rotate Animation
        AnimationHelper.startAnimation(activity, ivSpinner, R.anim.rotate_spinner);

        // The native ad is loaded into layout_ad after show, with padding_large converted to
        // pixels by getDimensionPixelSize.
        dialog.show();

        // ShowAdmobNative
        AdmobAds.loadAdmobNative(activity, (FrameLayout) dialog.findViewById(R.id.layout_ad), activity.getString(R.string.ads_id_native), false, false, activity.getResources().getDimensionPixelSize(R.dimen.padding_large), null);
    }

    /**
     * Returns false until show has created a dialog; after that it mirrors Dialog.isShowing.
     */
    public boolean iShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing before show. Otherwise dismissing fires the listener from show, which clears
     * keep-screen-on and notifies onAnyScreenActionListener.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
