/*
 * Maps the stored default text position, a RelativeLayout rule constant, to its label; any value
 * other than the three matched rules gets the center-in-parent label.
 */
package com.drasazo.textonvideo.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.controller.TextController;

public class TextUtils {

    /**
     * The label of the default position of a new text
     */
    public static String getDefaultTextPositionInfo(Context context) {
        switch (TextController.getDefaultTextPosition(context)) {
            case RelativeLayout.ALIGN_PARENT_START:
                return context.getString(R.string.top_left);
            case RelativeLayout.ALIGN_PARENT_END:
                return context.getString(R.string.top_right);
            case RelativeLayout.CENTER_HORIZONTAL:
                return context.getString(R.string.center_in_top);
            default:
                return context.getString(R.string.center_in_parent);
        }
    }
}
