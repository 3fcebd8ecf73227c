/*
 * Shows a bottom-sheet style dialog that edits a TextView's shadow: its colour through an
 * ActionSheetColorPicker and its blur radius through a seek bar. Both controls call setShadowLayer
 * on the TextView with zero offsets, and each call reuses the other property's current value, so
 * changing one never resets the other. The TextView itself holds all shadow state; the swatch and
 * numeric label only mirror it. Dismissal is reported through the optional listener.
 */
package com.drasazo.textonvideo.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogSetTextShadowBinding;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;

public class DialogSetTextShadow extends DialogFragment implements View.OnClickListener {

    private DialogSetTextShadowBinding binding;
    private Activity activity;
    /**
     * Seek bar range used directly as the shadow radius in pixels, 0 to 25.
     */
    private int minProgress = 0;
    private int maxProgress = 25;
    private final TextView tvInput;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    public DialogSetTextShadow() {
        this(null, null);
    }

    public DialogSetTextShadow(TextView tvInput, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.tvInput = tvInput;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A framework-rebuilt instance comes through the no-arg constructor with tvInput null and
        // is handed to DialogUtils.dismissRecreated rather than set up.
        if (tvInput == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the layout's own background visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding = DialogSetTextShadowBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.scrollView, R.anim.slide_up_in);

        return dialog;
    }

    private void initTheme() {
        // Requires the scroll view's background to be a LayerDrawable, or the cast throws.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());
        ThemeHelper.setBackgroundStroke(
                binding.layoutBorderColor,
                activity.getResources().getDimensionPixelSize(R.dimen.stroke_normal),
                ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark),
                0
        );
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.tvTitle);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColor);
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutSeekBar);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvSeekBar);
        ThemeHelper.setTextViewBlack(activity, binding.tvSeekBarValue);
        ThemeHelper.setSeekBar(activity, binding.seekBar);
    }

    private void initData() {
        binding.viewColor.setBackgroundColor(tvInput.getShadowColor());
        // SeekBar.setMin exists only from API 26; on older devices the minimum is fixed at 0,
        // which equals minProgress, so the range is the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekBar.setMin(minProgress);
        }
        binding.seekBar.setMax(maxProgress);
        // The float radius is truncated, so 3.7 shows as 3; a radius above 25 is clamped by setMax
        // to 25.
        binding.seekBar.setProgress((int) tvInput.getShadowRadius());
        // The label is read back from the seek bar rather than the TextView, so it shows the
        // clamped value.
        binding.tvSeekBarValue.setText(String.valueOf(binding.seekBar.getProgress()));
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.layoutColor.setOnClickListener(this);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the radius from going below minProgress; progress is never negative
                // because the minimum is 0.
                if (progress >= minProgress) {
                    // Zero dx and dy give a centred shadow, and the current shadow colour is kept
                    // so that only the radius changes; a radius of 0 removes the shadow layer.
                    tvInput.setShadowLayer(progress, 0, 0, tvInput.getShadowColor());
                    binding.tvSeekBarValue.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the thumb back to minProgress on release if it was left below it.
                if (seekBar.getProgress() < minProgress) {
                    seekBar.setProgress(minProgress);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_parent) {
            dismiss();
        } else if (v.getId() == R.id.layout_color) {
            ActionSheetColorPicker colorPicker = new ActionSheetColorPicker(activity);
            colorPicker.setDefaultColor(tvInput.getShadowColor());
            colorPicker.setTransparent();
            // Live changes update the shadow but keep its current radius; the swatch is not
            // repainted until the pick succeeds.
            colorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    tvInput.setShadowLayer(tvInput.getShadowRadius(), 0, 0, color);
                }
            });
            colorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {
                    binding.viewColor.setBackgroundColor(color);
                }

                // Cancel applies the colour it is given, keeping the current radius, and leaves
                // the swatch unchanged.
                @Override
                public void onPickCancel(int color) {
                    tvInput.setShadowLayer(tvInput.getShadowRadius(), 0, 0, color);
                }
            });
            colorPicker.show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is notified before super.onDismiss for every dismissal, including the
        // outside tap.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
