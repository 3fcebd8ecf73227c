/*
 * Static helpers that set a view's alpha, choosing full or reduced opacity from the enabled flag,
 * or that set an ImageView's 0 to 255 image alpha.
 */
package com.ixvovik.helper.view;

import android.view.View;
import android.widget.ImageView;

public class AlphaHelper {

    /**
     * Alpha for disabled or grayed views, on View's 0.0 to 1.0 scale.
     */
    private static float secondaryOpacity = 0.7f;

    // enabled = 1.0, disabled = 0.7
    public static void setAlpha(View view) {
        view.setAlpha(view.isEnabled() ? 1.0f : secondaryOpacity);
    }

    // alpha = 1.0
    public static void setAlphaNormal(View view) {
        view.setAlpha(1.0f);
    }

    // gray = 0.7
    public static void setAlphaGray(View view) {
        view.setAlpha(secondaryOpacity);
    }

    // alpha = from 0 to 255
    public static void setAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }
}
