/*
 * A full-screen editor that plays one video, lets the user place timed text overlays and pick a
 * background song, and then renders the result with FFmpeg. A video MediaPlayer and an optional
 * song MediaPlayer are kept in step: every play, pause and seek is applied to both, and a 100 ms
 * polling loop moves the seek bar and shows or hides each text by its time range. Saving runs a
 * chain of FFmpeg jobs on one handler: each text is rendered to a PNG and burned in, the song is
 * looped or mixed in if one is set, and the finished file opens in a media browser. The shared
 * ffmpegType field tells the handler which step has just reported, and the file paths that pass
 * between steps live in the static FilePathVariables fields.
 */
package com.drasazo.textonvideo.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.MainActivity;
import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.callback.OnClickTextTimeListener;
import com.drasazo.textonvideo.constant.FfmpegConstants;
import com.drasazo.textonvideo.controller.GestureController;
import com.drasazo.textonvideo.databinding.DialogTextOnVideoBinding;
import com.drasazo.textonvideo.ffmpeg.handler.FFmpegHandler;
import com.drasazo.textonvideo.ffmpeg.util.FFmpegUtils;
import com.drasazo.textonvideo.helper.MethodHelper;
import com.drasazo.textonvideo.helper.TextHelper;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.drasazo.textonvideo.timepicker.callback.OnTimePickerListener;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;
import com.drasazo.textonvideo.util.CacheDirUtils;
import com.drasazo.textonvideo.util.PermissionUtils;
import com.drasazo.textonvideo.util.SizeUtils;
import com.drasazo.textonvideo.variable.FilePathVariables;
import com.ixvovik.IxvoVik;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.callback.picker.OnMusicPickerListener;
import com.ixvovik.constant.PopupMenuConstant;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.dialog.file.DialogConfirmSaveFile;
import com.ixvovik.dialog.picker.DialogMusicPicker;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.model.picker.MusicInfo;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.DateTimeUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.MetadataUtils;
import com.ixvovik.util.file.VideoUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupMenuSimple;
import com.ixvovik.view.popup.PopupView;
import com.ixvovik.view.popup.PopupViewFull;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Editor dialog hosted by MainActivity. It reads the source video from FilePathVariables.videoPath
 * and writes the rendered video to the file the user picks in the save dialog.
 */
public class DialogTextOnVideo extends DialogFragment implements View.OnClickListener {

    private MainActivity activity;
    private Dialog dialog;
    private DialogTextOnVideoBinding binding;
    /**
     * Request code for the speech recognizer; onActivityResult handles only results that carry
     * this code.
     */
    private final int requestCodeVoice = 1;

    /**
     * Set just before each executeFFmpegCmd call and read by the handler in initFFmpeg to tell
     * finish, progress and cancel messages apart. Because there is only one field, only one FFmpeg
     * job can be followed at a time.
     */
    private int ffmpegType;

    /**
     * Blocking progress popup shared by every background and FFmpeg step. Its cancel button only
     * stops the running FFmpeg job; the handler then closes it and deletes the partial file.
     */
    private PopupViewFull popupViewFull;
    private FFmpegHandler fFmpegHandler;
    /**
     * Drives the 100 ms polling loop; it is created once, on the first initVideo call.
     */
    private Handler handler;
    /**
     * audioPlayer is null while no song is attached. While one is playing alongside, the video
     * player is muted, and it is unmuted when the song is removed or fails to load.
     */
    private MediaPlayer videoPlayer, audioPlayer;
    /**
     * The song last returned by the music picker; the music menu uses it for its title and file
     * info.
     */
    private MusicInfo currentMusicInfo;
    /**
     * Holds a loaded rewarded ad, or null while loading, after a failed load, or when ads are off.
     */
    private RewardedAd rewardedAd;

    /**
     * Number of text screenshots saved so far in the current save; saveVideo resets it before
     * taking any.
     */
    private int takePhotoCount;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = MainActivity.activity;
        dialog = DialogUtils.getNewDialog(activity);
        if (dialog.getWindow() != null) {
            // ADJUST_NOTHING keeps the window from resizing while the keyboard is open, so the
            // preview area measured in resizeAndScalePreview keeps its size.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        binding = DialogTextOnVideoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up is handled and it is consumed, so the back key never closes the
                // editor directly; it closes only through the OK button of the confirm popup.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            DialogTextOnVideo.this.dismiss();
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();

        // The banner goes into layoutAd, whose height is later used as a bottom offset for the
        // popup menus and as an argument when a text is placed.
        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner_text_on_video), false, null, false);
        // Loading early gives a rewarded ad time to be ready by the time the user saves.
        loadRewardedAd();
        // reset file path on start dialog
        FilePathVariables.reset();

        // The surface callback registered in initUI can call initVideo and resizeAndScalePreview,
        // which read the binding, so the binding has to exist by then.
        initUI();
        initTheme();
        initListener();
        initFFmpeg();

        return dialog;
    }

    private void initUI() {
        // Sets up the header: the left button closes the editor and the right button opens the
        // save dialog.
        HeaderViewHelper.setup(activity, binding.header,
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        DialogTextOnVideo.this.dismiss();
                    }
                },
                R.drawable.ic_circle_done_fill,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);

                        // Pausing first keeps playback from running while the save dialog and the
                        // render are in progress.
                        pausePlayer();

                        // Opens the save dialog only if one with this tag is not already showing,
                        // so quick double taps do not stack two copies.
                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName())) {
                            new DialogConfirmSaveFile(false, "mp4", true, new OnConfirmSaveFileListener() {

                                @Override
                                public void onSaveFile(File file) {
                                    saveVideo(file);
                                }

                                @Override
                                public void onWatchAnAdAndSaveFile(File file) {
                                    // With an ad ready, the save starts only once the reward is
                                    // earned, and a new ad is requested right away. Without one,
                                    // the save starts at once and MainActivity's screen-action
                                    // listener is notified instead.
                                    if (rewardedAd != null) {
                                        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                            @Override
                                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                saveVideo(file);
                                                loadRewardedAd();
                                            }
                                        });
                                    } else {
                                        saveVideo(file);
                                        MainActivity.onAnyScreenActionListener.onAction();
                                    }
                                }

                                @Override
                                public void onRemoveAds() {
                                    // Sets the premium dialog's static listener before showing it.
                                    // When that dialog closes after a purchase, the banner is
                                    // emptied and collapsed to zero height, and the preview is
                                    // measured and scaled again because layoutMax has grown.
                                    DialogPremium.onAnyScreenActionListener = new OnAnyScreenActionListener() {

                                        @Override
                                        public void onDismiss() {
                                            if (PremiumController.isPurchased(activity)) {
                                                binding.layoutAd.removeAllViews();
                                                binding.layoutAd.getLayoutParams().height = 0;
                                                binding.layoutAd.requestLayout();

                                                resizeAndScalePreview();
                                            }
                                        }

                                        @Override
                                        public void onAction() {

                                        }
                                    };
                                    PremiumHelper.showDialogPremium(activity, getChildFragmentManager(), new DialogPremium());
                                }

                            }).show(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName());
                        }
                    }
                },
                getString(R.string.text_on_video));

        // The first surface creates the video player and loads the video. A later surface, such as
        // the one made when the screen returns, is only attached as the display, so the player
        // keeps its position.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (videoPlayer == null) {
                    videoPlayer = new MediaPlayer();
                    initVideo(holder);
                } else {
                    videoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

        });

        // The popup cannot be dismissed by the user; it closes only from code. Cancelling asks
        // FFmpeg to stop, which arrives as MSG_CANCEL in the handler from initFFmpeg.
        popupViewFull = new PopupViewFull(activity);
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
        popupViewFull.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fFmpegHandler.cancelExecute(true);
            }
        });
    }

    /**
     * Applies the app theme to the background, footer, media controls and the five option buttons,
     * and paints both centre guide lines in the app's main colour.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);

        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));

        ThemeHelper.setBackgroundStroke(activity, binding.layoutMediaController);
        ThemeHelper.setImageViewBlack(activity, binding.ivPlay);
        ThemeHelper.setSeekBarBlack(activity, binding.seekBar);
        ThemeHelper.setTextViewBlack(activity, binding.chrCurrentTime);
        ThemeHelper.setTextViewBlack(activity, binding.chrTotalTime);

        ThemeHelper.setImageButton(activity, binding.ibOption1);
        ThemeHelper.setImageButton(activity, binding.ibOption2);
        ThemeHelper.setImageButton(activity, binding.ibOption3);
        ThemeHelper.setImageButton(activity, binding.ibOption4);
        ThemeHelper.setImageButton(activity, binding.ibOption5);
    }

    /**
     * Routes the play button and all five option buttons to onClick, sends touches on the preview
     * area to GestureListener, and seeks when the user lets go of the seek bar.
     */
    private void initListener() {
        binding.ivPlay.setOnClickListener(DialogTextOnVideo.this);
        binding.ibOption1.setOnClickListener(DialogTextOnVideo.this);
        binding.ibOption2.setOnClickListener(DialogTextOnVideo.this);
        binding.ibOption3.setOnClickListener(DialogTextOnVideo.this);
        binding.ibOption4.setOnClickListener(DialogTextOnVideo.this);
        binding.ibOption5.setOnClickListener(DialogTextOnVideo.this);

        // The detector gets every touch on layoutMax; onSingleTapConfirmed and onDoubleTap in
        // GestureListener decide what a tap does.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureListener());
        binding.layoutMax.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the drag ends, not on every progress change, and the
                // song is moved to the same millisecond as the video. On API 26 and above
                // SEEK_CLOSEST is used for an exact position; older devices fall back to the
                // single-argument seekTo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    videoPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
                    if (audioPlayer != null) {
                        audioPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
                    }
                } else {
                    videoPlayer.seekTo(seekBar.getProgress());
                    if (audioPlayer != null) {
                        audioPlayer.seekTo(seekBar.getProgress());
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // Play and pause act on both players; the icon shows pause while playing, and
            // pausePlayer sets it back to play.
            if (videoPlayer.isPlaying()) {
                // pause player
                pausePlayer();
            } else {
                // play player
                videoPlayer.start();
                if (audioPlayer != null) audioPlayer.start();
                binding.ivPlay.setImageResource(R.drawable.ic_pause);
            }
        } else if (v.getId() == R.id.ib_option_1) {
            // Lets the user type a text that is added to layoutAddView. The listener pauses
            // playback when the user opens that text's time setting.
            TextHelper.addTextFromKeyboard(activity, getChildFragmentManager(), binding.layoutAddView, binding.viewCenterHorizontal, binding.viewCenterVertical,
                    videoPlayer, 0, binding.layoutAd.getHeight(), new OnClickTextTimeListener() {
                        @Override
                        public void onClickTextTime() {
                            pausePlayer();
                        }
                    });
        } else if (v.getId() == R.id.ib_option_2) {
            // Playback is paused before the recognizer opens; its answer comes back in
            // onActivityResult.
            pausePlayer();

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
            try {
                // Devices with no speech activity throw ActivityNotFoundException, which ends in a
                // general error toast instead of a crash.
                startActivityForResult(intent, requestCodeVoice);
            } catch (ActivityNotFoundException e) {
                ToastHelper.toastErrorGeneral(activity);
            }

        } else if (v.getId() == R.id.ib_option_3) {
            // Lists every inserted text as "start - end: text". Tapping an entry shakes that text
            // and seeks both players to its start.
            if (binding.layoutAddView.getChildCount() > 0) {
                PopupMenuSimple menuSimple = new PopupMenuSimple(activity);
                menuSimple.setPosition(PopupMenuConstant.CENTER_BOTTOM);
                menuSimple.setWidth(ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2);
                menuSimple.setPaddingBottom(binding.layoutAd.getHeight() + binding.footer.getHeight());
                menuSimple.setTransparent();

                for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                    // Each child of layoutAddView is a TextView whose start and end times, in
                    // milliseconds, are read from its current hint text colour and its highlight
                    // colour. The polling loop in initVideo and takeScreenshot read them the same
                    // way.
                    TextView textView = (TextView) binding.layoutAddView.getChildAt(i);
                    int startTime = textView.getCurrentHintTextColor();
                    int endTime = textView.getHighlightColor();
                    menuSimple.addAction(DateTimeUtils.getTimeHMS(startTime) + " - " + DateTimeUtils.getTimeHMS(endTime) + ": " + textView.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationHelper.startAnimation(activity, textView, R.anim.shake);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                videoPlayer.seekTo(startTime, MediaPlayer.SEEK_CLOSEST);
                                if (audioPlayer != null) {
                                    audioPlayer.seekTo(startTime, MediaPlayer.SEEK_CLOSEST);
                                }
                            } else {
                                videoPlayer.seekTo(startTime);
                                if (audioPlayer != null) {
                                    audioPlayer.seekTo(startTime);
                                }
                            }
                        }
                    });
                }
                menuSimple.show();
            } else {
                PopupViewHelper.showMessage(activity,
                        getString(R.string.inserted_items) + ": " + getString(R.string.there_are_no_items));
            }

        } else if (v.getId() == R.id.ib_option_4) {
            // With no song attached this opens the picker at once. Otherwise a menu offers picking
            // another song, file info, or removing the song.
            if (StringUtils.isStringNull(FilePathVariables.audioPath)) {
                selectAudio();
            } else {
                PopupMenu popupMenu = new PopupMenu(activity);
                popupMenu.setPosition(PopupMenuConstant.BOTTOM_RIGHT);
                popupMenu.setPaddingBottom(binding.layoutAd.getHeight() + binding.footer.getHeight());
                popupMenu.setTransparent();
                popupMenu.addTitle(currentMusicInfo.title);
                popupMenu.addAction(R.drawable.ic_upload, getString(R.string.select_music), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAudio();
                    }
                });
                popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileHelper.showFileInfo(activity, currentMusicInfo.file);
                    }
                });
                popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), !StringUtils.isStringNull(FilePathVariables.audioPath), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the song releases its player, blanks audioPath so saveVideo
                        // skips the music step, and gives the video its own sound back.
                        if (audioPlayer != null) {
                            if (audioPlayer.isPlaying()) audioPlayer.pause();
                            audioPlayer.reset();
                            audioPlayer.release();
                            audioPlayer = null;
                        }
                        FilePathVariables.audioPath = "";
                        videoPlayer.setVolume(1, 1);
                    }
                });
                popupMenu.show();
            }

        } else if (v.getId() == R.id.ib_option_5) {
            // "Clear all" is enabled only while at least one text exists. The help dialog opens
            // only if it is not already showing.
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(PopupMenuConstant.BOTTOM_RIGHT);
            popupMenu.setPaddingBottom(binding.layoutAd.getHeight() + binding.footer.getHeight());
            popupMenu.setTransparent();
            popupMenu.addAction(R.drawable.ic_broom, getString(R.string.clear_all), binding.layoutAddView.getChildCount() > 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextHelper.clearAllText(activity, binding.layoutAddView);
                }
            });
            popupMenu.addAction(R.drawable.ic_question, getString(R.string.helps), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogHelps")) {
                        new DialogHelps().show(getChildFragmentManager(), "DialogHelps");
                    }
                    MainActivity.onAnyScreenActionListener.onAction();
                }
            });
            popupMenu.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeVoice && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                // The recognized words are placed exactly like typed text, with the same offsets
                // and the same pause-on-time listener.
                TextHelper.insertTextToView(activity, getChildFragmentManager(), matches.get(0), binding.layoutAddView, binding.viewCenterHorizontal,
                        binding.viewCenterVertical, videoPlayer, 0, binding.layoutAd.getHeight(), new OnClickTextTimeListener() {
                            @Override
                            public void onClickTextTime() {
                                pausePlayer();
                            }
                        });
            } else {
                ToastHelper.toastErrorGeneral(activity);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler follows every FFmpeg job. MSG_FINISH moves to the next step, MSG_PROGRESS
     * carries a percent in arg1, and MSG_CANCEL removes the partial output. Save chains:
     * ADD_PHOTO, then with a song either ADD_MUSIC directly or CONCAT_MUSIC followed by ADD_MUSIC,
     * then preview. Song chains: CONVERT_MUSIC, then the time picker, then possibly CUT_MUSIC,
     * then initAudio.
     */
    private void initFFmpeg() {
        fFmpegHandler = new FFmpegHandler(new Handler(){

            @SuppressLint("DefaultLocale")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == FFmpegHandler.MSG_FINISH) {
                    switch (ffmpegType) {
                        case FfmpegConstants.CONVERT_MUSIC:
                            // A conversion counts as good only if the MP3 exists and is not empty.
                            // The user then chooses which part of it to use.
                            if (new File(FilePathVariables.audioPathConvert).exists() && new File(FilePathVariables.audioPathConvert).length() > 0) {
                                popupViewFull.dismiss();
                                selectAudioTime(new File(FilePathVariables.audioPathConvert));
                            } else {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            } break;
                        case FfmpegConstants.CUT_MUSIC:
                            if (new File(FilePathVariables.audioPathCut).exists() && new File(FilePathVariables.audioPathCut).length() > 0) {
                                popupViewFull.dismiss();
                                // The trimmed file becomes the song in use; initAudio loads it and
                                // rewinds the video to line the two up.
                                FilePathVariables.audioPath = FilePathVariables.audioPathCut;
                                initAudio();
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            } break;
                        case FfmpegConstants.CONCAT_MUSIC:
                            if (CacheDirUtils.getFileAudioConcat(activity).exists() && CacheDirUtils.getFileAudioConcat(activity).length() > 0) {
                                // The looped song is laid under the video. The input is the
                                // text-overlay video when texts exist and the original video
                                // otherwise, and addAudioCmd switches the type to ADD_MUSIC for
                                // the last step.
                                String[] cmd = FFmpegUtils.insertMusicToVideoNoAudio(binding.layoutAddView.getChildCount() > 0 ? CacheDirUtils.getFileVideoAddPhoto(activity).getPath() : FilePathVariables.videoPath, CacheDirUtils.getFileAudioConcat(activity).getPath(), FilePathVariables.videoPathOutputFinal);
                                addAudioCmd(cmd);
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            } break;
                        case FfmpegConstants.ADD_PHOTO:
                            // With no song, the overlay step wrote straight to the final output,
                            // so the preview can open. With a song, the overlay went into an
                            // intermediate file that now gets the audio.
                            if (StringUtils.isStringNull(FilePathVariables.audioPath)) {
                                popupViewFull.dismiss();
                                showPreview();
                            } else {
                                addAudio(CacheDirUtils.getFileVideoAddPhoto(activity));
                            } break;
                        case FfmpegConstants.ADD_MUSIC:
                            popupViewFull.dismiss();
                            showPreview(); break;
                    }
                } else if (msg.what == FFmpegHandler.MSG_PROGRESS) {
                    int percent = msg.arg1;

                    switch (ffmpegType) {
                        case FfmpegConstants.CONVERT_MUSIC:
                        case FfmpegConstants.CUT_MUSIC:
                        // Every step shows the same percent on its message and on the bar; only
                        // the overlay step uses the "saving video" text.
                        case FfmpegConstants.CONCAT_MUSIC: popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), percent + "%")); break;
                        case FfmpegConstants.ADD_PHOTO: popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), percent + "%")); break;
                        case FfmpegConstants.ADD_MUSIC: popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), percent + "%")); break;
                    }

                    popupViewFull.updateProgressBar(percent);
                } else if (msg.what == FFmpegHandler.MSG_CANCEL) {
                    // After a cancel, the file of the interrupted step is deleted on a worker
                    // thread so file I/O stays off the main thread.
                    popupViewFull.dismiss();

                    switch (ffmpegType) {
                        case FfmpegConstants.CONVERT_MUSIC:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(new File(FilePathVariables.audioPathConvert));
                                }
                            }).start(); break;
                        case FfmpegConstants.CUT_MUSIC:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(new File(FilePathVariables.audioPathCut));
                                }
                            }).start(); break;
                        case FfmpegConstants.CONCAT_MUSIC:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(CacheDirUtils.getFileAudioConcat(activity));
                                }
                            }).start(); break;
                        case FfmpegConstants.ADD_PHOTO:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The choice of file here follows the output choice in
                                    // takeScreenshot: the final path when no song is set,
                                    // otherwise the intermediate overlay video.
                                    FileHelper.deleteFile(StringUtils.isStringNull(FilePathVariables.audioPath) ? new File(FilePathVariables.videoPathOutputFinal) : CacheDirUtils.getFileVideoAddPhoto(activity));
                                }
                            }).start(); break;
                        case FfmpegConstants.ADD_MUSIC:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(new File(FilePathVariables.videoPathOutputFinal));
                                }
                            }).start(); break;
                    }
                }
            }

        });
    }

    /**
     * Loads FilePathVariables.videoPath into the player, sizes the preview, sets the total time
     * and seek bar range, and starts the polling loop once. If the file cannot be opened, the
     * editor closes.
     */
    private void initVideo(SurfaceHolder holder) {
        if (videoPlayer != null) {
            // stop and reset return a player that may already hold a source to the idle state,
            // which setDataSource needs.
            videoPlayer.stop();
            videoPlayer.reset();

            try {
                videoPlayer.setDataSource(FilePathVariables.videoPath);
                videoPlayer.setDisplay(holder);
                videoPlayer.prepare();
                // start followed by pause leaves the player paused at the start, ready for the
                // play button.
                videoPlayer.start();
                videoPlayer.pause();

                videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The song plays on its own clock, so when the video ends a playing song
                        // is paused and rewound to zero, ready to restart with the video.
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                audioPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                            } else {
                                audioPlayer.seekTo(0);
                            }
                        }

                        binding.ivPlay.setImageResource(R.drawable.ic_play);
                    }
                });
            } catch (IOException ex) {
                // the video can't be played here: say so and leave the editor
                ToastHelper.toastErrorCannotUseThisFile(activity);
                dismiss();
                return;
            }
        }

        // resize and scale layout preview
        resizeAndScalePreview();

        // A Chronometer shows the time since its base, so a base of now minus the duration makes
        // the stopped view show the duration: 83000 ms shows 01:23.
        binding.chrTotalTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getDuration());
        binding.seekBar.setMax(videoPlayer.getDuration());

        // The handler is only created once, so a second initVideo call does not start a second
        // loop. The loop reposts itself every 100 ms only while videoPlayer is not null, so it
        // ends after onDestroy clears the player.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null) {
                        binding.seekBar.setProgress(videoPlayer.getCurrentPosition());
                        binding.chrCurrentTime.setBase(SystemClock.elapsedRealtime() - videoPlayer.getCurrentPosition());

                        // handle show and hidden view
                        if (binding.layoutAddView.getChildCount() > 0) {
                            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                                TextView textView = (TextView) binding.layoutAddView.getChildAt(i);
                                int startTime = textView.getCurrentHintTextColor();
                                int endTime = textView.getHighlightColor();
                                // A text is shown while the position is inside its range, both
                                // ends included. For a range of 2000 to 5000 ms it is visible at
                                // 5000 and hidden at 5100 or at 1900; the visibility checks skip
                                // calls that would change nothing.
                                if (binding.seekBar.getProgress() > endTime || binding.seekBar.getProgress() < startTime) {
                                    if (textView.getVisibility() == View.VISIBLE) {
                                        textView.setVisibility(View.GONE);
                                    }
                                } else if (binding.seekBar.getProgress() <= endTime && binding.seekBar.getProgress() >= startTime) {
                                    if (textView.getVisibility() == View.GONE) {
                                        textView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        handler.postDelayed(this, 100);
                    }

                }
            }, 100);
        }
    }

    /**
     * Waits for the next layout pass, when layoutMax has real dimensions, fits the video's size
     * into it, and lets MethodHelper size and scale layoutPreview. The listener removes itself so
     * it runs only once per call.
     */
    private void resizeAndScalePreview() {
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int sizeWidth = SizeUtils.getSizeWidth(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                        videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight());
                int sizeHeight = SizeUtils.getSizeHeight(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                        videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight());
                float scale = MethodHelper.resizeAndScaleLayoutPreview(sizeWidth, sizeHeight, videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight(), binding.layoutPreview);

                // The guide lines are made 1/scale times thicker: with a stroke of 2 px and a
                // scale of 0.5 they get 4 px, which come out at 2 px once scaled by 0.5.
                binding.viewCenterHorizontal.getLayoutParams().width = (int) (getResources().getDimensionPixelSize(R.dimen.stroke_normal) * (1 / scale));
                binding.viewCenterVertical.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.stroke_normal) * (1 / scale));
                binding.viewCenterHorizontal.requestLayout();
                binding.viewCenterVertical.requestLayout();
            }
        });
    }

    /**
     * Attaches FilePathVariables.audioPath as the song. The video is rewound and muted so the two
     * start together and only the song is heard.
     */
    private void initAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
        } else {
            videoPlayer.seekTo(0);
        }
        videoPlayer.setVolume(0, 0);

        // Any earlier song player is stopped before the new one is made.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer = null;
        }

        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(FilePathVariables.audioPath);
            audioPlayer.prepare();
            // start followed by pause leaves the new song paused at zero; the play button starts
            // it together with the video.
            audioPlayer.start();

            audioPlayer.pause();

            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the song ends while the video is still playing, it starts again, so a
                    // short song loops in the preview.
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        audioPlayer.start();
                    }
                }
            });

        } catch (IOException ex) {
            // the song can't be played: keep the video's own sound and say so
            audioPlayer.release();
            audioPlayer = null;
            FilePathVariables.audioPath = "";
            videoPlayer.setVolume(1, 1);
            ToastHelper.toastErrorCannotUseThisFile(activity);
        }
    }

    /**
     * Asks for the audio permissions, then opens the music picker. The chosen file is copied into
     * the app's audio cache on a worker thread. MP3 files go straight to the time picker; any
     * other file is first converted to MP3 by a CONVERT_MUSIC job.
     */
    private void selectAudio() {
        IxvoVik.requestPermissions(activity, getChildFragmentManager(), StringUtils.getPermissionInfoStorage(activity), true,
                PermissionUtils.getListPermissionAudio(), new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean isGrantedBefore) {
                        pausePlayer();

                        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName())) {
                            new DialogMusicPicker(new OnMusicPickerListener() {
                                @Override
                                public void onSuccessful(final MusicInfo musicInfo) {
                                    currentMusicInfo = musicInfo;

                                    popupViewFull.show();
                                    popupViewFull.updateMessage(getString(R.string.processing));

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FileHelper.createFolder(CacheDirUtils.getFileAudioParent(activity));
                                            File newFile = CacheDirUtils.getFileAudioMultiName(activity, musicInfo.file);
                                            boolean copySuccessful = FileHelper.copyFile(musicInfo.file, newFile);

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (copySuccessful) {
                                                        // The check is an exact match on "mp3", so any other
                                                        // extension, including upper case, goes through
                                                        // conversion.
                                                        if (FileUtils.getFileExtension(newFile).equals("mp3")) {
                                                            popupViewFull.dismiss();
                                                            selectAudioTime(newFile);
                                                        } else {
                                                            popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
                                                            popupViewFull.updateProgressBar(0);

                                                            ffmpegType = FfmpegConstants.CONVERT_MUSIC;
                                                            // The convert target is a fresh cache path, stored
                                                            // in FilePathVariables so the finish and cancel
                                                            // branches can find it.
                                                            FilePathVariables.audioPathConvert = CacheDirUtils.getFileAudioMultiName(activity).getPath();
                                                            String[] cmd = FFmpegUtils.encodeToMP3(newFile.getPath(), FilePathVariables.audioPathConvert);
                                                            fFmpegHandler.executeFFmpegCmd(cmd);
                                                        }
                                                    } else {
                                                        popupViewFull.setDone(getString(R.string.error_storage));
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                }

                                // This editor only takes single picks, so the list callback does
                                // nothing.
                                @Override
                                public void onSuccessful(ArrayList<MusicInfo> listMusicInfo) {
                                }
                            }).show(getChildFragmentManager(), DialogMusicPicker.class.getSimpleName());
                        }

                        // MainActivity's screen-action listener is notified after every permission
                        // grant, whether or not the picker opened.
                        MainActivity.onAnyScreenActionListener.onAction();
                    }
                });
    }

    /**
     * Lets the user pick a part of the song, up to the video's length. If the whole song is kept,
     * it is used as it is; otherwise a CUT_MUSIC job trims it.
     */
    private void selectAudioTime(final File audioFile) {
        DialogTimePicker.instant(audioFile.getPath(), (int) MetadataUtils.getDuration(FilePathVariables.videoPath), false, 0, 0, new OnTimePickerListener() {
            @Override
            public void onSuccessful(String selectedTime, int startTime, int endTime) {
                // "Whole song" means start at 0 and end within 100 ms of the song's length, which
                // allows for rounding in the picker and in the metadata.
                if (startTime == 0 && Math.abs(endTime - MetadataUtils.getDuration(audioFile.getPath())) < 100) {
                    FilePathVariables.audioPath = audioFile.getPath();
                    initAudio();
                } else {
                    popupViewFull.show();
                    popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
                    popupViewFull.updateProgressBar(0);

                    ffmpegType = FfmpegConstants.CUT_MUSIC;
                    FilePathVariables.audioPathCut = CacheDirUtils.getFileAudioMultiName(activity).getPath();
                    // Start and length are cut to whole seconds: start 5300 and end 20900 ms
                    // become start 5 s and length 15 s, since 15600 ms truncates to 15.
                    String[] cmd = FFmpegUtils.cutAudio(audioFile.getPath(), (int) TimeUnit.MILLISECONDS.toSeconds(startTime),
                            (int) TimeUnit.MILLISECONDS.toSeconds(endTime - startTime), FilePathVariables.audioPathCut);
                    fFmpegHandler.executeFFmpegCmd(cmd);
                }
            }

            @Override
            public void onDismissDialog() {

            }
        });
        // The picker is set up through the static instant call above and then shown as a new
        // instance under a fixed tag.
        new DialogTimePicker().show(getChildFragmentManager(), "DialogTimePicker");
    }

    /**
     * Adds the song to videoFile and writes FilePathVariables.videoPathOutputFinal. If the video
     * has its own sound, the two are mixed with the weights shown. If not, a song more than 500 ms
     * shorter than the video is first looped by CONCAT_MUSIC; otherwise it is laid in directly.
     */
    private void addAudio(final File videoFile) {
        // add audio to video with background audio if current video has
        if (VideoUtils.videoHasAudio(videoFile.getPath())) {
            final String[] cmds = FFmpegUtils.addAudioToVideo(videoFile.getPath(), FilePathVariables.audioPath,
                    FilePathVariables.videoPathOutputFinal, 1.75f, 0);
            addAudioCmd(cmds);
        } else {
            // if the duration of the audio file is less than the duration of the video file,
            // we will concat audio
            if (MetadataUtils.getDuration(videoFile.getPath()) > MetadataUtils.getDuration(FilePathVariables.audioPath) + 500) {
                // The old concat file is deleted and the cache folder made on a worker thread; the
                // job itself is started back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(CacheDirUtils.getFileAudioConcat(activity));
                        FileHelper.createFolder(CacheDirUtils.getFileAudioParent(activity));

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
                                popupViewFull.updateProgressBar(0);

                                ffmpegType = FfmpegConstants.CONCAT_MUSIC;

                                // copy one audio to multi array
                                List<String> listAudio = new ArrayList<>();
                                // The copy count is the whole number of times the song fits in the
                                // video, plus one: a 65000 ms video and a 20000 ms song give 3 + 1
                                // = 4 copies, or 80 s, which covers the video.
                                for (int i = 0; i < (int) (MetadataUtils.getDuration(videoFile.getPath()) /
                                        MetadataUtils.getDuration(FilePathVariables.audioPath)) + 1; i++) {
                                    listAudio.add(FilePathVariables.audioPath);
                                }

                                String[] cmd = FFmpegUtils.concatAudio(listAudio, CacheDirUtils.getFileAudioConcat(activity).getPath());
                                fFmpegHandler.executeFFmpegCmd(cmd);
                            }
                        });
                    }
                }).start();
            } else {
                final String[] cmds = FFmpegUtils.insertMusicToVideoNoAudio(videoFile.getPath(),
                        FilePathVariables.audioPath, FilePathVariables.videoPathOutputFinal);
                addAudioCmd(cmds);
            }
        }
    }

    /**
     * Resets the progress display and starts the final audio job. ADD_MUSIC makes its finish open
     * the preview.
     */
    @SuppressLint("DefaultLocale")
    private void addAudioCmd(String[] cmds) {
        popupViewFull.updateMessage(String.format(getString(R.string.processing_audio_keep_app_open), "0%"));
        popupViewFull.updateProgressBar(0);
        ffmpegType = FfmpegConstants.ADD_MUSIC;
        fFmpegHandler.executeFFmpegCmd(cmds);
    }

    /**
     * Renders one text into its own PNG. All texts are hidden, only the one at index is shown, and
     * the whole text layer is captured, so the image keeps the text's place in the frame. The text
     * is then hidden again.
     */
    private void takeScreenshot(final int index) {
        for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
            binding.layoutAddView.getChildAt(i).setVisibility(View.GONE);
        }

        final TextView textView = (TextView) binding.layoutAddView.getChildAt(index);
        textView.setVisibility(View.VISIBLE);
        final Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.layoutAddView);
        textView.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each PNG is named after its index in a hidden ".photo" folder of the cache, so
                // the same slot is overwritten on the next save.
                String photoPath = PhotoSaveHelper.savePhotoToFolder(CacheDirUtils.getCacheFolder(activity) + File.separator + ".photo", index + ".png", bitmap);
                // delete file video add photo when run again process new save video
                FileHelper.deleteFile(CacheDirUtils.getFileVideoAddPhoto(activity));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The image path is kept in the view's tag, which the overlay command
                        // reads below.
                        textView.setTag(photoPath);
                        takePhotoCount++;
                        // Progress counts finished screenshots: with 3 texts, the second one gives
                        // 66%.
                        float percent = ((float) takePhotoCount / binding.layoutAddView.getChildCount()) * 100;
                        popupViewFull.updateMessage(getString(R.string.processing) + " " + (int) percent + "%");
                        popupViewFull.updateProgressBar((int) percent);
                        // When the last screenshot is saved, the overlay command is built from
                        // every tag and every time range, in child order.
                        if (takePhotoCount == binding.layoutAddView.getChildCount()) {
                            popupViewFull.updateMessage(String.format(getString(R.string.saving_video_keep_app_open), "0%"));
                            popupViewFull.updateProgressBar(0);

                            List<String> resourceText = new ArrayList<>();
                            String waterMark = "";
                            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                                TextView textView = (TextView) binding.layoutAddView.getChildAt(i);

                                resourceText.addAll(FFmpegUtils.getResourceText(textView.getTag().toString()));

                                int startTime = textView.getCurrentHintTextColor();
                                int endTime = textView.getHighlightColor();
                                // Times go from milliseconds to seconds: a start of 1500 gives
                                // 1.5. The per-text parts are joined with commas, with none after
                                // the last one.
                                waterMark += FFmpegUtils.getWaterMark(startTime * 0.001f, endTime * 0.001f);
                                if (i < binding.layoutAddView.getChildCount() - 1) {
                                    waterMark += ",";
                                }
                            }

                            ffmpegType = FfmpegConstants.ADD_PHOTO;

                            // With no song, the overlay writes straight to the final output;
                            // otherwise it writes the intermediate overlay video that addAudio
                            // then works on.
                            String[] cmd = FFmpegUtils.addWaterMark(FilePathVariables.videoPath, resourceText,
                                    StringUtils.isStringNull(FilePathVariables.audioPath) ? FilePathVariables.videoPathOutputFinal : CacheDirUtils.getFileVideoAddPhoto(activity).getPath(),
                                    waterMark);
                            fFmpegHandler.executeFFmpegCmd(cmd);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Saves to the chosen file by one of three routes. With no texts and no song, the source is
     * copied. With only a song, addAudio runs on the source. With texts, every text is captured
     * and the overlay chain runs.
     */
    @SuppressLint("DefaultLocale")
    private void saveVideo(File file) {
        pausePlayer();

        // Every later step and the cancel cleanup read the output path from this shared field.
        FilePathVariables.videoPathOutputFinal = file.getPath();

        popupViewFull.show();
        popupViewFull.updateMessage(getString(R.string.processing));

        if (binding.layoutAddView.getChildCount() == 0 && StringUtils.isStringNull(FilePathVariables.audioPath)) {
            // copy the source video to the output path
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileHelper.copyFile(new File(FilePathVariables.videoPath), new File(FilePathVariables.videoPathOutputFinal));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupViewFull.dismiss();
                            showPreview();
                        }
                    });
                }
            }).start();
        } else if (binding.layoutAddView.getChildCount() == 0 && !StringUtils.isStringNull(FilePathVariables.audioPath)) {
            addAudio(new File(FilePathVariables.videoPath));
        } else {
            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
            popupViewFull.updateProgressBar(0);
            takePhotoCount = 0;
            // All screenshots are started in one pass on the UI thread; each then saves on its own
            // thread, and the last to finish starts FFmpeg. They stay hidden afterwards until the
            // polling loop shows them again.
            for (int i = 0; i < binding.layoutAddView.getChildCount(); i++) {
                takeScreenshot(i);
            }
        }
    }

    /**
     * Opens the output only if it exists and is not empty. It is first added to the device's media
     * library, then shown in a media browser inside this dialog.
     */
    private void showPreview() {
        if (new File(FilePathVariables.videoPathOutputFinal).exists() && new File(FilePathVariables.videoPathOutputFinal).length() > 0) {
            // add video to the media's library
            FileHelper.scanAddedFile(activity, new File(FilePathVariables.videoPathOutputFinal));

            // open DialogMediaBrowser
            new DialogMediaBrowser(new File(FilePathVariables.videoPathOutputFinal)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
        } else {
            ToastHelper.toastErrorGeneral(activity);
        }
    }

    /**
     * Pauses whichever players are running and sets the button to the play icon. It does not
     * rewind, so play resumes from the same place.
     */
    private void pausePlayer() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) audioPlayer.pause();
        }

        binding.ivPlay.setImageResource(R.drawable.ic_play);
    }

    /**
     * Taps on the preview area, each enabled by its own GestureController setting. A single tap
     * acts like the play button; a double tap on the left half skips back and on the right half
     * skips forward by the set number of seconds.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (GestureController.isSingleTap(activity)) {
                // onSingleTapConfirmed fires only when no second tap follows, so a double tap
                // never also toggles playback.
                binding.ivPlay.performClick();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (GestureController.isDoubleTap(activity)) {
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int seekLength = GestureController.getSkipPeriodLength(activity) * 1000;
                if ((int) e.getX() < screenWidth / 2) {
                    // A backward skip stops at zero: from 3000 ms with a 5 s skip, 3000 - 5000 =
                    // -2000 becomes 0.
                    int progress = videoPlayer.getCurrentPosition() - seekLength;
                    if (progress < 0) {
                        progress = 0;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        videoPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                        }
                    } else {
                        videoPlayer.seekTo(progress);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(progress);
                        }
                    }
                } else if ((int) e.getX() > screenWidth / 2) {
                    int progress = videoPlayer.getCurrentPosition() + seekLength;
                    if (progress > videoPlayer.getDuration()) {
                        progress = videoPlayer.getDuration();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        videoPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                        }
                    } else {
                        videoPlayer.seekTo(progress);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(progress);
                        }
                    }
                }
            }
            return super.onDoubleTap(e);
        }

    }

    /**
     * Requests one rewarded ad when ads are on. The field is cleared first, so the save dialog
     * saves without an ad until the new one has loaded.
     */
    private void loadRewardedAd() {
        if (AppController.enableShowAds(activity)) {
            rewardedAd = null;
            RewardedAd.load(activity, getString(R.string.ad_id_rewarded),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;

                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Clears MainActivity's showOpenAds flag each time the
                                    // rewarded ad is closed.
                                    MainActivity.showOpenAds = false;
                                    // a shown ad can't show again: load the next one, unless the reward already did
                                    if (rewardedAd == ad) loadRewardedAd();
                                    super.onAdDismissedFullScreenContent();
                                }

                            });
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback, so nothing keeps playing in the background.
        if (videoPlayer.isPlaying()) {
            pausePlayer();
        }

        super.onPause();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Tells MainActivity's screen listener that the editor has closed, before the fragment's
        // own dismissal runs.
        MainActivity.onAnyScreenActionListener.onDismiss();

        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Removes the keep-screen-on flag added in onCreateDialog.
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Setting videoPlayer to null also ends the polling loop from initVideo, which reposts
        // only while the player is not null.
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }

        super.onDestroy();
    }

}
