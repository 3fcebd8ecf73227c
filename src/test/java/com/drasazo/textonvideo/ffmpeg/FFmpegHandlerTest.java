/*
 * Runs real ffmpeg conversions and cuts, built by FFmpegUtils, through FFmpegHandler. A
 * main-looper handler records every message code it receives, plus the arg1 of each 1002 message
 * as progress. The tests check which codes arrive and in what order, that progress stays within 0
 * to 100, and what output files remain. JUnit makes a new instance for each test, so the two lists
 * start empty in every test.
 */
package com.drasazo.textonvideo.ffmpeg;

import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasazo.textonvideo.ffmpeg.handler.FFmpegHandler;
import com.drasazo.textonvideo.ffmpeg.util.FFmpegUtils;
import com.drasazo.textonvideo.testing.Media;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FFmpegHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<Integer> messages = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Posting to the main looper means the handler runs on the test thread as the looper is
     * advanced.
     */
    private final FFmpegHandler handler = new FFmpegHandler(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
            if (msg.what == 1002) progress.add(msg.arg1);
        }
    });

    /**
     * Both lists are cleared first, so codes left from an earlier run in the same test cannot end
     * the wait. Either 1112 or 2022 counts as the end of the run.
     */
    private void runToEnd(String[] command) {
        messages.clear();
        progress.clear();
        handler.executeFFmpegCmd(command);
        waitUntil("ffmpeg to end", () -> messages.contains(1112) || messages.contains(2022));
    }

    @Test
    public void convertAndCutPostProgressThenFinish() {
        File source = Media.video(new File(folder.getRoot(), "source.mkv"), 4, "320x240");
        File converted = new File(folder.getRoot(), "convert.mp4");
        runToEnd(FFmpegUtils.convert2Mp4(source.getPath(), converted.getPath()));
        // 1112 must be the last code received, after at least one progress value.
        assertEquals(1112, (int) messages.get(messages.size() - 1));
        assertFalse(progress.isEmpty());
        assertTrue(progress.stream().allMatch(p -> p >= 0 && p <= 100));
        assertEquals(4, Media.duration(converted), 0.2);

        File cut = new File(folder.getRoot(), "cut.mp4");
        runToEnd(FFmpegUtils.cutVideo(converted.getPath(), 0, 2, cut.getPath()));
        assertEquals(List.of(1112), messages.subList(messages.size() - 1, messages.size()));
        assertEquals(2, Media.duration(cut), 0.3);
    }

    @Test
    public void aCutWorksOnAPathWithASpaceOnADeviceWithNativeDigits() {
        File source = Media.video(new File(folder.getRoot(), "my holiday.mp4"), 4, "320x240");
        File cut = new File(folder.getRoot(), "my cut.mp4");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab"));
        try {
            runToEnd(FFmpegUtils.cutVideo(source.getPath(), 0, 2, cut.getPath()));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(2, Media.duration(cut), 0.3);
    }

    @Test
    public void cancelPostsCancelledAndLeavesNoFinishedFile() {
        File source = Media.video(new File(folder.getRoot(), "long.mkv"), 30, "1280x720");
        File converted = new File(folder.getRoot(), "convert.mp4");
        // runToEnd is not used here, because the cancel has to happen after the first progress
        // value arrives and before the run ends.
        messages.clear();
        handler.executeFFmpegCmd(FFmpegUtils.convert2Mp4(source.getPath(), converted.getPath()));
        waitUntil("the first progress", () -> !progress.isEmpty());
        handler.cancelExecute(true);
        waitUntil("the cancel", () -> messages.contains(2022));
        assertFalse(messages.contains(1112));
        // Either no file remains or it is clearly shorter than the 30 s source.
        assertTrue(!converted.exists() || Media.duration(converted) < 29);
    }

    @Test
    public void aMissingInputEndsAsFinishedWithNoOutput() {
        File output = new File(folder.getRoot(), "convert.mp4");
        // A missing input must produce exactly one code, 1112, with no progress values and no
        // output file.
        runToEnd(FFmpegUtils.convert2Mp4(new File(folder.getRoot(), "missing.avi").getPath(), output.getPath()));
        assertEquals(List.of(1112), messages);
        assertFalse(output.exists());
    }
}
