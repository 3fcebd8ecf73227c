/*
 * Full-screen viewer for one picture, either a local file or a web URL, with a back button, a
 * title, share, info and delete actions and a banner ad. onCreateDialog inflates the layout and
 * runs initUI, initData and initListener in turn. A URL is handed to PhotoLoadHelper and a local
 * gif goes to GIFView. Any other local file is decoded on a worker thread and posted to the
 * PinchImageView. Tapping the picture fades the header and footer in or out, and a successful
 * delete reports positionInGrid to the optional OnIntActionListener before the dialog closes.
 */
package com.ixvovik.dialog.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.GIFView;
import com.ixvovik.view.PinchImageView;
import com.ixvovik.view.popup.PopupView;

import java.io.File;

public class DialogPhotoBrowser extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    private PinchImageView iv;
    private LinearLayout footer;
    private RelativeLayout header;
    private File file;
    /**
     * Set only by the String constructor; when StringUtils.isStringNull reports it unset, the file
     * is used instead.
     */
    private String url;
    /**
     * Stays -1 unless the three-argument constructor sets it; it is only passed back to
     * onIntActionListener after a delete.
     */
    private int positionInGrid = -1;
    /**
     * When true the delete row is hidden; in URL mode the row is hidden anyway.
     */
    private boolean disableDelete = false;

    private OnIntActionListener onIntActionListener;
    private ImageView ivLeft;
    private GIFView gifView;

    public DialogPhotoBrowser() {
    }

    public DialogPhotoBrowser(File file) {
        this.file = file;
    }

    public DialogPhotoBrowser(File file, boolean disableDelete) {
        this.file = file;
        this.disableDelete = disableDelete;
    }

    public DialogPhotoBrowser(String url) {
        this.url = url;
    }

    public DialogPhotoBrowser(File file, int positionInGrid, OnIntActionListener onIntActionListener) {
        this.file = file;
        this.positionInGrid = positionInGrid;
        this.onIntActionListener = onIntActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation: what to show comes back from the saved state
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            url = savedInstanceState.getString("url");
            positionInGrid = savedInstanceState.getInt("positionInGrid");
            disableDelete = savedInstanceState.getBoolean("disableDelete");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("file", file);
        outState.putString("url", url);
        outState.putInt("positionInGrid", positionInGrid);
        outState.putBoolean("disableDelete", disableDelete);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialogPhotoVideoBrowser(activity);
        dialog.setContentView(R.layout.dialog_photo_browser);
        dialog.show();
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        AdmobAd.loadAdmobBanner(activity, layoutAd,
                AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner), true, null);
        initUI();
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        header = dialog.findViewById(R.id.header);
        footer = dialog.findViewById(R.id.footer);
        iv = dialog.findViewById(R.id.iv);
        gifView = dialog.findViewById(R.id.GIF_view);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        ivLeft = dialog.findViewById(R.id.iv_left);
        String title;
        // The title comes from the URL when one is set, otherwise from the file path, and keeps
        // only the text after the last slash, so a/b/cat.png gives cat.png.
        if (StringUtils.isStringNull(url)) {
            title = file.getPath();
        } else {
            title = url;
        }
        tvTitle.setText(title.substring(title.lastIndexOf('/') + 1));
        // With no file there is nothing to inspect or delete, so both rows are hidden; a file
        // opened with disableDelete loses only the delete row.
        if (file == null) {
            dialog.findViewById(R.id.layout_info).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        } else if (disableDelete) {
            dialog.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        }
        header.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
    }

    private void initData() {
        if (!StringUtils.isStringNull(url)) {
            PhotoLoadHelper.loadPhoto(activity, url, iv, true);
        } else {
            // Gifs are detected by the path suffix alone, and the check is case-sensitive, so a
            // name ending in .GIF takes the bitmap path.
            if (!file.getPath().endsWith(".gif")) {
                iv.setImageResource(R.drawable.ic_100_clock_padding_20);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The image is decoded for the screen width and held in a final local so
                        // the UI runnable can capture it; a null result shows the corrupted-file
                        // icon.
                        final Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity));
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
            } else {
                // The GIFView takes the place of the PinchImageView, so taps on it are handled by
                // CheckForClickTouchLister rather than by the click listener on iv.
                iv.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                gifView.loadGif(file.getPath());
            }
        }
    }

    private void initListener() {
        ivLeft.setOnClickListener(this);
        dialog.findViewById(R.id.layout_share).setOnClickListener(this);
        dialog.findViewById(R.id.layout_info).setOnClickListener(this);
        dialog.findViewById(R.id.layout_delete).setOnClickListener(this);
        gifView.setOnTouchListener(new CheckForClickTouchLister());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding starts the fade-out before setting GONE, while showing sets VISIBLE first
                // so the fade-in can be drawn. The same toggle is repeated in
                // CheckForClickTouchLister, so both must change together.
                if (header.getVisibility() == View.VISIBLE) {
                    header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                    header.setVisibility(View.GONE);
                    footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                    footer.setVisibility(View.GONE);
                } else {
                    header.setVisibility(View.VISIBLE);
                    header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                    footer.setVisibility(View.VISIBLE);
                    footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                }
            }
        });
    }

    public void onClick(View v) {
        // Every action, including back, plays the click animation first.
        AnimationHelper.setAnimationClick(v);
        if (v.getId() == R.id.iv_left) {
            dismiss();
        } else if (v.getId() == R.id.layout_share) {
            // With no URL the file itself is shared; in URL mode only the URL text is sent.
            if (StringUtils.isStringNull(url)) {
                IntentHelper.shareFile(activity, file);
            } else {
                IntentHelper.shareText(activity, url);
            }
        } else if (v.getId() == R.id.layout_info) {
            FileHelper.showFileInfo(activity, file);
        } else if (v.getId() == R.id.layout_delete) {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileHelper.deleteFileSingle(file)) {
                        popupView.dismiss();
                        FileHelper.scanDeletedFile(activity, file);
                        // The grid position lets the caller drop the item; DialogMediaBrowser
                        // ignores the value and closes itself.
                        if (onIntActionListener != null) {
                            onIntActionListener.onAction(positionInGrid);
                        }
                        dismiss();
                    } else {
                        popupView.setDone(getString(R.string.error_general));
                    }
                }
            });
        }
    }

    /**
     * Treats a touch on the GIF view as a tap when the finger lifts within MAX_TOUCH_DURATION
     * milliseconds of going down. Down at 5000 and up at 5080 gives 80, which toggles the bars,
     * while up at 5150 gives 150 and does nothing.
     */
    private class CheckForClickTouchLister implements View.OnTouchListener {
        private static final long MAX_TOUCH_DURATION = 100;
        private long m_DownTime = 0L;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    m_DownTime = event.getEventTime();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                        if (header.getVisibility() == View.VISIBLE) {
                            header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                            header.setVisibility(View.GONE);
                            footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                            footer.setVisibility(View.GONE);
                        } else {
                            header.setVisibility(View.VISIBLE);
                            header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                            footer.setVisibility(View.VISIBLE);
                            footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                        }
                    }
                    break;
                }

            }
            // Returning false leaves the event unconsumed so the view's own touch handling still
            // runs; whether the up event reaches this listener depends on that view taking the
            // down event.
            return false;
        }
    }
}
