/*
 * Turns touches on a view into changes to that view's translation, rotation and scale, and reports
 * moves, taps and the end of a gesture to an OnActionListener. Each pointer is mapped into the
 * parent's coordinates first, so the deltas stay right however the view is already rotated or
 * scaled. lastX/lastY hold the one-finger anchor, and lastAngle/lastDistance hold the two-finger
 * baseline; gesture events refresh them so each ACTION_MOVE applies only the change since the
 * previous event.
 */
package com.drasazo.textonvideo.multitouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.drasazo.textonvideo.multitouch.callback.OnActionListener;

/**
 * Moves a view with one finger and rotates and scales it with two (translation, rotation, scale); a tap is a click
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final RelativeLayout layoutParent;
    private final OnActionListener onActionListener;
    /**
     * These are baselines in parent coordinates: the last single-pointer position, plus the angle
     * in degrees and the distance in pixels between pointers 0 and 1.
     */
    private float lastX, lastY, lastAngle, lastDistance;
    /**
     * False from ACTION_DOWN until a drag passes the touch slop or a second finger lands; a tap is
     * reported only while it is false.
     */
    private boolean isMoved;

    public MultiTouchListener(RelativeLayout layoutParent, OnActionListener onActionListener) {
        this.layoutParent = layoutParent;
        this.onActionListener = onActionListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                // Anchoring at the first pointer makes the first move measure from the touch-down
                // point.
                keepPointer(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a transform, so lifting won't count as a
                // click. Setting the baselines here stops the first two-finger move from jumping.
                isMoved = true;
                lastAngle = angle(view, event);
                lastDistance = distance(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the other becomes the drag anchor: index 1 if
                // pointer 0 lifted, else 0. With three or more pointers, the two-finger baselines
                // are reset instead.
                if (event.getPointerCount() == 2) keepPointer(view, event, event.getActionIndex() == 0 ? 1 : 0);
                else {
                    lastAngle = angle(view, event);
                    lastDistance = distance(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float angle = angle(view, event);
                    float distance = distance(view, event);
                    // Rotation adds the change in the pointer angle; for example, going from 10°
                    // to 25° turns the view by 15°.
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    // This guards against dividing by zero when the pointers started at the same
                    // spot. Scale changes by the distance ratio; for example, 200 px to 300 px
                    // multiplies it by 1.5.
                    if (lastDistance > 0) {
                        view.setScaleX(view.getScaleX() * distance / lastDistance);
                        view.setScaleY(view.getScaleY() * distance / lastDistance);
                    }
                    lastAngle = angle;
                    lastDistance = distance;
                } else {
                    float[] point = toParent(view, event, 0);
                    float dx = point[0] - lastX;
                    float dy = point[1] - lastY;
                    // Until a drag passes the platform touch slop, small jitter neither moves the
                    // view nor cancels a tap; once isMoved is set, every move counts.
                    if (!isMoved && Math.hypot(dx, dy) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) break;
                    isMoved = true;
                    view.setTranslationX(view.getTranslationX() + dx);
                    view.setTranslationY(view.getTranslationY() + dy);
                    // The anchor only advances after a move is applied, so small moves inside the
                    // slop add up toward crossing it.
                    lastX = point[0];
                    lastY = point[1];
                    // Snap test: each axis reports true when the view's center (its laid-out
                    // position plus translation) is within 1% of the parent's width of the
                    // parent's center. On a 1000 px wide parent, that means within 10 px.
                    float tolerance = layoutParent.getWidth() / 100f;
                    onActionListener.onActionMove(
                            Math.abs(view.getLeft() + view.getWidth() / 2f + view.getTranslationX() - layoutParent.getWidth() / 2f) <= tolerance,
                            Math.abs(view.getTop() + view.getHeight() / 2f + view.getTranslationY() - layoutParent.getHeight() / 2f) <= tolerance);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click needs no move and a press shorter than the long-press timeout.
                if (!isMoved && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) onActionListener.onClick();
                onActionListener.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                onActionListener.onActionUp();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void keepPointer(View view, MotionEvent event, int index) {
        float[] point = toParent(view, event, index);
        lastX = point[0];
        lastY = point[1];
    }

    // a pointer in the parent's coordinates, whatever the view's translation, rotation and scale
    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // The view matrix applies the view's translation, rotation and scale to a point in local
        // space; adding left/top then moves it into parent coordinates.
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    private static float angle(View view, MotionEvent event) {
        float[] a = toParent(view, event, 0);
        float[] b = toParent(view, event, 1);
        // Returns the direction from pointer 0 to pointer 1 in degrees, between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }

    private static float distance(View view, MotionEvent event) {
        float[] a = toParent(view, event, 0);
        float[] b = toParent(view, event, 1);
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }
}
