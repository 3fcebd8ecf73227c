/*
 * Shows a sheet with two rows that edit a caller's TextView in place: one row for its background
 * color, applied through TextHelper, and one for its text color. Each row opens an
 * ActionSheetColorPicker. Every change in the picker is written straight to the TextView and to
 * the row's swatch, so there is no separate apply step. onCreateDialog builds a transparent
 * window, runs initUI, initTheme, initData and initListener in order, then slides the sheet up.
 * Tapping layoutParent closes the sheet, and onDismiss tells the optional
 * OnAnyScreenActionListener.
 */
package com.drasazo.textonvideo.dialog.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.DialogUtils;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.colorpicker.callback.OnColorChangedListener;

public class DialogSetTextColor extends DialogFragment implements View.OnClickListener {

    /**
     * The caller's view is changed directly; this dialog holds no copy of its colors.
     */
    private final TextView tv;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    private Activity activity;
    private DialogSetTextColorBinding binding;

    /**
     * The system uses the no-argument constructor when it re-creates the fragment. It leaves both
     * fields null, which onCreate detects.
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
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (tv == null) {
            // With showsDialog false the fragment builds no dialog, so onCreateDialog and its uses
            // of tv never run. Allowing state loss lets the dismissal go through even after state
            // has been saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // A transparent window background means only the sheet's own shadowed background is drawn
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding = DialogSetTextColorBinding.inflate(dialog.getLayoutInflater());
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
        // The cast requires the scroll view's background in the layout to be a LayerDrawable. Any
        // other drawable throws ClassCastException here.
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.scrollView.getBackground());
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.tvTitle);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColorBackground);
        ThemeHelper.setBackgroundListItem(activity, binding.layoutColor);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvColorBackground);
        ThemeHelper.setTextViewBlack(activity, binding.tvColor);
        // The swatch border drawable is chosen for light or dark mode, and the same choice is made
        // for both rows.
        binding.layoutBorderColorBackground.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_color : R.drawable.bg_color_dark);
        binding.layoutBorderColor.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_color : R.drawable.bg_color_dark);
    }

    private void initData() {
        binding.viewColorBackground.setBackgroundColor(tv.getId());
        // The text swatch starts at the view's current text color, which is also where the text
        // picker starts.
        binding.viewColor.setBackgroundColor(tv.getCurrentTextColor());
    }

    private void initListener() {
        // The rows have their own listeners, so a tap on a row opens a picker instead of reaching
        // layoutParent's dismiss.
        binding.layoutParent.setOnClickListener(this);
        binding.layoutColorBackground.setOnClickListener(this);
        binding.layoutColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, so all three listeners share this one method.
        if (view.getId() == R.id.layout_parent) {
            dismiss();

        } else if (view.getId() == R.id.layout_color_background) {
            ActionSheetColorPicker objActionSheetColorPicker = new ActionSheetColorPicker(activity);
            objActionSheetColorPicker.setDefaultColor(tv.getId());
            objActionSheetColorPicker.setTransparent();
            objActionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    TextHelper.setBackgroundColor(activity, tv, color);
                    binding.viewColorBackground.setBackgroundColor(color);
                }
            });
            objActionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {

                }

                @Override
                public void onPickCancel(int color) {
                    TextHelper.setBackgroundColor(activity, tv, color);
                    binding.viewColorBackground.setBackgroundColor(color);
                }
            });
            objActionSheetColorPicker.show();

        } else if (view.getId() == R.id.layout_color) {
            ActionSheetColorPicker objActionSheetColorPicker = new ActionSheetColorPicker(activity);
            objActionSheetColorPicker.setDefaultColor(tv.getCurrentTextColor());
            objActionSheetColorPicker.setTransparent();
            objActionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    // Text color follows the same pattern: each change goes to the TextView and
                    // the swatch, and cancel writes back the color the picker passes.
                    tv.setTextColor(color);
                    binding.viewColor.setBackgroundColor(color);
                }
            });
            objActionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {

                }

                @Override
                public void onPickCancel(int color) {
                    tv.setTextColor(color);
                    binding.viewColor.setBackgroundColor(color);
                }
            });
            objActionSheetColorPicker.show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener may be null, since the no-argument constructor leaves it unset. It is told
        // before the fragment's own dismiss handling runs.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
