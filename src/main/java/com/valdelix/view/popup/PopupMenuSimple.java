/*
 * Shows a popup menu of action rows in a Dialog built from the same popup_menu layout as
 * PopupMenu, with rows inflated from item_popup_menu_simple into a vertical LinearLayout inside a
 * ScrollView. Callers set the fields through the setters, add rows with addAction, then call show,
 * which reads those fields for padding, background, width, anchoring rules and the entrance
 * animation. The parent tap listener reads isCancelable live, and every dismissal reaches the
 * optional listener's onDismiss. A row's enabled state is shown by colour when it is created and
 * through AlphaHelper when it is changed later; hide and showAfterHide toggle visibility while the
 * dialog stays open.
 */
package com.valdelix.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;

public class PopupMenuSimple {
    private final Activity activity;
    private final Dialog dialog;
    private final View layoutParent;
    private final ScrollView scrollView;
    private final LinearLayout layoutContent;

    /**
     * Read both by the parent tap listener at tap time and by show, which passes it to the dialog
     * for back-key handling.
     */
    private boolean isCancelable = true;
    private boolean isTransparent = false;
    /**
     * Zero means half the screen width, resolved in show.
     */
    private int width = 0;
    /**
     * Codes as used in show: 0 bottom-start, 2 bottom-end, 3 top-start, 4 top-end, 5 bottom
     * centred, 6 top centred, and any other value centred.
     */
    private int position = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Looks up the views once; the scroll background must be a LayerDrawable, or the cast below
     * throws.
     */
    public PopupMenuSimple (Activity activity) {
        this.activity = activity;
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        dialog.setContentView(R.layout.popup_menu);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
            }
        });

        layoutParent = dialog.findViewById(R.id.layout_parent);
        scrollView = dialog.findViewById(R.id.scroll_view);
        layoutContent = dialog.findViewById(R.id.layout_content);
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());

        // The flag is checked per tap, so setCancelable still applies after show.
        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable) dialog.dismiss();
            }
        });
    }

    public void setCancelable (boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * One-way switch: nothing resets it, and show then leaves the parent background and the scroll
     * layers untouched.
     */
    public void setTransparent () {
        this.isTransparent = true;
    }

    public void setWidth (int width) {
        this.width = width;
    }

    public void setPosition (int position) {
        this.position = position;
    }

    public void setPaddingTop (int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom (int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setOnAnyScreenActionListener (OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public ViewGroup getLayoutContent () {
        return layoutContent;
    }

    /**
     * The cast holds for rows added by addAction, since each is inflated as a ViewGroup; an
     * out-of-range index gives null.
     */
    public ViewGroup getItemView (int index) {
        return (ViewGroup) layoutContent.getChildAt(index);
    }

    /**
     * Only flips the enabled flag, which also blocks clicks, and then calls AlphaHelper.setAlpha
     * on the row; the black or gray colours set at creation are not changed here.
     */
    public void setEnableAtIndex (int index, boolean isEnable) {
        View itemView = layoutContent.getChildAt(index);
        itemView.setEnabled(isEnable);
        AlphaHelper.setAlpha(itemView);
    }

    /**
     * Core builder; the shorter overloads default to no icon where omitted, not bold, enabled and
     * auto-dismiss.
     */
    public void addAction (int iconId, String name, boolean isBold, boolean isEnable,
                           boolean isAutoDismiss, View.OnClickListener onClickListener) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu_simple, null);
        View layoutItem = itemView.findViewById(R.id.layout_parent);
        ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        TextView tvName = itemView.findViewById(R.id.tv_name);

        // Unlike PopupMenu, the whole row takes the list-item background, with no separate
        // background on the name text.
        ThemeHelper.setBackgroundListItem(activity, layoutItem);
        if (isEnable) {
            ThemeHelper.setImageViewBlack(activity, ivIcon);
            ThemeHelper.setTextViewBlack(activity, tvName);
        } else {
            ThemeHelper.setImageViewGray(activity, ivIcon);
            ThemeHelper.setTextViewGray(activity, tvName);
        }

        // Icon id 0 hides the icon with GONE, so the name takes its space.
        if (iconId != 0) {
            ivIcon.setImageResource(iconId);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        if (isBold) tvName.setTypeface(ResourcesCompat.getFont(activity, R.font.swissquote_regular), Typeface.BOLD);
        tvName.setText(name);

        itemView.setEnabled(isEnable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the caller's listener before any auto-dismissal, and it must be non-null
                // because it is called unconditionally.
                onClickListener.onClick(view);
                if (isAutoDismiss) dialog.dismiss();
            }
        });

        layoutContent.addView(itemView);
    }

    public void addAction (String name, View.OnClickListener onClickListener) {
        addAction(0, name, false, true, true, onClickListener);
    }

    public void addAction (String name, boolean isEnable, View.OnClickListener onClickListener) {
        addAction(0, name, false, isEnable, true, onClickListener);
    }

    public void addAction (int iconId, String name, View.OnClickListener onClickListener) {
        addAction(iconId, name, false, true, true, onClickListener);
    }

    public void addAction (int iconId, String name, boolean isEnable, View.OnClickListener onClickListener) {
        addAction(iconId, name, false, isEnable, true, onClickListener);
    }

    public void addAction (int iconId, String name, boolean isEnable, boolean isAutoDismiss, View.OnClickListener onClickListener) {
        addAction(iconId, name, false, isEnable, isAutoDismiss, onClickListener);
    }

    public void show () {
        layoutParent.setPadding(0, paddingTop, 0, paddingBottom);

        // When not transparent, each of the first five background layers gets a transparent SRC_IN
        // filter, which makes all of its drawn pixels invisible; this needs at least five layers.
        if (!isTransparent) {
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));

            LayerDrawable layers = (LayerDrawable) scrollView.getBackground();
            for (int i = 0; i < 5; i++) {
                layers.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
            }
        }

        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // For example, width 0 on a 720 px wide screen gives 360 px.
        layoutParams.width = width == 0 ? ScreenUtils.getScreenWidth(activity)/2 : width;
        scrollView.requestLayout();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        if (position == 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else if (position == 2) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (position == 3) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else if (position == 4) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (position == 5) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (position == 6) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        scrollView.setLayoutParams(lp);

        // Only the last row gets both sides set to the margin_normal dimension in pixels and a
        // bottom margin of minus one dp; setMargins replaces all four margins of that row. This
        // needs at least one row, and the row's layout_parent must sit in a RelativeLayout, or the
        // lookup or cast fails.
        View lastItemView = layoutContent.getChildAt(layoutContent.getChildCount() - 1);
        View layoutItem = lastItemView.findViewById(R.id.layout_parent);
        RelativeLayout.LayoutParams layoutItemLp = (RelativeLayout.LayoutParams) layoutItem.getLayoutParams();
        layoutItemLp.setMargins(
                activity.getResources().getDimensionPixelSize(R.dimen.margin_normal),
                0,
                activity.getResources().getDimensionPixelSize(R.dimen.margin_normal),
                DPIUtils.dpToPx(activity, -1)
        );
        layoutItem.setLayoutParams(layoutItemLp);

        // The dialog's cancelable state is set just before showing, so it matches the outside-tap
        // behaviour.
        dialog.setCancelable(isCancelable);
        dialog.show();
        // The animation starts once the dialog is showing: 5 slides up, 6 slides down, 0 and 3
        // slide from the left, 2 and 4 from the right, and any other value zooms.
        if (position == 5 || position == 6) {
            AnimationHelper.startAnimation(activity, scrollView, position == 5 ? R.anim.slide_up_in : R.anim.slide_down_in);
        } else if (position == 0 || position == 3 || position == 2 || position == 4) {
            AnimationHelper.startAnimation(activity, scrollView, position == 0 || position == 3 ? R.anim.slide_left_in : R.anim.slide_right_in);
        } else {
            AnimationHelper.startAnimation(activity, scrollView, R.anim.zoom_enter);
        }
    }

    /**
     * Fades out and hides the parent immediately while the dialog stays open, so the rows survive
     * for showAfterHide.
     */
    public void hide() {
        AnimationHelper.startAnimation(activity, layoutParent, android.R.anim.fade_out);
        layoutParent.setVisibility(View.GONE);
    }

    public void showAfterHide() {
        layoutParent.setVisibility(View.VISIBLE);
        AnimationHelper.startAnimation(activity, layoutParent, android.R.anim.fade_in);
        // Unlike show, only the horizontal slide is chosen here: 0 and 3 slide in from the left,
        // and every other position, including 5, 6 and centred, slides in from the right.
        AnimationHelper.startAnimation(activity, scrollView, position == 0 || position == 3 ? R.anim.slide_left_in : R.anim.slide_right_in);
    }

    public void dismiss () {
        if (dialog != null) dialog.dismiss();
    }
}
