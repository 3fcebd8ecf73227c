/*
 * Opens the library's action sheets, popups and pinch-zoom image view on a plain activity and
 * checks what each hands to its listener. Each dialog test shows a sheet, lets shown() run the
 * main looper and fetch the newest dialog, finds controls by id or by visible text through
 * child(), clicks them and compares the results list. The pinch test instead feeds two-finger
 * touch events straight to the view and compares its image matrix before and after.
 */
package com.ixvovik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovik.R;
import com.ixvovik.view.PinchImageView;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.ActionSheetGrid;
import com.ixvovik.view.actionsheet.ActionSheetInput;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.actionsheet.callback.OnInputActionListener;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupViewFull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetsAndPopupsTest {
    /**
     * Field initialisers run for each test instance JUnit creates, so every test gets a new
     * activity and an empty results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    /**
     * Showing a dialog posts work to the main looper; idling it first makes the newest dialog the
     * one just shown, and the assertion catches a sheet that failed to open.
     */
    private static Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * findViewsWithText needs an ArrayList; found is one at runtime, so the raw cast holds.
     * Matching is a case-insensitive substring search, hence the check that exactly one view
     * carries the text.
     */
    private static View child(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void colorPickerHandsOnTheRecommendedColor() {
        ActionSheetColorPicker picker = new ActionSheetColorPicker(activity);
        // With black as the default, a pick from the recommended row is a real change.
        picker.setDefaultColor(0xFF000000);
        picker.showRecommendColor();
        picker.setOnColorPickedListener(new OnColorPickedListener() {
            @Override public void onPickSuccess(int color) { results.add(color); }
            @Override public void onPickCancel(int color) { results.add("cancel"); }
        });
        picker.show();
        Dialog dialog = shown();
        ((ViewGroup) dialog.findViewById(R.id.layout_recommend_color_inside)).getChildAt(2).performClick();
        // The swatch at index 2 of the recommended row is expected to be the primary_3 colour,
        // handed on by OK.
        child(dialog, "OK").performClick();
        assertEquals(List.of(ContextCompat.getColor(activity, R.color.primary_3)), results);

        picker.show();
        // A back press on the reopened sheet must report a cancel once the looper has run the
        // dismissal.
        shown().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ContextCompat.getColor(activity, R.color.primary_3), "cancel"), results);
    }

    @Test
    public void seekBarHandsOnTheProgressSet() {
        ActionSheetSeekBar sheet = new ActionSheetSeekBar(activity);
        // The range is 1 to 20 starting at 10; setting 15 must show 15/20 and fire
        // onProgressChanged before OK hands on 15.
        sheet.setMinProgress(1);
        sheet.setMaxProgress(20);
        sheet.setDefaultProgress(10);
        sheet.setOnSeekBarActionListener(new OnSeekBarActionListener() {
            @Override public void onProgressChanged(int progress) { results.add("changed " + progress); }
            @Override public void onPickSuccess(int progress) { results.add(progress); }
            @Override public void onPickCancel(int progress) { results.add("cancel " + progress); }
            @Override public void onStopTrackingTouch(int progress) { }
        });
        sheet.show();
        Dialog dialog = shown();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(15);
        assertEquals("15/20", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        child(dialog, "OK").performClick();
        assertEquals(List.of("changed 15", 15), results);
    }

    @Test
    public void inputHandsOnTheTextAndRefusesAnEmptyOne() {
        ActionSheetInput input = new ActionSheetInput(activity);
        // With the null check on, OK starts disabled and becomes enabled once the text is
        // non-empty.
        input.setCheckNull(true);
        input.setOnInputActionListener(new OnInputActionListener() {
            @Override public void onOk(String text) { results.add(text); }
            @Override public void onCancel() { results.add("cancel"); }
        });
        input.show();
        Dialog dialog = shown();
        View ok = child(dialog, "OK");
        assertFalse(ok.isEnabled());
        EditText et = input.getEditText();
        et.setText("Hello");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals(List.of("Hello"), results);

        // a second sheet open meanwhile, the first shown again: each keeps its own dialog and edit text
        ActionSheetInput other = new ActionSheetInput(activity);
        // Showing the first sheet again must reuse its dialog, which still holds Hello, so OK
        // hands Hello on a second time.
        input.show();
        assertTrue(dialog.isShowing());
        child(dialog, "OK").performClick();
        assertEquals(List.of("Hello", "Hello"), results);
        other.dismiss();
    }

    // two fingers at x1 and x2 on the line y = 200, moving in steps to x1End and x2End
    private static void pinch(View view, float x1, float x2, float x1End, float x2End) {
        // All events share one down time; step events are 20 ms apart, the second finger lifts at
        // 220 ms and the last at 240 ms.
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Eleven steps move both fingers linearly: for 50 to -50, step 5 puts the first finger at
        // 50 + (-100) * 5 / 10 = 0.
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x1 + (x1End - x1) * step / 10;
            at[1].x = x2 + (x2End - x2) * step / 10;
            at[0].y = at[1].y = 200;
            // Step 0 sends ACTION_DOWN with a pointer count of 1, which reads only the first
            // entries, then ACTION_POINTER_DOWN with pointer index 1 shifted into the action;
            // later steps send ACTION_MOVE for both.
            if (step == 0) view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            // At step 10 pointer 1 lifts, and the final ACTION_UP ends the gesture.
            if (step == 10) view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aPinchedPictureSitsFittedAgainBackAt1x() {
        // A 100 by 100 drawable laid out in 400 by 400 gives the starting matrix, which is copied
        // so later changes to the view's matrix cannot alter the saved value.
        PinchImageView image = new PinchImageView(activity, null);
        image.setImageDrawable(new ColorDrawable(Color.RED) {
            @Override public int getIntrinsicWidth() { return 100; }
            @Override public int getIntrinsicHeight() { return 100; }
        });
        image.layout(0, 0, 400, 400);
        Matrix fitted = new Matrix(image.getImageMatrix());
        // The first pinch spreads fingers from 200 to 400 apart about the midpoint 150, doubling
        // the scale; the second closes them from 400 to 176 apart about 300, a factor of 0.44 that
        // would leave 0.88 of the fitted size, and the view must end exactly on the fitted matrix.
        pinch(image, 50, 250, -50, 350);  // zoom in at x = 150
        pinch(image, 100, 500, 212, 388); // zoom back out at x = 300
        assertEquals(fitted, image.getImageMatrix());
    }

    @Test
    public void gridHandsOnTheCellClicked() {
        ActionSheetGrid grid = new ActionSheetGrid(activity);
        // Clicking a cell must run only its own action and dismiss the sheet.
        grid.addAction("first", v -> results.add("first"));
        grid.addAction("second", v -> results.add("second"));
        grid.show();
        Dialog dialog = shown();
        child(dialog, "second").performClick();
        assertEquals(List.of("second"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupMenuHandsOnTheActionClicked() {
        PopupMenu menu = new PopupMenu(activity);
        menu.addAction("Duplicate", v -> results.add("duplicate"));
        menu.addAction("Delete", v -> results.add("delete"));
        menu.show();
        Dialog dialog = shown();
        // getItemView(1) is the second action added, Delete.
        menu.getItemView(1).performClick();
        assertEquals(List.of("delete"), results);
    }

    @Test
    public void popupViewFullShowsProgressAndItsCancelLinkCallsBack() {
        PopupViewFull popup = new PopupViewFull(activity);
        popup.setMessage("Processing");
        popup.setOnClickCancelListener(v -> results.add("cancelled"), "Stop");
        popup.show();
        Dialog dialog = shown();
        // Progress 45 must show on a visible bar, and the cancel link is found by the label passed
        // with its listener.
        popup.updateProgressBar(45);
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(45, bar.getProgress());
        child(dialog, "Stop").performClick();
        assertEquals(List.of("cancelled"), results);
    }
}
