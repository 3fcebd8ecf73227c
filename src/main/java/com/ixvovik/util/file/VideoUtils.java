/*
 * Inspects video files for size, duration, frame rate and audio, and checks a video's pixel count
 * against the device's high-quality camcorder profile. getVideoSize first asks a MediaPlayer and
 * falls back to MediaMetadataRetriever. videoSizeSupported builds on getVideoSize, while each
 * other method opens its own retriever or extractor on the given path.
 */
package com.ixvovik.util.file;

import android.app.Activity;
import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

public class VideoUtils {

    public static Size getVideoSize(Context context, String videoLocation) {
        int videoWidth;
        int videoHetight;

        try {
            // MediaPlayer.create returns null when the source cannot be prepared. The next call
            // then throws NullPointerException, and control moves to the metadata fallback.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(videoLocation));

            videoWidth = mp.getVideoWidth();
            videoHetight = mp.getVideoHeight();

            //reset video player
            mp.reset();
            //destroy video player
            mp.release();

        }catch (NullPointerException e){

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // The fallback opens the location as a plain path string, not as a Uri, and returns
            // null when either dimension is missing.
            mediaMetadataRetriever.setDataSource(videoLocation);

            String width = mediaMetadataRetriever .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            if (width != null && height != null) {
                return new Size(Integer.parseInt(width), Integer.parseInt(height));
            }
            return null;
        }

        return new Size(videoWidth, videoHetight);

    }

    public static long getVideoDuration(String url) {


        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(url);

        String durationStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (durationStr != null) {
            // The duration field is in milliseconds; 0 means the field was absent.
            return Long.parseLong(durationStr);
        }
        return 0;
    }

    public static int getFrameRate(String path) {
        MediaExtractor mex = new MediaExtractor();
        try {
            mex.setDataSource(path);
            // Returns the declared frame rate of the first video track that has one. A file
            // without one, or one that fails to open with IOException, gets 30.
            int noOfTracks = mex.getTrackCount();
            for (int i = 0; i < noOfTracks; i++) {
                MediaFormat mf = mex.getTrackFormat(i);
                String mime = mf.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    if (mf.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        return mf.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) { } finally {
            // finally releases the extractor on every exit, including the early return inside the
            // loop.
            mex.release();
        }
        return 30;
    }

    public static boolean videoSizeSupported(Activity activity, String videoLocation) {
        Size videoSize = getVideoSize(activity, videoLocation);
        if (videoSize == null) return false; // neither the player nor the file's metadata gives its size
        // The product is computed as a long so large frames cannot overflow int. A 3840x2160 video
        // has 8294400 pixels, so it is rejected when the QUALITY_HIGH profile is 1920x1080, which
        // is 2073600 pixels.
        long pixelCount = ((long) videoSize.getWidth()) * videoSize.getHeight();
        CamcorderProfile cam = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        long limitPixelCount = (long) cam.videoFrameWidth * cam.videoFrameHeight;
        if (pixelCount > limitPixelCount) return false;
        return true;
    }


    public static boolean videoHasAudio (String videoLocation) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoLocation);

        String hasAudioStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // Any non-null value counts as having audio, unlike FileUtils.isAudio, which requires the
        // exact value yes.
        return hasAudioStr != null;
    }
}
