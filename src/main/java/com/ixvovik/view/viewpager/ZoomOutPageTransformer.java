/*
 * Scales a page from 1 at the centre down to 0.85 one page away and fades alpha to 0.5, hiding
 * pages further off.
 */
package com.ixvovik.view.viewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they scroll away from the centre
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // E.g. position 0.5 gives scale 0.925 and alpha 0.75; past ±1 alpha is 0.
        page.setAlpha(Math.abs(position) > 1f ? 0f : 1f - (1f - MIN_ALPHA) * distance);
    }
}
