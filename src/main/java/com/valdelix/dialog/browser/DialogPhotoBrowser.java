/*
 * Shows one photo full screen, from a local file or from a URL, with a banner ad, share, info and
 * delete actions, and a tap that toggles the header and footer. onSaveInstanceState stores the
 * file, url, grid position and delete flag, and onCreate reads them back, so a recreated instance
 * shows the same photo; the listener is not saved. onCreateDialog then runs initUI, initData and
 * initListener. A non-empty URL takes precedence over the file. GIF files play in GIFView; other
 * files are decoded on a worker thread. A successful delete reports positionInGrid to the listener
 * and then dismisses the dialog.
 */
package com.valdelix.dialog.browser;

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
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnIntActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.photo.PhotoLoadHelper;
import com.valdelix.util.BitmapUtils;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.view.GIFView;
import com.valdelix.view.PinchImageView;
import com.valdelix.view.popup.PopupView;

import java.io.File;

public class DialogPhotoBrowser extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;

    private PinchImageView iv;

    private RelativeLayout header;

    private LinearLayout footer;

    private GIFView gifView;

    private File file;
    private String url;
    /**
     * Handed back unchanged through onIntActionListener after a delete; it stays -1 unless the
     * three-argument constructor sets it.
     */
    private int positionInGrid = -1;
    private OnIntActionListener onIntActionListener;

    private ImageView ivLeft;
    /**
     * Only hides the delete row in initUI; the info row stays.
     */
    private boolean disableDelete = false;

    /**
     * With no arguments, file and url start as null and are filled from the saved state in
     * onCreate.
     */
    public DialogPhotoBrowser() {
    }

    public DialogPhotoBrowser(File file) {
        this.file = file;
    }

    public DialogPhotoBrowser(File file, boolean disableDelete) {
        this.file = file;
        this.disableDelete = disableDelete;
    }

    /**
     * With only a URL, file stays null, so initUI hides the info and delete rows.
     */
    public DialogPhotoBrowser(String url) {
        this.url = url;
    }

    public DialogPhotoBrowser(File file, int positionInGrid, OnIntActionListener onIntActionListener) {
        this.file = file;
        this.positionInGrid = positionInGrid;
        this.onIntActionListener = onIntActionListener;
    }

    @NonNull
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation: what to show comes back from the saved state
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            url = savedInstanceState.getString("url");
            // onIntActionListener is not part of the saved state, so after recreation a delete
            // notifies no one.
            positionInGrid = savedInstanceState.getInt("positionInGrid");
            disableDelete = savedInstanceState.getBoolean("disableDelete");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // File implements Serializable, which is why it can go into the bundle directly.
        outState.putSerializable("file", file);
        outState.putString("url", url);
        outState.putInt("positionInGrid", positionInGrid);
        outState.putBoolean("disableDelete", disableDelete);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        this.activity = requireActivity();
        dialog = DialogUtils.getNewDialogPhotoVideoBrowser(activity);
        dialog.setContentView(R.layout.dialog_photo_browser);
        dialog.show();

        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        // The banner is requested before the rest of the UI is set up, into layout_ad.
        AdmobAds.loadAdmobBanner(activity, layoutAd, AdmobAds.getAdSize(activity), getString(R.string.ads_id_banner), true, null);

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

        // The title uses the URL when it is non-empty and the file path otherwise, cut after the
        // last '/', e.g. "/storage/Pictures/cat.png" gives "cat.png".
        String string = StringUtils.isStringNull(url) ? file.getPath() : url;
        tvTitle.setText(string.substring(string.lastIndexOf('/') + 1));

        // Info and delete both work on a local file, so both are hidden when there is none.
        if (file == null) {
            dialog.findViewById(R.id.layout_info).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        } else if (disableDelete) {
            dialog.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        }

        header.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal_blur));
    }

    private void initData() {
        // Load the photo from the url or from the file
        if (!StringUtils.isStringNull(url)) {
            PhotoLoadHelper.loadPhoto(activity, url, iv, true);
        } else {
            // GIF detection is a case-sensitive suffix check on the path, so a path ending in
            // ".GIF" takes the bitmap branch.
            if (!file.getPath().endsWith(".gif")) {
                iv.setImageResource(R.drawable.ic_xxl_clock_gray_padding_20);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the media browser, which passes twice the screen width, the size
                        // argument here is the screen width itself.
                        Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity));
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
            } else {
                // The GIF view replaces the image view, so the iv click listener never fires; taps
                // on it are detected by CheckForClickTouchLister instead.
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
            public void onClick(View view) {
                // When hiding, the fade-out starts before the view is set to GONE. When showing,
                // the view is set to VISIBLE before the fade-in, so the animation has something to
                // draw.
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

    @Override
    public void onClick(View view) {
        // The click animation runs for every action, back button included, before the branch is
        // chosen.
        AnimationHelper.setAnimationClick(view);
        if (view.getId() == R.id.iv_left) {
            dismiss();
        } else if (view.getId() == R.id.layout_share) {
            // A URL photo is shared as text, since there is no local file to attach.
            if (StringUtils.isStringNull(url)) {
                IntentHelper.shareFile(activity, file);
            } else {
                IntentHelper.shareText(activity, url);
            }
        } else if (view.getId() == R.id.layout_info) {
            // This row is reachable only when a file exists, because initUI hides it otherwise.
            FileHelper.showFileInfo(activity, file);
        } else if (view.getId() == R.id.layout_delete) {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On success the order is: close the popup, scan for the removed file, report
                    // the grid position, then dismiss.
                    if (FileHelper.deleteFileSingle(file)) {
                        popupView.dismiss();
                        FileHelper.scanDeletedFile(activity, file);
                        if (onIntActionListener != null) {
                            onIntActionListener.onAction(positionInGrid);
                        }
                        dismiss();
                    } else {
                        // The popup stays open and shows the error text, so the user can try again
                        // or cancel.
                        popupView.setDone(getString(R.string.error_general));
                    }
                }
            });
        }
    }

    /**
     * Treats a short press on the GIF view as a tap and toggles the header and footer the same way
     * the iv click listener does.
     */
    private class CheckForClickTouchLister implements View.OnTouchListener {
        /**
         * A press counts as a tap when up comes no more than 100 ms after down; e.g. down at 5000
         * and up at 5080 gives 80 and toggles, while up at 5150 gives 150 and does nothing. Finger
         * movement is not checked.
         */
        private static final long MAX_TOUCH_DURATION = 100;
        /**
         * Time of the last ACTION_DOWN; each new down overwrites it before the matching up reads
         * it.
         */
        private long m_DownTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    m_DownTime = event.getEventTime();
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    long nDuration = event.getEventTime() - m_DownTime;
                    if (nDuration <= MAX_TOUCH_DURATION) {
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
                }
                break;

                default:
                    break;
            }
            // Returning false leaves every event unconsumed, so the GIF view's own touch handling
            // still receives it.
            return false;
        }
    }

}
