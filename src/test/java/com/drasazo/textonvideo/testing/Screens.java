package com.drasazo.textonvideo.testing;

import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drasazo.textonvideo.timepicker.view.RangeSeekBarView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** The app's own screens, as a user and the device meet them. */
public final class Screens {
    private Screens() {
    }

    /** Drags a thumb of the time picker's range from one percent of the time line to another. */
    public static void drag(RangeSeekBarView range, float fromPercent, float toPercent) {
        float thumb = 12 * range.getResources().getDisplayMetrics().density;
        float width = range.getWidth() - 2 * thumb;
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], thumb + width * (step[1] == 0 ? fromPercent : toPercent) / 100f, 10, 0);
            range.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The device creates the surface a SurfaceView asked for. */
    public static void createSurface(SurfaceView surfaceView) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        idle();
    }

    /** The shown dialog fragment of that type, searched through every fragment manager of the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) return fragment;
            Fragment inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    public static <T extends DialogFragment> T waitFor(FragmentActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> find(activity, type) != null);
        return find(activity, type);
    }
}
