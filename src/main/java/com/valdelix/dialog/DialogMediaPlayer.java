/*
 * Plays one local audio or video file full screen inside a dialog fragment, with a controller
 * overlay for play/pause, ten-second skips and a seek bar. onCreateDialog reads the path from the
 * arguments and builds the dialog. It then runs initUI, initData and initListener in that order,
 * because the later two use the views the first one looks up. Taps and double taps on the parent
 * layout go through a GestureDetector, and each controller action re-arms one shared handler that
 * fades the controller out after ten seconds. A one-second poll keeps the current-time chronometer
 * and the seek bar in step with playback until onDestroy sets the VideoView to null.
 */
package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.valdelix.R;
import com.valdelix.ads.AdmobAds;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.util.BitmapThumbnailUtils;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.MetadataUtils;
import com.valdelix.util.ScreenUtils;

import java.io.File;

public class DialogMediaPlayer extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Delay in milliseconds before an untouched controller fades out; each tap or controller
     * action restarts it.
     */
    private static final long AUTO_HIDE_MENU_TIME = 10000L;
    /**
     * Skip step in milliseconds, so each skip button moves playback by ten seconds.
     */
    private static final int SKIP_TIME = 10000;

    private String filePath;

    private Activity activity;
    private Dialog dialog;
    private View layoutParentNew, layoutController;
    private VideoView videoView;
    private Button btSkipBack, btSkipNext;
    private ImageView ivPlayPause;
    private Chronometer chrCurrentTime, chrTotalTime;
    private SeekBar seekDuration;

    private GestureDetector gestureDetector;

    /**
     * Every place that re-arms the auto-hide removes the pending callback before posting, so at
     * most one hide is queued at a time.
     */
    private final Handler autoHideMenuHandler = new Handler();
    private final Runnable autoHideMenu = new Runnable() {
        @Override
        public void run() {
            // Only a visible controller is faded; if the user already hid it, nothing happens.
            if (layoutController != null && layoutController.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
                layoutController.startAnimation(animation);
                // The fade animation only changes how the view is drawn, so visibility is set to
                // GONE at once, which also stops the controller from taking touches.
                layoutController.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it starts at
     * 0, so a resume before any pause seeks to the beginning.
     */
    private long timeRunning = 0;

    public DialogMediaPlayer() {
    }

    public DialogMediaPlayer(String filePath) {
        this.filePath = filePath;
        // in the arguments too: the system re-creates the dialog with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putString("filePath", filePath);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without arguments, for example through
        // a direct call to the empty constructor.
        filePath = requireArguments().getString("filePath");
        activity = requireActivity();
        // Lets the sensor rotate the screen while the player is open; onDestroy forces portrait
        // back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        dialog = DialogUtils.getNewDialogFullScreenDark(activity, ColorUtils.getColor(activity, R.color.dark));
        dialog.setContentView(R.layout.dialog_media_player);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog.show();
        AdmobAds.loadAdmobBanner(activity, dialog.findViewById(R.id.layout_ad), AdmobAds.getAdSize(activity), getString(R.string.ads_id_banner), true, null);

        initUI();
        initData();
        initListener();

        // First auto-hide: the controller fades ten seconds after opening unless a tap or action
        // re-arms the timer.
        autoHideMenuHandler.postDelayed(autoHideMenu, AUTO_HIDE_MENU_TIME);

        return dialog;
    }

    private void initUI() {
        layoutParentNew = dialog.findViewById(R.id.layout_parent_new);
        videoView = dialog.findViewById(R.id.videoView);
        layoutController = dialog.findViewById(R.id.layout_controller);
        ivPlayPause = dialog.findViewById(R.id.iv_play_pause);
        btSkipBack = dialog.findViewById(R.id.bt_skip_back);
        btSkipNext = dialog.findViewById(R.id.bt_skip_next);
        chrCurrentTime = dialog.findViewById(R.id.chr_current_time);
        chrTotalTime = dialog.findViewById(R.id.chr_total_time);
        seekDuration = dialog.findViewById(R.id.seek_duration);

        ThemeHelper.setSeekBarDark(activity, seekDuration);

        gestureDetector = new GestureDetector(activity, new GestureListener());
    }

    /**
     * onSingleTapConfirmed fires only once the detector has ruled out a double tap, so a single
     * tap toggles the controller and a double tap skips, never both for the same taps.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Restarting the timer means a freshly shown controller stays for the full ten
            // seconds.
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, AUTO_HIDE_MENU_TIME);
            if (layoutController.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
                layoutController.startAnimation(animation);
                layoutController.setVisibility(View.GONE);
            } else {
                layoutController.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                layoutController.startAnimation(animation);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap shows the controller without a fade; the performClick below re-arms the
            // hide timer through onClick.
            if (layoutController.getVisibility() == View.GONE) layoutController.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            // Compared with half the screen width: on a 1080-pixel screen x=300 skips back, x=800
            // skips forward, and exactly x=540 does neither.
            if ((int) e.getX() < screenWidth / 2) {
                btSkipBack.performClick();
            } else if ((int) e.getX() > screenWidth / 2) {
                btSkipNext.performClick();
            }

            return super.onDoubleTap(e);
        }
    }

    /**
     * Starts playback, fills in the total time and the seek range, starts the one-second position
     * poll and, for audio, loads a cover image off the UI thread.
     */
    private void initData() {
        videoView.setVideoURI(Uri.parse(filePath));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon is reset on completion; the position and the seek bar stay where
                // playback ended.
                ivPlayPause.setImageResource(R.drawable.ic_l_play);
            }
        });
        videoView.start();

        long totalTimeMillis = MetadataUtils.getDuration(filePath);
        // Setting the base to now minus the duration makes the chronometer, which is never
        // started, show that duration as a fixed value, so 95000 ms shows 01:35.
        chrTotalTime.setBase(SystemClock.elapsedRealtime() - totalTimeMillis);

        // The seek bar works in milliseconds, so its progress can go straight to seekTo.
        seekDuration.setMax((int) totalTimeMillis);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself every second; once onDestroy sets videoView to null, the next run
                // ends the loop.
                if (videoView != null) {
                    chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoView.getCurrentPosition());
                    seekDuration.setProgress(videoView.getCurrentPosition());
                    handler.postDelayed(this, 1000);
                }
            }
        };
        Handler h = new Handler();
        h.postDelayed(runnable, 1000);

        // Only audio files get the thumbnail image; video frames are drawn by the VideoView.
        String mimeType = FileUtils.getFileMimeType(new File(filePath));
        if (mimeType.startsWith("audio")) {
            ImageView iv = dialog.findViewById(R.id.iv);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Built on a worker thread and handed back through runOnUiThread, because
                    // views may only be changed on the UI thread.
                    Bitmap bitmap = BitmapThumbnailUtils.createAudioThumbnail(activity, filePath);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }

    private void initListener() {
        ivPlayPause.setOnClickListener(this);
        btSkipBack.setOnClickListener(this);
        btSkipNext.setOnClickListener(this);
        layoutParentNew.setOnClickListener(this);
        layoutParentNew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        seekDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not at every step; the poll then moves the thumb
                // on from the new position.
                videoView.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play_pause) {
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, AUTO_HIDE_MENU_TIME);
            // Toggles on the VideoView's own playing state; the icon shows the action the next tap
            // will perform.
            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlayPause.setImageResource(R.drawable.ic_l_play);
            } else {
                videoView.start();
                ivPlayPause.setImageResource(R.drawable.ic_l_pause);
            }
        } else if (view.getId() == R.id.bt_skip_back) {
            AnimationHelper.setAnimationClick(view);
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, AUTO_HIDE_MENU_TIME);
            int currentPosition = videoView.getCurrentPosition();
            currentPosition = currentPosition - SKIP_TIME;
            // Clamped at the start: from 4000 ms, 4000 - 10000 = -6000 becomes 0.
            if (currentPosition < 0) currentPosition = 0;
            videoView.seekTo(currentPosition);

        } else if (view.getId() == R.id.bt_skip_next) {
            AnimationHelper.setAnimationClick(view);
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, AUTO_HIDE_MENU_TIME);
            int currentPosition = videoView.getCurrentPosition();
            currentPosition = currentPosition + SKIP_TIME;
            // Clamped at the end: at 55000 ms of a 60000 ms file, 65000 becomes 60000.
            if (currentPosition > videoView.getDuration()) currentPosition = videoView.getDuration();
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onResume() {
        // Seeks back to the position onPause saved; after a pause, playback stays paused until
        // play is tapped.
        if (videoView != null) videoView.seekTo((int) timeRunning);
        super.onResume();
    }

    @Override
    public void onPause() {
        // The position is saved before pausing so onResume can seek back to it.
        if (videoView != null) timeRunning = videoView.getCurrentPosition();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            ivPlayPause.setImageResource(R.drawable.ic_l_play);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Forces portrait whatever the orientation was before opening, and drops the
        // keep-screen-on flag.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (videoView != null) {
            videoView.stopPlayback();
            // onPause and onResume check for null, so after this they leave the player alone.
            videoView = null;
        }
        super.onDestroy();
    }
}
