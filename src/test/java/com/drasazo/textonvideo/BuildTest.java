/*
 * Runs under Robolectric against the real application to check that string resources resolve
 * through the app's R class and that gesture settings are stored and read back through
 * GestureController.
 */
package com.drasazo.textonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drasazo.textonvideo.controller.GestureController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesComeFromAaptR() {
        // Fails if the app name resource does not resolve to exactly this text.
        assertEquals("Text on Video", context.getString(R.string.app_name));
    }

    @Test
    public void gestureSettingsArePreferences() {
        // 10 is the value read before anything is stored, so the settings are expected to be empty
        // at the start of the test.
        assertEquals(10, GestureController.getSkipPeriodLength(context));
        GestureController.setSkipPeriodLength(context, 5);
        // After setSingleTap, the test expects isSingleTap to read false, alongside the stored
        // skip length of 5.
        GestureController.setSingleTap(context);
        assertEquals(5, GestureController.getSkipPeriodLength(context));
        assertFalse(GestureController.isSingleTap(context));
    }
}
