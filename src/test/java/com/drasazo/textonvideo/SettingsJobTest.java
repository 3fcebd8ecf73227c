/*
 * Robolectric tests that drive the main screen's settings list, the first-run language dialog, the
 * exit confirmation and the media-permission request, then check preferences, views, started
 * intents and files. Before each test, setUp installs the media shadows and the fake media
 * provider and writes a first-open time. Tests that call returningUser grant the three media
 * permissions and mark the language as chosen before launch. The others see the first-run language
 * dialog or the permission request instead. The settings test keeps one settings dialog open and
 * changes its rows in order, so its closing check on a newly added text depends on the position
 * and colour picked at the start.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.textonvideo.controller.GestureController;
import com.drasazo.textonvideo.dialog.DialogTextOnColor;
import com.drasazo.textonvideo.dialog.DialogTextOnVideo;
import com.drasazo.textonvideo.testing.Media;
import com.drasazo.textonvideo.testing.MediaFramework;
import com.drasazo.textonvideo.testing.MediaStoreProvider;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.drasazo.textonvideo.util.CacheDirUtils;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.file.DialogMyFiles;
import com.ixvovik.dialog.request.DialogRequestPermissions;
import com.ixvovik.dialog.setting.DialogChangeLanguage;
import com.ixvovik.dialog.setting.DialogGeneralSettings;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.view.colorpicker.ColorPicker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import devinfo.DevInfoServer;

/** Settings, language, exit and the permission gate, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaFramework.Retriever.class, MediaFramework.Player.class})
public class SettingsJobTest {
    // The permission test later feeds three grant results, one per entry here, so the array length
    // and the result array must match.
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        MediaFramework.install();
        MediaStoreProvider.register();
        // A first-open time of 1 ms after the epoch; tests that call returningUser overwrite it
        // with a time 31 minutes back, and the others keep this value.
        DataController.setData(app, PremiumController.FIRST_OPEN_APP_TIME, 1L);
    }

    // Granting before launch lets rows such as my files open directly, without the request dialog
    // that the permission test relies on.
    private void returningUser() throws Exception {
        shadowOf(app).grantPermissions(MEDIA);
        StartApp.returningUser();
        activity = StartApp.launch();
    }

    /** Taps the settings row with that title, scrolling to it. */
    private static void row(Dialog settings, String title) {
        // Each position is scrolled into view and the loop idles before reading it, because
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out. Rows
        // whose label is hidden are skipped even if their text matches. The first shown row with
        // an exactly equal title is clicked, and the method stops there.
        RecyclerView list = settings.findViewById(com.ixvovik.R.id.rv);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView item = holder.itemView.findViewById(com.ixvovik.R.id.tv_item);
            if (item.isShown() && item.getText().toString().equals(title)) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        // Reached only when no shown row matches, so a renamed or missing row fails with its title
        // in the message.
        throw new AssertionError("no row " + title);
    }

    private Dialog openSettings() {
        activity.findViewById(R.id.layout_settings).performClick();
        // The settings dialog is shown as a fragment, so the helper waits for that fragment and
        // returns the dialog it holds.
        return Screens.waitFor(activity, DialogGeneralSettings.class).getDialog();
    }

    @Test
    public void eachSettingChangesWhatItSays() throws Exception {
        returningUser();
        // A 3-byte file in the saved location gives the delete-all row something to remove and the
        // copy row a real path to put on the clipboard.
        File saved = new File(FileController.getSavedLocation(activity));
        saved.mkdirs();
        Files.write(new File(saved, "old.mp4").toPath(), new byte[]{1, 2, 3});
        Dialog settings = openSettings();

        row(settings, app.getString(R.string.default_position));
        tap(app.getString(R.string.top_left));
        row(settings, app.getString(R.string.default_color));
        ColorPicker wheel = dialog().findViewById(com.ixvovik.R.id.color_picker);
        wheel.setColor(Color.RED);
        tap("OK");
        // The colour is read back from the picker rather than taken as Color.RED, because the
        // final check compares the new text with what the picker reports.
        int textColor = wheel.getColor();
        row(settings, app.getString(R.string.skip_period_length));
        ((SeekBar) dialog().findViewById(com.ixvovik.R.id.seek_bar)).setProgress(3);
        tap("OK");
        // Seek progress 3 is stored as a skip length of 3; the double-tap test relies on that
        // value meaning a 3000 ms jump.
        assertEquals(3, GestureController.getSkipPeriodLength(activity));

        row(settings, app.getString(R.string.dark_mode));
        tap(app.getString(R.string.on));
        assertTrue(AppController.isDarkMode(activity));
        // Turning dark mode on recolours the main layout at once, with no restart, so the
        // background is checked right after the tap.
        assertEquals(ContextCompat.getColor(app, R.color.background_dark), ((ColorDrawable) activity.findViewById(R.id.layout_parent).getBackground()).getColor());
        // The dark-mode choice dialog is closed so that the next row is tapped on the settings
        // list.
        dialog().dismiss();

        // The first recommended colour swatch is expected to set the app's main colour to
        // primary_1.
        row(settings, app.getString(R.string.color));
        ((ViewGroup) dialog().findViewById(com.ixvovik.R.id.layout_recommend_color_inside)).getChildAt(0).performClick();
        tap("OK");
        assertEquals(ContextCompat.getColor(app, R.color.primary_1), AppController.getAppMainColor(activity));

        row(settings, app.getString(R.string.saved_location));
        tap(app.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(saved.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A file is placed in the cache directory so that clearing it can be observed.
        File cached = new File(FileUtils.getCacheDirectory(activity), "old.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        row(settings, app.getString(R.string.clear_cache));
        // The cache is cleared off the main thread, so the test polls until the file is gone.
        waitUntil("the cache cleared", () -> !cached.exists());

        row(settings, app.getString(R.string.share_app));
        // Sharing starts a chooser, so the share intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        row(settings, app.getString(R.string.delete_all_files));
        tap("OK");
        // Either outcome passes: the saved folder removed entirely, or left in place but empty.
        waitUntil("the saved files deleted", () -> !saved.exists() || saved.list().length == 0);

        // Contact and more-apps only start their activities after reaching this local server, so
        // each waits for a started activity rather than checking right away. The finally block
        // stops the server even if an assertion fails.
        HttpServer server = DevInfoServer.start();
        try {
            row(settings, app.getString(R.string.contact_us));
            waitUntil("the e-mail", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            assertArrayEquals(new String[]{"support@textonvideo.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
            row(settings, app.getString(R.string.more_apps));
            waitUntil("the store page", () -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("market://dev?id=Drasazo", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the contact row shows error_connect in a message dialog instead
        // of starting an e-mail.
        row(settings, app.getString(R.string.contact_us));
        waitUntil("the connection error", () -> {
            View message = dialog().findViewById(com.ixvovik.R.id.tv_message);
            return message != null && ((TextView) message).getText().toString().equals(app.getString(R.string.error_connect));
        });
        dialog().dismiss();
        settings.dismiss();
        idle();

        // the next text gets the default position and colour
        activity.findViewById(R.id.layout_3).performClick();
        tap("OK");
        TextView text = Screens.addText(Screens.waitFor(activity, DialogTextOnColor.class).getDialog(), "HELLO");
        idle();
        // Top-left as the default position places the new text at 0,0 in its parent, and it takes
        // the colour recorded from the picker above.
        assertEquals(0, text.getLeft());
        assertEquals(0, text.getTop());
        assertEquals(textColor, text.getCurrentTextColor());
    }

    @Test
    public void aDoubleTapSkipsTheSetPeriod() throws Exception {
        // Set before launch so the editor reads a 3-second skip period when it opens.
        GestureController.setSkipPeriodLength(app, 3);
        File video = Media.video(new File(app.getCacheDir(), "walk.mp4"), 8, "320x240");
        // A fake media store row describing the 8-second clip, with its duration given in
        // milliseconds as 8000.
        MediaStoreProvider.add("video", "_id", "1", "_data", video.getPath(), "title", "walk", "duration", "8000");
        returningUser();
        Dialog editor = Screens.openVideoEditor(activity, 0, 1, CacheDirUtils.getFileVideoCopy(activity, video), 100);
        View area = editor.findViewById(R.id.layout_max);
        long now = SystemClock.uptimeMillis();
        // All four events hit the same point, three quarters of the way across the screen width
        // and 50 px down.
        float x = activity.getResources().getDisplayMetrics().widthPixels * 0.75f;
        // Each pair is {action, offset in ms}: two taps 50 ms long, the second starting 100 ms
        // after the first, well inside the platform's 300 ms double-tap timeout.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_UP, 150}}) {
            MotionEvent event = MotionEvent.obtain(now, now + step[1], step[0], x, 50, 0);
            area.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        // The editor keeps its player in a private field, read here by reflection; from the start,
        // one skip of 3 s puts it at 3000 ms.
        android.media.MediaPlayer player = ReflectionHelpers.getField(Screens.find(activity, DialogTextOnVideo.class), "videoPlayer");
        assertEquals(3000, player.getCurrentPosition());
    }

    @Test
    public void theFirstRunLanguageChoiceRestartsInThatLanguage() throws Exception {
        // No returningUser here, so launch shows the first-run language dialog.
        shadowOf(app).grantPermissions(MEDIA);
        activity = StartApp.launch();
        Dialog languages = Screens.waitFor(activity, DialogChangeLanguage.class).getDialog();
        Screens.pick(languages, 1, ((RecyclerView) languages.findViewById(com.ixvovik.R.id.rv)).getChildCount());
        // The right-hand button confirms the chosen language; the activity finishes and queues a
        // restart intent.
        languages.findViewById(com.ixvovik.R.id.iv_right).performClick();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The default passed is true, so this fails if the extra is missing as well as if it is
        // true.
        assertFalse(restart.getBooleanExtra("SHOW_APP_OPEN_AD", true));
        // Robolectric does not act on started intents, so the restart is built by hand from the
        // queued intent.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Ui.withText(restarted.getWindow().getDecorView(), "Text auf Video");
        // After the restart the language counts as chosen, and its dialog is not shown again.
        assertNull(restarted.getSupportFragmentManager().findFragmentByTag(DialogChangeLanguage.class.getSimpleName()));
    }

    @Test
    public void backAsksBeforeLeavingAndCanStopAsking() throws Exception {
        returningUser();
        // With exit confirmation on, the first back press only opens the confirmation dialog.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        // Tapping don't show this again leaves at once and turns the stored confirm-exit flag off.
        tap(app.getString(R.string.dont_show_this_again));
        assertTrue(activity.isFinishing());
        assertFalse(AppController.isConfirmExit(activity));

        // The flag persists into the next launch, so a single back press there finishes straight
        // away.
        MainActivity next = StartApp.launch();
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void aMissingPermissionIsAskedForAndTheGrantGoesOn() throws Exception {
        // Only the language and first-open state are set; the media permissions stay ungranted.
        StartApp.returningUser();
        activity = StartApp.launch();
        activity.findViewById(R.id.layout_my_files).performClick();
        DialogRequestPermissions request = Screens.waitFor(activity, DialogRequestPermissions.class);
        // My files must not open while the permissions are missing.
        assertNull(Screens.find(activity, DialogMyFiles.class));
        request.getDialog().findViewById(com.ixvovik.R.id.bt_allow).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(MEDIA);
        // The permission result is delivered by hand with request code 1; each 0 is
        // PackageManager.PERMISSION_GRANTED, one per requested permission.
        request.onRequestPermissionsResult(1, MEDIA, new int[]{0, 0, 0});
        Screens.waitFor(activity, DialogMyFiles.class);
    }
}
