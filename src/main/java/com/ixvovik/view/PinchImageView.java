/*
 * Shows a drawable fitted and centred, lets two fingers zoom it between 1x and 4x around the
 * fingers, and lets one finger pan it while it is zoomed. Two matrices are kept apart. baseMatrix
 * fits the drawable to the view and is rebuilt, with the zoom reset, whenever the size or the
 * drawable changes. zoomMatrix gathers every zoom and pan in view coordinates. applyMatrix
 * combines base then zoom into the image matrix after each change, which is why the view uses the
 * MATRIX scale type.
 */
package com.ixvovik.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers, and move while zoomed
 */
public class PinchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted picture, kept between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Previous touch position, updated on every event so each move pans by the change since the
     * last event.
     */
    private float lastX, lastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped to keep zoom in range: at zoom 3 a factor of 1.5 becomes
                // 4/3, which reaches 4; at zoom 1.2 a factor of 0.5 becomes 1/1.2, which reaches
                // 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // back at 1x the picture sits fitted again: no pan is left over from other focus points
                if (zoom <= 1.001f) {
                    zoom = 1f;
                    zoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning needs exactly one finger, a zoom above 1x and no pinch in progress.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
        }
        lastX = event.getX();
        lastY = event.getY();
        // The event is consumed whenever the picture is zoomed or several fingers are down;
        // otherwise ImageView's own handling gives the result.
        return zoom > 1f || event.getPointerCount() > 1 || super.onTouchEvent(event);
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        // Without a drawable, a laid-out width or a positive intrinsic width (a colour drawable
        // reports -1), the base stays the identity matrix.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            // For a 200×100 drawable in a 400×400 view, this scales by 2 and moves the image down
            // 100 px, giving 400×200 centred.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // A copy is built so baseMatrix itself never changes; post-concatenation applies zoom and
        // pan after the fit, in view pixels.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
