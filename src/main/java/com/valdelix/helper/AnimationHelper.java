/*
 * Static helpers that run view animations: a short fade-in used as click feedback, starting and
 * clearing animations loaded from resources, and shaking a text field when
 * StringUtils.isStringNull returns true for it.
 */
package com.valdelix.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.util.StringUtils;

public class AnimationHelper {

    /**
     * Fades the view from transparent to opaque over 100 ms, slowing toward the end; the same set
     * is both attached with setAnimation and started.
     */
    public static void setAnimationClick(View v) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(100);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        v.setAnimation(animationSet);
        v.startAnimation(animationSet);
    }

    public static void startAnimation(Context context, View view, int animID) {
        Animation animation = AnimationUtils.loadAnimation(context, animID);
        view.startAnimation(animation);
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Both overloads go through startAnimation with R.anim.shake, so changing that resource
     * changes the shake for every caller.
     */
    public static void shakeIfEmpty(Context context, EditText editText) {
        if (StringUtils.isStringNull(editText)) {
            startAnimation(context, editText, R.anim.shake);
        }
    }

    public static void shakeIfEmpty(Context context, TextView textView) {
        if (StringUtils.isStringNull(textView)) {
            startAnimation(context, textView, R.anim.shake);
        }
    }
}
