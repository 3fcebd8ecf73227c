/*
 * Opens a color-picker action sheet for an image view and tints the view with a LIGHTEN color
 * filter as the color changes. The view's id doubles as the stored color: it seeds the picker's
 * default and receives the chosen color on success, so the next call starts from the last pick.
 */
package com.ixvovik.helper.photo;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;

public class PhotoHelper {

    public static void changeColorFilter(Activity activity, ImageView view, OnAnyScreenActionListener listener) {

        ActionSheetColorPicker actionSheet = new ActionSheetColorPicker(activity);
        actionSheet.setDefaultColor(view.getId());
        actionSheet.setOpacity(128); //Transparent Effect
        actionSheet.setTransparent();
        actionSheet.setOnColorChangeListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                view.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
            }
        });
        actionSheet.setOnColorPickedListener(new OnColorPickedListener() {
            @Override
            public void onPickSuccess(int color) {
                view.setId(color);
            }

            @Override
            public void onPickCancel(int color) {
                // Cancel reapplies the filter with whatever color the picker reports, replacing
                // the live preview, and leaves the id unchanged.
                view.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
            }
        });
        actionSheet.setOnAnyScreenActionListener(listener);
        actionSheet.show();
    }
}
