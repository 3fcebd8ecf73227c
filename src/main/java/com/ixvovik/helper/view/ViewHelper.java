/*
 * Static helpers that size a view to fit inside a parent while keeping its aspect ratio, and that
 * open action sheets letting the user adjust a view's opacity, rotation or mirroring. The seek-bar
 * sheets apply each progress change to the view at once and reapply the value from oldProgress on
 * cancel, so the slider works as a live preview. The grid sheets register one click handler per
 * flip direction; plain views are mirrored by toggling scaleX or scaleY, while the ImageView
 * overloads that read the bitmap replace it with a flipped copy. Every sheet gets the caller's
 * OnAnyScreenActionListener before show() is called.
 */
package com.ixvovik.helper.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.view.actionsheet.ActionSheetGrid;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;

import java.util.ArrayList;

public class ViewHelper {

    /**
     * Compares aspect ratios to choose the side that fills the parent, then scales the other side
     * by the same factor. Example: parent 1000x500 (ratio 2) and child 800x200 (ratio 4): 2 < 4,
     * so width is 1000 and height is 200 * (1000 / 800) = 250. With child 400x400 (ratio 1) the
     * else branch gives height 500 and width 400 * (500 / 400) = 500. The int casts truncate, and
     * the view must already have layout params. Heights should be non-zero, because the float
     * division would otherwise give infinite or NaN ratios.
     */
    public static void setViewFitParent(Size sparentSize, Size schildSize, View mView){
        float parentWidth = sparentSize.getWidth();
        float parentHeight = sparentSize.getHeight();
        float childWidth = schildSize.getWidth();
        float childHeight = schildSize.getHeight();
        if(parentWidth / parentHeight < childWidth / childHeight){
            mView.getLayoutParams().width = (int) parentWidth;
            mView.getLayoutParams().height = (int) (childHeight * (parentWidth / childWidth));
        } else {
            mView.getLayoutParams().width = (int) (childWidth * (parentHeight / childHeight));
            mView.getLayoutParams().height = (int) parentHeight;
        }
        // The layout params were changed in place, which does not trigger a new layout pass by
        // itself.
        mView.requestLayout();
    }

    /**
     * Progress 0..9 maps to alpha = 1 - progress / 10, so alpha runs from 1.0 down to 0.1 and the
     * slider can never make the view fully transparent.
     */
    public static void changeOpacity(Activity activity, View view, OnAnyScreenActionListener onAnyScreenActionListener){
        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
        actionSheetSeekBar.setMinProgress(0);
        actionSheetSeekBar.setMaxProgress(9);
        // Converts the current alpha back to progress, truncating toward zero. Example: alpha 0.35
        // gives 10 - 3.5 = 6.5, which becomes 6 and shows as alpha 0.4 once moved.
        actionSheetSeekBar.setDefaultProgress((int) (10 - 10 * view.getAlpha()));
        actionSheetSeekBar.setTransparent();
        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
            @Override
            public void onProgressChanged(int progress) {
                view.setAlpha(1.0f - ((float) progress) / 10.0f);
            }

            // Confirming keeps the alpha that onProgressChanged already applied.
            @Override
            public void onPickSuccess(int progress) {

            }

            @Override
            public void onPickCancel(int oldProgress) {
                // Undoes the live preview by reapplying the alpha computed from oldProgress.
                view.setAlpha(1.0f - ((float) oldProgress) / 10.0f);
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });
        actionSheetSeekBar.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetSeekBar.show();
    }

    /**
     * Progress is the rotation in degrees, from 0 to 360, and each move is written directly to the
     * view's rotation.
     */
    public static void setAngle(Activity activity, View view, OnAnyScreenActionListener onAnyScreenActionListener){
        ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
        actionSheetSeekBar.setMinProgress(0);
        actionSheetSeekBar.setMaxProgress(360);
        int angle = (int) view.getRotation();
        // getRotation can be negative, so the angle is shifted into the slider's range. Example:
        // -90 becomes 270, and -45.7 is cast to -45 and becomes 315.
        angle = angle < 0 ? 360 - Math.abs(angle) : angle;
        actionSheetSeekBar.setDefaultProgress(angle);
        actionSheetSeekBar.setTransparent();
        actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
            @Override
            public void onProgressChanged(int progress) {
                view.setRotation(progress);
            }

            @Override
            public void onPickSuccess(int progress) {

            }

            @Override
            public void onPickCancel(int oldProgress) {
                // On cancel the view returns to oldProgress degrees, which discards the preview.
                view.setRotation(oldProgress);
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });
        actionSheetSeekBar.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetSeekBar.show();
    }

    /**
     * Builds a two-column grid with a close action in place of cancel. Each tap mirrors the view
     * immediately by toggling its scale, so tapping the same action twice restores it.
     */
    public static void flip(Activity activity, View view, int iconHorizontal, int iconVertical, OnAnyScreenActionListener onAnyScreenActionListener){
        ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
        actionSheetGrid.setColumnCount(2);
        actionSheetGrid.hideActionCancel();
        actionSheetGrid.addActionClose();
        actionSheetGrid.setTransparent();
        actionSheetGrid.addAction(iconHorizontal, activity.getString(R.string.flip_horizontal), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipHorizontal(view);
            }
        });
        actionSheetGrid.addAction(iconVertical, activity.getString(R.string.flip_vertical), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipVertical(view);
            }
        });
        actionSheetGrid.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetGrid.show();
    }

    /**
     * The list is read when a tap happens, so every view it holds at that moment is toggled, and
     * an empty list makes the taps do nothing.
     */
    public static void flip(Activity activity, ArrayList<View> listView, int iconHorizontal, int iconVertical, OnAnyScreenActionListener onAnyScreenActionListener){
        ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
        actionSheetGrid.setColumnCount(2);
        actionSheetGrid.hideActionCancel();
        actionSheetGrid.addActionClose();
        actionSheetGrid.setTransparent();
        actionSheetGrid.addAction(iconHorizontal, activity.getString(R.string.flip_horizontal), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0; i < listView.size(); i++){
                    flipHorizontal(listView.get(i));
                }
            }
        });
        actionSheetGrid.addAction(iconVertical, activity.getString(R.string.flip_vertical), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0; i < listView.size(); i++){
                    flipVertical(listView.get(i));
                }
            }
        });
        actionSheetGrid.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetGrid.show();
    }

    /**
     * Flips the pixels instead of scaling the view. Each tap reads the bitmap currently shown and
     * sets a flipped copy, with true passed for the horizontal action and false for the vertical
     * one.
     */
    public static void flip(Activity activity, ImageView imageView, int iconHorizontal, int iconVertical, OnAnyScreenActionListener onAnyScreenActionListener){
        ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
        actionSheetGrid.setColumnCount(2);
        actionSheetGrid.hideActionCancel();
        actionSheetGrid.addActionClose();
        actionSheetGrid.setTransparent();
        actionSheetGrid.addAction(iconHorizontal, activity.getString(R.string.flip_horizontal), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setImageBitmap(BitmapUtils.flipBitmap(BitmapUtils.getBitmapFromImageView(imageView), true));
            }
        });
        actionSheetGrid.addAction(iconVertical, activity.getString(R.string.flip_vertical), false, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setImageBitmap(BitmapUtils.flipBitmap(BitmapUtils.getBitmapFromImageView(imageView), false));
            }
        });
        actionSheetGrid.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetGrid.show();
    }

    /**
     * Uses flipped thumbnails of the current image as the action icons in place of icon resources.
     * For example, on a 1080-pixel-wide screen the bitmap is resized to 270x270 before the two
     * flipped previews are made.
     */
    public static void flip(Activity activity, ImageView imageView, OnAnyScreenActionListener onAnyScreenActionListener){
        Bitmap bitmap = BitmapUtils.getBitmapFromImageView(imageView);
        bitmap = BitmapUtils.resizeBitmap(bitmap, ScreenUtils.getScreenWidth(activity) / 4, ScreenUtils.getScreenWidth(activity) / 4);
        ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
        actionSheetGrid.setColumnCount(2);
        actionSheetGrid.hideActionCancel();
        actionSheetGrid.addActionClose();
        actionSheetGrid.setTransparent();
        actionSheetGrid.addAction(BitmapUtils.flipBitmap(bitmap, true), activity.getString(R.string.flip_horizontal), true, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the full bitmap again here rather than reusing the resized preview, so the
                // displayed image keeps its size.
                imageView.setImageBitmap(BitmapUtils.flipBitmap(BitmapUtils.getBitmapFromImageView(imageView), true));
            }
        });
        actionSheetGrid.addAction(BitmapUtils.flipBitmap(bitmap, false), activity.getString(R.string.flip_vertical), true, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setImageBitmap(BitmapUtils.flipBitmap(BitmapUtils.getBitmapFromImageView(imageView), false));
            }
        });
        actionSheetGrid.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetGrid.show();
    }

    /**
     * Shows the same flipped thumbnails as the thumbnail flip overload, but taps mirror the view
     * through its scale and leave the bitmap untouched.
     */
    public static void flipScale(Activity activity, ImageView imageView, OnAnyScreenActionListener onAnyScreenActionListener){
        Bitmap bitmap = BitmapUtils.getBitmapFromImageView(imageView);
        bitmap = BitmapUtils.resizeBitmap(bitmap, ScreenUtils.getScreenWidth(activity) / 4, ScreenUtils.getScreenWidth(activity) / 4);
        ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
        actionSheetGrid.setColumnCount(2);
        actionSheetGrid.hideActionCancel();
        actionSheetGrid.addActionClose();
        actionSheetGrid.setTransparent();
        actionSheetGrid.addAction(BitmapUtils.flipBitmap(bitmap, true), activity.getString(R.string.flip_horizontal), true, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipHorizontal(imageView);
            }
        });
        actionSheetGrid.addAction(BitmapUtils.flipBitmap(bitmap, false), activity.getString(R.string.flip_vertical), true, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipVertical(imageView);
            }
        });
        actionSheetGrid.setOnAnyScreenActionListener(onAnyScreenActionListener);
        actionSheetGrid.show();
    }

    /**
     * Only an exact -1 becomes 1; any other value, such as 1, 0.5 or 2, becomes -1, so any zoom
     * held in scaleX is lost on the first flip.
     */
    public static void flipHorizontal(View view){
        float scaleX = view.getScaleX();
        scaleX = scaleX == -1.0f ? 1.0f : -1.0f;
        view.setScaleX(scaleX);
    }

    /**
     * Uses the same toggle as flipHorizontal on scaleY: an exact -1 becomes 1, and any other value
     * becomes -1.
     */
    public static void flipVertical(View view){
        float scaleY = view.getScaleY();
        scaleY = scaleY == -1.0f ? 1.0f : -1.0f;
        view.setScaleY(scaleY);
    }
}
