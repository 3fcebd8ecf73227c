/*
 * Robolectric tests of the photo and colour editors opened from the main screen. setUp registers
 * the fake media provider, grants image read access and sets up a returning user; each test then
 * launches MainActivity itself. openColorEditor opens text on colour with the third recommended
 * colour. The tests add texts, save through Screens.save and decode the saved JPEG, then count
 * pixels far from the background colour. They check that the text's rectangle holds drawn pixels
 * and the top-left 40x40 corner holds none. The menu helper closes every dialog except the editor
 * before tapping a text, so the next menu opens over the editor alone.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.textonvideo.dialog.DialogHelps;
import com.drasazo.textonvideo.dialog.DialogTextOnColor;
import com.drasazo.textonvideo.dialog.DialogTextOnPhoto;
import com.drasazo.textonvideo.testing.MediaStoreProvider;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.ixvovik.view.colorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Text on photo, text on colour, the text editing menu and helps, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnPhotoAndColorJobTest {
    /**
     * Holds the source photo for a test; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        StartApp.returningUser();
    }

    private int color(int res) {
        return ContextCompat.getColor(app, res);
    }

    /** Main screen, text on colour: the third recommended colour picked. */
    private Dialog openColorEditor() throws Exception {
        activity = StartApp.launch();
        activity.findViewById(R.id.layout_3).performClick();
        // The colour picker shown over the main screen; index 2 in its recommended row is the
        // third swatch.
        Dialog picker = dialog();
        ((ViewGroup) picker.findViewById(R.id.layout_recommend_color_inside)).getChildAt(2).performClick();
        tap("OK");
        return Screens.waitFor(activity, DialogTextOnColor.class).getDialog();
    }

    @Test
    public void aPhotoWithATextSavesAJpgOfThePhotosAspect() throws Exception {
        File photo = new File(folder.getRoot(), "beach.png");
        // A 400x300 solid blue PNG, so the saved JPEG can be checked against these exact sizes and
        // against blue.
        Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The single image row makes the photo list show one item, which is tapped below.
        MediaStoreProvider.add("images", MediaStore.MediaColumns._ID, "1", MediaStore.MediaColumns.DATA, photo.getPath(), MediaStore.MediaColumns.TITLE, "beach");
        activity = StartApp.launch();
        activity.findViewById(R.id.layout_2).performClick();
        RecyclerView list = dialog().findViewById(com.ixvovik.R.id.rv);
        // The photo list fills in asynchronously, so the test waits for its one child.
        waitUntil("the photos", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Dialog editor = Screens.waitFor(activity, DialogTextOnPhoto.class).getDialog();
        editor.findViewById(R.id.ib_option_1).performClick(); // before the photo is shown: nothing to place a text on yet
        // The preview is ready once it is laid out at the photo's 400-px width; a text added
        // earlier would have no area to go on.
        waitUntil("the photo shown", () -> editor.findViewById(R.id.layout_preview).getWidth() == 400);
        TextView text = Screens.addText(editor, "HELLO");
        idle();

        File saved = Screens.save(activity, editor);
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(400, jpg.getWidth());
        assertEquals(300, jpg.getHeight());
        // JPEG output is lossy, so pixels are compared with a tolerance. The text's rectangle must
        // hold over 20 clearly non-blue pixels, and the top-left 40x40 must hold none.
        assertTrue(countNot(jpg, Color.BLUE, text.getLeft(), text.getTop(), text.getRight(), text.getBottom()) > 20);
        assertEquals(0, countNot(jpg, Color.BLUE, 0, 0, 40, 40));

        // a device with no speech recogniser: voice input says so instead of crashing
        shadowOf(app).checkActivities(true);
        editor.findViewById(R.id.ib_option_2).performClick();
        assertEquals(app.getString(R.string.error_general), Ui.toast());
    }

    // pixels of the rectangle clearly not of that colour
    private static int countNot(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) > 60) count++;
            }
        }
        return count;
    }

    @Test
    public void aColourWithATextSavesAJpgOfThatColour() throws Exception {
        Dialog editor = openColorEditor();
        TextView text = Screens.addText(editor, "HELLO");
        idle();
        File saved = Screens.save(activity, editor);
        Bitmap jpg = BitmapFactory.decodeFile(saved.getPath());
        // The third recommended swatch is expected to be primary_3.
        int picked = color(R.color.primary_3);
        // The colour canvas takes the full screen width, so the saved image must have that width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, jpg.getWidth());
        assertEquals(0, countNot(jpg, picked, 0, 0, 40, 40));
        assertTrue(countNot(jpg, picked, text.getLeft(), text.getTop(), text.getRight(), text.getBottom()) > 20);
    }

    @Test
    public void helpsShowsItsThreePages() throws Exception {
        Dialog editor = openColorEditor();
        // The fifth option button opens the help pages.
        editor.findViewById(R.id.ib_option_5).performClick();
        RecyclerView pages = Screens.waitFor(activity, DialogHelps.class).getDialog().findViewById(R.id.rv);
        // The pages load asynchronously, so the test waits for an adapter holding exactly three.
        waitUntil("the pages", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3);
        assertEquals(app.getString(R.string.gesture_text_click), ((TextView) pages.getChildAt(0).findViewById(com.ixvovik.R.id.tv)).getText().toString());
    }

    /** Taps the text, which opens its menu, then the item of the menu. */
    private void menu(TextView text, String item) {
        // Every shown dialog that does not contain the texts layout is dismissed, so a dialog left
        // by the previous menu action cannot take the tap.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.getWindow().getDecorView().findViewById(R.id.layout_add_view) == null) shown.dismiss();
        }
        idle();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same instant at (5,5), in the text's own coordinates, make a
            // tap rather than a drag.
            MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
            text.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        tap(item);
    }

    private static void seekTo(int progress) {
        ((SeekBar) dialog().findViewById(com.ixvovik.R.id.seek_bar)).setProgress(progress);
        idle();
    }

    @Test
    public void theTextMenuChangesTheTextAsTheUserChose() throws Exception {
        Dialog editor = openColorEditor();
        ViewGroup texts = editor.findViewById(R.id.layout_add_view);
        TextView text = Screens.addText(editor, "HELLO");

        // Duplicate appends a second text with the same content, size and colour, moved sideways
        // so that it does not sit exactly on the original.
        menu(text, app.getString(R.string.duplicate));
        assertEquals(2, texts.getChildCount());
        TextView copy = (TextView) texts.getChildAt(1);
        assertEquals("HELLO", copy.getText().toString());
        assertEquals(text.getTextSize(), copy.getTextSize(), 0);
        assertEquals(text.getCurrentTextColor(), copy.getCurrentTextColor());
        assertNotEquals(text.getTranslationX(), copy.getTranslationX(), 0);

        menu(text, app.getString(R.string.content));
        ViewGroup content = dialog().findViewById(com.ixvovik.R.id.layout_content);
        // The content dialog may hold other views, so only its EditText children get the new text.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) ((EditText) content.getChildAt(i)).setText("BYE");
        }
        tap("OK");
        assertEquals("BYE", text.getText().toString());

        menu(text, app.getString(R.string.color));
        // Inside the colour menu, layout_color targets the text colour; layout_color_background
        // targets the background.
        dialog().findViewById(R.id.layout_color).performClick();
        ColorPicker wheel = dialog().findViewById(R.id.color_picker);
        wheel.setColor(Color.RED);
        tap("OK");
        assertEquals(wheel.getColor(), text.getCurrentTextColor());
        assertNotEquals(Color.WHITE, text.getCurrentTextColor());

        menu(text, app.getString(R.string.color));
        dialog().findViewById(R.id.layout_color_background).performClick();
        wheel = dialog().findViewById(R.id.color_picker);
        wheel.setColor(Color.GREEN);
        tap("OK");
        assertEquals(wheel.getColor(), text.getId());
        assertEquals(wheel.getColor(), ((android.graphics.drawable.GradientDrawable) text.getBackground()).getColor().getDefaultColor());
        // The copy's background colour stays 0, so changing the original's background leaves the
        // duplicate untouched.
        assertEquals(0, ((android.graphics.drawable.GradientDrawable) copy.getBackground()).getColor().getDefaultColor());

        menu(text, app.getString(R.string.shadow));
        seekTo(12);
        // Shadow progress 12 becomes a shadow radius of 12.
        assertEquals(12, text.getShadowRadius(), 0);

        menu(text, app.getString(R.string.size));
        seekTo(50);
        // Size progress 50 becomes a text size of 50; getTextSize reports pixels.
        assertEquals(50, text.getTextSize(), 0);

        menu(text, app.getString(R.string.font));
        tap("Avo");
        // The chosen font's resource id is kept as the text's content description.
        assertEquals(String.valueOf(R.font.avo), text.getContentDescription().toString());

        menu(text, app.getString(R.string.align));
        tap(app.getString(R.string.right));
        // Only the horizontal gravity bits are compared, so the vertical gravity can be anything.
        assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        menu(text, app.getString(R.string.angle));
        seekTo(90);
        assertEquals(90, text.getRotation(), 0);

        menu(text, app.getString(R.string.opacity));
        seekTo(5);
        // Opacity progress 5 gives an alpha of 0.5, so the bar moves in tenths.
        assertEquals(0.5f, text.getAlpha(), 0.01);

        menu(text, app.getString(R.string.flip));
        tap(app.getString(R.string.flip_horizontal));
        // A horizontal flip is a scaleX of -1.
        assertEquals(-1, text.getScaleX(), 0);

        menu(text, app.getString(R.string.delete));
        // Deleting the original leaves only the copy, now the layout's first child.
        assertEquals(1, texts.getChildCount());
        assertTrue(texts.getChildAt(0) == copy);
    }

    @Test
    public void clearAllAsksThenRemovesEveryText() throws Exception {
        Dialog editor = openColorEditor();
        ViewGroup texts = editor.findViewById(R.id.layout_add_view);
        Screens.addText(editor, "ONE");
        Screens.addText(editor, "TWO");
        // The fourth option button asks for confirmation first; no text is removed until OK is
        // tapped.
        editor.findViewById(R.id.ib_option_4).performClick();
        idle();
        assertEquals(2, texts.getChildCount());
        tap("OK");
        assertEquals(0, texts.getChildCount());
    }
}
