/*
 * Shows a dialog where the user picks a start and end time on a video or song through the
 * videoTrimmer view, then hands the chosen range to the OnVideoSelectListener given at
 * construction. The integer check sets the mode. With 1 the selectable length is capped at the
 * passed duration. With 0 an earlier left/right range and the shared music path are restored. With
 * 1 or 2, ranges of 1000 or less are refused. onCreateDialog shows the dialog, runs initUI,
 * initTheme, initData and initListener in that order, and then tells the trimmer the mode. The
 * trimmer reports back through onResult, onCancel and onError.
 */
package com.drasazo.textonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.callback.OnK4LVideoListener;
import com.drasazo.textonvideo.callback.OnTrimVideoListener;
import com.drasazo.textonvideo.callback.OnVideoSelectListener;
import com.drasazo.textonvideo.databinding.DialogTimePickerBinding;
import com.drasazo.textonvideo.variable.Variables;
import com.valdelix.ads.AdmobAds;
import com.valdelix.ads.callback.OnLoadAdListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.DialogUtils;

public class DialogTimePicker extends DialogFragment implements OnTrimVideoListener, OnK4LVideoListener {

    private final OnVideoSelectListener onVideoSelectListener;
    private final String filePath;
    /**
     * startTime and endTime are set only by the second constructor and read only when check is 0.
     * duration is set only by the first constructor and read only when check is 1.
     */
    private int startTime;
    private int endTime;
    private int check;
    private int duration;
    private Activity activity;
    private DialogTimePickerBinding binding;

    /**
     * Used when the cap comes from the clip length. startTime and endTime stay 0.
     */
    public DialogTimePicker(int check, String filePath, int duration, OnVideoSelectListener onVideoSelectListener) {
        this.filePath = filePath;
        this.onVideoSelectListener = onVideoSelectListener;
        this.check = check;
        this.duration = duration;

    }

    /**
     * Used to reopen on a known range. duration stays 0 here.
     */
    public DialogTimePicker(int check, String filePath, int startTime, int endTime, OnVideoSelectListener onVideoSelectListener) {
        this.filePath = filePath;
        this.onVideoSelectListener = onVideoSelectListener;
        this.startTime = startTime;
        this.endTime = endTime;
        this.check = check;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity is kept in a field because the helpers and onError use it after creation.
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogTimePickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // The native ad loads into layoutAd. Only its removal changes the layout, so only
        // onAdRemoved has work to do.
        AdmobAds.loadAdmobNative(activity,
                binding.layoutAd,
                getString(R.string.ads_id_native_time_picker),
                false,
                false,
                getResources().getDimensionPixelSize(R.dimen.padding_normal),
                new OnLoadAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                    @Override
                    public void onAdRemoved() {
                        // Once the ad is gone the trimmer gets more room, but its new height is
                        // only known after the next layout pass. The listener removes itself
                        // first, so the preview is resized once per removal rather than on every
                        // later layout.
                        binding.videoTrimmer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                binding.videoTrimmer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                binding.videoTrimmer.updatePreviewSize(binding.videoTrimmer.getHeight());
                            }
                        });
                    }
                });

        initUI();
        initTheme();
        initData();
        initListener();

        // The mode is passed last, after initData has set the URI and initListener has set any
        // earlier range.
        binding.videoTrimmer.setVideoOrSong(check);

        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity,
                binding.header,
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // The trimmer is cancelled before dismissing. dismiss then reaches
                        // onDismiss, which calls onCancelClicked once more.
                        binding.videoTrimmer.onCancelClicked();
                        dismiss();
                    }
                },
                R.drawable.ic_circle_done_fill,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // Save does not close the dialog. Closing happens in onResult once the
                        // trimmer delivers a range, and only if the range passes its check.
                        binding.videoTrimmer.onSaveClicked();
                    }
                },
                getString(R.string.select_time));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        // These views sit inside the trimmer's own layout, so they are found by id rather than
        // through the binding.
        ThemeHelper.setBackground(activity, binding.videoTrimmer.findViewById(R.id.layout_surface_view));
        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.tv_time));
        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.tv_size));
        ThemeHelper.setTextViewBlack(activity, (TextView) binding.videoTrimmer.findViewById(R.id.tv_time_selection));
    }

    private void initData() {
        /*
          Note: max duration is in milliseconds
         */
        if (check == 1) {
            // Mode 1 caps at the duration given to the first constructor. Every other mode takes
            // the fixed cap in the else branch.
            binding.videoTrimmer.setMaxDuration(duration);
        } else {
            binding.videoTrimmer.setMaxDuration(2000000000);
        }
        // This dialog implements both listener interfaces, so trimmer results and errors come back
        // to onResult, onCancel, onError and onVideoPrepared.
        binding.videoTrimmer.setOnTrimVideoListener(this);
        binding.videoTrimmer.setOnK4LVideoListener(this);
        binding.videoTrimmer.setVideoURI(Uri.parse(filePath));
        binding.videoTrimmer.setVideoInformationVisibility(true);
    }

    private void initListener() {
        // Only mode 0 seeds the trimmer with the earlier range and with Variables.musicPath. This
        // runs after setVideoURI in initData.
        if (check == 0) {
            binding.videoTrimmer.left = startTime;
            binding.videoTrimmer.right = endTime;
            binding.videoTrimmer.filePathMusic = Variables.musicPath;

        }
    }

    @Override
    public void onResult(String path, int startTime, int endTime) {
        if (check == 1 || check == 2) {
            // Modes 1 and 2 need more than 1000 between the ends. For example, 2000 to 2900 gives
            // 900 and shows the message with the dialog left open, while 2000 to 3001 gives 1001
            // and succeeds. A gap of exactly 1000 is refused.
            if (endTime - startTime > 1000) {
                onVideoSelectListener.onSuccessful(path, startTime, endTime);
                dismiss();
            } else
                PopupViewHelper.showMessage(activity, getString(R.string.time_is_too_short));
        } else {
            // Mode 0 and any other value accept the range at any length.
            onVideoSelectListener.onSuccessful(path, startTime, endTime);
            dismiss();
        }
    }

    @Override
    public void onCancel() {
        // The trimmer is released before dismissing. The dismissal then runs onDismiss as well.
        binding.videoTrimmer.destroy();
        dismiss();
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onError(String message) {
        // The toast is posted to the UI thread, so it works whichever thread reports the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.toastShort(activity, message);
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Every dismissal cancels the trimmer, including one after a successful result, before the
        // fragment's own dismiss handling runs.
        binding.videoTrimmer.onCancelClicked();
        super.onDismiss(dialog);
    }
}
