/*
 * Draws a filled bar from the left edge whose width is the given percent of the view's width; for
 * example, scale 40 on a 500 px view draws 200 px. Only the percent passed to updateProgress is
 * used for drawing.
 */
package com.drasazo.textonvideo.timepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasazo.textonvideo.timepicker.callback.OnProgressVideoListener;

/**
 * Shows the playing position along the time line
 */
public class ProgressBarView extends View implements OnProgressVideoListener {
    private final Paint paint = new Paint();
    private float scale;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateProgress(int time, int max, float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * scale / 100f, getHeight(), paint);
    }
}
