/*
 * Shows a single local file in a themed dialog: a preview image, the file name in a header, and
 * share, info, delete and rate-the-app rows, with a native ad on top. onCreateDialog builds the
 * dialog and then runs initUI, initTheme, initData and initListener in that order. Each of these
 * relies on the views and fields set up by the steps before it. The preview is decoded off the
 * main thread, chosen by MIME type, and posted back. Tapping the preview either goes to a
 * caller-supplied listener or opens a nested photo browser or media player, and dismissing
 * notifies an optional screen listener.
 */
package com.ixvovik.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.media.DialogMediaPlayer;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.bitmap.BitmapThumbnailUtils;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.PinchImageView;
import com.ixvovik.view.popup.PopupView;

import java.io.File;

public class DialogMediaBrowser extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    private PinchImageView iv;
    private ImageView ivPlay;
    private File file;
    /**
     * Written by the decoding thread in initData and read by the UI runnable that thread posts
     * afterwards.
     */
    private Bitmap bitmap;
    private OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Zero means use the app theme; any other value is used for the dialog and as the background
     * of layout_parent instead.
     */
    private int color = 0;
    /**
     * When set, this replaces the built-in behaviour of tapping the preview or play icon; see
     * onClick.
     */
    private View.OnClickListener onClickListenerPlay;

    public DialogMediaBrowser() {
    }

    public DialogMediaBrowser(File file) {
        this.file = file;
    }

    public DialogMediaBrowser(File file, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.file = file;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public DialogMediaBrowser(File file, int color) {
        this.file = file;
        this.color = color;
    }

    public void setOnClickPlayVideo(View.OnClickListener onClickListenerPlay) {
        this.onClickListenerPlay = onClickListenerPlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation: the file and colour come back from the saved state
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            color = savedInstanceState.getInt("color");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the file and colour are saved; these are the two values onCreate reads back.
        outState.putSerializable("file", file);
        outState.putInt("color", color);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        // Colour zero selects the default dialog factory, otherwise the colour overload is used;
        // initTheme makes the same choice for the background.
        if (color == 0) {
            dialog = DialogUtils.getNewDialog(activity);
        } else {
            dialog = DialogUtils.getNewDialog(activity, false, color);
        }
        dialog.setContentView(R.layout.dialog_media_browser);
        dialog.show();
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        // The native ad goes into layout_ad, which exists only once setContentView above has
        // inflated the layout.
        AdmobAd.loadAdmobNative(activity, layoutAd, getString(R.string.ad_id_native),
                false, getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        iv = dialog.findViewById(R.id.iv);
        ivPlay = dialog.findViewById(R.id.iv_play);
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, file.getPath().substring(file.getPath().lastIndexOf('/') + 1));
        // The rate row is shown only while the app is not marked rated; initTheme styles it under
        // the same check, and tapping it sets the flag.
        if (!AppController.isRatedApp(activity)) {
            dialog.findViewById(R.id.layout_rate_5_stars).setVisibility(View.VISIBLE);
        }
        // The play icon stays for every non-image type and for gif files, and is hidden only for
        // still images.
        if (FileUtils.getFileMimeType(file).startsWith("image") && !FileUtils.getFileExtension(file).equals("gif")) {
            ivPlay.setVisibility(View.GONE);
        }
    }

    private void initTheme() {
        if (color == 0) {
            ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        } else {
            dialog.findViewById(R.id.layout_parent).setBackgroundColor(color);
        }
        ThemeHelper.setImageViewColor(activity, dialog.findViewById(R.id.iv_share));
        ThemeHelper.setImageViewColor(activity, dialog.findViewById(R.id.iv_info));
        ThemeHelper.setImageViewColor(activity, dialog.findViewById(R.id.iv_delete));
        ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.tv_share));
        ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.tv_info));
        ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.tv_delete));

        if (!AppController.isRatedApp(activity)) {
            ThemeHelper.setBackgroundLineTop(activity, dialog.findViewById(R.id.layout_rate_5_stars));
            ThemeHelper.setImageViewBlack(activity, dialog.findViewById(R.id.iv_star1));
            ThemeHelper.setImageViewBlack(activity, dialog.findViewById(R.id.iv_star2));
            ThemeHelper.setImageViewBlack(activity, dialog.findViewById(R.id.iv_star3));
            ThemeHelper.setImageViewBlack(activity, dialog.findViewById(R.id.iv_star4));
            ThemeHelper.setImageViewBlack(activity, dialog.findViewById(R.id.iv_star5));
            ThemeHelper.setTextViewBlack(activity, dialog.findViewById(R.id.tv_rate_5_stars));
        }
    }

    private void initData() {
        // The clock placeholder stays until the worker thread below finishes.
        iv.setImageResource(R.drawable.ic_100_clock_padding_20);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.getFileMimeType(file).startsWith("image")) {
                    // Still images are requested at twice the screen width, for example 2160 on a
                    // 1080-pixel-wide screen; videos and audio get generated thumbnails instead.
                    bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2);
                } else if (FileUtils.getFileMimeType(file).startsWith("video")) {
                    bitmap = BitmapThumbnailUtils.createVideoThumbnail(activity, file.getPath());
                } else if (FileUtils.getFileMimeType(file).startsWith("audio")) {
                    bitmap = BitmapThumbnailUtils.createAudioThumbnail(activity, file.getPath());
                } else {
                    // Any other MIME type falls back to a bundled no-thumbnail picture.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_thumbnail_file);
                }
                // Views may only be touched on the main thread, so the result is posted there; a
                // null bitmap from any branch shows the corrupted-file icon.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        } else {
                            iv.setImageResource(R.drawable.ic_100_file_corrupted_padding_20);
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        iv.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        dialog.findViewById(R.id.layout_share).setOnClickListener(this);
        dialog.findViewById(R.id.layout_info).setOnClickListener(this);
        dialog.findViewById(R.id.layout_delete).setOnClickListener(this);
        dialog.findViewById(R.id.layout_rate_5_stars).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv || v.getId() == R.id.iv_play) {
            if (onClickListenerPlay == null) {
                if (FileUtils.getFileMimeType(file).startsWith("image")) {
                    // The guard and the show call below use the same tag string, so changing one
                    // without the other breaks the check.
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogPhotoBrowser")) {
                        // The photo browser reports a successful delete through this callback and
                        // passes back -1, which is ignored here; the file is gone, so this dialog
                        // closes as well.
                        new DialogPhotoBrowser(file, -1, new OnIntActionListener() {
                            @Override
                            public void onAction(int size) {
                                dismiss();
                            }
                        }).show(getChildFragmentManager(), "DialogPhotoBrowser");
                    }
                } else {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaPlayer")) {
                        new DialogMediaPlayer(file.getPath()).show(getChildFragmentManager(), "DialogMediaPlayer");
                    }
                }
            } else {
                // A caller-supplied listener replaces both built-in viewers completely.
                onClickListenerPlay.onClick(v);
            }
        } else if (v.getId() == R.id.layout_share) {
            AnimationHelper.setAnimationClick(v);
            IntentHelper.shareFile(activity, file);
        } else if (v.getId() == R.id.layout_info) {
            AnimationHelper.setAnimationClick(v);
            FileHelper.showFileInfo(activity, file);
        } else if (v.getId() == R.id.layout_delete) {
            AnimationHelper.setAnimationClick(v);
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the popup closes, the media scan is told about the removal and
                    // this dialog closes; on failure the popup stays open and shows a general
                    // error.
                    if (FileHelper.deleteFileSingle(file)) {
                        popupView.dismiss();
                        FileHelper.scanDeletedFile(activity, file);
                        dismiss();
                    } else {
                        popupView.setDone(getString(R.string.error_general));
                    }
                }
            });
        } else if (v.getId() == R.id.layout_rate_5_stars) {
            // Hiding the row, saving the rated flag and opening the store page means the row will
            // not appear in later dialogs.
            dialog.findViewById(R.id.layout_rate_5_stars).setVisibility(View.GONE);
            AppController.setRatedApp(activity);
            IntentHelper.openAppOnGooglePlay(activity, AppUtils.getAppPackage(activity));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The optional listener runs before the framework's own dismiss handling.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
