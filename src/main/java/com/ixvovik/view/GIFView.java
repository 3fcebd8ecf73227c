/*
 * ImageView that decodes a file with ImageDecoder (API 28+) and starts the result's animation when
 * it is animated. A still image is shown as is, and an IOException is only logged, leaving the
 * previous image in place.
 */
package com.ixvovik.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Shows and plays an animated GIF file
 */
public class GIFView extends ImageView {

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadGif(String path) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) ((AnimatedImageDrawable) drawable).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
