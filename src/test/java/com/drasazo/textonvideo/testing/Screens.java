package com.drasazo.textonvideo.testing;

import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.dialog.DialogTextOnVideo;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;
import com.drasazo.textonvideo.timepicker.view.RangeSeekBarView;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.dialog.file.DialogConfirmSaveFile;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The app's own screens, as a user and the device meet them. */
public final class Screens {
    private Screens() {
    }

    /** Drags a thumb of the time picker's range from one percent of the time line to another. */
    public static void drag(RangeSeekBarView range, float fromPercent, float toPercent) {
        // The touch x assumes the seek bar insets its line by 12 dp at each end. At density 2 on a
        // 500 px view the line is 452 px, so 25% lands at 24 + 113 = 137 px.
        float thumb = 12 * range.getResources().getDisplayMetrics().density;
        float width = range.getWidth() - 2 * thumb;
        long now = SystemClock.uptimeMillis();
        // One down at the start percent, then a move and an up at the end percent. All three
        // events share one time stamp and a y of 10 px.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], thumb + width * (step[1] == 0 ? fromPercent : toPercent) / 100f, 10, 0);
            range.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the seek bar's posted updates run before the caller reads the range.
        idle();
    }

    /** The device creates the surface a SurfaceView asked for. */
    public static void createSurface(SurfaceView surfaceView) {
        // Robolectric never creates a surface itself, so every registered callback is told here,
        // as the device would.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        idle();
    }

    /** The shown dialog fragment of that type, searched through every fragment manager of the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        // The cast holds because the search only answers fragments that are instances of the type.
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first through child managers. A fragment counts only while its dialog exists
     * and is showing, so one dismissed but still attached is skipped.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) return fragment;
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    public static <T extends DialogFragment> T waitFor(FragmentActivity activity, Class<T> type) {
        // Fails after the waitUntil limit. Nothing runs between the wait and the second search, so
        // it answers the dialog just found.
        waitUntil(type.getSimpleName(), () -> find(activity, type) != null);
        return find(activity, type);
    }

    /** Taps the item at that index of a picker once its list shows that many. */
    public static void pick(Dialog picker, int index, int count) {
        RecyclerView list = picker.findViewById(com.ixvovik.R.id.rv);
        // Waits for exactly that many rows; a list that shows more never matches and times out.
        waitUntil("the list", () -> list.getChildCount() == count);
        // The index counts laid-out children, so it equals the item's position only while the
        // whole list is on screen.
        list.getChildAt(index).performClick();
    }

    /** The time picker shows that file; the user keeps [0, endPercent] of it and taps done. */
    public static void pickTime(FragmentActivity activity, File shown, int endPercent) {
        Dialog timePicker = waitFor(activity, DialogTimePicker.class).getDialog();
        Media.prepared(timePicker.findViewById(R.id.video_view), shown);
        // At 100 no drag is made, which relies on the picker opening with the selection reaching
        // the end.
        if (endPercent < 100) drag(timePicker.findViewById(R.id.range_seek_bar_view), 100, endPercent);
        timePicker.findViewById(R.id.header).findViewById(R.id.iv_right).performClick();
        idle();
    }

    /** Main screen, text on video: the video at that index of the picker, trimmed to [0, endPercent], in the editor. */
    public static Dialog openVideoEditor(FragmentActivity activity, int index, int count, File shownInTimePicker, int endPercent) {
        activity.findViewById(R.id.layout_1).performClick();
        // The newest dialog after the tap is the video picker.
        pick(Ui.dialog(), index, count);
        pickTime(activity, shownInTimePicker, endPercent);
        Dialog editor = waitFor(activity, DialogTextOnVideo.class).getDialog();
        // Without this the editor's surface callbacks never run under Robolectric.
        createSurface(editor.findViewById(R.id.surface_view));
        return editor;
    }

    /** Option 1 of an editor: the text typed and confirmed; answers the new text view. */
    public static TextView addText(Dialog editor, String text) {
        editor.findViewById(R.id.ib_option_1).performClick();
        // The text input is the newest dialog; every EditText in its content gets the text.
        ViewGroup content = Ui.dialog().findViewById(com.ixvovik.R.id.layout_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) ((EditText) content.getChildAt(i)).setText(text);
        }
        Ui.tap("OK");
        ViewGroup texts = editor.findViewById(R.id.layout_add_view);
        // The new text view is taken to be the last child of the editor's text layout.
        return (TextView) texts.getChildAt(texts.getChildCount() - 1);
    }

    /** Done, then save in the save dialog; answers the saved file once the result viewer shows it. */
    public static File save(FragmentActivity activity, Dialog editor) {
        editor.findViewById(R.id.header).findViewById(R.id.iv_right).performClick();
        // Lets the save dialog be shown before waiting for it.
        idle();
        waitFor(activity, DialogConfirmSaveFile.class).getDialog().findViewById(com.ixvovik.R.id.layout_save).performClick();
        // The result viewer keeps the saved file in a private field named file, read here by
        // reflection.
        return ReflectionHelpers.getField(waitFor(activity, DialogMediaBrowser.class), "file");
    }
}
