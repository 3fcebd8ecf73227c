/*
 * Adds nothing to holocolorpicker's OpacityBar; it only exposes the library view under this
 * package.
 */
package com.ixvovik.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class OpacityBar extends com.larswerkman.holocolorpicker.OpacityBar {

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
