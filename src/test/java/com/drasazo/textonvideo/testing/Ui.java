package com.drasazo.textonvideo.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What a user does on screen: wait for the app's work, find a view by its text, tap it. */
public final class Ui {
    private Ui() {
    }

    /** Creates the content providers the manifest declares, as the device does when the app starts (Robolectric does not). */
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class is loaded by its manifest name and set up under its declared
            // authority. A class that can't be loaded throws.
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
    }

    public static void idle() {
        // Runs what is already queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets worker threads finish) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 60 s. The condition is checked before the deadline, so a late
        // but true condition still passes.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // Worker threads get real time here, since idle only drives the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than looping on.
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the newest toast the app's toast helper showed. */
    public static String toast() {
        // Expects the toast's custom view to hold a TextView with the library's tv id. With no
        // toast shown this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.ixvovik.R.id.tv)).getText().toString();
    }

    public static Dialog dialog() {
        // Idles first, so a dialog just asked for is shown before the newest one is taken.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The one shown view in this window whose text is exactly that. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This search also matches text that only contains the words, ignoring case, hence the
        // exact filter below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !((TextView) v).getText().toString().equals(text));
        // Zero or several matches fail the test.
        assertEquals("views showing \"" + text + "\"", 1, found.size());
        return found.get(0);
    }

    /** Taps the view showing that text in the newest dialog. */
    public static void tap(String text) {
        View view = withText(dialog().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }
}
