/*
 * Drives the saved-files screens under Robolectric with native graphics and media shadows. These
 * cover the My files list opened from the main screen with its sort and delete actions, renaming,
 * the swipeable media slider, and the result viewer with share, info and delete. setUp fills the
 * saved folder with one video, one photo, one song and a text file, and gives them distinct
 * modification times so the default order is known. The helpers openMyFiles, types and sortBy read
 * the grid by each row's file type label, so every order is checked as a list of extensions.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasazo.textonvideo.testing.Media;
import com.drasazo.textonvideo.testing.MediaFramework;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.dialog.file.DialogMyFiles;
import com.ixvovik.dialog.media.DialogMediaSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** My files and the result viewer, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaFramework.Retriever.class, MediaFramework.Player.class})
public class MyFilesJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private File folder;
    // The three media files; the tests check whether each exists on disk after deleting or
    // renaming.
    private File photo, video, song;

    @Before
    public void setUp() throws Exception {
        // Installed before the activity launches, since the screens read media data from these
        // files.
        MediaFramework.install();
        // Grants the read-media permissions so the files are listed without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        StartApp.returningUser();
        activity = StartApp.launch();
        // Files are written where the app saves its results, which is the folder My files lists.
        folder = new File(FileController.getSavedLocation(activity));
        folder.mkdirs();
        // newest first: song, photo, video; by name: beach, clip, tune
        video = Media.video(new File(folder, "clip.mp4"), 2, "320x240");
        photo = new File(folder, "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        song = Media.song(new File(folder, "tune.mp3"), 1);
        // A non-media file in the same folder; openMyFiles waiting for exactly three rows shows
        // that it is left out.
        new FileOutputStream(new File(folder, "notes.txt")).write("not media".getBytes());
        long now = System.currentTimeMillis();
        // Times 10 s apart, so no sort by date can tie.
        video.setLastModified(now - 30_000);
        photo.setLastModified(now - 20_000);
        song.setLastModified(now - 10_000);
    }

    private RecyclerView openMyFiles() {
        activity.findViewById(R.id.layout_my_files).performClick();
        RecyclerView list = Screens.waitFor(activity, DialogMyFiles.class).getDialog().findViewById(com.ixvovik.R.id.rv);
        // Exactly three rows, so the text file must not appear.
        waitUntil("the files", () -> list.getChildCount() == 3);
        return list;
    }

    // the file types of the grid, in its order
    private static List<String> types(RecyclerView list) {
        // Runs pending main-thread work first so the rows reflect the latest data.
        idle();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(((TextView) list.getChildAt(i).findViewById(com.ixvovik.R.id.tv_file_type)).getText().toString());
        }
        return types;
    }

    private void sortBy(Dialog myFiles, String order, RecyclerView list) {
        // The right toolbar icon opens the menu here; the delete test below also uses it, while
        // items are selected, to start deleting.
        myFiles.findViewById(com.ixvovik.R.id.iv_right).performClick();
        tap(app.getString(R.string.sort));
        tap(order);
        // Also requires non-empty labels so that a half-rebuilt list is not read.
        waitUntil("the sorted files", () -> list.getChildCount() == 3 && !types(list).isEmpty());
    }

    @Test
    public void myFilesListsTheMediaInEachOrderAndDeletesTheSelected() {
        RecyclerView list = openMyFiles();
        Dialog myFiles = Screens.find(activity, DialogMyFiles.class).getDialog();
        // Default order, newest first.
        assertEquals(List.of("mp3", "jpg", "mp4"), types(list));
        sortBy(myFiles, app.getString(R.string.size), list);
        // Generated file sizes are not fixed, so the expected order is computed from the real
        // lengths, largest first.
        List<File> bySize = new ArrayList<>(List.of(photo, video, song));
        bySize.sort((a, b) -> Long.compare(b.length(), a.length()));
        List<String> sizeOrder = new ArrayList<>();
        // Each name's extension after the last dot, for example jpg for beach.jpg.
        for (File file : bySize) sizeOrder.add(file.getName().substring(file.getName().lastIndexOf('.') + 1));
        waitUntil("by size", () -> types(list).equals(sizeOrder));
        sortBy(myFiles, app.getString(R.string.name), list);
        // By name: beach.jpg, clip.mp4, tune.mp3.
        waitUntil("by name", () -> types(list).equals(List.of("jpg", "mp4", "mp3")));

        // In name order, row 0 is beach.jpg; a long press opens its menu, and Select starts a
        // selection that holds it.
        list.getChildAt(0).performLongClick();
        tap(app.getString(R.string.select));
        // Row 2, tune.mp3, joins the selection.
        list.getChildAt(2).performClick();
        myFiles.findViewById(com.ixvovik.R.id.iv_right).performClick();
        idle();
        // Confirms the deletion dialog.
        tap("OK");
        waitUntil("the two deleted", () -> !photo.exists() && !song.exists());
        assertTrue(video.exists());
        // Only clip.mp4 is left in the list.
        assertEquals(List.of("mp4"), types(list));
    }

    @Test
    public void theResultViewerSharesShowsInfoAndDeletes() {
        // The viewer is shown directly on the video, without going through the main screen.
        new DialogMediaBrowser(video).show(activity.getSupportFragmentManager(), "DialogMediaBrowser");
        Dialog browser = dialog();
        browser.findViewById(com.ixvovik.R.id.layout_share).performClick();
        // Share starts a chooser, and the send intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The video is shared by its file Uri.
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        browser.findViewById(com.ixvovik.R.id.layout_info).performClick();
        // The info dialog is the topmost dialog, and its second content child holds the text with
        // the name and size.
        String info = ((TextView) ((ViewGroup) dialog().findViewById(com.ixvovik.R.id.layout_content)).getChildAt(1)).getText().toString();
        // The message argument prints the whole text when the check fails.
        assertTrue(info, info.contains("clip.mp4") && info.contains("320") && info.contains("240"));
        dialog().dismiss();

        browser.findViewById(com.ixvovik.R.id.layout_delete).performClick();
        // After the confirmation, the file is gone and the viewer has closed itself.
        tap("OK");
        assertFalse(video.exists());
        assertFalse(browser.isShowing());
    }

    @Test
    public void renameRefusesATakenNameAndTheSliderFollowsSwipes() {
        RecyclerView list = openMyFiles();
        // In the default newest-first order, row 2 is clip.mp4.
        list.getChildAt(2).performLongClick();
        tap(app.getString(R.string.rename));
        Dialog input = dialog();
        EditText name = null;
        ViewGroup content = input.findViewById(com.ixvovik.R.id.layout_content);
        // The rename field is found as the EditText among the dialog's content children.
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof EditText) name = (EditText) content.getChildAt(i);
        // tune.mp3 already exists in the folder, so the rename is refused with a toast and the
        // video keeps its name.
        name.setText("tune.mp3");
        tap("OK");
        assertEquals(app.getString(R.string.file_existed), Ui.toast());
        assertTrue(video.exists());
        // A free name renames the file on disk; the same dialog is still open after the refusal,
        // so the field is reused.
        name.setText("holiday.mp4");
        tap("OK");
        assertFalse(video.exists());
        assertTrue(new File(folder, "holiday.mp4").exists());

        // A tap on row 0 opens the slider over the three files, with a title showing position over
        // count.
        list.getChildAt(0).performClick();
        Dialog slider = Screens.waitFor(activity, DialogMediaSlider.class).getDialog();
        TextView title = slider.findViewById(com.ixvovik.R.id.tv_title);
        ViewPager pager = slider.findViewById(com.ixvovik.R.id.view_pager);
        assertEquals("1/3", title.getText().toString());
        // Moving the pager to page 1 changes the title to 2/3.
        pager.setCurrentItem(1);
        idle();
        assertEquals("2/3", title.getText().toString());
    }
}
