/*
 * Builds a dialog-based menu. The constructor loads the popup_menu layout into a dialog with a
 * transparent window and wires dismissal. addTitle and addAction inflate rows and append them to
 * layoutContent in call order. show() applies the stored settings, anchors the scroll view and
 * opens the dialog with an entry animation. The setters only fill fields that show() reads, so
 * they must run before it, and at least one row must exist because show() reads the last child.
 * Every close of the dialog reaches the OnAnyScreenActionListener, while hide() and
 * showAfterHide() toggle the backdrop without closing it.
 */
package com.ixvovik.view.popup;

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

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.constant.PopupMenuConstant;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;

public class PopupMenu {

    // Data
    private OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Read in two places: live by the backdrop tap listener at click time, and in show(), where it
     * is handed to the dialog to govern the back key.
     */
    private boolean isCancelable = true;
    /**
     * When false, show() paints the backdrop crystal and blanks the shadow layers of the scroll
     * view background; setTransparent() keeps those layers and leaves the backdrop unpainted.
     */
    private boolean isTransparent = false;
    /**
     * Width in pixels for the scroll view; 0 makes show() use half the screen width instead.
     */
    private int width = 0;
    /**
     * Compared against PopupMenuConstant values in show() and showAfterHide(); a value matching
     * none of them centers the menu in both axes and zooms it in.
     */
    private int position = 0;
    /**
     * Both paddings go on layoutParent in show(), narrowing the area in which the scroll view is
     * aligned.
     */
    private int paddingTop = 0;
    private int paddingBottom = 0;

    // Other
    private final Activity activity;
    private final Dialog dialog;
    private final View layoutParent;
    private final ScrollView scrollView;
    private final LinearLayout layoutContent;

    // =================================================================================================================
    // Load
    // =================================================================================================================

    public PopupMenu(Activity activity) {
        this.activity = activity;

        // Dialog
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // The content view must be set before the findViewById calls below, since they search this
        // layout.
        dialog.setContentView(R.layout.popup_menu);
        // Replaces the window's default background so that only what the popup_menu layout draws
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fires on every close of the dialog: row clicks, backdrop taps, the back key and
        // dismiss(). The listener field is read at that moment, so it may be set after
        // construction.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
            }
        });

        // Other
        layoutParent = dialog.findViewById(R.id.layout_parent);
        scrollView = dialog.findViewById(R.id.scroll_view);
        layoutContent = dialog.findViewById(R.id.layout_content);

        // Event
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
        // The cast just above and the layer loop in show() both require the scroll view background
        // to be a LayerDrawable. A tap on the backdrop closes the dialog only while isCancelable
        // is true at the time of the tap.
        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) dialog.dismiss();
            }
        });
    }

    // =================================================================================================================
    // Function
    // =================================================================================================================

    public void setCancelable(boolean cancelable) {
        // Only stored; the backdrop listener honours the new value at once, but the back key
        // follows whatever value holds when show() runs.
        isCancelable = cancelable;
    }

    /**
     * One-way switch: nothing here turns the painted backdrop back on.
     */
    public void setTransparent() {
        isTransparent = true;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Returns the live container, so views added to it become rows and shift the indexes used by
     * getItemView and setEnableAtIndex.
     */
    public ViewGroup getLayoutContent() {
        return layoutContent;
    }

    /**
     * Indexes follow adding order and count titles and actions alike; an out-of-range index makes
     * getChildAt return null.
     */
    public ViewGroup getItemView(int index) {
        return (ViewGroup) layoutContent.getChildAt(index);
    }

    public void setEnableAtIndex(int index, boolean isEnabled) {
        // The index must exist and the row must hold iv_icon and tv_name views, otherwise a
        // NullPointerException follows. Only the enabled flag and colors change; a disabled view
        // keeps its listener but Android does not deliver clicks to it.
        View view = layoutContent.getChildAt(index);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView textView = view.findViewById(R.id.tv_name);

        // View
        view.setEnabled(isEnabled);

        // Theme
        if (isEnabled) {
            ThemeHelper.setImageViewBlack(activity, imageView);
            ThemeHelper.setTextViewBlack(activity, textView);
        } else {
            ThemeHelper.setImageViewSecondary(activity, imageView);
            ThemeHelper.setTextViewSecondary(activity, textView);
        }
    }

    /**
     * Plain heading: no icon, no click handler, and therefore the non-clickable background.
     */
    public void addTitle(String name) {
        addTitle(0, name, null);
    }

    /**
     * An imageId of 0 hides the icon. A null listener gives the non-clickable background and no
     * handler. Clicking a title never dismisses the dialog, unlike addAction.
     */
    public void addTitle(int imageId, String name, View.OnClickListener listener) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are ignored and
        // addView supplies default layout params.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu_title, null);
        // This local shadows the field of the same name; it is the row's own root, not the dialog
        // backdrop.
        View layoutParent = viewGroup.findViewById(R.id.layout_parent);
        ImageView imageView = viewGroup.findViewById(R.id.iv_icon);
        TextView textView = viewGroup.findViewById(R.id.tv_name);

        // Theme
        if (listener != null) {
            ThemeHelper.setBackgroundListItem(activity, layoutParent);
        } else {
            ThemeHelper.setBackgroundListItemNoClick(activity, layoutParent);
        }
        ThemeHelper.setImageViewBlack(activity, imageView);
        ThemeHelper.setTextViewBlack(activity, textView);

        // View
        if (imageId != 0) {
            imageView.setImageResource(imageId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(name);
        if (listener != null) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }

        // Layout
        layoutContent.addView(viewGroup);
    }

    /**
     * Two labels in one row acting as a toggle: the chosen one is black and the other takes the
     * setTextViewColor color, and the first starts chosen. Both listeners are called without a
     * null check, so both must be non-null, and neither click closes the dialog.
     */
    public void addTitle(String name1, String name2, View.OnClickListener listener1, View.OnClickListener listener2) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu_2_title, null);
        View layoutItem = viewGroup.findViewById(R.id.layout_parent);
        TextView tvName = viewGroup.findViewById(R.id.tv_name);
        TextView tvName2 = viewGroup.findViewById(R.id.tv_name_2);

        // Theme
        ThemeHelper.setBackgroundListItemNoClick(activity, layoutItem);
        ThemeHelper.setTextViewBlack(activity, tvName);
        ThemeHelper.setTextViewColor(activity, tvName2);

        // View
        tvName.setText(name1);
        tvName2.setText(name2);
        // Colors swap before the listener runs, so the listener already sees the new selection on
        // screen.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeHelper.setTextViewBlack(activity, tvName);
                ThemeHelper.setTextViewColor(activity, tvName2);
                listener1.onClick(view);
            }
        });
        tvName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeHelper.setTextViewColor(activity, tvName);
                ThemeHelper.setTextViewBlack(activity, tvName2);
                listener2.onClick(view);
            }
        });

        // Layout
        layoutContent.addView(viewGroup);
    }

    /**
     * imageId 0 hides the icon. bold applies a bold style to the public_sans_regular font.
     * isEnabled sets only the colors and the enabled flag. listener must be non-null.
     */
    public void addAction(int imageId, String name, boolean bold, boolean isEnabled, boolean isDismissAfterClick, View.OnClickListener listener) {
        // Load
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu, null);
        View layoutItem = viewGroup.findViewById(R.id.layout_parent);
        ImageView imageView = viewGroup.findViewById(R.id.iv_icon);
        TextView textView = viewGroup.findViewById(R.id.tv_name);

        // Theme
        ThemeHelper.setBackgroundClick(activity, layoutItem);
        // The row root gets the clickable background while the label gets the non-clickable one,
        // so the click styling sits on the row alone.
        ThemeHelper.setBackgroundListItemNoClick(activity, textView);
        if (isEnabled) {
            ThemeHelper.setImageViewBlack(activity, imageView);
            ThemeHelper.setTextViewBlack(activity, textView);
        } else {
            ThemeHelper.setImageViewSecondary(activity, imageView);
            ThemeHelper.setTextViewSecondary(activity, textView);
        }

        // View
        if (imageId != 0) {
            imageView.setImageResource(imageId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (bold) textView.setTypeface(ResourcesCompat.getFont(activity, R.font.public_sans_regular), Typeface.BOLD);
        textView.setText(name);
        // Disabling the root stops it receiving clicks, so for a disabled row neither the listener
        // nor the dismissal runs.
        viewGroup.setEnabled(isEnabled);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the optional dismissal, so it still sees the dialog
                // open.
                listener.onClick(view);
                if (isDismissAfterClick) dialog.dismiss();
            }
        });

        // Layout
        layoutContent.addView(viewGroup);
    }

    /**
     * Shorter overloads fill defaults: bold false, imageId 0 (no icon) and isEnabled true when not
     * passed, and isDismissAfterClick true unless the last overload sets it.
     */
    public void addAction(String name, View.OnClickListener listener) {
        addAction(0, name, false, true, true, listener);
    }

    public void addAction(String name, boolean isEnabled, View.OnClickListener listener) {
        addAction(0, name, false, isEnabled, true, listener);
    }

    public void addAction(int imageId, String name, View.OnClickListener listener) {
        addAction(imageId, name, false, true, true, listener);
    }

    public void addAction(int imageId, String name, boolean isEnabled, View.OnClickListener listener) {
        addAction(imageId, name, false, isEnabled, true, listener);
    }

    public void addAction(int imageId, String name, boolean isEnabled, boolean isDismissAfterClick, View.OnClickListener listener) {
        addAction(imageId, name, false, isEnabled, isDismissAfterClick, listener);
    }

    /**
     * Reads every stored setting, so setters called afterwards have no effect until show() is
     * called again.
     */
    public void show() {
        // Config
        layoutParent.setPadding(0, paddingTop, 0, paddingBottom);
        // Default mode paints the backdrop crystal, then filters layers 0 to 4 of the scroll view
        // background with SRC_IN against a transparent color, which makes every pixel of those
        // layers transparent. That background therefore needs at least five layers.
        if (!isTransparent) {
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
            LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
            for (int i = 0; i < 5; i++) {
                layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
            }
        }
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        // 0 means half the screen width, for example 1080 gives 540 and 1081 also gives 540
        // through integer division; any other value is used as is.
        params.width = width == 0 ? ScreenUtils.getScreenWidth(activity) / 2 : width;
        scrollView.requestLayout();
        // The same params object is cast to RelativeLayout params, so the scroll view's parent
        // must be a RelativeLayout. Each position adds one vertical and one horizontal anchor, and
        // the fallback centers in both axes.
        RelativeLayout.LayoutParams paramsRelative = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        if (position == PopupMenuConstant.BOTTOM_LEFT) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else if (position == PopupMenuConstant.BOTTOM_RIGHT) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (position == PopupMenuConstant.TOP_LEFT) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else if (position == PopupMenuConstant.TOP_RIGHT) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (position == PopupMenuConstant.CENTER_BOTTOM) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsRelative.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (position == PopupMenuConstant.CENTER_TOP) {
            paramsRelative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsRelative.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            paramsRelative.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        scrollView.setLayoutParams(paramsRelative);

        // Config last item
        View view = layoutContent.getChildAt(layoutContent.getChildCount() - 1).findViewById(R.id.tv_name);
        // Takes the last row's tv_name, whose parent must be a RelativeLayout, and replaces all
        // four margins: 0 on three sides and -4 dp converted to pixels at the bottom. With no
        // rows, getChildAt(-1) returns null and this throws.
        RelativeLayout.LayoutParams paramsLinear = (RelativeLayout.LayoutParams) view.getLayoutParams();
        paramsLinear.setMargins(0, 0, 0, DPIUtils.dpToPx(activity, -4f));
        view.setLayoutParams(paramsLinear);

        // Action
        dialog.setCancelable(isCancelable);
        // The back key follows the setCancelable call above; backdrop taps are handled separately
        // by the constructor's listener. The entry animation starts right after the dialog is
        // shown.
        dialog.show();
        // CENTER_BOTTOM slides up and CENTER_TOP slides down, left corners use slide_left_in and
        // right corners slide_right_in, and any other position zooms, matching the centered layout
        // chosen for it above.
        if (position == PopupMenuConstant.CENTER_BOTTOM || position == PopupMenuConstant.CENTER_TOP) {
            int anim = position == PopupMenuConstant.CENTER_BOTTOM ? R.anim.slide_up_in : R.anim.slide_down_in;
            AnimationHelper.startAnimation(activity, scrollView, anim);
        } else if (position == PopupMenuConstant.BOTTOM_LEFT || position == PopupMenuConstant.TOP_LEFT || position == PopupMenuConstant.BOTTOM_RIGHT || position == PopupMenuConstant.TOP_RIGHT) {
            int anim = position == PopupMenuConstant.BOTTOM_LEFT || position == PopupMenuConstant.TOP_LEFT ? R.anim.slide_left_in : R.anim.slide_right_in;
            AnimationHelper.startAnimation(activity, scrollView, anim);
        } else {
            AnimationHelper.startAnimation(activity, scrollView, R.anim.zoom_enter);
        }
    }

    /**
     * Fades out and removes the backdrop with the menu inside, but the dialog stays open and no
     * dismiss callback fires.
     */
    public void hide() {
        AnimationHelper.startAnimation(activity, layoutParent, android.R.anim.fade_out);
        layoutParent.setVisibility(View.GONE);
    }

    /**
     * Undoes hide(): the backdrop fades back in and the menu replays the entry animation that
     * show() picks for the current position, without recomputing the layout.
     */
    public void showAfterHide() {
        layoutParent.setVisibility(View.VISIBLE);
        AnimationHelper.startAnimation(activity, layoutParent, android.R.anim.fade_in);
        if (position == PopupMenuConstant.CENTER_BOTTOM || position == PopupMenuConstant.CENTER_TOP) {
            int anim = position == PopupMenuConstant.CENTER_BOTTOM ? R.anim.slide_up_in : R.anim.slide_down_in;
            AnimationHelper.startAnimation(activity, scrollView, anim);
        } else if (position == PopupMenuConstant.BOTTOM_LEFT || position == PopupMenuConstant.TOP_LEFT  || position == PopupMenuConstant.BOTTOM_RIGHT || position == PopupMenuConstant.TOP_RIGHT) {
            int anim = position == PopupMenuConstant.BOTTOM_LEFT || position == PopupMenuConstant.TOP_LEFT  ? R.anim.slide_left_in : R.anim.slide_right_in;
            AnimationHelper.startAnimation(activity, scrollView, anim);
        } else {
            AnimationHelper.startAnimation(activity, scrollView, R.anim.zoom_enter);
        }
    }

    /**
     * Closing through the dialog triggers its dismiss listener, so the OnAnyScreenActionListener
     * is notified just as for a tap or a row click.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
