/*
 * Builds a bottom action sheet inside a Dialog: a vertical list of inflated title, message and
 * button rows, with a tap on the dimmed backdrop closing it when cancelable. Callers set options
 * and append rows first, then call show(), which styles the backdrop, appends a Cancel row unless
 * hidden, applies the cancelable flag and slides the sheet up. Rows live in layoutContent in the
 * order they were added, and setEnableAtIndex addresses them by that order. Any dismissal path is
 * reported through the optional OnAnyScreenActionListener.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.StringUtils;

public class ActionSheet {

    private final Dialog dialog;
    private final Activity activity;

    private View layoutParent;
    private ScrollView scrollView;
    private LinearLayout layoutContent;
    private TextView tvMessage;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Read at click time by the backdrop listener, and copied into the dialog only inside show(),
     * so back-key behaviour follows the value held when show() runs.
     */
    private boolean isCancelable = true;
    /**
     * Only consulted when show() appends the Cancel row; setting it after show() has no effect.
     */
    private boolean hideActionCancel = false;

    /**
     * When false, show() paints the backdrop and makes the first five background layers fully
     * transparent; when true, both are left as they are.
     */
    private boolean isTransparent = false;

    public ActionSheet(Activity activity) {
        this.activity = activity;

        // The window background is cleared so only the inflated layout is drawn, with no default
        // dialog frame around it.
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        dialog.setContentView(R.layout.action_sheet_parent_bottom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs for every dismissal (action row, backdrop tap, back key, dismiss()), so callers get
        // one onDismiss per close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
            }
        });

        // initTheme reads scrollView, so initUI must run first; initListener likewise needs
        // layoutParent.
        initUI();
        initTheme();
        initListener();
    }

    private void initUI() {
        layoutParent = dialog.findViewById(R.id.layout_parent);
        scrollView = dialog.findViewById(R.id.scroll_view);
        layoutContent = dialog.findViewById(R.id.layout_content);
    }

    private void initTheme() {
        // The scroll view background must be a LayerDrawable or this cast throws; show() later
        // relies on it having at least five layers.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
    }

    private void initListener() {
        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's own back-key handling is set separately in show().
                if (isCancelable) dialog.dismiss();
            }
        });
    }

    /**
     * Appends at the current end of the list, so a title added after actions appears below them;
     * null or empty titles, as judged by StringUtils, add nothing.
     */
    public void setTitle(String title) {
        if (!StringUtils.isStringNull(title)) {
            TextView tvTitle = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
            /** Theme */
            ThemeHelper.setBackgroundListItemNoClick(activity, tvTitle);
            ThemeHelper.setTextViewBlack(activity, tvTitle);
            /** Show data */
            tvTitle.setText(title);
            layoutContent.addView(tvTitle);
        }
    }

    public void setMessage(String message) {
        if (!StringUtils.isStringNull(message)) {
            // Each non-empty call adds a new row; tvMessage keeps only the latest, which is the
            // one updateMessage changes.
            tvMessage = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
            /** Theme */
            ThemeHelper.setBackgroundListItemNoClick(activity, tvMessage);
            ThemeHelper.setTextViewBlack(activity, tvMessage);
            /** Show data */
            tvMessage.setText(message);
            layoutContent.addView(tvMessage);
        }
    }

    public void updateMessage(String message) {
        // A no-op if setMessage never added a row, since tvMessage is then still null.
        if (tvMessage != null) tvMessage.setText(message);
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void hideActionCancel() {
        this.hideActionCancel = true;
    }

    public void setTransparent() {
        this.isTransparent = true;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * The index counts every child of layoutContent, titles and messages included: with a title, a
     * message and two actions, the second action is index 3. The child there must be a TextView,
     * and the index must exist or getChildAt returns null and setEnabled throws.
     */
    public void setEnableAtIndex(Context contextFontPath, int index, boolean isEnabled) {
        TextView tvActionSheet = (TextView) layoutContent.getChildAt(index);
        tvActionSheet.setEnabled(isEnabled);
        ThemeHelper.setTextActionSheet(contextFontPath, tvActionSheet, isEnabled);
    }

    /**
     * The listener is called without a null check, so it must not be null; the row is appended
     * after all rows added so far.
     */
    public void addAction(String title, final boolean isAutoDismiss, final View.OnClickListener onClickListener) {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(title);
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's handler runs before the dismiss, so it still sees the dialog open.
                onClickListener.onClick(view);
                if (isAutoDismiss) dialog.dismiss();
            }
        });
        // Styling is passed the enabled state so ThemeHelper can match it; this overload always
        // passes true.
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, true);
        layoutContent.addView(tvActionSheet);
    }

    public void addAction(String title, final boolean isAutoDismiss, boolean isEnabled, final View.OnClickListener onClickListener) {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(title);
        tvActionSheet.setEnabled(isEnabled);
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                if (isAutoDismiss) dialog.dismiss();
            }
        });
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, isEnabled);
        layoutContent.addView(tvActionSheet);
    }

    /**
     * contextFontPath only supplies the assets for the typeface; inflation and theming still use
     * the activity.
     */
    public void addAction(Context contextFontPath, String title, String fontPath, final boolean isAutoDismiss, final View.OnClickListener onClickListener) {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(title);
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                if (isAutoDismiss) dialog.dismiss();
            }
        });
        if (!StringUtils.isStringNull(fontPath)) {
            // Loads the font file from assets on every call; an empty or null path keeps the
            // layout's default typeface.
            tvActionSheet.setTypeface(Typeface.createFromAsset(contextFontPath.getAssets(), fontPath));
        }
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, true);
        layoutContent.addView(tvActionSheet);
    }

    public void addAction(Context contextFontPath, String title, String fontPath, final boolean isAutoDismiss, boolean isEnabled, final View.OnClickListener onClickListener) {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(title);
        tvActionSheet.setEnabled(isEnabled);
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                if (isAutoDismiss) dialog.dismiss();
            }
        });
        if (!StringUtils.isStringNull(fontPath)) {
            tvActionSheet.setTypeface(Typeface.createFromAsset(contextFontPath.getAssets(), fontPath));
        }
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, isEnabled);
        layoutContent.addView(tvActionSheet);
    }

    public void addAction(String title, View.OnClickListener onClickListener) {
        // Defaults to dismissing after the click.
        addAction(title, true, onClickListener);
    }

    public void addAction(String title, View.OnClickListener onClickListener, boolean isEnabled) {
        addAction(title, true, isEnabled, onClickListener);
    }

    public void addActionOk(View.OnClickListener onClickListener) {
        // Like the other shortcuts, this appends the row where it is called, so OK lands wherever
        // it sits in the call order.
        addAction(activity.getString(R.string.ok), true, onClickListener);
    }

    private void addActionCancel() {
        if (!hideActionCancel) {
            // The empty handler lets the auto-dismiss close the sheet with no further action.
            addAction(activity.getString(R.string.cancel), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public void addActionClose() {
        addAction(activity.getString(R.string.close), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Must be called after all rows and options are set: it appends Cancel last and applies
     * isCancelable to the dialog right before showing it.
     */
    public void show() {

        if (!isTransparent) {
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
            LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
            // SRC_IN with a transparent colour renders each of the first five layers invisible; a
            // background with fewer layers makes getDrawable fail.
            for (int i = 0; i < 5; i++) {
                layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
            }
        }
        /** Add action */
        addActionCancel();
        /** Show dialog */
        dialog.setCancelable(isCancelable);
        dialog.show();

        // The animation starts after dialog.show(), so the sheet is already attached when it
        // slides in.
        AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
    }

    public void dismiss() {
        // Safe to call repeatedly; the dialog is created in the constructor, so it is never null
        // here.
        if (dialog != null) dialog.dismiss();
    }
}
