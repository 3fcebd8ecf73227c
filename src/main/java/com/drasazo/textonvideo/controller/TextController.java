/*
 * Static accessors that persist the default text position and color through DataController under
 * TextConstants keys. When nothing is stored, the getters fall back to
 * RelativeLayout.CENTER_IN_PARENT and Color.WHITE. Setters take an Activity while getters accept
 * any Context.
 */
package com.drasazo.textonvideo.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.drasazo.textonvideo.constant.TextConstants;
import com.ixvovik.controller.DataController;

public class TextController {
    public static void setDefaultTextPosition(Activity activity, int textPosition) {
        DataController.setData(activity, TextConstants.DEFAULT_TEXT_POSITION, textPosition);
    }
    public static int getDefaultTextPosition(Context context) {
        return DataController.getData(context, TextConstants.DEFAULT_TEXT_POSITION, RelativeLayout.CENTER_IN_PARENT);
    }

    public static void setDefaultTextColor(Activity activity, int textColor) {
        DataController.setData(activity, TextConstants.DEFAULT_TEXT_COLOR, textColor);
    }
    public static int getDefaultTextColor(Context context) {
        // Color.WHITE is a packed ARGB int, so a stored color should use the same format.
        return DataController.getData(context, TextConstants.DEFAULT_TEXT_COLOR, Color.WHITE);
    }
}
