/*
 * Launch helpers used by the job tests, plus a test of their own that checks the first screen of a
 * fresh install. returningUser writes the language-chosen flag and a first-open time 31 minutes
 * back, and must run before launch for MainActivity to read them. launch resets the billing stub,
 * installs providers and builds MainActivity from the package's launch intent. It then waits for
 * the splash to hide and runs the main looper 11 seconds ahead. screen draws the activity window
 * and each shown dialog into one PNG and returns every visible non-empty text, which start checks
 * against the main tiles.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.drasazo.textonvideo.testing.Ui;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.DataController;
import com.ixvovik.dialog.setting.DialogChangeLanguage;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.premium.util.PremiumUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does (MyApplication, then MainActivity), runs it through the splash, writes what the
 * screen shows to target/screens/start.png and prints the texts on screen: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** A user who has opened the app before: the language is chosen and the first-open sale is over. */
    public static void returningUser() {
        Context context = RuntimeEnvironment.getApplication();
        AppController.setSetAppLanguage(context);
        // 31 * 60 * 1000 = 1,860,000 ms, so the stored first-open time lies 31 minutes before now.
        DataController.setData(context, PremiumController.FIRST_OPEN_APP_TIME, System.currentTimeMillis() - 31 * 60 * 1000);
    }

    /** Launches the app as the launcher does and runs it past the splash. */
    public static MainActivity launch() throws Exception {
        Ui.installProviders();
        // Billing state is reset at each launch so that one test's purchases or connection do not
        // leak into the next.
        BillingClient.reset();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails here if the manifest declares no launcher activity for the package.
        assertNotNull(launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitUntil("the splash to close", () -> activity.findViewById(R.id.layout_splash).getVisibility() == View.GONE);
        // Moving the main looper's clock 11 s on lets tasks posted with a delay during startup run
        // before a test starts tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return activity;
    }

    /** Everything the window and the dialogs over it show, drawn into one picture and listed as texts. */
    public static List<String> screen(MainActivity activity, File png) throws Exception {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs are added in the order they were shown, and a decor view already in the list
            // is skipped, so nothing is drawn or read twice.
            if (dialog.isShowing() && !windows.contains(dialog.getWindow().getDecorView())) windows.add(dialog.getWindow().getDecorView());
        }
        View root = windows.get(0);
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured root still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<String> texts = new ArrayList<>();
        for (View window : windows) {
            // Every window is drawn at the canvas origin over the previous ones, so dialogs appear
            // on top of the activity in the picture.
            window.draw(canvas);
            collectTexts(window, texts);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Walks depth-first in child order and skips the whole subtree of any view that is not
        // shown.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        List<String> texts = screen(activity, new File("target/screens/start.png"));
        System.out.println("On screen: " + texts);

        // Each of the six main tiles must show its label; the label is also the failure message.
        for (int id : new int[]{R.string.text_on_video, R.string.text_on_photo, R.string.text_on_color, R.string.my_files, R.string.settings, R.string.premium}) {
            assertTrue(activity.getString(id), texts.contains(activity.getString(id)));
        }
        // With no language chosen, a fresh start shows the language dialog over the main screen.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DialogChangeLanguage.class.getSimpleName()));
        assertFalse(PremiumController.isPurchased(activity));
        // The sale banner is visible exactly when the 50% sale applies and gone otherwise.
        assertEquals(PremiumUtils.isSale50(activity) ? View.VISIBLE : View.GONE, activity.findViewById(R.id.layout_premium_sale).getVisibility());
        assertTrue(new File("target/screens/start.png").length() > 0);
    }
}
