/*
 * Adds nothing to holocolorpicker's SVBar; it only exposes it under this package.
 */
package com.ixvovik.view.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class SVBar extends com.larswerkman.holocolorpicker.SVBar {

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
