/*
 * ProgressBar whose default style attribute is the platform's progressBarStyleHorizontal, so
 * layouts get a horizontal bar without setting a style.
 */
package com.ixvovik.view.roundedhorizontalprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar
 */
public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
