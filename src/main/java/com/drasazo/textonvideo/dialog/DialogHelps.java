/*
 * Shows a help dialog listing gesture tips as text-and-picture rows, with a banner ad and a header
 * whose arrow closes it. onCreateDialog builds the dialog, inflates DialogHelpsBinding into it and
 * shows it. It then loads the ad and sets up the header, the themed background and the list, in
 * that order. The helpers share the activity and binding fields, which onCreateDialog sets first.
 */
package com.drasazo.textonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogHelpsBinding;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.TextPhotoAdapter;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.TextPhotoInfo;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;

import java.util.ArrayList;

public class DialogHelps extends DialogFragment {
    private Activity activity;

    private DialogHelpsBinding binding;
    /**
     * Filled by initData with three entries, in the order click, move, rotate; the adapter is
     * given this list.
     */
    private final ArrayList<TextPhotoInfo> listData = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogHelpsBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The dialog is shown before the ad loads and before the header, theme and list are set
        // up.
        dialog.show();

        AdmobAd.loadAdmobBanner(activity, binding.layoutAd);

        initUI();
        initTheme();
        initData();

        return dialog;
    }


    private void initUI() {
        // Wires the header's left-arrow icon to play the click animation on the tapped view and
        // then dismiss this fragment.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, getString(R.string.helps));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
    }

    private void initData() {
        listData.add(new TextPhotoInfo(getString(R.string.gesture_text_click), R.drawable.gesture_click));
        listData.add(new TextPhotoInfo(getString(R.string.gesture_text_move), R.drawable.gesture_move));
        listData.add(new TextPhotoInfo(getString(R.string.gesture_text_rotate), R.drawable.gesture_rotate));

        // Row height is the screen width minus spacing_normal on both sides, times 0.5625 (9/16).
        // For example, a width of 1080 and a spacing of 32 give (1080 − 64) × 0.5625 = 571.5,
        // which the cast truncates to 571.
        int itemHeightHelper = (int) ((ScreenUtils.getScreenWidth(activity) - 2 * getResources().getDimensionPixelSize(R.dimen.spacing_normal)) * 0.5625f);
        TextPhotoAdapter adapter = new TextPhotoAdapter(activity, listData, itemHeightHelper);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(adapter);
    }

}
