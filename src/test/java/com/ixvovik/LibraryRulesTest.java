package com.ixvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvovik.controller.AppController;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.file.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsShowUntilAnyPlanIsPurchased() {
        assertTrue(AppController.enableShowAds(context));
        PremiumController.setPurchasedMonthly(context, true);
        assertFalse(AppController.enableShowAds(context));
        PremiumController.setPurchasedMonthly(context, false);
        PremiumController.setPurchasedLifetime(context, true);
        assertFalse(AppController.enableShowAds(context));
    }

    @Test
    public void fileTypeAndNameRules() throws Exception {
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

        assertEquals("notes (1).txt", FileUtils.combineFileName(text, folder.getRoot(), "txt").getName());
        assertEquals("notes.jpg", FileUtils.combineFileName(text, folder.getRoot(), "jpg").getName());
        assertTrue(FileUtils.isValidFileName("my video 1"));
        assertFalse(FileUtils.isValidFileName("a/b"));
    }
}
