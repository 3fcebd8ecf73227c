/*
 * Full-screen dialog that lets the user pick a start and end time in a video or audio file and
 * returns the range through OnTimePickerListener. Callers must call instant first. It stores the
 * path, limit, preset times and listener in static fields, which onCreateDialog reads, so every
 * instance shares them and they outlive the dialog. onCreateDialog builds the window, loads a
 * banner, then sets up the videoTrimmer view, which reports back through the OnTrimListener
 * methods here. Because onDismiss calls onDismissDialog, a successful pick gives onSuccessful
 * followed by onDismissDialog.
 */
package com.drasazo.textonvideo.timepicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogTimePickerBinding;
import com.drasazo.textonvideo.timepicker.callback.OnTimePickerListener;
import com.drasazo.textonvideo.timepicker.callback.OnTrimListener;
import com.drasazo.textonvideo.variable.FilePathVariables;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.ad.callback.OnLoadAdListener;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.util.bitmap.BitmapThumbnailUtils;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;

import java.io.File;

public class DialogTimePicker extends DialogFragment implements OnTrimListener {
    private Activity activity;
    private Dialog dialog;

    private DialogTimePickerBinding binding;

    /**
     * Static, so values set by instant are shared across instances and stay after the dialog
     * closes; this stays empty until instant runs.
     */
    private static String filePath = "";
    private static OnTimePickerListener onTimePickerListener;

    /**
     * Integer.MAX_VALUE means there is in effect no duration cap until instant sets one.
     */
    private static int maxDuration = Integer.MAX_VALUE;

    /**
     * When true, the preset startTime and endTime go into the trimmer, and onResult skips its
     * minimum-length check.
     */
    private static boolean isSetTextTime;

    private static int startTime;
    private static int endTime;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog, so all
     * inputs come through instant instead.
     */
    public DialogTimePicker() {

    }

    /**
     * Must run before the dialog is shown, since onCreateDialog reads only these static fields.
     */
    public static void instant(String filePath,
                               int maxDuration,
                               boolean isSetTextTime,
                               int startTime,
                               int endTime,
                               OnTimePickerListener onTimePickerListener) {
        DialogTimePicker.filePath = filePath;
        DialogTimePicker.maxDuration = maxDuration;
        DialogTimePicker.isSetTextTime = isSetTextTime;
        DialogTimePicker.startTime = startTime;
        DialogTimePicker.endTime = endTime;
        DialogTimePicker.onTimePickerListener = onTimePickerListener;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);

        if (dialog.getWindow() != null) {
            // Keeps the screen on while the user picks a range; onDestroy clears the flag.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        binding = DialogTimePickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        dialog.show();

        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, new OnLoadAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdRemoved() {
                // Removing the ad changes the layout, so this one-shot global layout listener
                // waits for the new layout and then lets the trimmer recompute its preview size.
                binding.videoTrimmer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it does not run again on every
                        // later layout pass.
                        binding.videoTrimmer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        binding.videoTrimmer.updatePreviewSize();
                    }
                });
            }
        });

        // These run after the binding is inflated because each one uses its views.
        initUI();
        initTheme();
        initData();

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
                        binding.videoTrimmer.onCancelClicked();
                        dismiss();
                    }
                },
                R.drawable.ic_circle_done_fill,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        binding.videoTrimmer.onSaveClicked();
                    }
                },
                getString(R.string.select_time));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
    }

    private void initData() {
        binding.videoTrimmer.setMaxDuration(maxDuration);
        binding.videoTrimmer.setMediaURI(Uri.parse(filePath));
        binding.videoTrimmer.setOnTrimVideoListener(this);
        // The file type sets the trimmer's mode; non-video files also get an audio thumbnail
        // below.
        boolean isVideo = FileUtils.isVideo(activity, new File(filePath));
        binding.videoTrimmer.setIsVideo(isVideo);
        binding.videoTrimmer.setIsSetTextTime(isSetTextTime);
        if (isSetTextTime) {
            // Preset times are written straight into the trimmer's public fields, and the audio
            // path comes from FilePathVariables rather than from instant.
            binding.videoTrimmer.mLeft = startTime;
            binding.videoTrimmer.mRight = endTime;
            binding.videoTrimmer.mFilePathAudio = FilePathVariables.audioPath;
        }

        if (!isVideo) {
            // The thumbnail is decoded off the main thread, and only setImageBitmap is posted back
            // with runOnUiThread, since views may be touched only on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtils.createBitmapCircle(BitmapThumbnailUtils.createAudioThumbnail(activity, filePath));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) binding.videoTrimmer.findViewById(R.id.iv_audio_thumbnail)).setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onVideoPrepared() {
    }


    @Override
    public void onResult(String result, int startTime, int endTime) {
        // With preset times, any range is accepted as is.
        if (isSetTextTime) {
            onTimePickerListener.onSuccessful(result, startTime, endTime);
            dismiss();
        } else {
            // Otherwise the range must be longer than 1000. For example, start 2000 and end 3000
            // give exactly 1000, so a message is shown and the dialog stays open.
            if ((endTime - startTime) > 1000) {
                onTimePickerListener.onSuccessful(result, startTime, endTime);
                dismiss();
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.time_is_too_short));
            }
        }
    }

    @Override
    public void onCancel() {
        // Releases the trimmer before closing; dismiss then triggers onDismiss as well.
        binding.videoTrimmer.destroy();
        dismiss();
    }

    @Override
    public void onError(final String message) {
        // Posts the toast to the UI thread, whatever thread reports the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.toastShort(activity, message);
            }
        });
    }

    @Override
    public void onPause() {
        // Passes the pause on to the trimmer before the fragment itself pauses.
        binding.videoTrimmer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Runs on every dismissal, including those after a successful onResult and after onCancel,
        // so the trimmer's cancel path and onDismissDialog follow those too.
        binding.videoTrimmer.onCancelClicked();
        onTimePickerListener.onDismissDialog();
        super.onDismiss(dialogInterface);
    }

}
