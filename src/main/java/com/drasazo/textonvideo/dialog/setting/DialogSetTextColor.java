/*
 * Shows a bottom-sheet style dialog that recolours an existing TextView in place, with one row for
 * its background and one for its text colour. Each row opens an ActionSheetColorPicker whose live
 * callbacks write straight into the TextView and repaint the row's swatch, so changes are visible
 * while the user drags. The dialog keeps no colour state of its own: the TextView is the single
 * source of truth and the swatches only mirror it. Closing the dialog by any route reports back
 * through the optional listener.
 */
package com.drasazo.textonvideo.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogSetTextColorBinding;
import com.drasazo.textonvideo.helper.TextHelper;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;

public class DialogSetTextColor extends DialogFragment implements View.OnClickListener {

    private DialogSetTextColorBinding binding;
    private Activity activity;
    /**
     * Edited directly by every colour callback; nothing is copied back when the dialog closes.
     */
    private final TextView tv;
    /**
     * Optional; null-checked before use in onDismiss.
     */
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * The fragment framework uses this constructor when it rebuilds the dialog, which leaves tv
     * null; onCreate checks for that.
     */
    public DialogSetTextColor() {
        this(null, null);
    }

    public DialogSetTextColor(TextView tv, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.tv = tv;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt instance has no TextView to edit, so it is passed to
        // DialogUtils.dismissRecreated instead of being set up; the later steps all dereference
        // tv.
        if (tv == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Cached for the theme helpers and for the pickers created later in onClick.
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // getWindow can be null, hence the guard; the transparent drawable leaves only the
        // layout's own background visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding = DialogSetTextColorBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // All three steps read binding, so they must come after the inflate and setContentView
        // above.
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.scrollView, R.anim.slide_up_in);

        return dialog;
    }

    private void initTheme() {
        // The cast requires the scroll view's background in the layout to be a LayerDrawable, or
        // it throws ClassCastException.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());
        // The border colour switches between border and border_dark depending on
        // AppController.isLightMode; the same stroke is applied to both swatch frames.
        ThemeHelper.setBackgroundStroke(
                binding.layoutBorderColorBackground,
                activity.getResources().getDimensionPixelSize(R.dimen.stroke_normal),
                ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark),
                0
        );
        ThemeHelper.setBackgroundStroke(
                binding.layoutBorderColor,
                activity.getResources().getDimensionPixelSize(R.dimen.stroke_normal),
                ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark),
                0
        );
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.tvTitle);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColorBackground);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvColorBackground);
        ThemeHelper.setTextViewBlack(activity, binding.tvColor);
    }

    /**
     * Seeds the two swatches from the TextView so they match before any pick is made.
     */
    private void initData() {
        binding.viewColorBackground.setBackgroundColor(tv.getId());
        binding.viewColor.setBackgroundColor(tv.getCurrentTextColor());
    }

    private void initListener() {
        // The outer layout acts as a tap-outside area that dismisses the dialog.
        binding.layoutParent.setOnClickListener(this);
        binding.layoutColorBackground.setOnClickListener(this);
        binding.layoutColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other view are ignored.
        if (v.getId() == R.id.layout_parent) {
            dismiss();
        } else if (v.getId() == R.id.layout_color_background) {
            ActionSheetColorPicker colorPicker = new ActionSheetColorPicker(activity);
            colorPicker.setDefaultColor(tv.getId());
            colorPicker.setTransparent();
            // Fires repeatedly while the picker moves, applying each colour to the TextView
            // through TextHelper and mirroring it in the swatch.
            colorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    TextHelper.setBackgroundColor(activity, tv, color);
                    binding.viewColorBackground.setBackgroundColor(color);
                }
            });
            // Cancel applies the colour it is given the same way as a live change; success has
            // nothing left to do because the live callback already applied the final colour.
            colorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickCancel(int color) {
                    TextHelper.setBackgroundColor(activity, tv, color);
                    binding.viewColorBackground.setBackgroundColor(color);
                }

                @Override
                public void onPickSuccess(int color) {

                }
            });
            colorPicker.show();
        } else if (v.getId() == R.id.layout_color) {
            // Same flow as the background row, but writes the text colour with
            // TextView.setTextColor directly.
            ActionSheetColorPicker colorPicker = new ActionSheetColorPicker(activity);
            colorPicker.setDefaultColor(tv.getCurrentTextColor());
            colorPicker.setTransparent();
            colorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    tv.setTextColor(color);
                    binding.viewColor.setBackgroundColor(color);
                }
            });
            colorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickCancel(int color) {
                    tv.setTextColor(color);
                    binding.viewColor.setBackgroundColor(color);
                }

                @Override
                public void onPickSuccess(int color) {

                }
            });
            colorPicker.show();
        }
    }

    /**
     * The listener is told first, then super.onDismiss runs; this covers both the outside tap and
     * any other dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
