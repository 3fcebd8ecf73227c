/*
 * Robolectric shadows answer MediaMetadataRetriever and MediaPlayer queries by running ffprobe on
 * the real file behind the data source. install gives each shadowed player its file's duration.
 * Both shadow classes must be listed in @Config, and install must be called before players are
 * made. A path that is not an existing file yields 0 or null instead of an error.
 */
package com.drasazo.textonvideo.testing;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The device's media framework, as the host answers it here: what ffprobe reads from the file handed over.
 * Use with @Config(shadows = {MediaFramework.Retriever.class, MediaFramework.Player.class}) and install().
 */
public final class MediaFramework {
    private MediaFramework() {
    }

    /** Media players get the duration of their file. */
    public static void install() {
        // Each player's media info holds the duration in milliseconds and a preparation delay of
        // 0, so preparing completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(path(source)), 0));
    }

    private static String path(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        return path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    /**
     * A missing file gives 0 instead of ffprobe's -1. Seconds are rounded to milliseconds, so
     * 2.0404 s becomes 2040.
     */
    private static int durationMs(String path) {
        return new File(path).isFile() ? (int) Math.round(Media.duration(new File(path)) * 1000) : 0;
    }

    /**
     * Returns an empty string when there is no file or no matching stream, and the callers turn
     * that into null or 0.
     */
    private static String probe(String path, String streams, String entries) {
        if (!new File(path).isFile()) return "";
        return Media.run(false, "ffprobe", "-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "csv=p=0", path).trim();
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        /**
         * Starts empty, so metadata asked for before any data source is set comes back null.
         */
        private String path = "";

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri) {
            // Only the URI's path is kept. A URI whose path is not a real file gives null for
            // every key.
            this.path = uri.getPath();
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Durations come in milliseconds. The has-video and has-audio keys answer "yes" when
            // ffprobe lists any stream of that type. Width, height and bitrate are passed through
            // as ffprobe prints them, and any other key gives null.
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return new File(path).isFile() ? String.valueOf(durationMs(path)) : null;
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return probe(path, "v", "stream=codec_type").isEmpty() ? null : "yes";
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return probe(path, "a", "stream=codec_type").isEmpty() ? null : "yes";
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return emptyToNull(probe(path, "v:0", "stream=width"));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return emptyToNull(probe(path, "v:0", "stream=height"));
                case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                    return emptyToNull(probe(path, "v", "format=bit_rate"));
                default:
                    return null;
            }
        }

        private static String emptyToNull(String s) {
            // ffprobe prints "N/A" for values it cannot give, such as an unknown bit rate, so that
            // is mapped to null as well.
            return s.isEmpty() || s.equals("N/A") ? null : s;
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {

        @Implementation
        @Override
        protected int getVideoWidth() {
            return size(0);
        }

        @Implementation
        @Override
        protected int getVideoHeight() {
            return size(1);
        }

        /**
         * Splits ffprobe's "320,240" into width at index 0 and height at index 1. Anything other
         * than two parts, such as no file or no video stream, gives 0.
         */
        private int size(int index) {
            String[] size = probe(path(getDataSource()), "v:0", "stream=width,height").split(",");
            return size.length == 2 ? Integer.parseInt(size[index]) : 0;
        }
    }
}
