/*
 * Plays view animations: a short fade-in for clicks, any anim resource by id, and a shake for
 * empty text fields.
 */
package com.ixvovik.helper.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.util.StringUtils;

public class AnimationHelper {

    public static void setAnimationClick(View view) {
        // Fades from fully transparent (0) to opaque (1) over 100 ms, decelerating toward the end.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(100);

        // false lets the fade keep its own DecelerateInterpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);

        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    /**
     * id is an anim resource, which is inflated anew on each call.
     */
    public static void startAnimation(Context context, View view, int id) {
        view.startAnimation(AnimationUtils.loadAnimation(context, id));
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }

    public static void shakeIfEmpty(Context context, EditText edt) {
        // Shakes only when StringUtils.isStringNull reports the field empty; otherwise nothing
        // happens.
        if (StringUtils.isStringNull(edt)) {
            startAnimation(context, edt, R.anim.shake);
        }
    }

    public static void shakeIfEmpty(Context context, TextView txv) {
        if (StringUtils.isStringNull(txv)) {
            startAnimation(context, txv, R.anim.shake);
        }
    }
}
