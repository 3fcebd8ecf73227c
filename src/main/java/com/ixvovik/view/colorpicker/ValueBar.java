/*
 * Adds nothing to holocolorpicker's ValueBar; it only exposes the library view under this package.
 */
package com.ixvovik.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class ValueBar extends com.larswerkman.holocolorpicker.ValueBar {

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
