/*
 * Builds a bottom-sheet color chooser inside a Dialog: a color wheel with either a value bar or a
 * saturation/value bar plus optional opacity bar, optional row of eight preset swatches, and OK
 * and Cancel rows. Callers set flags, the starting color and listeners, then call show(), which
 * builds the picker from those flags and appends the two buttons. OK reports the wheel's current
 * color through onPickSuccess; Cancel, a backdrop tap and the back key each report defaultColor
 * through onPickCancel. Live changes go to the OnColorChangedListener, and every close is reported
 * through OnAnyScreenActionListener.
 */
package com.valdelix.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.ColorPicker;
import com.valdelix.view.colorpicker.OpacityBar;
import com.valdelix.view.colorpicker.SVBar;
import com.valdelix.view.colorpicker.ValueBar;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;

public class ActionSheetColorPicker {

    private final Dialog dialog;
    private final Activity activity;

    private View layoutParent;
    private ScrollView scrollView;
    private LinearLayout layoutContent;
    /**
     * Handed to the wheel when show() builds it, so it must be set before show().
     */
    private OnColorChangedListener onColorChangedListener;
    /**
     * Null until show() runs addColorPicker; the OK handler reads it, which is only reachable
     * afterwards.
     */
    private ColorPicker colorPicker;
    private OnColorPickedListener onColorPickedListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Takes precedence over disableWhiteColor and the opacity options; it also replaces
     * defaultColor with the app's main color when the picker is built.
     */
    private boolean isPickAppColor = false;
    /**
     * Both the wheel's old and new centre start from this value, and every cancel path reports it
     * back.
     */
    private int defaultColor = Color.BLACK;
    private boolean disableWhiteColor = false;
    private boolean disableOpacity = false;
    /**
     * Zero or less means the opacity bar keeps its own starting value.
     */
    private int opacity = 0;

    private boolean isTransparent = false;
    private boolean showRecommendColor = false;

    public ActionSheetColorPicker(Activity activity) {
        this.activity = activity;

        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        dialog.setContentView(R.layout.action_sheet_parent_bottom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Covers every close, whether by OK, Cancel, backdrop, back key or dismiss().
                if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
            }
        });
        // the back key cancels the pick, as the Cancel button does
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onColorPickedListener != null) onColorPickedListener.onPickCancel(defaultColor);
            }
        });

        // initTheme needs scrollView from initUI, and initListener needs layoutParent.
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
        // The scroll view background must be a LayerDrawable with at least five layers, which
        // show() later tints.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
    }

    private void initListener() {
        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike ActionSheet, the backdrop here always closes the sheet; there is no
                // cancelable flag.
                dialog.dismiss();
                if (onColorPickedListener != null) onColorPickedListener.onPickCancel(defaultColor);
            }
        });
    }

    public void setTitle(String title) {
        // Appends immediately, so a title set before show() sits above the picker and one set
        // after show() lands below the buttons.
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

    public void setTitleChooseColor() {
        // Uses the select_color string as the title.
        setTitle(activity.getString(R.string.select_color));
    }

    public void setPickAppColor() {
        this.isPickAppColor = true;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void disableWhiteColor() {
        this.disableWhiteColor = true;
    }

    public void disableOpacity() {
        this.disableOpacity = true;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setTransparent() {
        this.isTransparent = true;
    }

    public void showRecommendColor() {
        this.showRecommendColor = true;
    }

    public void setOnColorChangeListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    private void addColorPicker() {
        // Runs once per show() and reads all flags at that moment, so options set after show() do
        // not change the built picker.
        ViewGroup layoutChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_color_picker, null);
        colorPicker = layoutChild.findViewById(R.id.color_picker);
        View layoutBarRound = layoutChild.findViewById(R.id.layout_bar);
        ValueBar valueBar = layoutChild.findViewById(R.id.value_bar);
        SVBar svBar = layoutChild.findViewById(R.id.SV_bar);
        OpacityBar opacityBar = layoutChild.findViewById(R.id.opacity_bar);

        /** Theme */
        ThemeHelper.setBackgroundListItemNoClick(activity, layoutChild);
        ThemeHelper.setTextViewBlack(activity, (TextView) layoutChild.findViewById(R.id.tv_value_bar_light));
        ThemeHelper.setTextViewBlack(activity, (TextView) layoutChild.findViewById(R.id.tv_value_bar_black));
        ThemeHelper.setTextViewBlack(activity, (TextView) layoutChild.findViewById(R.id.tv_SV_bar_white));
        ThemeHelper.setTextViewBlack(activity, (TextView) layoutChild.findViewById(R.id.tv_SV_bar_black));
        ThemeHelper.setTextViewBlack(activity, (TextView) layoutChild.findViewById(R.id.tv_opacity_bar));

        /** Size */
        int roundBarSize = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.padding_large) * 2) / 2;
        layoutBarRound.getLayoutParams().height = roundBarSize;
        layoutBarRound.requestLayout();

        /** Bars */
        if (isPickAppColor) {
            colorPicker.addValueBar(valueBar);
            layoutChild.findViewById(R.id.layout_SV_bar).setVisibility(View.GONE);

            // Overwrites the field, so after show() the cancel paths report the app's main color
            // and any value from setDefaultColor is dropped.
            this.defaultColor = AppController.getAppMainColor(activity);

        } else if (disableWhiteColor) {
            colorPicker.addValueBar(valueBar);
            layoutChild.findViewById(R.id.layout_SV_bar).setVisibility(View.GONE);

        } else {
            layoutChild.findViewById(R.id.layout_value_bar).setVisibility(View.GONE);
            colorPicker.addSVBar(svBar);

            if (!disableOpacity) {
                // Set on the bar before it is attached to the wheel, so the wheel starts from this
                // opacity.
                if (opacity > 0) opacityBar.setOpacity(opacity);
                colorPicker.addOpacityBar(opacityBar);
                layoutChild.findViewById(R.id.layout_opacity_bar).setVisibility(View.VISIBLE);
            }
        }

        // Setting both centres to the same value makes the wheel open showing no change yet.
        colorPicker.setOldCenterColor(defaultColor);
        colorPicker.setNewCenterColor(defaultColor);
        colorPicker.setOnColorChangedListener(onColorChangedListener);

        /** Recommend Color */
        if (showRecommendColor) {
            layoutChild.findViewById(R.id.layout_recommend_color).setVisibility(View.VISIBLE);
            ThemeHelper.setBackgroundLine(activity, layoutChild.findViewById(R.id.view_line));

            LinearLayout layoutInside = layoutChild.findViewById(R.id.layout_recommend_color_inside);

            // Fits eight swatches with nine margins across the screen: a 1080 px width with 12 px
            // margins gives (1080 - 108) / 8 = 121 px per swatch.
            int size = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.margin_normal) * 9) / 8;
            // The first swatch follows the app's default main color when picking an app color, and
            // the fixed blue otherwise; the other seven are fixed.
            final int[] colors = new int[]{
                    isPickAppColor ? AppController.getAppMainColorDefault(activity) : ColorUtils.getColor(activity, R.color.blue),
                    ColorUtils.getColor(activity, R.color.aqua),
                    ColorUtils.getColor(activity, R.color.green),
                    ColorUtils.getColor(activity, R.color.orange),
                    ColorUtils.getColor(activity, R.color.red),
                    ColorUtils.getColor(activity, R.color.pink),
                    ColorUtils.getColor(activity, R.color.purple),
                    ColorUtils.getColor(activity, R.color.dark)
            };

            // The swatch layout may hold at most eight children, since each child indexes colors
            // by its position.
            for (int i = 0; i < layoutInside.getChildCount(); i++) {
                View view = layoutInside.getChildAt(i);
                view.getLayoutParams().width = size;
                view.getLayoutParams().height = size;
                view.requestLayout();

                GradientDrawable itemBackground = new GradientDrawable();
                itemBackground.setShape(GradientDrawable.OVAL);
                itemBackground.setColor(colors[i]);
                view.setBackground(itemBackground);

                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        // Only moves the wheel; nothing is reported until OK, apart from the live
                        // change listener.
                        colorPicker.setColor(colors[position]);
                    }
                });
            }
        }

        // The picker row is appended after any title already added and before the buttons that
        // show() adds next.
        layoutContent.addView(layoutChild);
    }

    private void addActionOK() {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(activity.getString(R.string.ok));
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback, and the color is read from the wheel
                // rather than from any change event.
                dialog.dismiss();
                if (onColorPickedListener != null) onColorPickedListener.onPickSuccess(colorPicker.getColor());
            }
        });
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, true);
        layoutContent.addView(tvActionSheet);
    }

    private void addActionCancel() {
        TextView tvActionSheet = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvActionSheet.setText(activity.getString(R.string.cancel));
        tvActionSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reports defaultColor, so a caller can restore the starting color after live
                // previews.
                if (onColorPickedListener != null) onColorPickedListener.onPickCancel(defaultColor);
            }
        });
        ThemeHelper.setTextActionSheet(activity, tvActionSheet, true);
        layoutContent.addView(tvActionSheet);
    }

    /**
     * Call only once, after all options and listeners are set; it builds the picker and both
     * buttons on each call.
     */
    public void show() {

        if (!isTransparent) {
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
            LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
            // SRC_IN with a transparent colour renders each of the first five background layers
            // invisible when the sheet is not transparent.
            for (int i = 0; i < 5; i++) {
                layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
            }
        }
        /** Add action */
        addColorPicker();
        // OK and Cancel are appended after the picker so they always sit at the bottom, OK first.
        addActionOK();
        addActionCancel();
        /** Show dialog */
        dialog.show();

        // The slide-in starts after the dialog is shown so the scroll view is already on screen.
        AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
    }

    public void dismiss() {
        // The dialog is created in the constructor, so the check always passes; calling this after
        // closing has no further effect.
        if (dialog != null) dialog.dismiss();
    }
}
