/*
 * Draws two thumbs over a track and turns touches into their values in percent, with index 0 as
 * the start and 1 as the end. Values live in values[] clamped to 0..100, and every listener hears
 * each touch step: onSeekStart on down, onSeek on each move, onSeekStop on up or cancel. The track
 * is inset by one thumb width on each side.
 */
package com.drasazo.textonvideo.timepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasazo.textonvideo.timepicker.callback.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two thumbs over the time line: index 0 the start, index 1 the end of the selection, their values in percent
 */
public class RangeSeekBarView extends View {
    private final float[] values = {0f, 100f};
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final float thumbWidth;
    /**
     * The thumb picked on ACTION_DOWN; later moves and the end event go to it.
     */
    private int currentThumb;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels.
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.WHITE);
        // Translucent black shades the parts outside the selection.
        shadowPaint.setColor(0xB1000000);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
        // A new listener is told each thumb's current value straight away.
        for (int i = 0; i < values.length; i++) listener.onCreate(this, i, values[i]);
    }

    public void setThumbValue(int index, float value) {
        // The value is only clamped here; ordering the two thumbs is up to the caller, which the
        // touch path does.
        values[index] = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    private float valueToX(float value) {
        // For example, with a width of 524 px and a 12 px thumb, value 50 maps to 12 + 500 * 0.5 =
        // 262.
        return thumbWidth + (getWidth() - 2 * thumbWidth) * value / 100f;
    }

    private float xToValue(float x) {
        float width = getWidth() - 2 * thumbWidth;
        // Inverse of valueToX, clamped to 0..100; a view too narrow for the thumbs gives 0.
        return width <= 0 ? 0f : Math.max(0f, Math.min(100f, (x - thumbWidth) * 100f / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = valueToX(values[0]);
        float end = valueToX(values[1]);
        canvas.drawRect(0, 0, start, getHeight(), shadowPaint);
        canvas.drawRect(end, 0, getWidth(), getHeight(), shadowPaint);
        // The start thumb sits left of its value and the end thumb right of it, so they never
        // cover the selection.
        canvas.drawRect(start - thumbWidth, 0, start, getHeight(), thumbPaint);
        canvas.drawRect(end, 0, end + thumbWidth, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch goes to the nearer thumb, with ties going to the start. With values 20
                // and 60, a touch at 45 picks the end (15 away against 25).
                currentThumb = Math.abs(value - values[0]) <= Math.abs(value - values[1]) ? 0 : 1;
                for (OnRangeSeekBarListener listener : listeners) listener.onSeekStart(this, currentThumb, values[currentThumb]);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A thumb can't cross the other: the start is capped at the end's value, and the
                // end is floored at the start's.
                setThumbValue(currentThumb, currentThumb == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]));
                for (OnRangeSeekBarListener listener : listeners) listener.onSeek(this, currentThumb, values[currentThumb]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnRangeSeekBarListener listener : listeners) listener.onSeekStop(this, currentThumb, values[currentThumb]);
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }
}
