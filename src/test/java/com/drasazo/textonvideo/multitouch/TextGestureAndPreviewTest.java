/*
 * Checks two editor behaviours on plain views. MultiTouchListener must turn a drag into a
 * translation and a tap into a click. SizeUtils and MethodHelper must fit a preview into a box
 * while keeping the source aspect ratio.
 */
package com.drasazo.textonvideo.multitouch;

import static com.drasazo.textonvideo.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasazo.textonvideo.helper.MethodHelper;
import com.drasazo.textonvideo.multitouch.callback.OnActionListener;
import com.drasazo.textonvideo.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextGestureAndPreviewTest {
    /**
     * A new activity is built and set up for each test, since JUnit creates one instance per test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> actions = new ArrayList<>();

    // a finger at (x, y) of the parent; the event carries it in the text's own coordinates, as the device does
    private void touch(TextView tv, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x - tv.getLeft() - tv.getTranslationX(), y - tv.getTop() - tv.getTranslationY(), 0);
        tv.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDragMovesTheTextAndATapClicksIt() {
        RelativeLayout parent = new RelativeLayout(activity);
        TextView tv = new TextView(activity);
        tv.setText("Hello");
        parent.addView(tv, new RelativeLayout.LayoutParams(200, 100));
        activity.setContentView(parent);
        // idle lets the layout pass run, so getLeft and getTop hold real positions before any
        // touch.
        idle();
        tv.setOnTouchListener(new MultiTouchListener(parent, new OnActionListener() {
            @Override public void onClick() { actions.add("click"); }
            @Override public void onActionMove(boolean h, boolean v) { actions.add("move"); }
            @Override public void onActionUp() { actions.add("up"); }
        }));

        // The finger moves from (10, 10) to (110, 70), so the translation must be (100, 60). The
        // actions are two moves and an up, with no click.
        touch(tv, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tv, MotionEvent.ACTION_MOVE, 60, 40);
        touch(tv, MotionEvent.ACTION_MOVE, 110, 70);
        touch(tv, MotionEvent.ACTION_UP, 110, 70);
        assertEquals(100, tv.getTranslationX(), 0.5);
        assertEquals(60, tv.getTranslationY(), 0.5);
        assertEquals(List.of("move", "move", "up"), actions);

        actions.clear();
        // A down and up at one point must report a click, then an up, and leave the translation
        // untouched.
        touch(tv, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tv, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(List.of("click", "up"), actions);
        assertEquals(100, tv.getTranslationX(), 0.5);
    }

    @Test
    public void thePreviewKeepsTheSourceAspectAndFitsTheBox() {
        RelativeLayout preview = new RelativeLayout(activity);
        RelativeLayout box = new RelativeLayout(activity);
        box.addView(preview, new RelativeLayout.LayoutParams(10, 10));
        // Fitting 1920x1080 into 1000x1000 gives a width of 1000 and a height of 1000 × 1080 /
        // 1920 = 562.5, expected as 563. The portrait case is 1080 wide and 1920 tall, and its
        // width of 562.5 is likewise 563.
        int width = SizeUtils.getSizeWidth(1000, 1000, 1920, 1080);
        int height = SizeUtils.getSizeHeight(1000, 1000, 1920, 1080);
        assertEquals(1000, width);
        assertEquals(563, height);
        assertEquals(563, SizeUtils.getSizeWidth(1000, 1000, 1080, 1920));

        // The preview's layout is set to the full source size and scaled equally on both axes. A
        // scale of about 1000 / 1920 ≈ 0.521 brings 1920x1080 down to about 1000x562.5.
        float scale = MethodHelper.resizeAndScaleLayoutPreview(width, height, 1920, 1080, preview);
        assertEquals(1920, preview.getLayoutParams().width);
        assertEquals(1080, preview.getLayoutParams().height);
        assertEquals(scale, preview.getScaleX(), 0);
        assertEquals(scale, preview.getScaleY(), 0);
        assertTrue(1920 * scale <= 1000.5 && 1080 * scale <= 563.5);
        assertEquals(1000, 1920 * scale, 1);
    }
}
