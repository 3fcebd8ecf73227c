/*
 * Creates an empty ALPHA_8 bitmap sized to a drawable resource's intrinsic size, at least 1×1
 * pixel; nothing is drawn, so only its dimensions matter.
 */
package com.ixvovik.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SizeUtils {

    public static Bitmap getSizeIconResource(Activity activity, int iconRes) {
        Drawable drawable = ContextCompat.getDrawable(activity, iconRes);
        return Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ALPHA_8);
    }
}
