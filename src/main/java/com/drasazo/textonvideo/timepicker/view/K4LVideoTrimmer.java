/*
 * A compound view that plays a clip in its VideoView, shows frames and a progress bar, and lets
 * the user pick a window [mLeft, mRight] in ms with a two-thumb range bar. Media preparation sets
 * the duration and the first window, and range-bar events rewrite the window. A main-thread
 * runnable polls the playing position every 100 ms, then stops at mRight and rewinds to mLeft.
 * When text time is being set and an audio path is given, a second MediaPlayer plays that file
 * from its start in step with mLeft. Results and errors go to the OnTrimListener.
 */
package com.drasazo.textonvideo.timepicker.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.ViewTimeLineBinding;
import com.drasazo.textonvideo.timepicker.callback.OnRangeSeekBarListener;
import com.drasazo.textonvideo.timepicker.callback.OnTrimListener;
import com.drasazo.textonvideo.util.TrimVideoUtils;
import com.ixvovik.util.StringUtils;

/**
 * Plays a video or a song and lets the user pick a part of it, [mLeft, mRight] in ms, never longer than the max duration
 */
public class K4LVideoTrimmer extends FrameLayout implements OnRangeSeekBarListener {
    /**
     * Poll period of the position updater, in ms.
     */
    private static final int PROGRESS_INTERVAL = 100;

    private final ViewTimeLineBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri mSrc;
    private OnTrimListener mOnTrimListener;
    private MediaPlayer audioPlayer;
    /**
     * The longest window allowed; the default puts no practical limit on it.
     */
    private int mMaxDuration = Integer.MAX_VALUE;
    private int mDuration;
    private int mVideoWidth, mVideoHeight;
    private boolean isVideo = true;
    /**
     * When set, a window already held in mLeft/mRight is kept and clamped on prepare, instead of
     * starting at 0.
     */
    private boolean isSetTextTime;

    /**
     * Window bounds in ms. When isSetTextTime is set, values written here before prepare are the
     * window that onMediaPrepared starts from.
     */
    public int mLeft;
    public int mRight;
    /**
     * Path of the audio played along with the window; it is used only when isSetTextTime is set.
     */
    public String mFilePathAudio;

    /**
     * Reaching mRight pauses and rewinds, which ends the chain. Otherwise the runnable reposts
     * itself only while playing, so pausing stops the polling.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = binding.videoView.getCurrentPosition();
            if (position >= mRight) {
                pause();
                seekTo(mLeft);
            } else if (binding.videoView.isPlaying()) {
                showPosition(position);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewTimeLineBinding.inflate(LayoutInflater.from(context), this, true);
        binding.rangeSeekBarView.addOnRangeSeekBarListener(this);
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared(mp);
            }
        });
        binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnTrimListener != null) mOnTrimListener.onError(getContext().getString(R.string.file_not_supported));
                return true;
            }
        });
        binding.ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.videoView.isPlaying()) pause();
                else play();
            }
        });
        binding.seekBarHandlerTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The top bar spans only the window. For example, with mLeft 2000, mRight 6000,
                // max 100 and progress 25, it seeks to 2000 + 4000 * 25 / 100 = 3000. The long
                // cast keeps the product from overflowing int.
                if (fromUser) seekTo(mLeft + (int) ((long) (mRight - mLeft) * progress / seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setMediaURI(Uri videoURI) {
        mSrc = videoURI;
        binding.videoView.setVideoURI(videoURI);
        binding.videoView.requestFocus();
    }

    public void setOnTrimVideoListener(OnTrimListener onTrimListener) {
        mOnTrimListener = onTrimListener;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        binding.ivAudioThumbnail.setVisibility(isVideo ? GONE : VISIBLE);
        // Frames are loaded only for video and only when a source is already set, so setMediaURI
        // must come first.
        if (isVideo && mSrc != null) binding.timeLineView.setVideo(mSrc);
    }

    public void setIsSetTextTime(boolean isSetTextTime) {
        this.isSetTextTime = isSetTextTime;
    }

    private void onMediaPrepared(MediaPlayer mp) {
        mDuration = mp.getDuration();
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        if (isSetTextTime) {
            // The preset window is clamped into [0, duration], and a right bound of 0 or less
            // means "up to the end". For example, duration 10000 with a preset of 3000..0 gives
            // 3000..10000.
            mLeft = Math.max(0, Math.min(mLeft, mDuration));
            mRight = Math.max(mLeft, Math.min(mRight <= 0 ? mDuration : mRight, mDuration));
        } else {
            mLeft = 0;
            // A new window starts at 0 and is no longer than the max length.
            mRight = Math.min(mDuration, mMaxDuration);
        }
        // The window is then cut to the max length, measured from its start; for example,
        // 3000..10000 with max 5000 becomes 3000..8000.
        if (mRight - mLeft > mMaxDuration) mRight = mLeft + mMaxDuration;
        // The thumbs are set from the window, not the reverse, so the range bar shows the bounds
        // chosen above.
        binding.rangeSeekBarView.setThumbValue(0, percent(mLeft));
        binding.rangeSeekBarView.setThumbValue(1, percent(mRight));
        updatePreviewSize();
        seekTo(mLeft);
        showSelection();
        if (mOnTrimListener != null) mOnTrimListener.onVideoPrepared();
    }

    /**
     * Fits the video into the space above the time line, keeping its aspect
     */
    public void updatePreviewSize() {
        int width = binding.layoutVideoView.getWidth();
        int height = binding.layoutVideoView.getHeight();
        // Skipped for audio, and until both the video and its container report a size, so it may
        // need calling again after layout.
        if (!isVideo || mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) return;
        ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
        // A video wider than the box fills the width and derives its height, so a 1920x1080 video
        // in a 1000x1000 box becomes 1000x562. Otherwise the video fills the height.
        if ((float) mVideoWidth / mVideoHeight > (float) width / height) {
            params.width = width;
            params.height = (int) ((float) width * mVideoHeight / mVideoWidth);
        } else {
            params.width = (int) ((float) height * mVideoWidth / mVideoHeight);
            params.height = height;
        }
        binding.videoView.setLayoutParams(params);
    }

    private float percent(int time) {
        // Converts a time to a percent of the duration, or 0 before the duration is known; for
        // example, 2500 of 10000 is 25.
        return mDuration <= 0 ? 0f : time * 100f / mDuration;
    }

    private void showSelection() {
        binding.tvSelectTime.setText(TrimVideoUtils.stringForTime(mLeft) + " - " + TrimVideoUtils.stringForTime(mRight));
    }

    private void showPosition(int position) {
        binding.tvCurrentTime.setText(TrimVideoUtils.stringForTime(position));
        // The window length is at least 1, so an empty window can't cause a division by zero.
        int length = Math.max(1, mRight - mLeft);
        binding.seekBarHandlerTop.setProgress((int) ((long) (position - mLeft) * binding.seekBarHandlerTop.getMax() / length));
        binding.progressBarView.updateProgress(position, mDuration, percent(position));
    }

    private void seekTo(int position) {
        binding.videoView.seekTo(position);
        // The audio starts at mLeft, so its position is the offset into the window; seeking to
        // 5000 with mLeft 3000 puts the audio at 2000.
        if (audioPlayer != null) audioPlayer.seekTo(position - mLeft);
        showPosition(position);
    }

    private void play() {
        // Pressing play from outside the window restarts at the window's start.
        if (binding.videoView.getCurrentPosition() < mLeft || binding.videoView.getCurrentPosition() >= mRight) seekTo(mLeft);
        // The audio player is made on the first play and kept until destroy. If it fails to open,
        // the error is logged and play goes on without audio.
        if (isSetTextTime && !StringUtils.isStringNull(mFilePathAudio) && audioPlayer == null) {
            try {
                audioPlayer = new MediaPlayer();
                audioPlayer.setDataSource(mFilePathAudio);
                audioPlayer.prepare();
                // The offset is floored at 0 so the audio is never sought to a negative position.
                audioPlayer.seekTo(Math.max(0, binding.videoView.getCurrentPosition() - mLeft));
            } catch (Exception e) {
                e.printStackTrace();
                releaseAudio();
            }
        }
        binding.videoView.start();
        if (audioPlayer != null) audioPlayer.start();
        binding.ivPlay.setImageResource(R.drawable.ic_pause);
        // Removing first keeps a single updater chain running when play is pressed again.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void pause() {
        binding.videoView.pause();
        if (audioPlayer != null && audioPlayer.isPlaying()) audioPlayer.pause();
        binding.ivPlay.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(progressUpdater);
    }

    private void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    public void onSaveClicked() {
        pause();
        // Reports the source's path along with the chosen window bounds in ms.
        if (mOnTrimListener != null) mOnTrimListener.onResult(mSrc.getPath(), mLeft, mRight);
    }

    public void onCancelClicked() {
        binding.videoView.stopPlayback();
        if (mOnTrimListener != null) mOnTrimListener.onCancel();
    }

    public void onPause() {
        if (binding.videoView.isPlaying()) pause();
    }

    /**
     * Stops the polling and frees the audio player.
     */
    public void destroy() {
        handler.removeCallbacks(progressUpdater);
        releaseAudio();
    }

    // ============================================================ range seek bar

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // Converts the thumb's percent back to ms, computed in float and truncated; for example,
        // 25.0 of 10000 ms gives 2500.
        int time = (int) ((long) mDuration * value / 100);
        // Moving a thumb past the max length drags the other one along. For example, with max 5000
        // and the end at 9000, moving the start to 2000 puts the end at 7000.
        if (index == 0) {
            mLeft = time;
            if (mRight - mLeft > mMaxDuration) mRight = mLeft + mMaxDuration;
        } else {
            mRight = time;
            if (mRight - mLeft > mMaxDuration) mLeft = mRight - mMaxDuration;
        }
        // Both thumbs are reset from the window so a thumb that was pulled along jumps to its new
        // place.
        rangeSeekBarView.setThumbValue(0, percent(mLeft));
        rangeSeekBarView.setThumbValue(1, percent(mRight));
        // Seeks to the bound being moved so the frame under that thumb is shown.
        seekTo(index == 0 ? mLeft : mRight);
        showSelection();
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        pause();
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // When dragging ends, the player is left at the window's start, ready to play.
        seekTo(mLeft);
    }
}
