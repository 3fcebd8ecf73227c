/*
 * Checks app-wide rules without opening any screen: whether ads show for each purchase state, how
 * file names, extensions and MIME types are worked out, that a failed folder copy reports failure,
 * the default theme, how notification settings shape the channel, and highlight and button
 * colouring. Each test writes state through the library's static controllers and helpers on the
 * Robolectric application, then reads it back through another of them, so results depend on stored
 * settings starting empty in each test.
 */
package com.ixvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.NotificationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.VideoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode lets Bitmap.compress below run the real encoder, so the photo file holds
 * actual PNG data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsShowUntilAnyPlanIsPurchased() {
        assertTrue(AppController.enableShowAds(context));
        // Each plan is switched on alone: monthly is turned back off before lifetime is set, so
        // the last assertion proves lifetime by itself hides ads.
        PremiumController.setPurchasedMonthly(context, true);
        assertFalse(AppController.enableShowAds(context));
        PremiumController.setPurchasedMonthly(context, false);
        PremiumController.setPurchasedLifetime(context, true);
        assertFalse(AppController.enableShowAds(context));
    }

    @Test
    public void fileTypeAndNameRules() throws Exception {
        // The upper-case name checks that the extension comes back lower-cased, as png.
        File photo = folder.newFile("Photo.PNG");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File text = folder.newFile("notes.txt");
        assertEquals("png", FileUtils.getFileExtension(photo));
        assertEquals("image/png", FileUtils.getFileMimeType(photo));
        assertTrue(FileUtils.isImage(photo));
        assertFalse(FileUtils.isImage(text));
        assertEquals("*/*", FileUtils.getFileMimeType(new File(folder.getRoot(), "README")));

        // notes.txt already exists in the folder, so keeping txt collides and a counter is added,
        // giving notes (1).txt; with jpg nothing clashes and the name stays notes.jpg.
        assertEquals("notes (1).txt", FileUtils.combineFileName(text, folder.getRoot(), "txt").getName());
        assertEquals("notes.jpg", FileUtils.combineFileName(text, folder.getRoot(), "jpg").getName());
        assertTrue(FileUtils.isValidFileName("my video 1"));
        assertFalse(FileUtils.isValidFileName("a/b"));
        // Only a trailing extension is swapped: README gains .jpg, and ctxt.txt becomes ctxt.jpg
        // without losing the txt inside its base name.
        assertEquals("README.jpg", FileUtils.combineFileName(new File(folder.getRoot(), "README"), folder.getRoot(), "jpg").getName());
        assertEquals("ctxt.jpg", FileUtils.combineFileName(new File(folder.getRoot(), "ctxt.txt"), folder.getRoot(), "jpg").getName());
        // The empty text file is not accepted as a supported video size; the activity is only
        // built, not set up.
        assertFalse(VideoUtils.videoSizeSupported(Robolectric.buildActivity(Activity.class).get(), text.getPath()));

        // a folder copy that can't write one of its files is no copy
        File source = folder.newFolder("source");
        // A directory named notes.txt in the target blocks writing the source's notes.txt there,
        // so copyFile must return false.
        new File(source, "notes.txt").createNewFile();
        File target = folder.newFolder("copy");
        new File(target, "notes.txt").mkdir();
        assertFalse(FileHelper.copyFile(source, target));
    }

    @Test
    public void darkModeFollowsTheSystemUntilTheUserChooses() {
        assertTrue(AppController.isLightMode(context));
        assertFalse(AppController.isDarkMode(context));
    }

    @Test
    public void notificationsFollowTheSoundAndVibrationSettings() {
        // Both settings are turned off through these keys before the notification with id 7 is
        // posted.
        DataController.setData(context, "NOTIFICATION_SOUND", false);
        DataController.setData(context, "NOTIFICATION_VIBRATE", false);
        NotificationHelper.showNotification(context, null, 7, android.R.drawable.ic_dialog_info, "title", "body", 0);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel is looked up through the posted notification's own channel id, so the check
        // covers whichever channel the helper chose; lights are expected on even with sound and
        // vibration off.
        NotificationChannel channel = manager.getNotificationChannel(shadowOf(manager).getNotification(7).getChannelId());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertTrue(channel.shouldShowLights());
    }

    @Test
    public void highlightsAndButtonColours() {
        TextView text = new TextView(context);
        text.setText("Text on Video");
        com.ixvovik.helper.view.TextHelper.setHighLightedText(context, text, "Video");
        // Highlighting Video in Text on Video should add exactly one background span.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class).length);

        Button first = new Button(context);
        Button second = new Button(context);
        // The buttons are styled in turn, and the first must still report red after the second is
        // set to green, which holds only if they do not share one background drawable.
        ThemeHelper.setButton(context, first, Color.RED);
        ThemeHelper.setButton(context, second, Color.GREEN);
        assertEquals(Color.RED, ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
    }
}
