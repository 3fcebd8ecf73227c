/*
 * Holocolorpicker ColorPicker that also accepts this app's OnColorChangedListener and adapts it to
 * the library's listener.
 */
package com.ixvovik.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the inherited ColorPicker.OnColorChangedListener would shadow an imported name
    public void setOnColorChangedListener(com.ixvovik.view.colorpicker.callback.OnColorChangedListener onColorChangedListener) {
        // A null listener clears the library's listener; otherwise a method reference forwards
        // each colour change.
        super.setOnColorChangedListener(onColorChangedListener == null ? null : onColorChangedListener::onColorChanged);
    }
}
