/*
 * Converts dp to whole pixels by display density, e.g. 4 dp at 2.75 gives 11.
 */
package com.ixvovik.util.device;

import android.content.Context;

public class DPIUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
