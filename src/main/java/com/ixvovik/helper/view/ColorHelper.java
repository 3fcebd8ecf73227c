/*
 * Colors views: background fills, and image tints from a raw color, the app's main color or a
 * color resource.
 */
package com.ixvovik.helper.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.ixvovik.controller.AppController;
import com.ixvovik.util.ColorUtils;

public class ColorHelper {

    public static void setBackgroundColor(View obj, int color) {
        obj.setBackgroundColor(color);
    }

    public static void setTintColor(ImageView obj, int color) {
        // SRC_IN keeps the image's alpha outline and replaces every visible pixel with color,
        // giving a flat tint.
        obj.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void setTintColor(Context context, ImageView obj) {
        setTintColor(obj, AppController.getAppMainColor(context));
    }

    public static void setTintColor(Context context, ImageView obj, int idColor) {
        setTintColor(obj, ColorUtils.getColor(context, idColor));
    }
}
