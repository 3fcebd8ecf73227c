/*
 * Plays one media file full screen from a path kept in the fragment arguments, over an overlay
 * holding play/pause, 10-second skip buttons, elapsed and total clocks and a seek bar.
 * onCreateDialog builds and shows the dialog, then runs initUI, initData and initListener in that
 * order, since each later step reads view fields the earlier one filled. initData starts playback
 * and a once-a-second loop that moves the elapsed clock and seek bar. A shared handler runnable
 * hides the overlay ten seconds after the last control tap or single tap, and double taps on
 * either half of the screen skip back or forward. onPause saves the position and onResume seeks
 * back to it. onDestroy stops playback and restores portrait orientation.
 */
package com.ixvovik.dialog.media;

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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.bitmap.BitmapThumbnailUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.MetadataUtils;
import com.ixvovik.util.view.DialogUtils;

import java.io.File;

@SuppressWarnings("ALL")
public class DialogMediaPlayer extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Host activity, set in onCreateDialog and used for orientation, animations, screen width and
     * the audio thumbnail.
     */
    private Activity activity;

    private String filePath;

    private Dialog dialog;

    private View layoutParentNew, layoutController;
    private VideoView videoView;
    private ImageView ivPlayPause;
    private Button btSkipBack, btSkipNext;
    private Chronometer chrCurrentTime, chrTotalTime;
    private SeekBar seekDuration;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the hide runnable runs there.
     */
    private final Handler autoHideMenuHandler = new Handler();
    /**
     * The visibility check keeps an already hidden overlay from replaying the fade-out.
     */
    private final Runnable autoHideMenu = new Runnable() {
        @Override
        public void run() {
            if (layoutController != null) {
                if (layoutController.getVisibility() == View.VISIBLE) {
                    layoutController.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                    layoutController.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; 0 makes the
     * first resume seek to the start.
     */
    private long timeRunning = 0;

    private GestureDetector gestureDetector;

    /**
     * Leaves filePath unset; onCreateDialog reads it from the arguments, and requireArguments
     * throws if none were set.
     */
    public DialogMediaPlayer() {
    }

    public DialogMediaPlayer(String filePath) {
        this.filePath = filePath;
        // in the arguments too: the system re-creates the player with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putString("filePath", filePath);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        filePath = requireArguments().getString("filePath");
        activity = requireActivity();
        // Lets the sensor rotate the screen while the player is open; onDestroy forces portrait
        // again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // dialog
        dialog = DialogUtils.getNewDialogFullScreenDark(activity, ColorUtils.getColor(activity, R.color.background_dark));

        // layout
        dialog.setContentView(R.layout.dialog_media_player);
        // Keeps the display awake during playback; onDestroy clears the flag.
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        dialog.show();

        // ads
        AdmobAd.loadAdmobBanner(activity, dialog.findViewById(R.id.layout_ad), AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner), true, null);

        // Order matters: initData and initListener use the views that initUI looks up.
        initUI();
        initData();
        initListener();
        // First auto-hide of the overlay, 10 000 ms after opening.
        autoHideMenuHandler.postDelayed(autoHideMenu, 10000);

        // return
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

        // theme
        ThemeHelper.setSeekBarDark(activity, seekDuration);

        // gesture
        gestureDetector = new GestureDetector(activity, new GestureListener());
    }

    /**
     * Starts playback, sets the total time and seek range from the file's metadata duration,
     * starts the progress loop and, for audio, loads artwork.
     */
    private void initData() {
        // video player
        videoView.setVideoURI(Uri.parse(filePath));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlayPause.setImageResource(R.drawable.ic_30_play);
            }
        });
        videoView.start();

        // chrono
        long duration = MetadataUtils.getDuration(filePath);
        // A Chronometer shows the time since its base, so a base of now minus the duration
        // displays the duration: 90 000 ms shows 01:30. It is never started, so it stays fixed.
        chrTotalTime.setBase(SystemClock.elapsedRealtime() - duration);
        // The seek bar counts in milliseconds, so its progress maps directly to VideoView
        // positions.
        seekDuration.setMax((int) duration);

        // Progress loop: reposts itself every 1000 ms until onDestroy sets videoView to null.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    // Same base trick as the total clock: at position 65 000 ms the clock shows
                    // 01:05.
                    chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoView.getCurrentPosition());
                    seekDuration.setProgress(videoView.getCurrentPosition());
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);

        // thumbnail audio
        File file = new File(filePath);
        String mimeType = FileUtils.getFileMimeType(file);
        // Only audio files get artwork; video frames show in the VideoView itself.
        if (mimeType.startsWith("audio")) {
            ImageView iv = dialog.findViewById(R.id.iv);
            // The thumbnail is built off the main thread, and the ImageView is only updated back
            // on it through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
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
        // Raw touches on the background go to the gesture detector, which turns them into single
        // and double taps.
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
                // Seeks only when the thumb is released, not on every progress step while
                // dragging.
                videoView.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_pause) {
            // Each control tap restarts the 10-second auto-hide countdown.
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, 10000);

            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlayPause.setImageResource(R.drawable.ic_30_play);
            } else {
                videoView.start();
                ivPlayPause.setImageResource(R.drawable.ic_30_pause);
            }
        }

        else if (v.getId() == R.id.bt_skip_back) {
            AnimationHelper.setAnimationClick(v);
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, 10000);

            // Clamped at the start: at 4 000 ms, minus 10 000 gives -6 000, which becomes 0.
            int currentPosition = videoView.getCurrentPosition() - 10000;
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            videoView.seekTo(currentPosition);
        }

        else if (v.getId() == R.id.bt_skip_next) {
            AnimationHelper.setAnimationClick(v);
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, 10000);

            int currentPosition = videoView.getCurrentPosition() + 10000;
            // Clamped at the end: with a 60 000 ms duration at 55 000 ms, plus 10 000 gives 65
            // 000, which becomes 60 000.
            if (currentPosition > videoView.getDuration()) {
                currentPosition = videoView.getDuration();
            }
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
            autoHideMenuHandler.removeCallbacks(autoHideMenu);
            autoHideMenuHandler.postDelayed(autoHideMenu, 10000);

            if (layoutController.getVisibility() == View.VISIBLE) {
                layoutController.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                layoutController.setVisibility(View.GONE);
            } else {
                layoutController.setVisibility(View.VISIBLE);
                layoutController.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent event) {
            // Shows the overlay without a fade; performClick below then runs the skip branch of
            // onClick, which also restarts the auto-hide timer.
            if (layoutController.getVisibility() == View.GONE) {
                layoutController.setVisibility(View.VISIBLE);
            }

            int screenWidth = ScreenUtils.getScreenWidth(activity);
            // A tap exactly on the midpoint skips neither way: on a 1080-pixel-wide screen, x =
            // 540 matches neither branch.
            if ((int) event.getX() < screenWidth / 2) {
                btSkipBack.performClick();
            } else if ((int) event.getX() > screenWidth / 2) {
                btSkipNext.performClick();
            }
            return super.onDoubleTap(event);
        }
    }

    /**
     * Lifecycle
     */
    @Override
    public void onResume() {
        // onCreateDialog has already created the view by the first resume, and timeRunning is
        // still 0, so this seeks to the start.
        if (videoView != null) {
            videoView.seekTo((int) timeRunning);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // Saves the position before pausing so onResume can return to it; the icon switches to
            // play to match.
            timeRunning = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlayPause.setImageResource(R.drawable.ic_30_play);
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Sets portrait no matter what orientation the activity had before the player opened.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (videoView != null) {
            // Setting the field to null also ends the progress loop and makes onPause and onResume
            // skip their work.
            videoView.stopPlayback();
            videoView = null;
        }

        super.onDestroy();
    }

}
