/*
 * Shows one file in a full-screen dialog with a preview, share, info and delete actions, and a
 * rating row that appears until the app is marked as rated. onCreateDialog builds and shows the
 * dialog, then runs initUI, initTheme, initData and initListener in that order; the later steps
 * use the iv and ivPlay fields that initUI fills. initData picks a preview by MIME type on a
 * worker thread and hands it back to the UI thread. Tapping the preview opens DialogPhotoBrowser
 * for images or DialogMediaPlayer for anything else, as a child dialog. A delete made here, or one
 * reported back by the photo browser, also closes this dialog.
 */
package com.valdelix.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.callback.OnIntActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.dialog.DialogMediaPlayer;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.AppUtils;
import com.valdelix.util.BitmapThumbnailUtils;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.view.PinchImageView;
import com.valdelix.view.popup.PopupView;

import java.io.File;

public class DialogMediaBrowser extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private final File file;
    /**
     * Zero means no custom colour: both the dialog style and the background then come from the
     * theme helpers.
     */
    private int color = 0;
    /**
     * Optional; it is told when this dialog is dismissed, and only the second constructor sets it.
     */
    private OnAnyScreenActionListener onAnyScreenActionListener;

    private PinchImageView iv;

    private ImageView ivPlay;

    /**
     * Written on the worker thread in initData and read in the UI-thread runnable that it posts
     * afterwards.
     */
    private Bitmap bitmap;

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

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        this.activity = requireActivity();
        // The same zero check appears in initTheme, so the dialog style and the background colour
        // always come from the same choice.
        if (color == 0) {
            dialog = DialogUtils.getNewDialog(activity);
        } else {
            dialog = DialogUtils.getNewDialog(activity, false, color);
        }
        dialog.setContentView(R.layout.dialog_media_browser);
        dialog.show();

        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        getString(R.string.ads_id_native);
        getResources().getDimensionPixelSize(R.dimen.padding_normal);

        // The order matters: initTheme and initListener look up views in the content set above,
        // and initData writes into iv, which initUI assigns.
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
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, file.getPath().substring(file.getPath().lastIndexOf('/') + 1));

        // The row stays hidden until the app is marked as rated; tapping it hides it again and
        // sets the rated flag.
        if (!AppController.isRatedApp(activity)) {
            dialog.findViewById(R.id.layout_rate_5_stars).setVisibility(View.VISIBLE);
        }

        // Only still images lose the play overlay; GIFs, video, audio and other types keep it as a
        // second way to open the viewer.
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

        ThemeHelper.setImageViewColor(activity, (ImageView) dialog.findViewById(R.id.iv_share));
        ThemeHelper.setImageViewColor(activity, (ImageView) dialog.findViewById(R.id.iv_info));
        ThemeHelper.setImageViewColor(activity, (ImageView) dialog.findViewById(R.id.iv_delete));

        ThemeHelper.setTextViewBlack(activity, (TextView) dialog.findViewById(R.id.tv_share));
        ThemeHelper.setTextViewBlack(activity, (TextView) dialog.findViewById(R.id.tv_info));
        ThemeHelper.setTextViewBlack(activity, (TextView) dialog.findViewById(R.id.tv_delete));

        // Styling runs under the same condition that makes the row visible in initUI.
        if (!AppController.isRatedApp(activity)) {
            ThemeHelper.setBackgroundFooter(activity, dialog.findViewById(R.id.layout_rate_5_stars));
            ThemeHelper.setImageViewBlack(activity, (ImageView) dialog.findViewById(R.id.iv_star1));
            ThemeHelper.setImageViewBlack(activity, (ImageView) dialog.findViewById(R.id.iv_star2));
            ThemeHelper.setImageViewBlack(activity, (ImageView) dialog.findViewById(R.id.iv_star3));
            ThemeHelper.setImageViewBlack(activity, (ImageView) dialog.findViewById(R.id.iv_star4));
            ThemeHelper.setImageViewBlack(activity, (ImageView) dialog.findViewById(R.id.iv_star5));
            ThemeHelper.setTextViewBlack(activity, (TextView) dialog.findViewById(R.id.tv_rate_5_stars));
        }
    }

    private void initData() {
        // The clock placeholder stays in place until the worker thread below has a result.
        iv.setImageResource(R.drawable.ic_xxl_clock_gray_padding_20);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.getFileMimeType(file).startsWith("image")) {
                    // Images are decoded with twice the screen width as the size argument, e.g. a
                    // 1080 px wide screen passes 2160.
                    bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2);
                } else if (FileUtils.getFileMimeType(file).startsWith("video")) {
                    bitmap = BitmapThumbnailUtils.createVideoThumbnail(activity, file.getPath());
                } else if (FileUtils.getFileMimeType(file).startsWith("audio")) {
                    bitmap = BitmapThumbnailUtils.createAudioThumbnail(activity, file.getPath());
                } else {
                    // Types that are not image, video or audio get a fixed no-thumbnail drawable
                    // rather than a decode attempt.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_thumbnail_file);
                }

                // Views may only be touched on the UI thread. A null bitmap, from a failed decode
                // or thumbnail, shows the broken-image icon.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        } else {
                            iv.setImageResource(R.drawable.ic_xxl_broken_gray_padding_20);
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        // The preview and the play overlay go to the same onClick branch.
        iv.setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        dialog.findViewById(R.id.layout_share).setOnClickListener(this);
        dialog.findViewById(R.id.layout_info).setOnClickListener(this);
        dialog.findViewById(R.id.layout_delete).setOnClickListener(this);
        dialog.findViewById(R.id.layout_rate_5_stars).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv || view.getId() == R.id.iv_play) {
            if (FileUtils.getFileMimeType(file).startsWith("image")) {
                // The tag checked here is the same tag passed to show below, so the check applies
                // to this same child dialog.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogPhotoBrowser")) {
                    // No grid position applies here, hence -1. The callback runs after a
                    // successful delete inside the photo browser and closes this dialog as well.
                    DialogPhotoBrowser dialogPhotoBrowser = new DialogPhotoBrowser(file, -1, new OnIntActionListener() {
                        @Override
                        public void onAction(int i) {
                            dismiss();
                        }
                    });
                    dialogPhotoBrowser.show(getChildFragmentManager(), "DialogPhotoBrowser");
                }
            } else {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaPlayer")) {
                    // Every non-image type, video and audio included, goes to the player by path.
                    // GIFs have an image MIME type, so they take the branch above.
                    DialogMediaPlayer dialogMediaPlayer = new DialogMediaPlayer(file.getPath());
                    dialogMediaPlayer.show(getChildFragmentManager(), "DialogMediaPlayer");
                }
            }
        } else if (view.getId() == R.id.layout_share) {
            AnimationHelper.setAnimationClick(view);
            IntentHelper.shareFile(activity, file);
        } else if (view.getId() == R.id.layout_info) {
            AnimationHelper.setAnimationClick(view);
            FileHelper.showFileInfo(activity, file);
        } else if (view.getId() == R.id.layout_delete) {
            AnimationHelper.setAnimationClick(view);
            PopupView popupView = new PopupView(activity);
            popupView.show();
            // The confirmation popup stays open and shows a general error if the delete fails; it
            // closes only after a successful delete.
            popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FileHelper.deleteFileSingle(file)) {
                        popupView.dismiss();
                        // The media scan runs for the removed file before this dialog closes.
                        FileHelper.scanDeletedFile(activity, file);
                        dismiss();
                    } else {
                        popupView.setDone(getString(R.string.error_general));
                    }
                }
            });
        } else if (view.getId() == R.id.layout_rate_5_stars) {
            // The row is hidden and the rated flag is stored before the store page opens, so later
            // dialogs skip the row.
            dialog.findViewById(R.id.layout_rate_5_stars).setVisibility(View.GONE);
            AppController.setRatedApp(activity);
            IntentHelper.openAppOnGooglePlay(activity, AppUtils.getAppPackage(activity));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told first, and then the normal fragment dismissal runs.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

}
