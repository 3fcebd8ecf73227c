/*
 * Two preview helpers for editor screens. One sizes a preview layout to the source's pixels and
 * scales it down to fit a given box. The other opens a seek-bar sheet that resizes a view's height
 * live. Both work by changing layout params and calling requestLayout.
 */
package com.drasazo.textonvideo.helper;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.drasazo.textonvideo.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;

public class MethodHelper {

    /**
     * Lays the preview out at the source's size and scales it down to the size that fits
     *
     * @return the scale
     */
    public static float resizeAndScaleLayoutPreview(int sizeWidth, int sizeHeight, int sourceWidth, int sourceHeight, RelativeLayout layoutPreview) {
        // Taking the smaller ratio makes both sides fit. For a 1080x1920 source, a 540x960 box
        // gives min(0.5, 0.5) = 0.5, and a 540x540 box gives min(0.5, 0.28125) = 0.28125.
        float scale = Math.min((float) sizeWidth / sourceWidth, (float) sizeHeight / sourceHeight);
        // The layout keeps the source's full pixel size, so its children can be placed in source
        // pixels; only the drawn result is scaled, around the view's pivot.
        layoutPreview.getLayoutParams().width = sourceWidth;
        layoutPreview.getLayoutParams().height = sourceHeight;
        layoutPreview.setScaleX(scale);
        layoutPreview.setScaleY(scale);
        layoutPreview.requestLayout();
        return scale;
    }

    /**
     * The user changes the height of the background with a seek bar, up to the height of the area it stands in
     */
    public static void resizeBackground(Activity activity, View layoutMax, View layoutPreview, OnAnyScreenActionListener onAnyScreenActionListener) {
        // The current height is read before the sheet opens so the bar starts where the preview
        // stands. The range runs from 1 to layoutMax's height, so the view can't be set to 0 high.
        int height = layoutPreview.getHeight();
        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
        actionSheetSeekBar.setTitle(activity.getString(R.string.size));
        actionSheetSeekBar.setMinProgress(1);
        actionSheetSeekBar.setMaxProgress(layoutMax.getHeight());
        actionSheetSeekBar.setDefaultProgress(height);
        actionSheetSeekBar.setTransparent();
        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Each progress change resizes the view at once, giving live feedback while
                // dragging.
                layoutPreview.getLayoutParams().height = progress;
                layoutPreview.requestLayout();
            }

            @Override
            public void onPickSuccess(int progress) {
            }

            @Override
            public void onPickCancel(int progress) {
                // Cancelling applies the progress it is handed, just as a move would.
                onProgressChanged(progress);
            }

            @Override
            public void onStopTrackingTouch(int progress) {
            }
        });
        // The caller's screen listener is handed to the sheet so the caller can react to it.
        actionSheetSeekBar.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetSeekBar.show();
    }
}
