/*
 * Drives the app end to end under Robolectric, with the real ffmpeg and ffprobe making and
 * checking the files. setUp fakes the media framework, records every media player, fills a fake
 * media store and grants the read permissions. Each test then launches the main screen through
 * launchWith, walks the picker, time picker and editor through the Screens helpers, and checks the
 * saved file, the player states, the toasts or the cache files. launchWith must run after setUp,
 * because registering the media store clears any rows added earlier.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;


import com.drasazo.textonvideo.dialog.DialogTextOnVideo;
import com.drasazo.textonvideo.testing.Media;
import com.drasazo.textonvideo.testing.MediaFramework;
import com.drasazo.textonvideo.testing.MediaStoreProvider;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;
import com.drasazo.textonvideo.util.CacheDirUtils;
import com.ixvovik.dialog.picker.DialogMusicPicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Text on video, from the main screen to the saved mp4, with the machine's ffmpeg doing the work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaFramework.Retriever.class, MediaFramework.Player.class})
public class TextOnVideoJobTest {
    // Each test gets a fresh temporary folder for its source videos and extracted frames, and the
    // folder is deleted after the test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    // Stays null until launchWith runs, so each test must call launchWith before touching the
    // screens.
    private MainActivity activity;

    // every media player the app makes, playing as a device's does: a call in the wrong state is an error
    private final List<MediaPlayer> players = new ArrayList<>();

    // The order matters. The media-info provider and the create listener must be in place before
    // the app makes any player. The store is registered, and so emptied, before any test adds
    // rows.
    @Before
    public void setUp() {
        MediaFramework.install();
        // With EMULATE, a call made in the wrong state sends the player into the ERROR state, as
        // on a device. The last check of the song test relies on this.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        MediaStoreProvider.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        StartApp.returningUser();
    }

    // Adds one row per file under that kind, with the file name as both id and title. The duration
    // is in whole milliseconds, truncated; for example, 3.9996 s becomes 3999. The activity is
    // launched only after the rows exist, so the picker sees them.
    private void launchWith(String kind, File... files) throws Exception {
        for (File file : files) {
            MediaStoreProvider.add(kind, MediaStore.MediaColumns._ID, file.getName(), MediaStore.MediaColumns.DATA, file.getPath(),
                    MediaStore.MediaColumns.TITLE, file.getName(), MediaStore.MediaColumns.DURATION, String.valueOf((int) (Media.duration(file) * 1000)));
        }
        activity = StartApp.launch();
    }

    @Test
    public void aTrimmedNonMp4VideoGetsTheTextBurntIn() throws Exception {
        // The mp4 is added first and the mkv second, so picking index 1 of 2 chooses the mkv.
        // Because the mkv is not mp4, the time picker is shown the converted cache file. Keeping
        // 50 percent of 4 s leaves 2 s, which is checked next.
        File mp4 = Media.video(new File(folder.getRoot(), "holiday.mp4"), 4, "320x240");
        File mkv = Media.video(new File(folder.getRoot(), "party.mkv"), 4, "320x240");
        launchWith("video", mp4, mkv);

        Dialog editor = Screens.openVideoEditor(activity, 1, 2, CacheDirUtils.getFileVideoConvert(activity), 50);
        Screens.addText(editor, "HELLO");
        File saved = Screens.save(activity, editor);

        // The saved name must be eight digits, an underscore, six digits, then ".mp4".
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TextOnVideo"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertEquals(2.0, Media.duration(saved), 0.2);
        // Both frames are taken at 1 s of 320x240 pictures. The 80x40 region at (120, 100) must
        // differ by more than four times the 40x40 top-left corner, plus 10. For example, a corner
        // difference of 2 demands a centre difference above 18.
        Bitmap withText = Media.frame(saved, 1, new File(folder.getRoot(), "saved.png"));
        Bitmap source = Media.frame(mkv, 1, new File(folder.getRoot(), "source.png"));
        assertTrue(difference(withText, source, 120, 100, 80, 40) > 4 * difference(withText, source, 0, 0, 40, 40) + 10);
    }

    // mean colour difference of the two pictures over a rectangle
    private static double difference(Bitmap a, Bitmap b, int left, int top, int width, int height) {
        long sum = 0;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs((p >> 16 & 0xFF) - (q >> 16 & 0xFF)) + Math.abs((p >> 8 & 0xFF) - (q >> 8 & 0xFF)) + Math.abs((p & 0xFF) - (q & 0xFF));
            }
        }
        return (double) sum / (width * height);
    }

    // An mp4 kept whole with no edits goes through the copy path. The saved file must match the
    // source byte for byte.
    @Test
    public void savingWithNoTextAndNoMusicCopiesTheVideo() throws Exception {
        File mp4 = Media.video(new File(folder.getRoot(), "holiday.mp4"), 3, "320x240");
        launchWith("video", mp4);
        Dialog editor = Screens.openVideoEditor(activity, 0, 1, CacheDirUtils.getFileVideoCopy(activity, mp4), 100);
        File saved = Screens.save(activity, editor);
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aSongIsMixedIntoASilentVideo() throws Exception {
        File silent = Media.silentVideo(new File(folder.getRoot(), "silent.mp4"), 4, "320x240");
        File song = Media.song(new File(folder.getRoot(), "song.mp3"), 2);
        // The song row is added directly so that it can carry an artist column. launchWith then
        // adds only the video.
        MediaStoreProvider.add("audio", MediaStore.MediaColumns._ID, "song", MediaStore.MediaColumns.DATA, song.getPath(),
                MediaStore.MediaColumns.TITLE, "song", MediaStore.MediaColumns.DURATION, "2000", MediaStore.Audio.AudioColumns.ARTIST, "me");
        launchWith("video", silent);
        Dialog editor = Screens.openVideoEditor(activity, 0, 1, CacheDirUtils.getFileVideoCopy(activity, silent), 100);

        editor.findViewById(R.id.ib_option_4).performClick();
        Screens.pick(Screens.waitFor(activity, DialogMusicPicker.class).getDialog(), 0, 1);
        // list() returns null while the audio cache directory does not exist. The wait therefore
        // needs the null check before it counts exactly one copied song.
        waitUntil("the song copied", () -> CacheDirUtils.getFileAudioParent(activity).list() != null && CacheDirUtils.getFileAudioParent(activity).list().length == 1);
        Screens.pickTime(activity, CacheDirUtils.getFileAudioParent(activity).listFiles()[0], 100);

        File saved = Screens.save(activity, editor);
        assertTrue(Media.streams(saved).contains("audio"));
        // The result lasts as long as the 4 s video, not the 2 s song.
        assertEquals(4.0, Media.duration(saved), 0.3);

        // the song deleted, playing goes on with no song player left in a broken state
        editor.findViewById(R.id.ib_option_4).performClick();
        tap(app.getString(R.string.delete));
        editor.findViewById(R.id.iv_play).performClick();
        idle();
        for (MediaPlayer player : players) assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(player).getState());
    }

    // Steps through by hand instead of using openVideoEditor, so the IOException can be registered
    // for the copy's path before the surface is created and the editor's player opens it.
    @Test
    public void aVideoThePlayerCannotOpenClosesTheEditorWithAMessage() throws Exception {
        File mp4 = Media.video(new File(folder.getRoot(), "holiday.mp4"), 3, "320x240");
        launchWith("video", mp4);
        activity.findViewById(R.id.layout_1).performClick();
        Screens.pick(dialog(), 0, 1);
        File copy = CacheDirUtils.getFileVideoCopy(activity, mp4);
        Screens.pickTime(activity, copy, 100);
        ShadowMediaPlayer.addException(DataSource.toDataSource(copy.getPath()), new IOException("unsupported"));
        Screens.createSurface(Screens.waitFor(activity, DialogTextOnVideo.class).getDialog().findViewById(R.id.surface_view));
        assertNull(Screens.find(activity, DialogTextOnVideo.class));
        assertEquals(app.getString(R.string.cannot_use_this_file), Ui.toast());
    }

    @Test
    public void cancellingTheProcessingLeavesNoPartialFile() throws Exception {
        // A 30 s 1280x720 source keeps the conversion running long enough for the cancel to land
        // mid-run.
        File mkv = Media.video(new File(folder.getRoot(), "long.mkv"), 30, "1280x720");
        launchWith("video", mkv);
        activity.findViewById(R.id.layout_1).performClick();
        Screens.pick(dialog(), 0, 1);
        waitUntil("the conversion to run", () -> CacheDirUtils.getFileVideoConvert(activity).exists());
        tap(app.getString(R.string.cancel));
        // The partial convert file must be gone, must stay gone after idle, and no time picker may
        // follow.
        waitUntil("the partial file deleted", () -> !CacheDirUtils.getFileVideoConvert(activity).exists());
        idle();
        assertFalse(CacheDirUtils.getFileVideoConvert(activity).exists());
        assertTrue(Screens.find(activity, DialogTimePicker.class) == null);
    }
}
