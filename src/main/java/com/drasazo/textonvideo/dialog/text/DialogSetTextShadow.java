/*
 * Shows a sheet that edits the shadow of a caller's TextView, with a row that opens a color picker
 * for the shadow color and a seek bar for the shadow radius from 0 to 25. Each change goes
 * straight through setShadowLayer with zero x and y offsets and keeps the current value of
 * whichever setting is not being changed, so the shadow stays centered behind the text. Setup runs
 * initUI, initTheme, initData and initListener in order, then slides the sheet up, and dismissal
 * notifies the optional OnAnyScreenActionListener.
 */
package com.drasazo.textonvideo.dialog.text;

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
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogSetTextShadowBinding;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DialogUtils;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;

public class DialogSetTextShadow extends DialogFragment implements View.OnClickListener {

    private final TextView tvInput;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * These are the radius bounds for the seek bar. minProgress is also the floor checked in the
     * seek bar listener.
     */
    private int minProgress = 0, maxProgress = 25;
    private Activity activity;
    private DialogSetTextShadowBinding binding;

    public DialogSetTextShadow() {
        this(null, null);
    }

    public DialogSetTextShadow(TextView tvInput, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.tvInput = tvInput;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (tvInput == null) {
            // No dialog is built once showsDialog is false, so the later code that reads tvInput
            // never runs on a re-created instance.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // The window is transparent so that only the sheet's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DialogSetTextShadowBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.scrollView, R.anim.slide_up_in);

        return dialog;
    }

    private void initUI() {

    }

    private void initTheme() {
        // This cast assumes the scroll view's background in the layout is a LayerDrawable.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.tvTitle);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColor);
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutSeekBar);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvSeekBar);
        ThemeHelper.setTextViewBlack(activity, binding.tvSeekBarValue);
        ThemeHelper.setSeekBar(activity, binding.seekBar);
        binding.layoutBorderColor.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_color : R.drawable.bg_color_dark);
    }

    private void initData() {
        binding.viewColor.setBackgroundColor(tvInput.getShadowColor());
        // SeekBar.setMin exists only from API 26. Older versions keep a built-in minimum of 0,
        // which equals minProgress, so the range is the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekBar.setMin(minProgress);
        }
        binding.seekBar.setMax(maxProgress);
        // The float radius is cut to an int, so 3.7 becomes 3. Radii above 25 are clamped by the
        // seek bar. The label reads the progress back from the seek bar, so a radius of 30 shows
        // as 25.
        binding.seekBar.setProgress((int) tvInput.getShadowRadius());
        binding.tvSeekBarValue.setText(String.valueOf(binding.seekBar.getProgress()));
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.layoutColor.setOnClickListener(this);
        // The listener is attached after initData, so the initial setProgress does not rewrite the
        // shadow.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With minProgress at 0 every progress passes this check. Progress 0 gives radius
                // 0, which removes the shadow layer.
                if (progress >= minProgress) {
                    tvInput.setShadowLayer(progress, 0f, 0f, tvInput.getShadowColor());
                    binding.tvSeekBarValue.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This snaps the thumb back to the floor once a drag ends below it. It only
                // matters if minProgress is raised above 0.
                if (seekBar.getProgress() < minProgress) {
                    seekBar.setProgress(minProgress);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_parent) {
            dismiss();

        } else if (view.getId() == R.id.layout_color) {
            ActionSheetColorPicker objActionSheetColorPicker = new ActionSheetColorPicker(activity);
            objActionSheetColorPicker.setDefaultColor(tvInput.getShadowColor());
            objActionSheetColorPicker.setTransparent();
            objActionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    // Live preview: the shadow color changes and the current radius is kept. The
                    // swatch is not touched while the user is choosing.
                    tvInput.setShadowLayer(tvInput.getShadowRadius(), 0f, 0f, color);
                }
            });
            objActionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {
                    // The swatch is updated only on success, since onColorChanged has already set
                    // the shadow itself.
                    binding.viewColor.setBackgroundColor(color);
                }

                @Override
                public void onPickCancel(int color) {
                    // On cancel, the color the picker passes is written back to the shadow and the
                    // swatch is left as it was.
                    tvInput.setShadowLayer(tvInput.getShadowRadius(), 0f, 0f, color);
                }
            });
            objActionSheetColorPicker.show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is null after re-creation through the no-argument constructor, so it is
        // checked before use. It is told before the fragment's own dismiss handling.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
