/*
 * Shows the library's dialog fragments on a FragmentActivity and drives them as a user would
 * through the Ui helpers: it polls with waitUntil for rows loaded in the background, clicks rows
 * and buttons, taps dialog buttons by their text, and checks what listeners appended to results.
 * setUp installs the manifest's content providers before building the activity. Tests that list
 * saved media first point the saved location at the temporary folder, where file() writes small
 * files; one test recreates the activity to see which dialogs survive, and one walks the
 * permission gate.
 */
package com.ixvovik;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasazo.textonvideo.testing.MediaStoreProvider;
import com.drasazo.textonvideo.testing.Ui;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnMenuCreateListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.callback.picker.OnVideoPickerListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.FileController;
import com.drasazo.textonvideo.dialog.setting.DialogSetTextShadow;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.dialog.browser.DialogPhotoBrowser;
import com.ixvovik.dialog.file.DialogConfirmSaveFile;
import com.ixvovik.dialog.file.DialogMyFiles;
import com.ixvovik.dialog.media.DialogMediaPlayer;
import com.ixvovik.dialog.passcode.DialogSetPasscode;
import com.ixvovik.dialog.picker.DialogFilePicker;
import com.ixvovik.dialog.picker.DialogVideoPicker;
import com.ixvovik.dialog.request.DialogRequestAllFilesAccess;
import com.ixvovik.dialog.request.DialogRequestPermissions;
import com.ixvovik.dialog.setting.DialogChangeLanguage;
import com.ixvovik.dialog.setting.DialogDarkMode;
import com.ixvovik.dialog.setting.DialogGeneralSettings;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.model.picker.VideoInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    /**
     * Each test gets its own empty folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FragmentActivity activity;
    /**
     * Listener callbacks append here; assertions compare the whole list, so both the count and the
     * order of callbacks matter.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Providers are installed before the activity is built so queries made while it and its
        // dialogs load can find them.
        Ui.installProviders();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Writes three bytes, creating the file or overwriting one of that name, so every file made
     * here exists and is non-empty.
     */
    private File file(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * List dialogs are expected to hold their rows in a RecyclerView with the id rv; findViewById
     * gives null otherwise and the caller then fails.
     */
    private static RecyclerView list(Dialog dialog) {
        return dialog.findViewById(R.id.rv);
    }

    @Test
    public void videoPickerListsTheMediaStoreVideosAndHandsOnThePickedOne() throws Exception {
        // Registering the test media provider and adding one row per video, with id, path, title
        // and a 3000 duration, makes both files visible to the picker's query.
        MediaStoreProvider.register();
        File first = file("first.mp4");
        File second = file("second.mkv");
        for (File video : new File[]{first, second}) {
            MediaStoreProvider.add("video", MediaStore.Video.VideoColumns._ID, video.getName(), MediaStore.Video.VideoColumns.DATA, video.getPath(),
                    MediaStore.Video.VideoColumns.TITLE, video.getName(), MediaStore.Video.VideoColumns.DURATION, "3000");
        }
        // Only the single-pick callback records anything, so results holds exactly the video
        // handed on by one click.
        new DialogVideoPicker(new OnVideoPickerListener() {
            @Override public void onSuccessful(VideoInfo videoInfo) { results.add(videoInfo.file); }
            @Override public void onSuccessful(ArrayList<VideoInfo> videoInfos) { }
        }).show(activity.getSupportFragmentManager(), "DialogVideoPicker");
        Dialog dialog = dialog();
        // Rows load off the main thread, so the test polls until both are bound; the second row is
        // expected to be second.mkv.
        waitUntil("the video list", () -> list(dialog).getChildCount() == 2);
        list(dialog).getChildAt(1).performClick();
        assertEquals(List.of(second), results);
    }

    @Test
    public void myFilesListsTheSavedMediaAndDeletesTheSelectedOneAfterConfirming() throws Exception {
        // Pointing the saved location at the temporary folder makes the grid list only the files
        // written below.
        FileController.updateSavedLocation(activity, folder.getRoot().getPath());
        File photo = file("photo.jpg");
        file("video.mp4");
        file("song.mp3");
        file("notes.txt");
        new DialogMyFiles().show(activity.getSupportFragmentManager(), "DialogMyFiles");
        Dialog dialog = dialog();
        // Four files are written but three rows are expected: photo, video and song appear while
        // notes.txt does not.
        waitUntil("the file grid", () -> list(dialog).getChildCount() == 3);

        // The jpg row is found by its file-type label, skipping views with a negative adapter
        // position, which are not bound rows; if none matches, index stays -1, getChildAt returns
        // null and the long click fails.
        int index = -1;
        for (int i = 0; i < 3; i++) {
            View item = list(dialog).getChildAt(i);
            if (list(dialog).getChildAdapterPosition(item) >= 0 && item.findViewById(R.id.tv_file_type) != null
                    && "jpg".equals(((android.widget.TextView) item.findViewById(R.id.tv_file_type)).getText().toString())) index = i;
        }
        // The long click opens a menu whose Select marks the row; iv_right then asks to delete and
        // OK confirms.
        list(dialog).getChildAt(index).performLongClick();
        tap("Select");
        dialog.findViewById(R.id.iv_right).performClick();
        idle();
        tap("OK");
        // Deletion is checked both on disk and in the grid shrinking from three rows to two.
        waitUntil("the photo deleted", () -> !photo.exists() && list(dialog).getChildCount() == 2);
    }

    @Test
    public void myFilesTellsWhichFileTheSliderDeleted() throws Exception {
        FileController.updateSavedLocation(activity, folder.getRoot().getPath());
        file("a.jpg");
        file("b.jpg");
        // This constructor's callback is expected to receive the position of the file deleted from
        // the slider.
        new DialogMyFiles(results::add).show(activity.getSupportFragmentManager(), "DialogMyFiles");
        Dialog dialog = dialog();
        waitUntil("the file grid", () -> list(dialog).getChildCount() == 2);
        // Clicking the first tile opens the slider; moving it to page 1 shows b.jpg, so deleting
        // through layout_3 and OK reports position 1.
        list(dialog).getChildAt(0).performClick();
        Dialog slider = dialog();
        ((ViewPager) slider.findViewById(R.id.view_pager)).setCurrentItem(1);
        slider.findViewById(R.id.layout_3).performClick();
        tap("OK");
        assertEquals(List.of(1), results);
    }

    @Test
    public void saveDialogOffersAFreeNameAndRefusesOneThatExists() throws Exception {
        FileController.updateSavedLocation(activity, folder.getRoot().getPath());
        file("taken.mp4");
        // Both save callbacks record the file, so the test passes whichever path the save row
        // takes.
        new DialogConfirmSaveFile("mp4", new OnConfirmSaveFileListener() {
            @Override public void onSaveFile(File file) { results.add(file); }
            @Override public void onWatchAnAdAndSaveFile(File file) { results.add(file); }
            @Override public void onRemoveAds() { }
        }).show(activity.getSupportFragmentManager(), "DialogConfirmSaveFile");
        Dialog dialog = dialog();
        // Row 1 opens a name input whose proposed name must be eight digits, an underscore and six
        // digits.
        waitUntil("the rows", () -> list(dialog).getChildCount() == 2);

        list(dialog).getChildAt(1).performClick();
        Dialog input = dialog();
        EditText et = (EditText) ((android.view.ViewGroup) input.findViewById(R.id.layout_content)).getChildAt(0);
        assertTrue(et.getText().toString().matches("\\d{8}_\\d{6}"));
        // taken.mp4 exists, so OK must show the file_existed toast and leave the input open; the
        // free name fresh is then accepted.
        et.setText("taken");
        tap("OK");
        assertEquals(activity.getString(R.string.file_existed), Ui.toast());
        assertTrue(input.isShowing());
        et.setText("fresh");
        tap("OK");

        // The save row must hand on the folder joined with the typed name and the mp4 extension,
        // fresh.mp4.
        dialog.findViewById(R.id.layout_save).performClick();
        assertEquals(List.of(new File(folder.getRoot(), "fresh.mp4")), results);
    }

    @Test
    public void changeLanguageStoresThePickedLanguage() {
        // English is stored first so picking row 1 is a real change; that row is expected to be
        // German, stored as de.
        AppController.setAppLanguageId(activity, "en");
        new DialogChangeLanguage(false).show(activity.getSupportFragmentManager(), "DialogChangeLanguage");
        Dialog dialog = dialog();
        waitUntil("the languages", () -> list(dialog).getChildCount() > 2);
        list(dialog).getChildAt(1).performClick();
        // iv_right confirms the choice and OK accepts the prompt that follows; afterwards the
        // activity is expected to be finishing.
        dialog.findViewById(R.id.iv_right).performClick();
        tap("OK");
        assertEquals("de", AppController.getAppLanguageId(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void generalSettingsListsItsItemsAndHandsAClickToTheApp() {
        new DialogGeneralSettings(new OnMenuCreateListener() {
            // onCreated records how many menu items there are and onItemClick the title of the
            // clicked one.
            @Override public void onCreated(ArrayList<MenuInfo> list, MenuAdapter menuAdapter) { results.add(list.size()); }
            @Override public void onItemClick(int position, ArrayList<MenuInfo> list, MenuAdapter menuAdapter) { results.add(list.get(position).title); }
        }, new OnUpdateSettingsListener() {
            @Override public void onThemeChanged(int theme) { }
            @Override public void onColorChanged(MenuAdapter menuAdapter, int color) { }
        }).show(activity.getSupportFragmentManager(), "DialogGeneralSettings");
        Dialog dialog = dialog();
        // More than four rows must be bound before row 3 can be clicked; 13 items are expected,
        // with the fourth titled with the dark mode string.
        waitUntil("the settings", () -> list(dialog).getChildCount() > 4);
        list(dialog).getChildAt(3).performClick();
        assertEquals(List.of(13, activity.getString(R.string.dark_mode)), results);
    }

    @Test
    public void thePlayerResumesWhereTheUserPaused() throws Exception {
        // A separate controller is kept so the test can drive the lifecycle of the activity
        // hosting the player.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new DialogMediaPlayer(file("clip.mp4").getPath()).show(controller.get().getSupportFragmentManager(), "player");
        Dialog player = dialog();
        VideoView video = player.findViewById(R.id.videoView);
        // Seeking to 2000 ms and then clicking play/pause must leave the video paused.
        video.seekTo(2000);
        player.findViewById(R.id.iv_play_pause).performClick();
        assertFalse(video.isPlaying());
        // Pausing, stopping, starting and resuming the activity must not move the position: it is
        // still 2000 ms afterwards.
        controller.pause().stop().start().resume();
        idle();
        assertEquals(2000, video.getCurrentPosition());
    }

    @Test
    public void aRotationKeepsTheViewersAndClosesWhatLostItsListener() throws Exception {
        // Twelve dialogs are shown on one fragment manager; the five built from plain values (a
        // path, a file, flags) should come back after recreation with the same content, and the
        // seven given a callback argument, even a null one, should be gone.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        File video = file("clip.mp4");
        File photo = file("photo.png");
        OnUpdateSettingsListener settings = new OnUpdateSettingsListener() {
            @Override public void onThemeChanged(int theme) { }
            @Override public void onColorChanged(MenuAdapter menuAdapter, int color) { }
        };
        new DialogMediaPlayer(video.getPath()).show(fm, "player");
        new DialogMediaBrowser(photo).show(fm, "viewer");
        new DialogPhotoBrowser(photo, true).show(fm, "photo");
        new DialogSetPasscode(true, true).show(fm, "passcode");
        new DialogChangeLanguage(true).show(fm, "language");
        new DialogGeneralSettings(null, settings).show(fm, "settings");
        new DialogDarkMode(settings).show(fm, "dark");
        new DialogConfirmSaveFile("jpg", new OnConfirmSaveFileListener() {
            @Override public void onSaveFile(File file) { }
            @Override public void onWatchAnAdAndSaveFile(File file) { }
            @Override public void onRemoveAds() { }
        }).show(fm, "save");
        new DialogRequestPermissions("why", true, new String[]{Manifest.permission.CAMERA}, results::add).show(fm, "permissions");
        new DialogRequestAllFilesAccess(0, "why", true, null).show(fm, "files");
        new DialogFilePicker(null).show(fm, "folders");
        new DialogSetTextShadow(new TextView(activity), null).show(fm, "shadow");
        idle();

        // recreate builds a new activity with its own fragment manager, so fm must be fetched
        // again before dialogs are looked up by tag.
        controller.recreate();
        idle();
        fm = controller.get().getSupportFragmentManager();
        // The restored player still points at the same video path, and withText then asserts
        // exactly one shown view in the viewer reads photo.png.
        assertEquals(video.getPath(), shadowOf((VideoView) ((DialogFragment) fm.findFragmentByTag("player")).getDialog().findViewById(R.id.videoView)).getVideoURIString());
        Ui.withText(((DialogFragment) fm.findFragmentByTag("viewer")).getDialog().getWindow().getDecorView(), "photo.png");
        Dialog photoBrowser = ((DialogFragment) fm.findFragmentByTag("photo")).getDialog();
        // The restored photo browser keeps its delete row hidden, and the passcode dialog keeps
        // its login caption.
        assertEquals(View.GONE, photoBrowser.findViewById(R.id.layout_delete).getVisibility());
        Dialog passcode = ((DialogFragment) fm.findFragmentByTag("passcode")).getDialog();
        assertEquals(activity.getString(R.string.login), ((Button) passcode.findViewById(R.id.bt_action)).getText().toString());
        Dialog language = ((DialogFragment) fm.findFragmentByTag("language")).getDialog();
        language.findViewById(R.id.iv_left).performClick(); // the first run's language can't be skipped
        idle();
        assertTrue(language.isShowing());
        // No fragment may remain under any of these seven tags.
        for (String closed : new String[]{"settings", "dark", "save", "permissions", "files", "folders", "shadow"}) {
            assertNull(closed, fm.findFragmentByTag(closed));
        }
    }

    @Test
    public void permissionGateAsksOnlyForWhatIsMissingAndGoesOnOnceGranted() {
        // READ_MEDIA_VIDEO starts ungranted, so the gate must show DialogRequestPermissions and
        // not call back yet.
        Application app = activity.getApplication();
        String[] permissions = {Manifest.permission.READ_MEDIA_VIDEO};
        IxvoVik.requestPermissions(activity, activity.getSupportFragmentManager(), "message", true, permissions, results::add);
        idle();
        DialogRequestPermissions request = (DialogRequestPermissions) activity.getSupportFragmentManager().findFragmentByTag("DialogRequestPermissions");
        assertNotNull(request);
        assertTrue(results.isEmpty());

        // An empty result, as when the system request is interrupted, must not call back; only
        // once the permission is granted and a result of PERMISSION_GRANTED (0) arrives for
        // request code 1 does the callback receive true.
        request.getDialog().findViewById(R.id.bt_allow).performClick();
        request.onRequestPermissionsResult(1, new String[0], new int[0]); // the request interrupted
        idle();
        assertTrue(results.isEmpty());
        shadowOf(app).grantPermissions(permissions);
        request.onRequestPermissionsResult(1, permissions, new int[]{0});
        idle();
        assertEquals(List.of(true), results);

        // Asked again once granted, the gate calls back at once with false and shows no dialog.
        IxvoVik.requestPermissions(activity, activity.getSupportFragmentManager(), "message", true, permissions, results::add);
        assertEquals(List.of(true, false), results);
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("DialogRequestPermissions") != null);
    }
}
