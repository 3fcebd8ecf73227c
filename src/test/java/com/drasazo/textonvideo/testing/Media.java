package com.drasazo.textonvideo.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.widget.VideoView;


import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Media files made, and read back, with the machine's ffmpeg and ffprobe. */
public final class Media {
    private Media() {
    }

    /** A test-pattern video with a tone, of that many seconds and size. */
    public static File video(File out, int seconds, String size) {
        // The container follows the file extension. -shortest ends the file at the shorter of the
        // pattern and the tone, which here have the same length. -y overwrites an existing file.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    /** A test-pattern video with no sound. */
    public static File silentVideo(File out, int seconds, String size) {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    /** One frame of a video at that second, as a bitmap. */
    public static Bitmap frame(File video, double second, File png) {
        // -ss before -i seeks the input first. decodeFile returns null if the png cannot be read.
        run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(second), "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** A tone of that many seconds. */
    public static File song(File out, int seconds) {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, out.getPath());
        return out;
    }

    /** The duration in seconds, or -1 when ffprobe cannot read the file. */
    public static double duration(File file) {
        // mustSucceed is false, so an unreadable or missing file returns -1 instead of failing.
        // csv=p=0 prints only the number, for example "4.000000".
        String out = run(false, "ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim();
        try {
            return Double.parseDouble(out);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The codec types of the streams: "video", "audio". */
    public static List<String> streams(File file) {
        // ffprobe prints one line per stream, for example ["video", "audio"]. Empty output gives
        // [""].
        return Arrays.asList(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.getPath()).trim().split("\\s+"));
    }

    /** The video view has its media ready: its prepared listener gets a player of the registered file. */
    public static void prepared(VideoView videoView, File file) {
        try {
            MediaPlayer player = new MediaPlayer();
            // The player is prepared on the file itself, so its media info comes from
            // MediaFramework's provider.
            player.setDataSource(file.getPath());
            player.prepare();
            shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String run(String... command) {
        return run(true, command);
    }

    static String run(boolean mustSucceed, String... command) {
        try {
            // stderr is merged into stdout, so ffmpeg's errors end up in the assertion message.
            Process process = new ProcessBuilder(new ArrayList<>(Arrays.asList(command))).redirectErrorStream(true).start();
            // All output is read before waitFor, so a full pipe cannot stall the process.
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int code = process.waitFor();
            if (mustSucceed) assertEquals(out, 0, code);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
