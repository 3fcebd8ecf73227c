/*
 * Fills its width with square thumbnails of the video, each as wide as the view is high, read on a
 * background thread with MediaMetadataRetriever. A load starts from setVideo or a width change.
 * The result comes back to the main thread through post and replaces the frames only if the URI is
 * still the current one, so a late load for an earlier video is dropped.
 */
package com.drasazo.textonvideo.timepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws frames of the video along its width; blank for audio
 */
public class TimeLineView extends View {
    private final List<Bitmap> frames = new ArrayList<>();
    private final Rect rect = new Rect();
    private Uri videoUri;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri videoUri) {
        this.videoUri = videoUri;
        frames.clear();
        // With no size yet, loading waits for onSizeChanged.
        if (getWidth() > 0) loadFrames(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change reloads; a change in height alone keeps the old frames.
        if (videoUri != null && w != oldw) loadFrames(w, h);
    }

    private void loadFrames(final int width, final int height) {
        // The URI is captured so the result can be matched against the field afterwards.
        final Uri uri = videoUri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> list = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);
                    // The duration metadata is in ms, while getFrameAtTime takes µs, hence the *
                    // 1000.
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    // Enough squares of side height to cover the width. A 1000x120 view gives
                    // ceil(8.33) = 9 frames, taken at 0, 1/9, 2/9 and so on of the duration.
                    int count = Math.max(1, (int) Math.ceil((float) width / height));
                    for (int i = 0; i < count; i++) {
                        // Takes the nearest sync frame and stretches it to a height x height
                        // square without filtering.
                        Bitmap frame = retriever.getFrameAtTime(duration * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) list.add(Bitmap.createScaledBitmap(frame, height, height, false));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This is a reference comparison: a later setVideo with another Uri object
                        // discards this result.
                        if (uri != videoUri) return;
                        frames.clear();
                        frames.addAll(list);
                        invalidate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < frames.size(); i++) {
            // Frame i is drawn in square column i.
            rect.set(i * getHeight(), 0, (i + 1) * getHeight(), getHeight());
            canvas.drawBitmap(frames.get(i), null, rect, null);
        }
    }
}
